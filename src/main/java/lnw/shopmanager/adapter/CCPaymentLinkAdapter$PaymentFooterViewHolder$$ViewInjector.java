/*
 * Binds the two text views of the payment list footer row. inject looks each one up by id in the
 * inflated item and stores it on the holder, and reset clears both references again.
 */
package lnw.shopmanager.adapter;

import android.view.View;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class CCPaymentLinkAdapter$PaymentFooterViewHolder$$ViewInjector<T extends CCPaymentLinkAdapter.PaymentFooterViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each id is required, so the finder fails with the quoted field name if the footer layout lacks
   * it, rather than leaving a null field for the adapter to hit later.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.payment_footer_highlight, "field 'paymentHighlight'");
    target.paymentHighlight = finder.castView(view, R.id.payment_footer_highlight, "field 'paymentHighlight'");
    view = finder.findRequiredView(source, R.id.payment_footer_description, "field 'paymentDescription'");
    target.paymentDescription = finder.castView(view, R.id.payment_footer_description, "field 'paymentDescription'");
  }

  @Override public void reset(T target) {
    target.paymentHighlight = null;
    target.paymentDescription = null;
  }
}
