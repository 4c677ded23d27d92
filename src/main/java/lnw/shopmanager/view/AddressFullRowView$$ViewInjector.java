/*
 * Binds the nine views that AddressFullRowView uses into its package-private fields, from the
 * layout the row inflates. inject runs when the row calls ButterKnife.inject after inflating, and
 * reset sets every field back to null.
 */
package lnw.shopmanager.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class AddressFullRowView$$ViewInjector<T extends AddressFullRowView> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id stops binding with an error that names the field in
    // quotes. castView reports a view of the wrong type the same way.
    view = (View) finder.findRequiredView(source, R.id.address_name, "field 'addressName'");
    target.addressName = (TextView) finder.castView(view, R.id.address_name, "field 'addressName'");
    view = (View) finder.findRequiredView(source, R.id.edit_button, "field 'editButton'");
    target.editButton = (Button) finder.castView(view, R.id.edit_button, "field 'editButton'");
    view = (View) finder.findRequiredView(source, R.id.address_location, "field 'addressLocation'");
    target.addressLocation = (TextView) finder.castView(view, R.id.address_location, "field 'addressLocation'");
    view = (View) finder.findRequiredView(source, R.id.address_tel, "field 'addressTel'");
    target.addressTel = (TextView) finder.castView(view, R.id.address_tel, "field 'addressTel'");
    view = (View) finder.findRequiredView(source, R.id.address_email, "field 'addressEmail'");
    target.addressEmail = (TextView) finder.castView(view, R.id.address_email, "field 'addressEmail'");
    view = (View) finder.findRequiredView(source, R.id.buyer_title, "field 'buyerTitle'");
    target.buyerTitle = (TextView) finder.castView(view, R.id.buyer_title, "field 'buyerTitle'");
    view = (View) finder.findRequiredView(source, R.id.buyer_line, "field 'buyerLine'");
    // buyerLine is held as a plain View, so no cast is needed; the row only changes its
    // visibility.
    target.buyerLine = view;
    view = (View) finder.findRequiredView(source, R.id.buyer_name, "field 'buyerName'");
    target.buyerName = (TextView) finder.castView(view, R.id.buyer_name, "field 'buyerName'");
    view = (View) finder.findRequiredView(source, R.id.buyer_tel, "field 'buyerTel'");
    target.buyerTel = (TextView) finder.castView(view, R.id.buyer_tel, "field 'buyerTel'");
  }

  @Override
  public void reset(T target) {
    // After this, any row method that touches a view fails on a null field until inject runs
    // again.
    target.addressName = null;
    target.editButton = null;
    target.addressLocation = null;
    target.addressTel = null;
    target.addressEmail = null;
    target.buyerTitle = null;
    target.buyerLine = null;
    target.buyerName = null;
    target.buyerTel = null;
  }
}
