/*
 * Binds FilteredView's three fields. inject finds each required id in the source, casts it and
 * assigns it to the target, and reset nulls the same fields so the target drops its views.
 */
package lnw.shopmanager.view;

import android.view.View;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class FilteredView$$ViewInjector<T extends FilteredView> implements ButterKnife.Injector<T> {
  /**
   * A layout missing tvFilter, ivResetFilter or tvNumResults fails during injection instead of
   * leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvFilter = finder.castView((View) finder.findRequiredView(source, R.id.tvFilter, "field 'tvFilter'"), R.id.tvFilter, "field 'tvFilter'");
    target.ivResetFilter = finder.castView((View) finder.findRequiredView(source, R.id.ivResetFilter, "field 'ivResetFilter'"), R.id.ivResetFilter, "field 'ivResetFilter'");
    target.tvNumResults = finder.castView((View) finder.findRequiredView(source, R.id.tvNumResults, "field 'tvNumResults'"), R.id.tvNumResults, "field 'tvNumResults'");
  }

  @Override public void reset(T target) {
    target.tvFilter = null;
    target.ivResetFilter = null;
    target.tvNumResults = null;
  }
}
