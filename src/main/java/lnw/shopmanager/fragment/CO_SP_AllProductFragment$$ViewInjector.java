/*
 * Binds each view field of the product list fragment to its view in the fragment layout, and
 * clears those bindings again. inject looks up every view by id and casts it to the field's type,
 * naming the field if the view is absent; reset sets all eight fields back to null.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class CO_SP_AllProductFragment$$ViewInjector<T extends CO_SP_AllProductFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when an id is absent from source, so the layout must contain all eight
   * ids; castView reports a wrong view type using the same field description.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.searchBar = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.search_bar, "field 'searchBar'"), R.id.search_bar, "field 'searchBar'");
    target.searchText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.etSearch, "field 'searchText'"), R.id.etSearch, "field 'searchText'");
    target.resetSearch = (View) finder.findRequiredView(source, R.id.ivResetFilter, "field 'resetSearch'");
    target.summaryBar = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.summary_bar, "field 'summaryBar'"), R.id.summary_bar, "field 'summaryBar'");
    target.productAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textViewRight, "field 'productAmount'"), R.id.textViewRight, "field 'productAmount'");
    target.productAmountTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textViewLeft, "field 'productAmountTitle'"), R.id.textViewLeft, "field 'productAmountTitle'");
    target.gridView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.gridView, "field 'gridView'"), R.id.gridView, "field 'gridView'");
    target.zeroView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.cosp_zero, "field 'zeroView'"), R.id.cosp_zero, "field 'zeroView'");
  }

  /**
   * After reset the fragment's view fields are null, so code that uses them must run between
   * inject and reset.
   */
  @Override public void reset(T target) {
    target.searchBar = null;
    target.searchText = null;
    target.resetSearch = null;
    target.summaryBar = null;
    target.productAmount = null;
    target.productAmountTitle = null;
    target.gridView = null;
    target.zeroView = null;
  }
}
