/*
 * Binds the child views of an inflated PaymentRowView to its fields, and later clears those fields
 * again. inject looks up each id under the source through the ButterKnife Finder and casts the
 * result to the field's declared type. reset nulls the same fields. inject needs the payment row
 * layout to be inflated into the source already, because every lookup is required. The generated
 * name ties this class to PaymentRowView, which is how ButterKnife finds it at run time.
 */
package lnw.shopmanager.view;

import android.view.View;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

/**
 * The type bound on T lets the code assign the target's package-private view fields directly,
 * which works only because this class sits in the same package as PaymentRowView.
 */
public class PaymentRowView$$ViewInjector<T extends PaymentRowView> implements ButterKnife.Injector<T> {
  /**
   * Each line resolves one id with findRequiredView and then checks its type with castView. The
   * quoted description names the field in the error ButterKnife raises when a view is absent or
   * has another type, so one missing id stops the whole injection.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvPaymentIdDisplay = (android.widget.TextView) finder.castView(finder.findRequiredView(source, R.id.tvPaymentIdDisplay, "field 'tvPaymentIdDisplay'"), R.id.tvPaymentIdDisplay, "field 'tvPaymentIdDisplay'");
    target.tvPrice = (android.widget.TextView) finder.castView(finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'"), R.id.tvPrice, "field 'tvPrice'");
    target.customerName1 = (android.widget.TextView) finder.castView(finder.findRequiredView(source, R.id.customerName1, "field 'customerName1'"), R.id.customerName1, "field 'customerName1'");
    target.imgBankIcon = (android.widget.ImageView) finder.castView(finder.findRequiredView(source, R.id.imgBankIcon, "field 'imgBankIcon'"), R.id.imgBankIcon, "field 'imgBankIcon'");
    target.tvBankName = (android.widget.TextView) finder.castView(finder.findRequiredView(source, R.id.tvBankName, "field 'tvBankName'"), R.id.tvBankName, "field 'tvBankName'");
    target.flComment = (android.widget.FrameLayout) finder.castView(finder.findRequiredView(source, R.id.flComment, "field 'flComment'"), R.id.flComment, "field 'flComment'");
    target.tvCommantAttach = (android.widget.TextView) finder.castView(finder.findRequiredView(source, R.id.tvCommantAttach, "field 'tvCommantAttach'"), R.id.tvCommantAttach, "field 'tvCommantAttach'");
    target.icComment = (android.widget.ImageView) finder.castView(finder.findRequiredView(source, R.id.icComment, "field 'icComment'"), R.id.icComment, "field 'icComment'");
    target.icAttach = (android.widget.ImageView) finder.castView(finder.findRequiredView(source, R.id.icAttach, "field 'icAttach'"), R.id.icAttach, "field 'icAttach'");
    target.tvPaymentDate = (android.widget.TextView) finder.castView(finder.findRequiredView(source, R.id.tvPaymentDate, "field 'tvPaymentDate'"), R.id.tvPaymentDate, "field 'tvPaymentDate'");
    target.tvOrderIdList = (android.widget.TextView) finder.castView(finder.findRequiredView(source, R.id.tvOrderIdList, "field 'tvOrderIdList'"), R.id.tvOrderIdList, "field 'tvOrderIdList'");
    target.imgStatusIcon = (android.widget.ImageView) finder.castView(finder.findRequiredView(source, R.id.imgStatusIcon, "field 'imgStatusIcon'"), R.id.imgStatusIcon, "field 'imgStatusIcon'");
    target.tvStatus = (android.widget.TextView) finder.castView(finder.findRequiredView(source, R.id.tvStatus, "field 'tvStatus'"), R.id.tvStatus, "field 'tvStatus'");
    target.llBody = (android.widget.LinearLayout) finder.castView(finder.findRequiredView(source, R.id.llBody, "field 'llBody'"), R.id.llBody, "field 'llBody'");
    // The unread field is declared as a plain View, so the found view is assigned without the
    // castView type check.
    target.unread = (View) finder.findRequiredView(source, R.id.unread, "field 'unread'");
    target.icOverFlow = (android.widget.ImageView) finder.castView(finder.findRequiredView(source, R.id.icOverFlow, "field 'icOverFlow'"), R.id.icOverFlow, "field 'icOverFlow'");
    target.layoutStatus = (android.widget.LinearLayout) finder.castView(finder.findRequiredView(source, R.id.layoutStatus, "field 'layoutStatus'"), R.id.layoutStatus, "field 'layoutStatus'");
    target.btnReject = (android.widget.Button) finder.castView(finder.findRequiredView(source, R.id.btnReject, "field 'btnReject'"), R.id.btnReject, "field 'btnReject'");
    target.btnAccept = (android.widget.Button) finder.castView(finder.findRequiredView(source, R.id.btnAccept, "field 'btnAccept'"), R.id.btnAccept, "field 'btnAccept'");
    target.layoutPaymentAction = (android.widget.LinearLayout) finder.castView(finder.findRequiredView(source, R.id.layoutPaymentAction, "field 'layoutPaymentAction'"), R.id.layoutPaymentAction, "field 'layoutPaymentAction'");
  }

  /**
   * Nulls exactly the twenty fields that inject sets, so the target keeps no view references
   * afterwards. Any field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.tvPaymentIdDisplay = null;
    target.tvPrice = null;
    target.customerName1 = null;
    target.imgBankIcon = null;
    target.tvBankName = null;
    target.flComment = null;
    target.tvCommantAttach = null;
    target.icComment = null;
    target.icAttach = null;
    target.tvPaymentDate = null;
    target.tvOrderIdList = null;
    target.imgStatusIcon = null;
    target.tvStatus = null;
    target.llBody = null;
    target.unread = null;
    target.icOverFlow = null;
    target.layoutStatus = null;
    target.btnReject = null;
    target.btnAccept = null;
    target.layoutPaymentAction = null;
  }
}
