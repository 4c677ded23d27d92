/*
 * Binds the footer row's two text views for CCPaymentLinkAdapter2.PaymentFooterViewHolder: inject
 * finds each id in the source row and casts it to TextView, failing when a view is missing or of
 * another type, and reset sets both fields back to null.
 */
package lnw.shopmanager.adapter;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class CCPaymentLinkAdapter2$PaymentFooterViewHolder$$ViewInjector<T extends CCPaymentLinkAdapter2.PaymentFooterViewHolder>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.paymentHighlight = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.payment_footer_highlight, "field 'paymentHighlight'"), R.id.payment_footer_highlight, "field 'paymentHighlight'"));
    target.paymentDescription = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.payment_footer_description, "field 'paymentDescription'"), R.id.payment_footer_description, "field 'paymentDescription'"));
  }

  @Override public void reset(T target) {
    target.paymentHighlight = null;
    target.paymentDescription = null;
  }
}
