/*
 * Binds each view field of an OrderViewForProfile to the child view with the matching id, and
 * clears those fields again. In inject, findRequiredView looks up each id in source, and castView
 * converts the result to the field's declared type. Each call carries a field description, which
 * appears in the exception if the view is missing or of the wrong type. reset sets the same
 * eighteen fields back to null, so any code that touches them afterwards must handle null.
 */
package lnw.shopmanager.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

// Generated code from Butter Knife. Do not modify!
public class OrderViewForProfile$$ViewInjector<T extends OrderViewForProfile> implements ButterKnife.Injector<T> {
    /**
     * Requires that source already holds the inflated layout. Fields are assigned in order, so a
     * failing lookup leaves the earlier fields set and the later ones untouched.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.ivLnwPayIcon = finder.castView(finder.findRequiredView(source, R.id.ivLnwPayIcon, "field 'ivLnwPayIcon'"), R.id.ivLnwPayIcon, "field 'ivLnwPayIcon'");
        target.tvOrderNoHeader = finder.castView(finder.findRequiredView(source, R.id.tvOrderNoHeader, "field 'tvOrderNoHeader'"), R.id.tvOrderNoHeader, "field 'tvOrderNoHeader'");
        target.tvOrderIdDisplay = finder.castView(finder.findRequiredView(source, R.id.tvOrderIdDisplay, "field 'tvOrderIdDisplay'"), R.id.tvOrderIdDisplay, "field 'tvOrderIdDisplay'");
        target.ivChannel = finder.castView(finder.findRequiredView(source, R.id.ivChannel, "field 'ivChannel'"), R.id.ivChannel, "field 'ivChannel'");
        target.imgStatusIcon = finder.castView(finder.findRequiredView(source, R.id.imgStatusIcon, "field 'imgStatusIcon'"), R.id.imgStatusIcon, "field 'imgStatusIcon'");
        target.txtStatus = finder.castView(finder.findRequiredView(source, R.id.txtStatus, "field 'txtStatus'"), R.id.txtStatus, "field 'txtStatus'");
        target.tvOrderDate = finder.castView(finder.findRequiredView(source, R.id.tvOrderDate, "field 'tvOrderDate'"), R.id.tvOrderDate, "field 'tvOrderDate'");
        target.tvAmount = finder.castView(finder.findRequiredView(source, R.id.tvAmount, "field 'tvAmount'"), R.id.tvAmount, "field 'tvAmount'");
        target.tvPrice = finder.castView(finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'"), R.id.tvPrice, "field 'tvPrice'");
        // The four thumbnail slots are bound one by one. The view's showcase logic calls
        // setVisibility on all four, so the layout must contain each of them.
        target.ivProduct1 = finder.castView(finder.findRequiredView(source, R.id.ivProduct1, "field 'ivProduct1'"), R.id.ivProduct1, "field 'ivProduct1'");
        target.ivProduct2 = finder.castView(finder.findRequiredView(source, R.id.ivProduct2, "field 'ivProduct2'"), R.id.ivProduct2, "field 'ivProduct2'");
        target.ivProduct3 = finder.castView(finder.findRequiredView(source, R.id.ivProduct3, "field 'ivProduct3'"), R.id.ivProduct3, "field 'ivProduct3'");
        target.ivProduct4 = finder.castView(finder.findRequiredView(source, R.id.ivProduct4, "field 'ivProduct4'"), R.id.ivProduct4, "field 'ivProduct4'");
        target.tvMore = finder.castView(finder.findRequiredView(source, R.id.tvMore, "field 'tvMore'"), R.id.tvMore, "field 'tvMore'");
        target.layoutProductSmallShow = finder.castView(finder.findRequiredView(source, R.id.layoutProductSmallShow, "field 'layoutProductSmallShow'"), R.id.layoutProductSmallShow, "field 'layoutProductSmallShow'");
        target.layoutMoreProduct = finder.castView(finder.findRequiredView(source, R.id.layoutMoreProduct, "field 'layoutMoreProduct'"), R.id.layoutMoreProduct, "field 'layoutMoreProduct'");
        target.tvCustomerName = finder.castView(finder.findRequiredView(source, R.id.tvCustomerName, "field 'tvCustomerName'"), R.id.tvCustomerName, "field 'tvCustomerName'");
        // tvLnwCoin is bound as an ImageView, matching its declared field type. A layout that
        // defined this id as another widget type would fail in castView.
        target.tvLnwCoin = finder.castView(finder.findRequiredView(source, R.id.tvLnwCoin, "field 'tvLnwCoin'"), R.id.tvLnwCoin, "field 'tvLnwCoin'");
    }

    /**
     * Adding a field to the view needs a matching line both here and in inject. Otherwise that
     * field keeps its old view reference after reset.
     */
    @Override public void reset(T target) {
        target.ivLnwPayIcon = null;
        target.tvOrderNoHeader = null;
        target.tvOrderIdDisplay = null;
        target.ivChannel = null;
        target.imgStatusIcon = null;
        target.txtStatus = null;
        target.tvOrderDate = null;
        target.tvAmount = null;
        target.tvPrice = null;
        target.ivProduct1 = null;
        target.ivProduct2 = null;
        target.ivProduct3 = null;
        target.ivProduct4 = null;
        target.tvMore = null;
        target.layoutProductSmallShow = null;
        target.layoutMoreProduct = null;
        target.tvCustomerName = null;
        target.tvLnwCoin = null;
    }
}
