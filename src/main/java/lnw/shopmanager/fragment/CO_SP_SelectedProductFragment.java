/*
 * Shows the products in the shop cart as a grid, with a summary of the total amount, or an
 * empty-state view when nothing is in the cart. initInstances binds the views, hides the empty
 * view and the search bar, sets the adapter and layout manager, and loads the data. loadData
 * appends the cart's products to the adapter's current list, so callers empty that list first:
 * onResume replaces it with a new list, and refresh and reload go through resetPage. The
 * COSP_Fragment methods let the host trigger these reloads.
 */
package lnw.shopmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.ButterKnife;

import java.util.ArrayList;

import lnw.shopmanager.Interface.COSP_Fragment;
import lnw.shopmanager.R;
import lnw.shopmanager.adapter.COSPSelectedItemAdapter;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.listener.MyListener;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.myStaggeredGridLayoutManager;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.StringUtil;

public class CO_SP_SelectedProductFragment extends Fragment implements COSP_Fragment {


    ViewGroup searchBar;
    ViewGroup summaryBar;
    TextView productAmountTitle;
    TextView productAmount;
    RecyclerView gridView;
    LinearLayout zeroView;


    StaggeredGridLayoutManager mLayoutManager;


    COSPSelectedItemAdapter cospAdapter;

    public static CO_SP_SelectedProductFragment newInstance() {
        CO_SP_SelectedProductFragment fragment = new CO_SP_SelectedProductFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public CO_SP_SelectedProductFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.cosp_fragment, container,
                false);
        initInstances(rootView);
        return rootView;
    }


    private void initInstances(View rootView) {
        ButterKnife.inject(this, rootView);

        zeroView.setVisibility(View.GONE);
        searchBar.setVisibility(View.GONE);

        productAmountTitle.setText(getString(R.string.co_product_all_product_num_title));

        cospAdapter = new COSPSelectedItemAdapter();
        gridView.setAdapter(cospAdapter);
        gridView.setItemAnimator(new DefaultItemAnimator());

        mLayoutManager = new myStaggeredGridLayoutManager(1, 1);


        gridView.setLayoutManager(mLayoutManager);
        gridView.setHasFixedSize(true);


        // When the adapter reports that the cart was cleared, the empty state replaces the grid.
        cospAdapter.setOnClearCart(new MyListener() {
            @Override
            public void callMe() {
                showZero(true);
            }
        });

        loadData();


    }

    /**
     * Used by refreshView before loadData; also hides the soft keyboard.
     */
    private void resetPage() {
        cospAdapter.resetAdapter();
        AppUtil.hideSoftKeyboard(getActivity());
    }

    private void loadData() {
        if (!isAdded())
            return;

        loading = false;

        // Appends to the adapter's existing list, so without emptying it first the cart's products
        // would appear twice.
        ArrayList<Object> objects = cospAdapter.getDatas();
        for (Product p : ShopManager.getInstance().getShopCart().values()) {
            objects.add(p);
        }

        // The empty state follows the list size, which counts both the items already in the list
        // and the cart values just added.
        if (objects.size() == 0) {    //if no result
            showZero(true);
        } else {
            showZero(false);
        }

        // The amount comes from ShopManager's summed amount, not from the number of products
        // listed.
        productAmount.setText("จำนวน " + StringUtil.customFormat(getString(R.string.number_format), "" + ShopManager.getInstance().getCo_sum_amount()) + " ชิ้น");

        cospAdapter.setIsLastItemLoaded(true);

        cospAdapter.setDatas(objects);
        cospAdapter.notifyDataSetChanged();

        // Scrolls so that position 1 sits at the top edge with no offset.
        mLayoutManager.scrollToPositionWithOffset(1, 0);
    }

    boolean loading;

    private void showZero(boolean isShow) {
        if (isShow) {
            // Drawing of the empty state is delegated to
            // CreateOrderSelectProductFragment.showZero, with this screen's image and text; the
            // grid is hidden.
            CreateOrderSelectProductFragment.showZero(R.drawable.empty_selected_item, getString(R.string.cosp_empty_selected_product), zeroView);
            gridView.setVisibility(View.GONE);
        } else {
            zeroView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    public void refreshView() {
        resetPage();
        loadData();
        if (cospAdapter != null)
            cospAdapter.notifyDataSetChanged();

    }


    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds from the cart on each resume, starting from an empty list so loadData does not
        // duplicate items.
        cospAdapter.setDatas(new ArrayList<Object>());
        loadData();
        cospAdapter.notifyDataSetChanged();


    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void refresh() {
        refreshView();
    }

    @Override
    public void reload() {
        refreshView();
    }

    @Override
    public void notifyDataSetChanged() {
        cospAdapter.notifyDataSetChanged();

    }
}
