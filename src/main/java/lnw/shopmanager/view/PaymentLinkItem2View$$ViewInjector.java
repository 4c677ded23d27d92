/*
 * Binds a PaymentLinkItem2View's linkImage and linkText to the views with ids link_image and
 * link_text. Each lookup throws an exception naming the field if its view is absent or of another
 * type, and reset sets both fields back to null.
 */
package lnw.shopmanager.view;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

// Generated code from Butter Knife. Do not modify!
public class PaymentLinkItem2View$$ViewInjector<T extends lnw.shopmanager.view.PaymentLinkItem2View> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.linkImage = finder.castView(finder.findRequiredView(source, R.id.link_image, "field 'linkImage'"), R.id.link_image, "field 'linkImage'");
        target.linkText = finder.castView(finder.findRequiredView(source, R.id.link_text, "field 'linkText'"), R.id.link_text, "field 'linkText'");
    }

    @Override public void reset(T target) {
        target.linkImage = null;
        target.linkText = null;
    }
}
