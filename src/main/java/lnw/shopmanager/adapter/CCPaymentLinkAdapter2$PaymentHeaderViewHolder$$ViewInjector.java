/*
 * Binds the three views of the payment list header row to PaymentHeaderViewHolder: inject finds
 * each id in the source and casts it to the field's type, and reset nulls every field. The adapter
 * later sets the list title text and shows or hides the column-title group.
 */
package lnw.shopmanager.adapter;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class CCPaymentLinkAdapter2$PaymentHeaderViewHolder$$ViewInjector<T extends CCPaymentLinkAdapter2.PaymentHeaderViewHolder>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // paymentItem is kept as a plain View, so only the lookup is needed, with no cast.
    target.paymentItem = ((android.view.View) finder.findRequiredView(source, R.id.payment_header_item, "field 'paymentItem'"));
    target.paymentListTitle = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.payment_header_list_title, "field 'paymentListTitle'"), R.id.payment_header_list_title, "field 'paymentListTitle'"));
    target.paymentColumnTitle = ((android.view.ViewGroup) finder.castView((android.view.View) finder.findRequiredView(source, R.id.payment_header_column_title, "field 'paymentColumnTitle'"), R.id.payment_header_column_title, "field 'paymentColumnTitle'"));
  }

  @Override public void reset(T target) {
    target.paymentItem = null;
    target.paymentListTitle = null;
    target.paymentColumnTitle = null;
  }
}
