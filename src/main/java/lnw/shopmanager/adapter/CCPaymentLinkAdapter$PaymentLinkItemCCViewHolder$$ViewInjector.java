/*
 * Binds the nine views of a regular payment row onto its holder. inject looks up each id in the
 * inflated row, casts it to the holder field's declared type and assigns it. It works in order
 * from the outer layout down to the condition text. reset sets the same nine fields back to null.
 * The holder's constructor in the adapter calls ButterKnife.inject, so every field is filled
 * before onBindViewHolder touches it.
 */
package lnw.shopmanager.adapter;

import android.view.View;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class CCPaymentLinkAdapter$PaymentLinkItemCCViewHolder$$ViewInjector<T extends CCPaymentLinkAdapter.PaymentLinkItemCCViewHolder> implements ButterKnife.Injector<T> {
  /**
   * castView returns the view typed as the target field (RelativeLayout, ViewGroup, ImageView or
   * TextView). A layout whose element has another type therefore fails at this step, not later
   * during binding.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.payment_layout, "field 'paymentLayout'");
    target.paymentLayout = finder.castView(view, R.id.payment_layout, "field 'paymentLayout'");
    view = finder.findRequiredView(source, R.id.payment_top_area, "field 'paymentTopArea'");
    target.paymentTopArea = finder.castView(view, R.id.payment_top_area, "field 'paymentTopArea'");
    view = finder.findRequiredView(source, R.id.payment_circle, "field 'paymentCircle'");
    target.paymentCircle = finder.castView(view, R.id.payment_circle, "field 'paymentCircle'");
    view = finder.findRequiredView(source, R.id.payment_image, "field 'paymentImage'");
    target.paymentImage = finder.castView(view, R.id.payment_image, "field 'paymentImage'");
    view = finder.findRequiredView(source, R.id.payment_name, "field 'paymentName'");
    target.paymentName = finder.castView(view, R.id.payment_name, "field 'paymentName'");
    view = finder.findRequiredView(source, R.id.payment_optional_name, "field 'paymentOptionalName'");
    target.paymentOptionalName = finder.castView(view, R.id.payment_optional_name, "field 'paymentOptionalName'");
    view = finder.findRequiredView(source, R.id.payment_optional_image, "field 'paymentOptionalImage'");
    target.paymentOptionalImage = finder.castView(view, R.id.payment_optional_image, "field 'paymentOptionalImage'");
    view = finder.findRequiredView(source, R.id.payment_next, "field 'paymentNext'");
    target.paymentNext = finder.castView(view, R.id.payment_next, "field 'paymentNext'");
    view = finder.findRequiredView(source, R.id.payment_condition, "field 'paymentCondition'");
    target.paymentCondition = finder.castView(view, R.id.payment_condition, "field 'paymentCondition'");
  }

  /**
   * Nulls exactly the nine fields set in inject, so the holder needs a new injection before its
   * views are used again.
   */
  @Override public void reset(T target) {
    target.paymentLayout = null;
    target.paymentTopArea = null;
    target.paymentCircle = null;
    target.paymentImage = null;
    target.paymentName = null;
    target.paymentOptionalName = null;
    target.paymentOptionalImage = null;
    target.paymentNext = null;
    target.paymentCondition = null;
  }
}
