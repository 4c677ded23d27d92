package lnw.shopmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.adapter.CreateOrderSelectProductAdapter;
import lnw.shopmanager.dao.CreateOrderPages;
import lnw.shopmanager.listener.MyListener;

/**
 * The product picker of the create screen: category, search/recent and QR tabs in a pager, and a
 * bar that opens the selected products. Taps on products reach CreateOrderActivity as
 * SelectProductViewEvent.
 */
public class CreateOrderSelectProductFragment extends Fragment {

    /**
     * Kept across view rebuilds: the tab fragments stay in the child fragment manager and the
     * adapter keeps its references to them.
     */
    CreateOrderSelectProductAdapter adapter;
    /**
     * The view is rebuilt only on return from the product-list settings, whose filters the
     * category tab then loads again.
     */
    boolean reloadOnResume = false;

    public static CreateOrderSelectProductFragment newInstance() {
        CreateOrderSelectProductFragment fragment = new CreateOrderSelectProductFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Fills an empty-state container (emptied first) with the zero-state icon and message and
     * shows it.
     */
    public static void showZero(int drawableRes, String message, ViewGroup zeroView) {
        zeroView.removeAllViews();
        View zero = LayoutInflater.from(zeroView.getContext()).inflate(R.layout.zero_state_view, zeroView, false);
        ((ImageView) zero.findViewById(R.id.ivEmptyIcon)).setImageResource(drawableRes);
        ((TextView) zero.findViewById(R.id.tvMessage)).setText(message);
        zero.findViewById(R.id.btnZeroAction).setVisibility(View.GONE);
        zeroView.addView(zero);
        zeroView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_order_select_product, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);

        reloadOnResume = adapter != null;
        if (adapter == null) {
            adapter = new CreateOrderSelectProductAdapter(getChildFragmentManager(), getActivity());
        }
        // The tabs are rebuilt whenever the adapter changes (a new category page), and lose their
        // custom views then.
        adapter.myListener = new MyListener() {
            @Override
            public void callMe() {
                setTabViews(tabLayout);
            }
        };
        viewPager.setAdapter(adapter);
        // All three tabs stay alive, so the QR tab exists when it is selected.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        setTabViews(tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.updateView(position);
            }
        });
        // The cart chosen so far opens as a page of its own.
        view.findViewById(R.id.selected_products).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateOrderActivity activity = (CreateOrderActivity) getActivity();
                activity.currentPage = CreateOrderPages.SelectProductSelected;
                activity.getSupportActionBar().setTitle(R.string.cosp_selected_products);
                activity.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
                        .replace(R.id.contentContainer, CO_SP_SelectedProductFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
            }
        });
        return view;
    }

    private void setTabViews(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume && adapter.categoryFragment != null) {
            adapter.categoryFragment.reload();
        }
        reloadOnResume = false;
    }

    /**
     * Redraws the category and search tabs after the cart changed.
     */
    public void refresh() {
        adapter.updateView(CreateOrderSelectProductAdapter.CATEGORY_TAB);
        adapter.updateView(CreateOrderSelectProductAdapter.ALL_TAB);
    }
}
