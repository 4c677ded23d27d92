/*
 * Binds the five views of a LinkItem2ViewHolder to its item layout by resource id, and later
 * releases them. ButterKnife calls inject from the holder constructor and calls reset when
 * unbinding.
 */
package lnw.shopmanager.adapter;

import android.view.View;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class PaymentLinkAdapter$LinkItem2ViewHolder$$ViewInjector<T extends PaymentLinkAdapter.LinkItem2ViewHolder> implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids match the item1 binder, so payment_link_item2 must hold views with the same ids.
    // Otherwise findRequiredView throws and names the field.
    view = finder.findRequiredView(source, R.id.link_text, "field 'linkText'");
    target.linkText = finder.castView(view, R.id.link_text, "field 'linkText'");
    view = finder.findRequiredView(source, R.id.link_image, "field 'linkImage'");
    target.linkImage = finder.castView(view, R.id.link_image, "field 'linkImage'");
    view = finder.findRequiredView(source, R.id.link_copy, "field 'linkCopy'");
    target.linkCopy = finder.castView(view, R.id.link_copy, "field 'linkCopy'");
    view = finder.findRequiredView(source, R.id.link_qr, "field 'linkQR'");
    target.linkQR = finder.castView(view, R.id.link_qr, "field 'linkQR'");
    view = finder.findRequiredView(source, R.id.link_layout, "field 'linkLayout'");
    target.linkLayout = finder.castView(view, R.id.link_layout, "field 'linkLayout'");
  }

  /**
   * Nulls every bound field so the holder stops referencing the old views.
   */
  public void reset(T target) {
    target.linkText = null;
    target.linkImage = null;
    target.linkCopy = null;
    target.linkQR = null;
    target.linkLayout = null;
  }
}
