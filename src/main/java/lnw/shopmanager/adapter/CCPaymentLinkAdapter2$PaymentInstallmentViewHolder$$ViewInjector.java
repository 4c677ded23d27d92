/*
 * Binds the five views of an installment row to PaymentInstallmentViewHolder when its constructor
 * calls ButterKnife.inject. CCPaymentLinkAdapter2 then fills the month, interest and monthly
 * amount texts, sets the selection circle on paymentIcon, and hangs the row tag and click handler
 * on paymentItem. reset sets every field back to null.
 */
package lnw.shopmanager.adapter;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class CCPaymentLinkAdapter2$PaymentInstallmentViewHolder$$ViewInjector<T extends CCPaymentLinkAdapter2.PaymentInstallmentViewHolder>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Each required lookup fails when the id is absent from the inflated installment layout, so
    // the layout and this field list have to change together.
    target.paymentIcon = ((android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.payment_icon, "field 'paymentIcon'"), R.id.payment_icon, "field 'paymentIcon'"));
    target.paymentMonth = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.payment_month, "field 'paymentMonth'"), R.id.payment_month, "field 'paymentMonth'"));
    target.paymentInterest = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.payment_interest, "field 'paymentInterest'"), R.id.payment_interest, "field 'paymentInterest'"));
    target.paymentPerMonth = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.payment_pay_per_month, "field 'paymentPerMonth'"), R.id.payment_pay_per_month, "field 'paymentPerMonth'"));
    target.paymentItem = ((android.view.View) finder.findRequiredView(source, R.id.payment_item, "field 'paymentItem'"));
  }

  @Override public void reset(T target) {
    target.paymentIcon = null;
    target.paymentMonth = null;
    target.paymentInterest = null;
    target.paymentPerMonth = null;
    target.paymentItem = null;
  }
}
