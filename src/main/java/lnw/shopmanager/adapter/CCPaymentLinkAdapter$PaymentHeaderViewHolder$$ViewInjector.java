/*
 * Binds the header row's three views onto its holder. inject finds the item view, the list title
 * and the column-title group by id, and reset drops all three references.
 */
package lnw.shopmanager.adapter;

import android.view.View;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class CCPaymentLinkAdapter$PaymentHeaderViewHolder$$ViewInjector<T extends CCPaymentLinkAdapter.PaymentHeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.payment_header_item, "field 'paymentItem'");
    // The holder field is a plain View, so the found view is stored without the cast that the
    // other two fields need.
    target.paymentItem = view;
    view = finder.findRequiredView(source, R.id.payment_header_list_title, "field 'paymentListTitle'");
    target.paymentListTitle = finder.castView(view, R.id.payment_header_list_title, "field 'paymentListTitle'");
    view = finder.findRequiredView(source, R.id.payment_header_column_title, "field 'paymentColumnTitle'");
    target.paymentColumnTitle = finder.castView(view, R.id.payment_header_column_title, "field 'paymentColumnTitle'");
  }

  /**
   * Nulls exactly the fields that inject set, so the holder must be injected again before it is
   * used.
   */
  @Override public void reset(T target) {
    target.paymentItem = null;
    target.paymentListTitle = null;
    target.paymentColumnTitle = null;
  }
}
