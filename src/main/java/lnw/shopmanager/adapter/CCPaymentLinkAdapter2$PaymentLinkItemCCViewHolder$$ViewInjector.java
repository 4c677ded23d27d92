/*
 * Binds the ten views of a payment option row to PaymentLinkItemCCViewHolder, run from that
 * holder's constructor through ButterKnife.inject. inject finds each id in the row and casts it to
 * the field's type, failing on a missing or mistyped view, and reset nulls every field.
 * CCPaymentLinkAdapter2 then uses paymentLayout for clicks, alpha and the row tag, paymentFrame
 * for bottom padding, and the circle, image, name, optional name, optional icon list, next image
 * and condition text for the row's content.
 */
package lnw.shopmanager.adapter;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class CCPaymentLinkAdapter2$PaymentLinkItemCCViewHolder$$ViewInjector<T extends CCPaymentLinkAdapter2.PaymentLinkItemCCViewHolder>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.paymentLayout = ((android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.payment_layout, "field 'paymentLayout'"), R.id.payment_layout, "field 'paymentLayout'"));
    target.paymentFrame = ((android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.payment_frame, "field 'paymentFrame'"), R.id.payment_frame, "field 'paymentFrame'"));
    target.paymentTopArea = ((android.view.ViewGroup) finder.castView((android.view.View) finder.findRequiredView(source, R.id.payment_top_area, "field 'paymentTopArea'"), R.id.payment_top_area, "field 'paymentTopArea'"));
    target.paymentCircle = ((android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.payment_circle, "field 'paymentCircle'"), R.id.payment_circle, "field 'paymentCircle'"));
    target.paymentImage = ((android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.payment_image, "field 'paymentImage'"), R.id.payment_image, "field 'paymentImage'"));
    target.paymentName = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.payment_name, "field 'paymentName'"), R.id.payment_name, "field 'paymentName'"));
    target.paymentOptionalName = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.payment_optional_name, "field 'paymentOptionalName'"), R.id.payment_optional_name, "field 'paymentOptionalName'"));
    // paymentOptionalImageList has to be a LinearLayout, because the adapter adds ImageViews to it
    // and edits their LinearLayout.LayoutParams.
    target.paymentOptionalImageList = ((android.widget.LinearLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.payment_optional_image_list, "field 'paymentOptionalImageList'"), R.id.payment_optional_image_list, "field 'paymentOptionalImageList'"));
    target.paymentNext = ((android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.payment_next, "field 'paymentNext'"), R.id.payment_next, "field 'paymentNext'"));
    target.paymentCondition = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.payment_condition, "field 'paymentCondition'"), R.id.payment_condition, "field 'paymentCondition'"));
  }

  /**
   * After reset the holder no longer refers to any of the row's views; using it again needs a new
   * inject.
   */
  @Override public void reset(T target) {
    target.paymentLayout = null;
    target.paymentFrame = null;
    target.paymentTopArea = null;
    target.paymentCircle = null;
    target.paymentImage = null;
    target.paymentName = null;
    target.paymentOptionalName = null;
    target.paymentOptionalImageList = null;
    target.paymentNext = null;
    target.paymentCondition = null;
  }
}
