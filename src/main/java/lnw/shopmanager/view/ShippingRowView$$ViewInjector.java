/*
 * Connects the shipping name and price text views in a ShippingRowView's layout to its
 * shippingName and shippingPrice fields by resource id, and fails if either id is absent; reset
 * nulls both fields.
 */
package lnw.shopmanager.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class ShippingRowView$$ViewInjector<T extends ShippingRowView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.co_shipping_name, "field 'shippingName'");
    target.shippingName = finder.castView(view, R.id.co_shipping_name, "field 'shippingName'");
    view = finder.findRequiredView(source, R.id.co_shipping_price, "field 'shippingPrice'");
    target.shippingPrice = finder.castView(view, R.id.co_shipping_price, "field 'shippingPrice'");
  }

  @Override public void reset(T target) {
    target.shippingName = null;
    target.shippingPrice = null;
  }
}
