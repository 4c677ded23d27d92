/*
 * Binds the six view fields of CO_SP_CategoryFragment to views looked up by resource id in a
 * source, and clears them again. inject has to run before the fragment touches any of those
 * fields, and reset drops the references.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class CO_SP_CategoryFragment$$ViewInjector<T extends CO_SP_CategoryFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, which fails with the given field description when
   * the id is missing. castView then converts the View to the field's declared type, such as
   * TextView or RecyclerView.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.searchBar = finder.castView((View) finder.findRequiredView(source, R.id.search_bar, "field 'searchBar'"), R.id.search_bar, "field 'searchBar'");
    target.summaryBar = finder.castView((View) finder.findRequiredView(source, R.id.summary_bar, "field 'summaryBar'"), R.id.summary_bar, "field 'summaryBar'");
    // The view with id textViewRight becomes productAmount, and textViewLeft becomes
    // productAmountTitle.
    target.productAmount = finder.castView((View) finder.findRequiredView(source, R.id.textViewRight, "field 'productAmount'"), R.id.textViewRight, "field 'productAmount'");
    target.productAmountTitle = finder.castView((View) finder.findRequiredView(source, R.id.textViewLeft, "field 'productAmountTitle'"), R.id.textViewLeft, "field 'productAmountTitle'");
    target.gridView = finder.castView((View) finder.findRequiredView(source, R.id.gridView, "field 'gridView'"), R.id.gridView, "field 'gridView'");
    target.zeroView = finder.castView((View) finder.findRequiredView(source, R.id.cosp_zero, "field 'zeroView'"), R.id.cosp_zero, "field 'zeroView'");
  }

  /**
   * Sets every bound field back to null, so the target no longer holds the views.
   */
  @Override public void reset(T target) {
    target.searchBar = null;
    target.summaryBar = null;
    target.productAmount = null;
    target.productAmountTitle = null;
    target.gridView = null;
    target.zeroView = null;
  }
}
