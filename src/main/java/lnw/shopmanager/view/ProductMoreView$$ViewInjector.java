/*
 * Binds the two labels of a ProductMoreView by id, failing if either is absent or of another type.
 * reset drops both references, so the view must be injected again before setMoreView runs.
 */
package lnw.shopmanager.view;

import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class ProductMoreView$$ViewInjector<T extends ProductMoreView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.more = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvMore, "field 'more'"), R.id.tvMore, "field 'more'");
    target.plus = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvPlus, "field 'plus'"), R.id.tvPlus, "field 'plus'");
  }

  @Override public void reset(T target) {
    target.more = null;
    target.plus = null;
  }
}
