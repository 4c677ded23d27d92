/*
 * Binds the target's zeroView field to the view with id zero_view, which must exist or
 * findRequiredView fails naming that field, and clears the field on reset.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class CreateOrderSelectAddressSubFragment$$ViewInjector<T extends CreateOrderSelectAddressSubFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.zeroView = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.zero_view, "field 'zeroView'"), R.id.zero_view, "field 'zeroView'");
  }

  @Override public void reset(T target) {
    target.zeroView = null;
  }
}
