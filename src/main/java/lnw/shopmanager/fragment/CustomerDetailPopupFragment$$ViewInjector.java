/*
 * Binds the view fields of the customer-detail fragment to views in its inflated layout, and later
 * clears them. inject looks up each id in the source through the Finder, casts the view to the
 * type of the matching field, and stores it on the target. reset sets the same fields back to
 * null. The fragment calls inject right after inflating its layout and reset when its view is
 * destroyed, so the fields can only be used between those two calls.
 */
package lnw.shopmanager.fragment;

import android.view.View;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

/**
 * T may be the fragment or a subclass of it. The fields written here are package-visible fields of
 * the fragment, so this class has to stay in the fragment's package.
 */
public class CustomerDetailPopupFragment$$ViewInjector<T extends lnw.shopmanager.fragment.CustomerDetailPopupFragment> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local reused for every lookup; only the cast result is kept on the target.
    View view;
    // profileImage is declared as CircleImageView in the fragment, so this layout id must hold
    // that widget or the cast fails.
    view = finder.findRequiredView(source, R.id.profileImage, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.profileImage, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.orderName, "field 'orderName'");
    target.orderName = finder.castView(view, R.id.orderName, "field 'orderName'");
    view = finder.findRequiredView(source, R.id.customerEmail, "field 'customerEmail'");
    target.customerEmail = finder.castView(view, R.id.customerEmail, "field 'customerEmail'");
    view = finder.findRequiredView(source, R.id.rlEmail, "field 'rlEmail'");
    target.rlEmail = finder.castView(view, R.id.rlEmail, "field 'rlEmail'");
    view = finder.findRequiredView(source, R.id.tvTelephone, "field 'tvTelephone'");
    target.tvTelephone = finder.castView(view, R.id.tvTelephone, "field 'tvTelephone'");
    view = finder.findRequiredView(source, R.id.rlTel, "field 'rlTel'");
    target.rlTel = finder.castView(view, R.id.rlTel, "field 'rlTel'");
    view = finder.findRequiredView(source, R.id.tvGender, "field 'tvGender'");
    target.tvGender = finder.castView(view, R.id.tvGender, "field 'tvGender'");
    view = finder.findRequiredView(source, R.id.rlGender, "field 'rlGender'");
    target.rlGender = finder.castView(view, R.id.rlGender, "field 'rlGender'");
    view = finder.findRequiredView(source, R.id.tvBirthday, "field 'tvBirthday'");
    target.tvBirthday = finder.castView(view, R.id.tvBirthday, "field 'tvBirthday'");
    view = finder.findRequiredView(source, R.id.rlBirthday, "field 'rlBirthday'");
    target.rlBirthday = finder.castView(view, R.id.rlBirthday, "field 'rlBirthday'");
    view = finder.findRequiredView(source, R.id.allOrder, "field 'allOrder'");
    target.allOrder = finder.castView(view, R.id.allOrder, "field 'allOrder'");
    view = finder.findRequiredView(source, R.id.completeOrder, "field 'completeOrder'");
    target.completeOrder = finder.castView(view, R.id.completeOrder, "field 'completeOrder'");
    view = finder.findRequiredView(source, R.id.completeOrderAmount, "field 'completeOrderAmount'");
    target.completeOrderAmount = finder.castView(view, R.id.completeOrderAmount, "field 'completeOrderAmount'");
    view = finder.findRequiredView(source, R.id.rlSecretNote, "field 'rlSecretNote'");
    target.rlSecretNote = finder.castView(view, R.id.rlSecretNote, "field 'rlSecretNote'");
    view = finder.findRequiredView(source, R.id.tvSecretNote, "field 'tvSecretNote'");
    target.tvSecretNote = finder.castView(view, R.id.tvSecretNote, "field 'tvSecretNote'");
    view = finder.findRequiredView(source, R.id.ivSecretNote, "field 'ivSecretNote'");
    target.ivSecretNote = finder.castView(view, R.id.ivSecretNote, "field 'ivSecretNote'");
    view = finder.findRequiredView(source, R.id.layoutMember, "field 'layoutMember'");
    target.layoutMember = finder.castView(view, R.id.layoutMember, "field 'layoutMember'");
    view = finder.findRequiredView(source, R.id.layoutMemberTypeChoice, "field 'layoutMemberTypeChoice'");
    target.layoutMemberTypeChoice = finder.castView(view, R.id.layoutMemberTypeChoice, "field 'layoutMemberTypeChoice'");
    view = finder.findRequiredView(source, R.id.tvMemberStatus, "field 'tvMemberStatus'");
    target.tvMemberStatus = finder.castView(view, R.id.tvMemberStatus, "field 'tvMemberStatus'");
    view = finder.findRequiredView(source, R.id.btnChooseMemberTag, "field 'btnChooseMemberTag'");
    target.btnChooseMemberTag = finder.castView(view, R.id.btnChooseMemberTag, "field 'btnChooseMemberTag'");
    // The id and the field keep the spelling layoutMesssage on both sides, because R.id and the
    // fragment field are matched by name.
    view = finder.findRequiredView(source, R.id.layoutMesssage, "field 'layoutMesssage'");
    target.layoutMesssage = finder.castView(view, R.id.layoutMesssage, "field 'layoutMesssage'");
    view = finder.findRequiredView(source, R.id.layoutMessageDisplay, "field 'layoutMessageDisplay'");
    target.layoutMessageDisplay = finder.castView(view, R.id.layoutMessageDisplay, "field 'layoutMessageDisplay'");
    view = finder.findRequiredView(source, R.id.layoutOrder, "field 'layoutOrder'");
    target.layoutOrder = finder.castView(view, R.id.layoutOrder, "field 'layoutOrder'");
    view = finder.findRequiredView(source, R.id.layoutOrderDisplay, "field 'layoutOrderDisplay'");
    target.layoutOrderDisplay = finder.castView(view, R.id.layoutOrderDisplay, "field 'layoutOrderDisplay'");
    view = finder.findRequiredView(source, R.id.layoutPayment, "field 'layoutPayment'");
    target.layoutPayment = finder.castView(view, R.id.layoutPayment, "field 'layoutPayment'");
    view = finder.findRequiredView(source, R.id.layoutPaymentDisplay, "field 'layoutPaymentDisplay'");
    target.layoutPaymentDisplay = finder.castView(view, R.id.layoutPaymentDisplay, "field 'layoutPaymentDisplay'");
    // dealerBox is declared as a plain ViewGroup, so any container class for this id passes the
    // cast.
    view = finder.findRequiredView(source, R.id.dealerBox, "field 'dealerBox'");
    target.dealerBox = finder.castView(view, R.id.dealerBox, "field 'dealerBox'");
    // The fragment casts the parents of dealerLevel and dealerDiscount to ViewGroup and hides
    // them, so these two views need a container parent that forms their row.
    view = finder.findRequiredView(source, R.id.dealerLevel, "field 'dealerLevel'");
    target.dealerLevel = finder.castView(view, R.id.dealerLevel, "field 'dealerLevel'");
    view = finder.findRequiredView(source, R.id.dealerDiscount, "field 'dealerDiscount'");
    target.dealerDiscount = finder.castView(view, R.id.dealerDiscount, "field 'dealerDiscount'");
    view = finder.findRequiredView(source, R.id.dealerProgress, "field 'dealerProgress'");
    target.dealerProgress = finder.castView(view, R.id.dealerProgress, "field 'dealerProgress'");
    view = finder.findRequiredView(source, R.id.dealerSummary, "field 'dealerSummary'");
    target.dealerSummary = finder.castView(view, R.id.dealerSummary, "field 'dealerSummary'");
    view = finder.findRequiredView(source, R.id.fullName, "field 'fullName'");
    target.fullName = finder.castView(view, R.id.fullName, "field 'fullName'");
  }

  @Override
  public void reset(T target) {
    target.profileImage = null;
    target.orderName = null;
    target.customerEmail = null;
    target.rlEmail = null;
    target.tvTelephone = null;
    target.rlTel = null;
    target.tvGender = null;
    target.rlGender = null;
    target.tvBirthday = null;
    target.rlBirthday = null;
    target.allOrder = null;
    target.completeOrder = null;
    target.completeOrderAmount = null;
    target.rlSecretNote = null;
    target.tvSecretNote = null;
    target.ivSecretNote = null;
    target.layoutMember = null;
    target.layoutMemberTypeChoice = null;
    target.tvMemberStatus = null;
    target.btnChooseMemberTag = null;
    target.layoutMesssage = null;
    target.layoutMessageDisplay = null;
    target.layoutOrder = null;
    target.layoutOrderDisplay = null;
    target.layoutPayment = null;
    target.layoutPaymentDisplay = null;
    target.dealerBox = null;
    target.dealerLevel = null;
    target.dealerDiscount = null;
    target.dealerProgress = null;
    target.dealerSummary = null;
    target.fullName = null;
  }
}
