/*
 * Connects the views of the order-creation screen's layout to fields of a CreateOrderMainFragment,
 * and later disconnects them. inject looks up each resource ID through the supplied Finder inside
 * the source object, converts the found view to the field's declared type and stores it on the
 * target; reset writes null back into the same fields. The class keeps no state of its own. Every
 * binding lives in the target's fields, so reset is meant to follow inject once the fragment's
 * views are no longer in use, and inject can run again later against a newly built hierarchy.
 */
package lnw.shopmanager.fragment;

import android.view.View;

import lnw.shopmanager.R;

/**
 * The bound type T lets this injector serve CreateOrderMainFragment or any subclass of it, because
 * every write goes through fields declared on that class. Each field is assigned directly from
 * this class in lnw.shopmanager.fragment, so none of the bound fields can be private; making one
 * private would stop this file from compiling.
 */
public class CreateOrderMainFragment$$ViewInjector<T extends lnw.shopmanager.fragment.CreateOrderMainFragment> implements butterknife.ButterKnife.Injector<T> {
    /**
     * source is whatever the Finder searches. For a fragment that is normally its inflated root
     * view. findRequiredView throws when an ID is missing, and the quoted description such as
     * "field 'changeLnwPay'" goes into the error so the failure names the field. Assignments run
     * top to bottom with no rollback. If the lookup fails for a later ID, the fields assigned
     * before it keep their views and the fields after it stay as they were, usually null.
     */
    @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // castView converts the found view to the type of the field it is assigned to; Java infers
        // that type from the left-hand side. If the widget with this ID is not compatible,
        // ButterKnife reports the ID and field name in an IllegalStateException rather than a bare
        // ClassCastException. Changing a field's type in the fragment therefore needs a matching
        // widget in the layout, not an edit here.
        target.changeLnwPay = finder.castView((View) finder.findRequiredView(source, R.id.co_change_lnwpay, "field 'changeLnwPay'"), R.id.co_change_lnwpay, "field 'changeLnwPay'");
        target.lnwPayLogo = finder.castView((View) finder.findRequiredView(source, R.id.co_lnwpay_logo, "field 'lnwPayLogo'"), R.id.co_lnwpay_logo, "field 'lnwPayLogo'");
        target.payTitle = finder.castView((View) finder.findRequiredView(source, R.id.co_pay_title, "field 'payTitle'"), R.id.co_pay_title, "field 'payTitle'");
        // systemBox skips castView and receives a plain View, so its field type must accept View.
        // If the field were narrowed to a subclass, this line would need castView like its
        // neighbours to compile.
        target.systemBox = (View) finder.findRequiredView(source, R.id.co_main_system_box, "field 'systemBox'");
        // This ID lacks the co_ prefix used around it, but lookup works only by ID within source,
        // so any view with this ID in the searched hierarchy matches.
        target.scrollView = finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
        target.buyerNameBox = finder.castView((View) finder.findRequiredView(source, R.id.co_buyer_name_box, "field 'buyerNameBox'"), R.id.co_buyer_name_box, "field 'buyerNameBox'");
        target.buyerTitle = finder.castView((View) finder.findRequiredView(source, R.id.co_buyer_title, "field 'buyerTitle'"), R.id.co_buyer_title, "field 'buyerTitle'");
        target.emailBox = finder.castView((View) finder.findRequiredView(source, R.id.co_email_box, "field 'emailBox'"), R.id.co_email_box, "field 'emailBox'");
        target.checkEmail = finder.castView((View) finder.findRequiredView(source, R.id.co_check_email, "field 'checkEmail'"), R.id.co_check_email, "field 'checkEmail'");
        target.smsBox = finder.castView((View) finder.findRequiredView(source, R.id.co_sms_box, "field 'smsBox'"), R.id.co_sms_box, "field 'smsBox'");
        target.checkSms = finder.castView((View) finder.findRequiredView(source, R.id.co_check_sms, "field 'checkSms'"), R.id.co_check_sms, "field 'checkSms'");
        target.selectQRButton = finder.castView((View) finder.findRequiredView(source, R.id.co_select_qr_button, "field 'selectQRButton'"), R.id.co_select_qr_button, "field 'selectQRButton'");
        target.productSumAmount = finder.castView((View) finder.findRequiredView(source, R.id.co_product_sum_amount, "field 'productSumAmount'"), R.id.co_product_sum_amount, "field 'productSumAmount'");
        target.summaryProductPrice = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_product_price, "field 'summaryProductPrice'"), R.id.co_summary_product_price, "field 'summaryProductPrice'");
        // The field name and ID differ here: firstDiscountPrice is filled from
        // co_summary_discount_price. The description string carries the field name, so an error
        // for this line names firstDiscountPrice, not the ID.
        target.firstDiscountPrice = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_discount_price, "field 'firstDiscountPrice'"), R.id.co_summary_discount_price, "field 'firstDiscountPrice'");
        target.productListBox = finder.castView((View) finder.findRequiredView(source, R.id.co_product_list_box, "field 'productListBox'"), R.id.co_product_list_box, "field 'productListBox'");
        target.productHint = finder.castView((View) finder.findRequiredView(source, R.id.co_product_hint, "field 'productHint'"), R.id.co_product_hint, "field 'productHint'");
        target.selectProductButton = finder.castView((View) finder.findRequiredView(source, R.id.co_select_product_button, "field 'selectProductButton'"), R.id.co_select_product_button, "field 'selectProductButton'");
        target.addressFrame = finder.castView((View) finder.findRequiredView(source, R.id.co_address_frame, "field 'addressFrame'"), R.id.co_address_frame, "field 'addressFrame'");
        target.addressSearch = finder.castView((View) finder.findRequiredView(source, R.id.co_search_address, "field 'addressSearch'"), R.id.co_search_address, "field 'addressSearch'");
        target.addAddress = finder.castView((View) finder.findRequiredView(source, R.id.co_add_address, "field 'addAddress'"), R.id.co_add_address, "field 'addAddress'");
        target.addressButtonTitle = finder.castView((View) finder.findRequiredView(source, R.id.co_address_button_title, "field 'addressButtonTitle'"), R.id.co_address_button_title, "field 'addressButtonTitle'");
        target.addressHint = finder.castView((View) finder.findRequiredView(source, R.id.co_address_hint, "field 'addressHint'"), R.id.co_address_hint, "field 'addressHint'");
        target.addressSearchDelete = finder.castView((View) finder.findRequiredView(source, R.id.co_search_address_delete, "field 'addressSearchDelete'"), R.id.co_search_address_delete, "field 'addressSearchDelete'");
        target.addressSearchSubmit = finder.castView((View) finder.findRequiredView(source, R.id.co_search_address_submit, "field 'addressSearchSubmit'"), R.id.co_search_address_submit, "field 'addressSearchSubmit'");
        target.shippingHint = finder.castView((View) finder.findRequiredView(source, R.id.co_shipping_hint, "field 'shippingHint'"), R.id.co_shipping_hint, "field 'shippingHint'");
        target.shippingArea = finder.castView((View) finder.findRequiredView(source, R.id.co_shipping_area, "field 'shippingArea'"), R.id.co_shipping_area, "field 'shippingArea'");
        target.shippingName = finder.castView((View) finder.findRequiredView(source, R.id.co_shipping_name, "field 'shippingName'"), R.id.co_shipping_name, "field 'shippingName'");
        target.shippingArrow = finder.castView((View) finder.findRequiredView(source, R.id.co_ship_arrow, "field 'shippingArrow'"), R.id.co_ship_arrow, "field 'shippingArrow'");
        target.shippingPrice = finder.castView((View) finder.findRequiredView(source, R.id.co_shipping_price, "field 'shippingPrice'"), R.id.co_shipping_price, "field 'shippingPrice'");
        target.summaryPayShield = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_pay_shield, "field 'summaryPayShield'"), R.id.co_summary_pay_shield, "field 'summaryPayShield'");
        // summaryArrow comes from co_summary_arrow, while sumArrow further down comes from
        // co_summary_arrow2. These are two separate views, so keep the pairs straight when editing
        // either field.
        target.summaryArrow = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_arrow, "field 'summaryArrow'"), R.id.co_summary_arrow, "field 'summaryArrow'");
        target.productSummaryList = finder.castView((View) finder.findRequiredView(source, R.id.co_product_summary_list, "field 'productSummaryList'"), R.id.co_product_summary_list, "field 'productSummaryList'");
        target.summaryPrice = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_price, "field 'summaryPrice'"), R.id.co_summary_price, "field 'summaryPrice'");
        target.summaryTopPart = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_top_part, "field 'summaryTopPart'"), R.id.co_summary_top_part, "field 'summaryTopPart'");
        target.summaryTextRight = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_text_right, "field 'summaryTextRight'"), R.id.co_summary_text_right, "field 'summaryTextRight'");
        // The payment and cash fields from here on use cc_ IDs rather than co_. They are still
        // resolved from the same source, so the layout searched for this fragment has to contain
        // them too, or inject throws at the first one.
        target.paymentTitle = finder.castView((View) finder.findRequiredView(source, R.id.cc_payment_title, "field 'paymentTitle'"), R.id.cc_payment_title, "field 'paymentTitle'");
        target.paymentArea = finder.castView((View) finder.findRequiredView(source, R.id.cc_payment_area, "field 'paymentArea'"), R.id.cc_payment_area, "field 'paymentArea'");
        // The names cross here: paymentImage takes cc_payment_icon and paymentIcon takes
        // cc_payment_icon1. Swapping either ID would put each field on the other's view, and no
        // error would appear if both widgets share a type.
        target.paymentImage = finder.castView((View) finder.findRequiredView(source, R.id.cc_payment_icon, "field 'paymentImage'"), R.id.cc_payment_icon, "field 'paymentImage'");
        target.paymentOptionalText = finder.castView((View) finder.findRequiredView(source, R.id.cc_payment_optional_text, "field 'paymentOptionalText'"), R.id.cc_payment_optional_text, "field 'paymentOptionalText'");
        target.paymentIcon = finder.castView((View) finder.findRequiredView(source, R.id.cc_payment_icon1, "field 'paymentIcon'"), R.id.cc_payment_icon1, "field 'paymentIcon'");
        target.paymentHint = finder.castView((View) finder.findRequiredView(source, R.id.cc_payment_hint, "field 'paymentHint'"), R.id.cc_payment_hint, "field 'paymentHint'");
        target.paymentName = finder.castView((View) finder.findRequiredView(source, R.id.cc_payment_name, "field 'paymentName'"), R.id.cc_payment_name, "field 'paymentName'");
        target.addressTitle = finder.castView((View) finder.findRequiredView(source, R.id.co_address_title, "field 'addressTitle'"), R.id.co_address_title, "field 'addressTitle'");
        target.shippingTitle = finder.castView((View) finder.findRequiredView(source, R.id.co_shipping_title, "field 'shippingTitle'"), R.id.co_shipping_title, "field 'shippingTitle'");
        target.payCashArea = finder.castView((View) finder.findRequiredView(source, R.id.cc_paycash_area, "field 'payCashArea'"), R.id.cc_paycash_area, "field 'payCashArea'");
        target.payCashIcon = finder.castView((View) finder.findRequiredView(source, R.id.cc_paycash_icon, "field 'payCashIcon'"), R.id.cc_paycash_icon, "field 'payCashIcon'");
        target.payCashName = finder.castView((View) finder.findRequiredView(source, R.id.cc_paycash_name, "field 'payCashName'"), R.id.cc_paycash_name, "field 'payCashName'");
        // detailText is filled from an ID ending in _name, not _text. As on every line, the field
        // name and ID are linked only by this line.
        target.detailText = finder.castView((View) finder.findRequiredView(source, R.id.co_detail_name, "field 'detailText'"), R.id.co_detail_name, "field 'detailText'");
        // detailHint, like systemBox, is stored as a plain View without castView, so its field's
        // declared type must accept View.
        target.detailHint = (View) finder.findRequiredView(source, R.id.co_detail_hint, "field 'detailHint'");
        target.channelIcon = finder.castView((View) finder.findRequiredView(source, R.id.co_channel_icon, "field 'channelIcon'"), R.id.co_channel_icon, "field 'channelIcon'");
        target.channelTitle = finder.castView((View) finder.findRequiredView(source, R.id.co_channel_title, "field 'channelTitle'"), R.id.co_channel_title, "field 'channelTitle'");
        target.channelBox = finder.castView((View) finder.findRequiredView(source, R.id.co_channel_box, "field 'channelBox'"), R.id.co_channel_box, "field 'channelBox'");
        target.resetText = finder.castView((View) finder.findRequiredView(source, R.id.co_reset_text, "field 'resetText'"), R.id.co_reset_text, "field 'resetText'");
        target.summaryPriceTitle = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_price_title, "field 'summaryPriceTitle'"), R.id.co_summary_price_title, "field 'summaryPriceTitle'");
        target.summaryAlert = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_alert, "field 'summaryAlert'"), R.id.co_summary_alert, "field 'summaryAlert'");
        // Even for this long ID the description keeps the short field name
        // summaryProductWithDiscount, and that is what appears in any error for this view.
        target.summaryProductWithDiscount = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_product_price_with_discount, "field 'summaryProductWithDiscount'"), R.id.co_summary_product_price_with_discount, "field 'summaryProductWithDiscount'");
        target.specialDiscount = finder.castView((View) finder.findRequiredView(source, R.id.co_special_discount_text, "field 'specialDiscount'"), R.id.co_special_discount_text, "field 'specialDiscount'");
        target.detailArea = finder.castView((View) finder.findRequiredView(source, R.id.co_detail_area, "field 'detailArea'"), R.id.co_detail_area, "field 'detailArea'");
        target.detailArrow = finder.castView((View) finder.findRequiredView(source, R.id.co_detail_arrow, "field 'detailArrow'"), R.id.co_detail_arrow, "field 'detailArrow'");
        target.sumTitleBox = finder.castView((View) finder.findRequiredView(source, R.id.summary_title_box, "field 'sumTitleBox'"), R.id.summary_title_box, "field 'sumTitleBox'");
        target.sumPriceBox = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_price_box, "field 'sumPriceBox'"), R.id.co_summary_price_box, "field 'sumPriceBox'");
        target.sumDiscountArrow = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_discount_arrow, "field 'sumDiscountArrow'"), R.id.co_summary_discount_arrow, "field 'sumDiscountArrow'");
        target.sumPriceProductTitle = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_price_product_title, "field 'sumPriceProductTitle'"), R.id.co_summary_price_product_title, "field 'sumPriceProductTitle'");
        target.sumPriceProduct = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_price_product, "field 'sumPriceProduct'"), R.id.co_summary_price_product, "field 'sumPriceProduct'");
        // Field names must match the fragment exactly, including the capital C in DisCount. A
        // rename must update the assignment target here and the matching null in reset. The quoted
        // description only feeds error messages, so leaving it stale compiles but misnames the
        // field in failures.
        target.sumPriceProductDisCountTitle = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_price_product_discount_title, "field 'sumPriceProductDisCountTitle'"), R.id.co_summary_price_product_discount_title, "field 'sumPriceProductDisCountTitle'");
        target.sumPriceProductDisCount = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_price_product_discount, "field 'sumPriceProductDisCount'"), R.id.co_summary_price_product_discount, "field 'sumPriceProductDisCount'");
        target.sumPriceShippingTitle = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_price_shipping_title, "field 'sumPriceShippingTitle'"), R.id.co_summary_price_shipping_title, "field 'sumPriceShippingTitle'");
        target.sumPriceShipping = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_price_shipping, "field 'sumPriceShipping'"), R.id.co_summary_price_shipping, "field 'sumPriceShipping'");
        target.sumPriceSpecialDiscountTitle = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_price_special_discount_title, "field 'sumPriceSpecialDiscountTitle'"), R.id.co_summary_price_special_discount_title, "field 'sumPriceSpecialDiscountTitle'");
        target.sumPriceSpecialDiscount = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_price_special_discount, "field 'sumPriceSpecialDiscount'"), R.id.co_summary_price_special_discount, "field 'sumPriceSpecialDiscount'");
        target.sumPriceTotal = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_price_total, "field 'sumPriceTotal'"), R.id.co_summary_price_total, "field 'sumPriceTotal'");
        target.sumPriceTotalTitle = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_price_total_title, "field 'sumPriceTotalTitle'"), R.id.co_summary_price_total_title, "field 'sumPriceTotalTitle'");
        // sumPayShieldMiddle and summaryPayShield come from different IDs,
        // co_summary_pay_shield_middle and co_summary_pay_shield, so each field points at its own
        // view.
        target.sumPayShieldMiddle = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_pay_shield_middle, "field 'sumPayShieldMiddle'"), R.id.co_summary_pay_shield_middle, "field 'sumPayShieldMiddle'");
        target.sumAddSpecialDiscount = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_add_special_discount, "field 'sumAddSpecialDiscount'"), R.id.co_summary_add_special_discount, "field 'sumAddSpecialDiscount'");
        target.sumArrow = finder.castView((View) finder.findRequiredView(source, R.id.co_summary_arrow2, "field 'sumArrow'"), R.id.co_summary_arrow2, "field 'sumArrow'");
        // mainContent is bound last. A failed lookup on any earlier line therefore leaves this
        // field unassigned, and code that reads it after a failed inject must not assume it was
        // set.
        target.mainContent = finder.castView((View) finder.findRequiredView(source, R.id.co_main_content, "field 'mainContent'"), R.id.co_main_content, "field 'mainContent'");
    }

    /**
     * reset sets each field assigned in inject back to null, in the same order. The fragment then
     * holds no references to views of a torn-down hierarchy, so those views can be garbage
     * collected. A later access to any of these fields throws NullPointerException instead of
     * silently working on a detached view. reset only writes nulls, so calling it twice, or before
     * inject, leaves the fields null and has no other effect.
     */
    @Override public void reset(T target) {
        // Each binding added to inject needs a matching null in this list. Otherwise that one
        // field keeps its old view reachable after reset.
        target.changeLnwPay = null;
        target.lnwPayLogo = null;
        target.payTitle = null;
        target.systemBox = null;
        target.scrollView = null;
        target.buyerNameBox = null;
        target.buyerTitle = null;
        target.emailBox = null;
        target.checkEmail = null;
        target.smsBox = null;
        target.checkSms = null;
        target.selectQRButton = null;
        target.productSumAmount = null;
        target.summaryProductPrice = null;
        target.firstDiscountPrice = null;
        target.productListBox = null;
        target.productHint = null;
        target.selectProductButton = null;
        target.addressFrame = null;
        target.addressSearch = null;
        target.addAddress = null;
        target.addressButtonTitle = null;
        target.addressHint = null;
        // The address search controls are cleared with the rest. Anything still holding them, such
        // as a listener, is not affected here, because reset only clears the fields.
        target.addressSearchDelete = null;
        target.addressSearchSubmit = null;
        target.shippingHint = null;
        target.shippingArea = null;
        target.shippingName = null;
        target.shippingArrow = null;
        target.shippingPrice = null;
        target.summaryPayShield = null;
        target.summaryArrow = null;
        target.productSummaryList = null;
        target.summaryPrice = null;
        target.summaryTopPart = null;
        target.summaryTextRight = null;
        target.paymentTitle = null;
        target.paymentArea = null;
        target.paymentImage = null;
        target.paymentOptionalText = null;
        target.paymentIcon = null;
        target.paymentHint = null;
        target.paymentName = null;
        target.addressTitle = null;
        target.shippingTitle = null;
        target.payCashArea = null;
        target.payCashIcon = null;
        target.payCashName = null;
        target.detailText = null;
        // detailHint was stored without a cast but is cleared the same way, since null fits any
        // reference type.
        target.detailHint = null;
        target.channelIcon = null;
        target.channelTitle = null;
        target.channelBox = null;
        target.resetText = null;
        target.summaryPriceTitle = null;
        target.summaryAlert = null;
        target.summaryProductWithDiscount = null;
        target.specialDiscount = null;
        target.detailArea = null;
        target.detailArrow = null;
        // The sum* summary fields in the rest of this list mirror the bindings from sumTitleBox to
        // sumArrow in inject. A field missing here would stay referenced after reset.
        target.sumTitleBox = null;
        target.sumPriceBox = null;
        target.sumDiscountArrow = null;
        target.sumPriceProductTitle = null;
        target.sumPriceProduct = null;
        target.sumPriceProductDisCountTitle = null;
        target.sumPriceProductDisCount = null;
        target.sumPriceShippingTitle = null;
        target.sumPriceShipping = null;
        target.sumPriceSpecialDiscountTitle = null;
        target.sumPriceSpecialDiscount = null;
        target.sumPriceTotal = null;
        target.sumPriceTotalTitle = null;
        target.sumPayShieldMiddle = null;
        target.sumAddSpecialDiscount = null;
        target.sumArrow = null;
        // Each null write is independent of the others, so their order does not matter. Only the
        // set of fields has to match inject's, and mainContent closes both lists.
        target.mainContent = null;
    }
}
