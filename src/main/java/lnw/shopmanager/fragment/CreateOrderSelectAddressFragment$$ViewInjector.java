/*
 * Binds the address-selection fragment's five view fields to widgets in an inflated layout and
 * clears them again. inject looks up each id through the finder as a required view and casts it to
 * the field's type. reset nulls the same fields.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import lnw.shopmanager.R;
import lnw.shopmanager.view.viewpager.CustomViewPager;

public class CreateOrderSelectAddressFragment$$ViewInjector<T extends lnw.shopmanager.fragment.CreateOrderSelectAddressFragment>
        implements ButterKnife.Injector<T> {
    /**
     * Each lookup passes a description naming the target field, so a missing or wrongly typed view
     * can be reported against that field.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.searchAddress =
                (EditText) finder.castView((View) finder
                        .findRequiredView(source, R.id.search_address, "field 'searchAddress'"), R.id.search_address, "field 'searchAddress'");
        target.searchSubmit =
                (ImageButton) finder.castView((View) finder
                        .findRequiredView(source, R.id.search_submit, "field 'searchSubmit'"), R.id.search_submit, "field 'searchSubmit'");
        target.searchDelete =
                (ImageView) finder.castView((View) finder
                        .findRequiredView(source, R.id.search_delete, "field 'searchDelete'"), R.id.search_delete, "field 'searchDelete'");
        target.viewPager =
                (CustomViewPager) finder.castView((View) finder
                        .findRequiredView(source, R.id.viewpager, "field 'viewPager'"), R.id.viewpager, "field 'viewPager'");
        target.tabLayout =
                (TabLayout) finder.castView((View) finder
                        .findRequiredView(source, R.id.tab_layout, "field 'tabLayout'"), R.id.tab_layout, "field 'tabLayout'");
    }

    /**
     * Clears exactly the five fields inject assigns, so the fragment keeps no references to views
     * from a discarded layout.
     */
    public void reset(T target) {
        target.searchAddress = null;
        target.searchSubmit = null;
        target.searchDelete = null;
        target.viewPager = null;
        target.tabLayout = null;
    }
}
