/*
 * Binds the name and short-address text views of AddressRowView by id, failing with the quoted
 * field name when either is missing. reset nulls both again.
 */
package lnw.shopmanager.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class AddressRowView$$ViewInjector<T extends AddressRowView> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This runs from the row's constructors right after its layout is inflated, so both ids must
    // exist in that layout.
    view = (View) finder.findRequiredView(source, R.id.address_name, "field 'addressName'");
    target.addressName = (TextView) finder.castView(view, R.id.address_name, "field 'addressName'");
    view = (View) finder.findRequiredView(source, R.id.address_short, "field 'addressShort'");
    target.addressShort = (TextView) finder.castView(view, R.id.address_short, "field 'addressShort'");
  }

  @Override
  public void reset(T target) {
    target.addressName = null;
    target.addressShort = null;
  }
}
