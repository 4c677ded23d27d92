/*
 * Binds each view field of an OrderRowView to the matching child of its inflated layout, and
 * clears those bindings again. In inject, each child is looked up by id on the source with
 * findRequiredView. It is then cast to the field's widget type with castView and stored on the
 * target. The quoted description names the field, so a missing or wrongly typed child is reported
 * under the field name rather than the id. reset sets every field that inject assigns back to
 * null.
 */
package lnw.shopmanager.view;

import butterknife.ButterKnife;

/**
 * ButterKnife's Injector interface is the contract ButterKnife.inject uses for this class.
 * OrderRowView reaches it by calling ButterKnife.inject(this), so the row itself is both target
 * and source.
 */
public class OrderRowView$$ViewInjector<T extends lnw.shopmanager.view.OrderRowView> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent, so every one of these children must exist in
    // order_list_item. The lookups are independent, so their order has no effect.
    target.ivLnwPayIcon = (android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, lnw.shopmanager.R.id.ivLnwPayIcon, "field 'ivLnwPayIcon'"), lnw.shopmanager.R.id.ivLnwPayIcon, "field 'ivLnwPayIcon'");
    target.tvOrderNoHeader = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, lnw.shopmanager.R.id.tvOrderNoHeader, "field 'tvOrderNoHeader'"), lnw.shopmanager.R.id.tvOrderNoHeader, "field 'tvOrderNoHeader'");
    target.tvOrderIdDisplay = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, lnw.shopmanager.R.id.tvOrderIdDisplay, "field 'tvOrderIdDisplay'"), lnw.shopmanager.R.id.tvOrderIdDisplay, "field 'tvOrderIdDisplay'");
    target.ivChannel = (android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, lnw.shopmanager.R.id.ivChannel, "field 'ivChannel'"), lnw.shopmanager.R.id.ivChannel, "field 'ivChannel'");
    target.tvPrice = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, lnw.shopmanager.R.id.tvPrice, "field 'tvPrice'"), lnw.shopmanager.R.id.tvPrice, "field 'tvPrice'");
    target.tvAmount = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, lnw.shopmanager.R.id.tvAmount, "field 'tvAmount'"), lnw.shopmanager.R.id.tvAmount, "field 'tvAmount'");
    // Cast to ImageView because that is the declared type of this field.
    target.tvLnwCoin = (android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, lnw.shopmanager.R.id.tvLnwCoin, "field 'tvLnwCoin'"), lnw.shopmanager.R.id.tvLnwCoin, "field 'tvLnwCoin'");
    target.layoutStatus = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, lnw.shopmanager.R.id.layoutStatus, "field 'layoutStatus'"), lnw.shopmanager.R.id.layoutStatus, "field 'layoutStatus'");
    target.icOverFlow = (android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, lnw.shopmanager.R.id.icOverFlow, "field 'icOverFlow'"), lnw.shopmanager.R.id.icOverFlow, "field 'icOverFlow'");
    target.customerName1 = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, lnw.shopmanager.R.id.customerName1, "field 'customerName1'"), lnw.shopmanager.R.id.customerName1, "field 'customerName1'");
    target.imgStatusIcon = (android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, lnw.shopmanager.R.id.imgStatusIcon, "field 'imgStatusIcon'"), lnw.shopmanager.R.id.imgStatusIcon, "field 'imgStatusIcon'");
    target.txtStatus = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, lnw.shopmanager.R.id.txtStatus, "field 'txtStatus'"), lnw.shopmanager.R.id.txtStatus, "field 'txtStatus'");
    target.orderDate = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, lnw.shopmanager.R.id.orderDate, "field 'orderDate'"), lnw.shopmanager.R.id.orderDate, "field 'orderDate'");
    // Field name and layout id differ here (inforArea versus infoArea). A rename on either side
    // has to keep this pair in step.
    target.inforArea = (android.widget.LinearLayout) finder.castView((android.view.View) finder.findRequiredView(source, lnw.shopmanager.R.id.infoArea, "field 'inforArea'"), lnw.shopmanager.R.id.infoArea, "field 'inforArea'");
    // productHorizontal is bound to the id order_product_sub_scroll2, which holds the row's
    // product tiles.
    target.productHorizontal = (android.widget.LinearLayout) finder.castView((android.view.View) finder.findRequiredView(source, lnw.shopmanager.R.id.order_product_sub_scroll2, "field 'productHorizontal'"), lnw.shopmanager.R.id.order_product_sub_scroll2, "field 'productHorizontal'");
    // orderWantReceipt is bound to the id order_tax_need.
    target.orderWantReceipt = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, lnw.shopmanager.R.id.order_tax_need, "field 'orderWantReceipt'"), lnw.shopmanager.R.id.order_tax_need, "field 'orderWantReceipt'");
    // The field is a plain View, so no cast step is needed and the lookup result is assigned
    // directly.
    target.unread = (android.view.View) finder.findRequiredView(source, lnw.shopmanager.R.id.unread, "field 'unread'");
  }

  @Override
  public void reset(T target) {
    target.ivLnwPayIcon = null;
    target.tvOrderNoHeader = null;
    target.tvOrderIdDisplay = null;
    target.ivChannel = null;
    target.tvPrice = null;
    target.tvAmount = null;
    target.tvLnwCoin = null;
    target.layoutStatus = null;
    target.icOverFlow = null;
    target.customerName1 = null;
    target.imgStatusIcon = null;
    target.txtStatus = null;
    target.orderDate = null;
    target.inforArea = null;
    target.productHorizontal = null;
    target.orderWantReceipt = null;
    target.unread = null;
  }
}
