/*
 * Binds the views of the sub-product popup layout to the fields of the target fragment, and clears
 * them again. inject looks up each required view by resource id in the source, casts it to the
 * field's type and assigns it. reset nulls the same fields.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class CO_SP_SelectSubProductFragment$$ViewInjector<T extends lnw.shopmanager.fragment.CO_SP_SelectSubProductFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from the source, and the quoted field
        // name goes into that error message, so a layout without one of these ids fails at inject
        // time rather than later.
        view = finder.findRequiredView(source, R.id.product_image, "field 'productImage'");
        target.productImage = finder.castView(view, R.id.product_image, "field 'productImage'");
        view = finder.findRequiredView(source, R.id.product_name, "field 'productName'");
        target.productName = finder.castView(view, R.id.product_name, "field 'productName'");
        view = finder.findRequiredView(source, R.id.product_prices, "field 'productPrices'");
        target.productPrices = finder.castView(view, R.id.product_prices, "field 'productPrices'");
        view = finder.findRequiredView(source, R.id.close_button, "field 'closeButton'");
        target.closeButton = finder.castView(view, R.id.close_button, "field 'closeButton'");
        view = finder.findRequiredView(source, R.id.product_amount, "field 'productAmount'");
        target.productAmount = finder.castView(view, R.id.product_amount, "field 'productAmount'");
        view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
        // The two background fields are declared as plain View, so the found view is assigned
        // without castView.
        view = finder.findRequiredView(source, R.id.product_bg, "field 'productBG'");
        target.productBG = view;
        view = finder.findRequiredView(source, R.id.product_bg_white, "field 'productBGWhite'");
        target.productBGWhite = view;
    }

    @Override
    public void reset(T target) {
        // reset must null every field that inject assigns, or a view from the destroyed layout
        // stays referenced by the fragment.
        target.productImage = null;
        target.productName = null;
        target.productPrices = null;
        target.closeButton = null;
        target.productAmount = null;
        target.gridView = null;
        target.productBG = null;
        target.productBGWhite = null;
    }
}
