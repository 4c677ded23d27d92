/*
 * Binds the views of the selected-products layout to the target fragment's fields, and clears them
 * again. inject finds each required view by id, casts it to the field's type and assigns it; reset
 * nulls the same six fields.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class CO_SP_SelectedProductFragment$$ViewInjector<T extends lnw.shopmanager.fragment.CO_SP_SelectedProductFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_bar, "field 'searchBar'");
        target.searchBar = finder.castView(view, R.id.search_bar, "field 'searchBar'");
        view = finder.findRequiredView(source, R.id.summary_bar, "field 'summaryBar'");
        target.summaryBar = finder.castView(view, R.id.summary_bar, "field 'summaryBar'");
        // The layout's generic left and right text views fill the amount title and amount fields,
        // so the two ids must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.textViewLeft, "field 'productAmountTitle'");
        target.productAmountTitle = finder.castView(view, R.id.textViewLeft, "field 'productAmountTitle'");
        view = finder.findRequiredView(source, R.id.textViewRight, "field 'productAmount'");
        target.productAmount = finder.castView(view, R.id.textViewRight, "field 'productAmount'");
        view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
        // castView casts the view to the field's declared type, LinearLayout here, so the view
        // under this id must be one.
        view = finder.findRequiredView(source, R.id.cosp_zero, "field 'zeroView'");
        target.zeroView = finder.castView(view, R.id.cosp_zero, "field 'zeroView'");
    }

    @Override
    public void reset(T target) {
        // Keep this list in step with inject, so that no view of a destroyed layout stays
        // referenced.
        target.searchBar = null;
        target.summaryBar = null;
        target.productAmountTitle = null;
        target.productAmount = null;
        target.gridView = null;
        target.zeroView = null;
    }
}
