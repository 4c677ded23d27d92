/*
 * Binds the child views of a PaymentRowViewForProfile to its package-private fields by resource
 * id, and clears them again. inject looks up each id under the source, casts the view to the
 * field's declared type and assigns it. reset sets the same eighteen fields back to null. The row
 * view reaches this class through ButterKnife.inject(this) in its initInstances, so the row layout
 * must already be inflated when inject runs.
 */
package lnw.shopmanager.view;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class PaymentRowViewForProfile$$ViewInjector<T extends lnw.shopmanager.view.PaymentRowViewForProfile> implements ButterKnife.Injector<T>
{
  /**
   * Every lookup is required. If an id is absent under source, or the view found is not the
   * field's type, the finder throws with the quoted field description, so the layout and this
   * field list must change together. The cast type comes from the target field: imgBankIcon
   * receives an ImageView, status a RelativeLayout and flComment a FrameLayout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    target.tvPaymentNoHeader = finder.castView(finder.findRequiredView(source, R.id.tvPaymentNoHeader, "field 'tvPaymentNoHeader'"), R.id.tvPaymentNoHeader, "field 'tvPaymentNoHeader'");
    target.tvPaymentIdDisplay = finder.castView(finder.findRequiredView(source, R.id.tvPaymentIdDisplay, "field 'tvPaymentIdDisplay'"), R.id.tvPaymentIdDisplay, "field 'tvPaymentIdDisplay'");
    target.tvOrderIdList = finder.castView(finder.findRequiredView(source, R.id.tvOrderIdList, "field 'tvOrderIdList'"), R.id.tvOrderIdList, "field 'tvOrderIdList'");
    target.imgStatusIcon = finder.castView(finder.findRequiredView(source, R.id.imgStatusIcon, "field 'imgStatusIcon'"), R.id.imgStatusIcon, "field 'imgStatusIcon'");
    target.tvStatus = finder.castView(finder.findRequiredView(source, R.id.tvStatus, "field 'tvStatus'"), R.id.tvStatus, "field 'tvStatus'");
    target.status = finder.castView(finder.findRequiredView(source, R.id.status, "field 'status'"), R.id.status, "field 'status'");
    target.imgBankIcon = finder.castView(finder.findRequiredView(source, R.id.imgBankIcon, "field 'imgBankIcon'"), R.id.imgBankIcon, "field 'imgBankIcon'");
    target.tvBankName = finder.castView(finder.findRequiredView(source, R.id.tvBankName, "field 'tvBankName'"), R.id.tvBankName, "field 'tvBankName'");
    target.lbPay = finder.castView(finder.findRequiredView(source, R.id.lbPay, "field 'lbPay'"), R.id.lbPay, "field 'lbPay'");
    target.tvPaymentDate = finder.castView(finder.findRequiredView(source, R.id.tvPaymentDate, "field 'tvPaymentDate'"), R.id.tvPaymentDate, "field 'tvPaymentDate'");
    target.customerNameHeader = finder.castView(finder.findRequiredView(source, R.id.customerNameHeader, "field 'customerNameHeader'"), R.id.customerNameHeader, "field 'customerNameHeader'");
    target.customerName1 = finder.castView(finder.findRequiredView(source, R.id.customerName1, "field 'customerName1'"), R.id.customerName1, "field 'customerName1'");
    target.tvPrice = finder.castView(finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'"), R.id.tvPrice, "field 'tvPrice'");
    target.icComment = finder.castView(finder.findRequiredView(source, R.id.icComment, "field 'icComment'"), R.id.icComment, "field 'icComment'");
    target.icAttach = finder.castView(finder.findRequiredView(source, R.id.icAttach, "field 'icAttach'"), R.id.icAttach, "field 'icAttach'");
    target.tvCommantAttach = finder.castView(finder.findRequiredView(source, R.id.tvCommantAttach, "field 'tvCommantAttach'"), R.id.tvCommantAttach, "field 'tvCommantAttach'");
    target.flComment = finder.castView(finder.findRequiredView(source, R.id.flComment, "field 'flComment'"), R.id.flComment, "field 'flComment'");
    target.llbody = finder.castView(finder.findRequiredView(source, R.id.llbody, "field 'llbody'"), R.id.llbody, "field 'llbody'");
  }

  /**
   * Drops every reference that inject assigned, in the same order, so the target no longer holds
   * the inflated views. A field added to inject needs a matching null assignment here.
   */
  @Override public void reset(T target)
  {
    target.tvPaymentNoHeader = null;
    target.tvPaymentIdDisplay = null;
    target.tvOrderIdList = null;
    target.imgStatusIcon = null;
    target.tvStatus = null;
    target.status = null;
    target.imgBankIcon = null;
    target.tvBankName = null;
    target.lbPay = null;
    target.tvPaymentDate = null;
    target.customerNameHeader = null;
    target.customerName1 = null;
    target.tvPrice = null;
    target.icComment = null;
    target.icAttach = null;
    target.tvCommantAttach = null;
    target.flComment = null;
    target.llbody = null;
  }
}
