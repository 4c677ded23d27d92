/*
 * Binds the left title and right count labels of a ProductNumItemRow by id, each required and
 * type-checked. reset clears both, so the row must be injected again before setMode or
 * setProductNumView runs.
 */
package lnw.shopmanager.view;

import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class ProductNumItemRow$$ViewInjector<T extends ProductNumItemRow> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.textLeft = (TextView) finder.castView(finder.findRequiredView(source, R.id.textViewLeft, "field 'textLeft'"), R.id.textViewLeft, "field 'textLeft'");
    target.textRight = (TextView) finder.castView(finder.findRequiredView(source, R.id.textViewRight, "field 'textRight'"), R.id.textViewRight, "field 'textRight'");
  }

  @Override public void reset(T target) {
    target.textLeft = null;
    target.textRight = null;
  }
}
