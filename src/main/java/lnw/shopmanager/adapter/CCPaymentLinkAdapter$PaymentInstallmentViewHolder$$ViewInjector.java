/*
 * Binds the installment row's icon, month, rate and monthly-amount views, plus the whole item,
 * onto its holder. inject must run before the adapter writes data into those fields, and reset
 * nulls every field it set.
 */
package lnw.shopmanager.adapter;

import android.view.View;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class CCPaymentLinkAdapter$PaymentInstallmentViewHolder$$ViewInjector<T extends CCPaymentLinkAdapter.PaymentInstallmentViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id is required: a missing one makes the finder fail with the quoted field name instead
    // of leaving a null field.
    view = finder.findRequiredView(source, R.id.payment_icon, "field 'paymentIcon'");
    target.paymentIcon = finder.castView(view, R.id.payment_icon, "field 'paymentIcon'");
    view = finder.findRequiredView(source, R.id.payment_month, "field 'paymentMonth'");
    target.paymentMonth = finder.castView(view, R.id.payment_month, "field 'paymentMonth'");
    view = finder.findRequiredView(source, R.id.payment_interest, "field 'paymentInterest'");
    target.paymentInterest = finder.castView(view, R.id.payment_interest, "field 'paymentInterest'");
    view = finder.findRequiredView(source, R.id.payment_pay_per_month, "field 'paymentPerMonth'");
    target.paymentPerMonth = finder.castView(view, R.id.payment_pay_per_month, "field 'paymentPerMonth'");
    view = finder.findRequiredView(source, R.id.payment_item, "field 'paymentItem'");
    // paymentItem is typed View, so no cast is applied. The adapter hangs the click listener and
    // the month-count tag on this view.
    target.paymentItem = view;
  }

  @Override public void reset(T target) {
    target.paymentIcon = null;
    target.paymentMonth = null;
    target.paymentInterest = null;
    target.paymentPerMonth = null;
    target.paymentItem = null;
  }
}
