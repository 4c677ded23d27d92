/*
 * Binds a PaymentLinkItemView's linkImage, linkText and linkCopy to the views with ids link_image,
 * link_text and link_copy. Each lookup fails with an exception naming the field if its view is
 * missing or mistyped, and reset sets all three fields back to null.
 */
package lnw.shopmanager.view;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

// Generated code from Butter Knife. Do not modify!
public class PaymentLinkItemView$$ViewInjector<T extends PaymentLinkItemView> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.linkImage = finder.castView(finder.findRequiredView(source, R.id.link_image, "field 'linkImage'"), R.id.link_image, "field 'linkImage'");
        target.linkText = finder.castView(finder.findRequiredView(source, R.id.link_text, "field 'linkText'"), R.id.link_text, "field 'linkText'");
        // link_copy is required, so the layout this view inflates must contain it as well as the
        // other two ids.
        target.linkCopy = finder.castView(finder.findRequiredView(source, R.id.link_copy, "field 'linkCopy'"), R.id.link_copy, "field 'linkCopy'");
    }

    @Override public void reset(T target) {
        target.linkImage = null;
        target.linkText = null;
        target.linkCopy = null;
    }
}
