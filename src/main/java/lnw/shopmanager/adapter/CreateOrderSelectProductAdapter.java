/*
 * Supplies three product-selection pages to a ViewPager: a category browser, an all-products
 * search and a QR scanner, ordered by the tab constants (category 0, all 1, QR 2). Each fragment
 * is created lazily in getItem and kept in a field. Stepping into a category goes through
 * nextCategoryListener, which removes the current category fragment, records the step in
 * ShopManager, builds a new CO_SP_CategoryFragment and then notifies the pager. getItemPosition
 * returns POSITION_NONE for category fragments, so the pager swaps the new one in. updateView
 * forwards a tab selection to the matching fragment.
 */
package lnw.shopmanager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Category;
import lnw.shopmanager.dao.CategoryResponse;
import lnw.shopmanager.fragment.CO_SP_AllProductFragment;
import lnw.shopmanager.fragment.CO_SP_CategoryFragment;
import lnw.shopmanager.fragment.CO_SP_QRFragment;
import lnw.shopmanager.listener.MyListener;
import lnw.shopmanager.manager.ShopManager;

public class CreateOrderSelectProductAdapter extends FragmentPagerAdapter {
    public static final int ALL_TAB = 1;
    public static final int CATEGORY_TAB = 0;
    public static final int QR_TAB = 2;
    public static final int SELECTED_TAB = 3;

    /**
     * Cached pages; categoryFragment is replaced on every category step, the other two are built
     * once.
     */
    CO_SP_AllProductFragment allProductFragment;
    public CO_SP_CategoryFragment categoryFragment;
    CO_SP_QRFragment qrFragment;
    public MyListener myListener = null;

    private String[] tabTitles = new String[]{
            "หมวดหมู่",
            "ค้นหา",
            "QR code",
    };

    /**
     * Icons indexed like tabTitles; both arrays must stay in the order of the tab constants.
     */
    private int[] imageResId = {
            R.drawable.categories_icon,
            R.drawable.allproduct_icon,
            R.drawable.qr_icon,
    };

    public FragmentManager fm;
    private Context context;

    public CreateOrderSelectProductAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.fm = fm;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case ALL_TAB:
                if (allProductFragment == null)
                    allProductFragment = CO_SP_AllProductFragment.newInstance();
                return allProductFragment;
            case CATEGORY_TAB:
                if (categoryFragment == null)
                    categoryFragment = CO_SP_CategoryFragment.newInstance(nextCategoryListener);
                return categoryFragment;
            case QR_TAB:
                if (qrFragment == null)
                    qrFragment = CO_SP_QRFragment.newInstance();
                return qrFragment;
        }
        // SELECTED_TAB and any other unmatched position return null; getCount keeps the pager to
        // positions 0 to 2.
        return null;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // ImageSpan draws the drawable at its bounds, so they are set to its intrinsic size first;
        // the span covers the first character, which the icon then replaces on screen, so "QR
        // code" shows the QR icon in place of the "Q".
        Drawable drawable = ContextCompat.getDrawable(context, imageResId[position]);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString sb = new SpannableString(tabTitles[position]);
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        sb.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }


    public View getTabView(int position) {
        View vw = LayoutInflater.from(context).inflate(R.layout.select_product_tab, null);
        AppCompatTextView tv = (AppCompatTextView) vw.findViewById(R.id.tab_text);
        tv.setText(tabTitles[position]);
        // The tab view instead puts the icon to the left of the full title text.
        tv.setCompoundDrawablesWithIntrinsicBounds(imageResId[position], 0, 0, 0);
        return vw;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (myListener != null)
            myListener.callMe();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy the old category page and call getItem
        // again, which returns the new categoryFragment.
        if (object instanceof CO_SP_CategoryFragment)
            return POSITION_NONE;
        else
            return POSITION_UNCHANGED;
    }

    public CategoryFragmentListener nextCategoryListener = new CategoryFragmentListener() {
        @Override
        public void onSwitchToNextFragment(Object data) {
            // Removes the old fragment while the field still points to it, before it is reassigned
            // below.
            fm.beginTransaction().remove(categoryFragment).commit();

            if (data instanceof Category) {
                Category cat = (Category) data;

                // Integer.decode parses the id, so a non-numeric id throws NumberFormatException;
                // the old fragment's product response is saved with that id through
                // pushCategoryNavigation before the fragment is replaced.
                ShopManager.getInstance().pushCategoryNavigation(Integer.decode(cat.getId()), categoryFragment.getProductResponseForSave());
                categoryFragment = CO_SP_CategoryFragment.newInstance(cat, nextCategoryListener);

            } else {
                // Any data that is not a Category, including null, starts a category page from an
                // empty CategoryResponse.
                categoryFragment = CO_SP_CategoryFragment.newInstance(new CategoryResponse(), nextCategoryListener);
            }

            // Run the pending removal before the pager refreshes its pages.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    fm.executePendingTransactions();
                    notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * Shows the current category's name, or an empty title when there is no category or no name;
     * nothing happens while categoryFragment is null.
     */
    public void setCategoryTitle() {

        if (categoryFragment != null && categoryFragment.currentCategory != null
                && categoryFragment.currentCategory.getName() != null) {
            categoryFragment.setCategoryTitle(categoryFragment.currentCategory.getName());
        } else if (categoryFragment != null) {
            categoryFragment.setCategoryTitle("");
        }
    }

    public interface CategoryFragmentListener {
        void onSwitchToNextFragment(Object data);
    }

    /**
     * Pages not yet built are skipped; selecting the QR tab opens the scanner, and any unmatched
     * position falls through to the category refresh.
     */
    public void updateView(int position) {
        switch (position) {
            case ALL_TAB:
                if (this.allProductFragment != null)
                    this.allProductFragment.refreshView();
                break;
            case QR_TAB:
                if (this.qrFragment != null)
                    this.qrFragment.openScanner();
                break;
            case CATEGORY_TAB:
            default:
                if (this.categoryFragment != null)
                    this.categoryFragment.refreshView();
                break;
        }
    }
}
