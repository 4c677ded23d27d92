/*
 * Binds the eight child views that a MessageView row uses to its fields, and reset sets each one
 * back to null so the row drops its references.
 */
package lnw.shopmanager.view;

import butterknife.ButterKnife;

public class MessageView$$ViewInjector<T extends MessageView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required and throws with the field's name when the id is missing; castView
    // also checks the view against the field's declared type.
    target.profileImage = finder.castView(finder.findRequiredView(source, lnw.shopmanager.R.id.profileImage, "field 'profileImage'"), lnw.shopmanager.R.id.profileImage, "field 'profileImage'");
    target.tvSender = finder.castView(finder.findRequiredView(source, lnw.shopmanager.R.id.tvSender, "field 'tvSender'"), lnw.shopmanager.R.id.tvSender, "field 'tvSender'");
    target.tvTopic = finder.castView(finder.findRequiredView(source, lnw.shopmanager.R.id.tvTopic, "field 'tvTopic'"), lnw.shopmanager.R.id.tvTopic, "field 'tvTopic'");
    target.tvDetail = finder.castView(finder.findRequiredView(source, lnw.shopmanager.R.id.tvDetail, "field 'tvDetail'"), lnw.shopmanager.R.id.tvDetail, "field 'tvDetail'");
    target.tvSendTime = finder.castView(finder.findRequiredView(source, lnw.shopmanager.R.id.tvSendTime, "field 'tvSendTime'"), lnw.shopmanager.R.id.tvSendTime, "field 'tvSendTime'");
    // layoutCard is declared as a plain View, so the view that is found is assigned without a
    // cast.
    target.layoutCard = finder.findRequiredView(source, lnw.shopmanager.R.id.layoutCard, "field 'layoutCard'");
    target.icOverFlow = finder.castView(finder.findRequiredView(source, lnw.shopmanager.R.id.icOverFlow, "field 'icOverFlow'"), lnw.shopmanager.R.id.icOverFlow, "field 'icOverFlow'");
    target.ivReadUnread = finder.castView(finder.findRequiredView(source, lnw.shopmanager.R.id.ivReadUnread, "field 'ivReadUnread'"), lnw.shopmanager.R.id.ivReadUnread, "field 'ivReadUnread'");
  }

  /**
   * After reset the fields are null, so the row's setters must not run until inject is called
   * again.
   */
  @Override public void reset(T target) {
    target.profileImage = null;
    target.tvSender = null;
    target.tvTopic = null;
    target.tvDetail = null;
    target.tvSendTime = null;
    target.layoutCard = null;
    target.icOverFlow = null;
    target.ivReadUnread = null;
  }
}
