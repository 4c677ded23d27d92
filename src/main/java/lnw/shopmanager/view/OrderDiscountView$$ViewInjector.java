/*
 * Binds OrderDiscountView's discount label and amount text views to its fields and clears them in
 * reset.
 */
package lnw.shopmanager.view;

import butterknife.ButterKnife;

public class OrderDiscountView$$ViewInjector<T extends OrderDiscountView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Both lookups are required, so the inflated layout must contain both ids as views compatible
    // with TextView, or injection throws.
    target.tvDiscount = finder.castView(finder.findRequiredView(source, lnw.shopmanager.R.id.tvDiscount, "field 'tvDiscount'"), lnw.shopmanager.R.id.tvDiscount, "field 'tvDiscount'");
    target.tvDiscountAmount = finder.castView(finder.findRequiredView(source, lnw.shopmanager.R.id.tvDiscountAmount, "field 'tvDiscountAmount'"), lnw.shopmanager.R.id.tvDiscountAmount, "field 'tvDiscountAmount'");
  }

  @Override public void reset(T target) {
    target.tvDiscount = null;
    target.tvDiscountAmount = null;
  }
}
