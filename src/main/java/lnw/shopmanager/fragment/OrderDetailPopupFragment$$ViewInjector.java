/*
 * Binds 106 views from a layout to the fields of an OrderDetailPopupFragment through ButterKnife's
 * Injector contract. inject looks up each view by resource id in whatever source the Finder is
 * handed, casts it to the declared type of the matching field and stores it on the target; reset
 * later sets every one of those fields back to null. The class keeps no state of its own, since
 * all of it lives on the target. So inject has to run before the fragment reads any of these
 * fields, and reset undoes exactly what inject set.
 */
package lnw.shopmanager.fragment;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

/**
 * The type parameter lets one injector serve OrderDetailPopupFragment or any subclass of it.
 * Because the methods assign the target's fields directly, each field has to be visible from this
 * package; making one private would stop this class from compiling.
 */
public class OrderDetailPopupFragment$$ViewInjector<T extends lnw.shopmanager.fragment.OrderDetailPopupFragment> implements ButterKnife.Injector<T> {
	/**
	 * finder knows how to search source, whether that is a root view, an activity or a dialog, so
	 * this method never inspects source itself. Every binding here is required: findRequiredView
	 * throws when the id is absent. That stops inject part way, leaving the earlier fields
	 * assigned and the later ones still holding whatever they held before.
	 */
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		// Each line follows the same pattern: find the view by id, then castView it to the field's
		// declared type. A view of the wrong class raises an error that quotes the id and the
		// "field '...'" label, and the label carries the Java field name, so failures point at the
		// field rather than at the layout.
		target.tvStatus = finder.castView(finder.findRequiredView(source, R.id.tvStatus, "field 'tvStatus'"), R.id.tvStatus, "field 'tvStatus'");
		target.ivStatusIcon = finder.castView(finder.findRequiredView(source, R.id.ivStatusIcon, "field 'ivStatusIcon'"), R.id.ivStatusIcon, "field 'ivStatusIcon'");
		target.ivShopAvatar = finder.castView(finder.findRequiredView(source, R.id.ivShopAvatar, "field 'ivShopAvatar'"), R.id.ivShopAvatar, "field 'ivShopAvatar'");
		target.tvShopName = finder.castView(finder.findRequiredView(source, R.id.tvShopName, "field 'tvShopName'"), R.id.tvShopName, "field 'tvShopName'");
		// Here the field name and the resource id differ (captureIcon against capture_icon). The
		// id alone drives the lookup, and the field name appears only as the assignment target and
		// in the error text, so renaming either side means editing this line.
		target.captureIcon = finder.castView(finder.findRequiredView(source, R.id.capture_icon, "field 'captureIcon'"), R.id.capture_icon, "field 'captureIcon'");
		target.tvOrderTime = finder.castView(finder.findRequiredView(source, R.id.tvOrderTime, "field 'tvOrderTime'"), R.id.tvOrderTime, "field 'tvOrderTime'");
		target.tvOrderTimeExact = finder.castView(finder.findRequiredView(source, R.id.tvOrderTimeExact, "field 'tvOrderTimeExact'"), R.id.tvOrderTimeExact, "field 'tvOrderTimeExact'");
		target.tvOrderExpireTimeExact = finder.castView(finder.findRequiredView(source, R.id.tvOrderExpireTimeExact, "field 'tvOrderExpireTimeExact'"), R.id.tvOrderExpireTimeExact, "field 'tvOrderExpireTimeExact'");
		// The assignments do not depend on one another, because each lookup reads only source and
		// its own id. When all of them succeed, their order makes no difference; it only decides
		// which fields stay unassigned if one lookup throws.
		target.layoutCustomer = finder.castView(finder.findRequiredView(source, R.id.layoutCustomer, "field 'layoutCustomer'"), R.id.layoutCustomer, "field 'layoutCustomer'");
		target.civCustomer = finder.castView(finder.findRequiredView(source, R.id.civCustomer, "field 'civCustomer'"), R.id.civCustomer, "field 'civCustomer'");
		target.tvCustomerName = finder.castView(finder.findRequiredView(source, R.id.tvCustomerName, "field 'tvCustomerName'"), R.id.tvCustomerName, "field 'tvCustomerName'");
		target.tvCustomerEmail = finder.castView(finder.findRequiredView(source, R.id.tvCustomerEmail, "field 'tvCustomerEmail'"), R.id.tvCustomerEmail, "field 'tvCustomerEmail'");
		target.icGoToCustomer = finder.castView(finder.findRequiredView(source, R.id.icGoToCustomer, "field 'icGoToCustomer'"), R.id.icGoToCustomer, "field 'icGoToCustomer'");
		target.ivChannel = finder.castView(finder.findRequiredView(source, R.id.ivChannel, "field 'ivChannel'"), R.id.ivChannel, "field 'ivChannel'");
		target.tvChannel = finder.castView(finder.findRequiredView(source, R.id.tvChannel, "field 'tvChannel'"), R.id.tvChannel, "field 'tvChannel'");
		target.tvShippingType = finder.castView(finder.findRequiredView(source, R.id.tvShippingType, "field 'tvShippingType'"), R.id.tvShippingType, "field 'tvShippingType'");
		target.tvCustomerComment = finder.castView(finder.findRequiredView(source, R.id.tvCustomerComment, "field 'tvCustomerComment'"), R.id.tvCustomerComment, "field 'tvCustomerComment'");
		// castView takes its target class from the type the assignment expects. Changing a field's
		// declared type in the fragment therefore changes what is checked here without touching
		// this file, and a layout view of a different class then fails at this point rather than
		// later.
		target.layoutDetailFromCustomer = finder.castView(finder.findRequiredView(source, R.id.layoutDetailFromCustomer, "field 'layoutDetailFromCustomer'"), R.id.layoutDetailFromCustomer, "field 'layoutDetailFromCustomer'");
		target.tvSecretNote = finder.castView(finder.findRequiredView(source, R.id.tvSecretNote, "field 'tvSecretNote'"), R.id.tvSecretNote, "field 'tvSecretNote'");
		target.layoutSecretNote = finder.castView(finder.findRequiredView(source, R.id.layoutSecretNote, "field 'layoutSecretNote'"), R.id.layoutSecretNote, "field 'layoutSecretNote'");
		target.btnAddSecretNote = finder.castView(finder.findRequiredView(source, R.id.btnAddSecretNote, "field 'btnAddSecretNote'"), R.id.btnAddSecretNote, "field 'btnAddSecretNote'");
		target.btnInformPayment = finder.castView(finder.findRequiredView(source, R.id.btnInformPayment, "field 'btnInformPayment'"), R.id.btnInformPayment, "field 'btnInformPayment'");
		target.btnCancelOrder = finder.castView(finder.findRequiredView(source, R.id.btnCancelOrder, "field 'btnCancelOrder'"), R.id.btnCancelOrder, "field 'btnCancelOrder'");
		target.tvShippingBtnTxt = finder.castView(finder.findRequiredView(source, R.id.tvShippingBtnTxt, "field 'tvShippingBtnTxt'"), R.id.tvShippingBtnTxt, "field 'tvShippingBtnTxt'");
		target.tvQuantityAll = finder.castView(finder.findRequiredView(source, R.id.tvQuantityAll, "field 'tvQuantityAll'"), R.id.tvQuantityAll, "field 'tvQuantityAll'");
		target.layoutProducts = finder.castView(finder.findRequiredView(source, R.id.layoutProducts, "field 'layoutProducts'"), R.id.layoutProducts, "field 'layoutProducts'");
		// tvReceiverName is bound from its own id, which is separate from lbReceiverName, the id
		// used for receiverTitle further down. The two fields hold two different views.
		target.tvReceiverName = finder.castView(finder.findRequiredView(source, R.id.tvReceiverName, "field 'tvReceiverName'"), R.id.tvReceiverName, "field 'tvReceiverName'");
		target.tvReceiverEmail = finder.castView(finder.findRequiredView(source, R.id.tvReceiverEmail, "field 'tvReceiverEmail'"), R.id.tvReceiverEmail, "field 'tvReceiverEmail'");
		target.tvReceiverTel = finder.castView(finder.findRequiredView(source, R.id.tvReceiverTel, "field 'tvReceiverTel'"), R.id.tvReceiverTel, "field 'tvReceiverTel'");
		target.tvReceiverAddr = finder.castView(finder.findRequiredView(source, R.id.tvReceiverAddr, "field 'tvReceiverAddr'"), R.id.tvReceiverAddr, "field 'tvReceiverAddr'");
		target.layoutEmail = finder.castView(finder.findRequiredView(source, R.id.layoutEmail, "field 'layoutEmail'"), R.id.layoutEmail, "field 'layoutEmail'");
		target.layoutTel = finder.castView(finder.findRequiredView(source, R.id.layoutTel, "field 'layoutTel'"), R.id.layoutTel, "field 'layoutTel'");
		target.layoutAddress = finder.castView(finder.findRequiredView(source, R.id.layoutAddress, "field 'layoutAddress'"), R.id.layoutAddress, "field 'layoutAddress'");
		target.layoutNewShipBtn = finder.castView(finder.findRequiredView(source, R.id.layoutNewShipBtn, "field 'layoutNewShipBtn'"), R.id.layoutNewShipBtn, "field 'layoutNewShipBtn'");
		// receiverCopy is filled from lbReceiverCopy, so a search of the layout for an id named
		// receiverCopy finds nothing. The label string still says receiverCopy, so an error names
		// the field and not the id.
		target.receiverCopy = finder.castView(finder.findRequiredView(source, R.id.lbReceiverCopy, "field 'receiverCopy'"), R.id.lbReceiverCopy, "field 'receiverCopy'");
		target.layoutPaymentStatus = finder.castView(finder.findRequiredView(source, R.id.layoutPaymentStatus, "field 'layoutPaymentStatus'"), R.id.layoutPaymentStatus, "field 'layoutPaymentStatus'");
		target.layoutPaymentAll = finder.castView(finder.findRequiredView(source, R.id.layoutPaymentAll, "field 'layoutPaymentAll'"), R.id.layoutPaymentAll, "field 'layoutPaymentAll'");
		target.tvNoPayment = finder.castView(finder.findRequiredView(source, R.id.tvNoPayment, "field 'tvNoPayment'"), R.id.tvNoPayment, "field 'tvNoPayment'");
		target.tvNoPaymentSub = finder.castView(finder.findRequiredView(source, R.id.tvNoPaymentSub, "field 'tvNoPaymentSub'"), R.id.tvNoPaymentSub, "field 'tvNoPaymentSub'");
		target.layoutPayment = finder.castView(finder.findRequiredView(source, R.id.layoutPayment, "field 'layoutPayment'"), R.id.layoutPayment, "field 'layoutPayment'");
		target.layoutPaymentComment = finder.castView(finder.findRequiredView(source, R.id.layoutPaymentComment, "field 'layoutPaymentComment'"), R.id.layoutPaymentComment, "field 'layoutPaymentComment'");
		target.layoutWaitConfirmPayment = finder.castView(finder.findRequiredView(source, R.id.layoutWaitConfirmPayment, "field 'layoutWaitConfirmPayment'"), R.id.layoutWaitConfirmPayment, "field 'layoutWaitConfirmPayment'");
		target.layoutBankPay = finder.castView(finder.findRequiredView(source, R.id.layoutBankPay, "field 'layoutBankPay'"), R.id.layoutBankPay, "field 'layoutBankPay'");
		// As with every required binding, a layout variant that leaves out this id makes inject
		// throw at this line. The bindings after it are then never assigned, even though their ids
		// may be present.
		target.ivBankIcon = finder.castView(finder.findRequiredView(source, R.id.ivBankIcon, "field 'ivBankIcon'"), R.id.ivBankIcon, "field 'ivBankIcon'");
		target.tvBankName = finder.castView(finder.findRequiredView(source, R.id.tvBankName, "field 'tvBankName'"), R.id.tvBankName, "field 'tvBankName'");
		target.tvBankAccountNo = finder.castView(finder.findRequiredView(source, R.id.tvBankAccountNo, "field 'tvBankAccountNo'"), R.id.tvBankAccountNo, "field 'tvBankAccountNo'");
		target.layoutOtherPay = finder.castView(finder.findRequiredView(source, R.id.layoutOtherPay, "field 'layoutOtherPay'"), R.id.layoutOtherPay, "field 'layoutOtherPay'");
		target.tvOtherGatewayName = finder.castView(finder.findRequiredView(source, R.id.tvOtherGatewayName, "field 'tvOtherGatewayName'"), R.id.tvOtherGatewayName, "field 'tvOtherGatewayName'");
		target.tvGatewayMail = finder.castView(finder.findRequiredView(source, R.id.tvGatewayMail, "field 'tvGatewayMail'"), R.id.tvGatewayMail, "field 'tvGatewayMail'");
		target.layoutSecretNoteLine = finder.castView(finder.findRequiredView(source, R.id.layoutSecretNoteLine, "field 'layoutSecretNoteLine'"), R.id.layoutSecretNoteLine, "field 'layoutSecretNoteLine'");
		target.layoutPaymentSecretNote = finder.castView(finder.findRequiredView(source, R.id.layoutPaymentSecretNote, "field 'layoutPaymentSecretNote'"), R.id.layoutPaymentSecretNote, "field 'layoutPaymentSecretNote'");
		// tvPID and tvOIDofPID keep names identical to their ids, so they follow the common
		// pattern. No value is read or transformed here; only the view references are stored.
		target.tvPID = finder.castView(finder.findRequiredView(source, R.id.tvPID, "field 'tvPID'"), R.id.tvPID, "field 'tvPID'");
		target.tvOIDofPID = finder.castView(finder.findRequiredView(source, R.id.tvOIDofPID, "field 'tvOIDofPID'"), R.id.tvOIDofPID, "field 'tvOIDofPID'");
		target.btnViewPaymentDetail = finder.castView(finder.findRequiredView(source, R.id.btnViewPaymentDetail, "field 'btnViewPaymentDetail'"), R.id.btnViewPaymentDetail, "field 'btnViewPaymentDetail'");
		// A layout used with this fragment must define every id in this method, including each of
		// these, because no lookup here is optional.
		target.layoutLnwPayZeroState = finder.castView(finder.findRequiredView(source, R.id.layoutLnwPayZeroState, "field 'layoutLnwPayZeroState'"), R.id.layoutLnwPayZeroState, "field 'layoutLnwPayZeroState'");
		target.layoutLnwPayInfo = finder.castView(finder.findRequiredView(source, R.id.layoutLnwPayInfo, "field 'layoutLnwPayInfo'"), R.id.layoutLnwPayInfo, "field 'layoutLnwPayInfo'");
		target.tvLnwPayDate = finder.castView(finder.findRequiredView(source, R.id.tvLnwPayDate, "field 'tvLnwPayDate'"), R.id.tvLnwPayDate, "field 'tvLnwPayDate'");
		target.tvLnwPayDateExact = finder.castView(finder.findRequiredView(source, R.id.tvLnwPayDateExact, "field 'tvLnwPayDateExact'"), R.id.tvLnwPayDateExact, "field 'tvLnwPayDateExact'");
		target.layoutLnwPayComment = finder.castView(finder.findRequiredView(source, R.id.layoutLnwPayComment, "field 'layoutLnwPayComment'"), R.id.layoutLnwPayComment, "field 'layoutLnwPayComment'");
		target.tvLnwPayComment = finder.castView(finder.findRequiredView(source, R.id.tvLnwPayComment, "field 'tvLnwPayComment'"), R.id.tvLnwPayComment, "field 'tvLnwPayComment'");
		target.tvZeroPayment = finder.castView(finder.findRequiredView(source, R.id.tvZeroPayment, "field 'tvZeroPayment'"), R.id.tvZeroPayment, "field 'tvZeroPayment'");
		target.tvPaymentDate = finder.castView(finder.findRequiredView(source, R.id.tvPaymentDate, "field 'tvPaymentDate'"), R.id.tvPaymentDate, "field 'tvPaymentDate'");
		target.tvPaymentDateExact = finder.castView(finder.findRequiredView(source, R.id.tvPaymentDateExact, "field 'tvPaymentDateExact'"), R.id.tvPaymentDateExact, "field 'tvPaymentDateExact'");
		target.tvCustomerPaymentComment = finder.castView(finder.findRequiredView(source, R.id.tvCustomerPaymentComment, "field 'tvCustomerPaymentComment'"), R.id.tvCustomerPaymentComment, "field 'tvCustomerPaymentComment'");
		target.tvSecretPaymentNote = finder.castView(finder.findRequiredView(source, R.id.tvSecretPaymentNote, "field 'tvSecretPaymentNote'"), R.id.tvSecretPaymentNote, "field 'tvSecretPaymentNote'");
		// From here on the same find-then-cast step continues; a missing or mistyped view at any
		// later line leaves all the fields above it bound and all the fields below it untouched.
		target.layoutShipping = finder.castView(finder.findRequiredView(source, R.id.layoutShipping, "field 'layoutShipping'"), R.id.layoutShipping, "field 'layoutShipping'");
		target.tvShippingDate = finder.castView(finder.findRequiredView(source, R.id.tvShippingDate, "field 'tvShippingDate'"), R.id.tvShippingDate, "field 'tvShippingDate'");
		target.tvShippingDateExact = finder.castView(finder.findRequiredView(source, R.id.tvShippingDateExact, "field 'tvShippingDateExact'"), R.id.tvShippingDateExact, "field 'tvShippingDateExact'");
		target.shippingCommentBox = finder.castView(finder.findRequiredView(source, R.id.shippingCommentBox, "field 'shippingCommentBox'"), R.id.shippingCommentBox, "field 'shippingCommentBox'");
		target.tvSentType = finder.castView(finder.findRequiredView(source, R.id.tvSentType, "field 'tvSentType'"), R.id.tvSentType, "field 'tvSentType'");
		target.lbSentType = finder.castView(finder.findRequiredView(source, R.id.lbSentType, "field 'lbSentType'"), R.id.lbSentType, "field 'lbSentType'");
		target.tvShippingCode = finder.castView(finder.findRequiredView(source, R.id.tvShippingCode, "field 'tvShippingCode'"), R.id.tvShippingCode, "field 'tvShippingCode'");
		target.tvShippingComment = finder.castView(finder.findRequiredView(source, R.id.tvShippingComment, "field 'tvShippingComment'"), R.id.tvShippingComment, "field 'tvShippingComment'");
		// shippingButton is bound to the id tvShippingBtnTxt2, while tvShippingBtnTxt and
		// tvShippingBtnTxt3 keep names that match their ids. These are three separate ids, and the
		// field for the middle one does not follow the numbering.
		target.shippingButton = finder.castView(finder.findRequiredView(source, R.id.tvShippingBtnTxt2, "field 'shippingButton'"), R.id.tvShippingBtnTxt2, "field 'shippingButton'");
		target.btnCopyTrackCode = finder.castView(finder.findRequiredView(source, R.id.btnCopyTrackCode, "field 'btnCopyTrackCode'"), R.id.btnCopyTrackCode, "field 'btnCopyTrackCode'");
		// btnSendShipping2 and btnSendShipping3 are looked up by separate ids. Each is cast
		// independently, so their field types can differ.
		target.btnSendShipping2 = finder.castView(finder.findRequiredView(source, R.id.btnSendShipping2, "field 'btnSendShipping2'"), R.id.btnSendShipping2, "field 'btnSendShipping2'");
		target.layoutTrackCodeLine = finder.castView(finder.findRequiredView(source, R.id.layoutTrackCodeLine, "field 'layoutTrackCodeLine'"), R.id.layoutTrackCodeLine, "field 'layoutTrackCodeLine'");
		target.btnSendShipping3 = finder.castView(finder.findRequiredView(source, R.id.btnSendShipping3, "field 'btnSendShipping3'"), R.id.btnSendShipping3, "field 'btnSendShipping3'");
		target.tvShippingBtnTxt3 = finder.castView(finder.findRequiredView(source, R.id.tvShippingBtnTxt3, "field 'tvShippingBtnTxt3'"), R.id.tvShippingBtnTxt3, "field 'tvShippingBtnTxt3'");
		target.paymentBillFrame1 = finder.castView(finder.findRequiredView(source, R.id.paymentBillFrame1, "field 'paymentBillFrame1'"), R.id.paymentBillFrame1, "field 'paymentBillFrame1'");
		target.paymentBillFrame2 = finder.castView(finder.findRequiredView(source, R.id.paymentBillFrame2, "field 'paymentBillFrame2'"), R.id.paymentBillFrame2, "field 'paymentBillFrame2'");
		// cartLinkBox comes from lbCartLinkBox, another case where the id carries a prefix the
		// field name drops.
		target.cartLinkBox = finder.castView(finder.findRequiredView(source, R.id.lbCartLinkBox, "field 'cartLinkBox'"), R.id.lbCartLinkBox, "field 'cartLinkBox'");
		// ccBoxV1 and ccBoxV2 come from the snake_case ids cc_url_box_v1 and cc_url_box_v2, and
		// toggleCCBoxV1 comes from toggle_old_bill. None of these ids can be derived from the
		// field names, so check this mapping before renaming anything in the layout.
		target.ccBoxV1 = finder.castView(finder.findRequiredView(source, R.id.cc_url_box_v1, "field 'ccBoxV1'"), R.id.cc_url_box_v1, "field 'ccBoxV1'");
		target.ccBoxV2 = finder.castView(finder.findRequiredView(source, R.id.cc_url_box_v2, "field 'ccBoxV2'"), R.id.cc_url_box_v2, "field 'ccBoxV2'");
		target.toggleCCBoxV1 = finder.castView(finder.findRequiredView(source, R.id.toggle_old_bill, "field 'toggleCCBoxV1'"), R.id.toggle_old_bill, "field 'toggleCCBoxV1'");
		// receiverTitle is read from lbReceiverName and receiverBox from receiver_box. The id
		// differs from the field name in both, and neither reuses the id bound to tvReceiverName.
		target.receiverTitle = finder.castView(finder.findRequiredView(source, R.id.lbReceiverName, "field 'receiverTitle'"), R.id.lbReceiverName, "field 'receiverTitle'");
		target.receiverBox = finder.castView(finder.findRequiredView(source, R.id.receiver_box, "field 'receiverBox'"), R.id.receiver_box, "field 'receiverBox'");
		// This is the only binding without castView. paymentBillSpace stores the plain result of
		// findRequiredView, so its field must be able to hold that return type, and the only check
		// made is that the view exists.
		target.paymentBillSpace = finder.findRequiredView(source, R.id.paymentBillSpace, "field 'paymentBillSpace'");
		target.senderBox = finder.castView(finder.findRequiredView(source, R.id.sender_box, "field 'senderBox'"), R.id.sender_box, "field 'senderBox'");
		// Each dealer value view is paired with a separate title view under its own id, and both
		// members of every pair are required.
		target.dealerTitle = finder.castView(finder.findRequiredView(source, R.id.dealerTitle, "field 'dealerTitle'"), R.id.dealerTitle, "field 'dealerTitle'");
		target.dealerSelectedAddressTitle = finder.castView(finder.findRequiredView(source, R.id.dealerSelectedAddressTitle, "field 'dealerSelectedAddressTitle'"), R.id.dealerSelectedAddressTitle, "field 'dealerSelectedAddressTitle'");
		target.dealerSelectedAddress = finder.castView(finder.findRequiredView(source, R.id.dealerSelectedAddress, "field 'dealerSelectedAddress'"), R.id.dealerSelectedAddress, "field 'dealerSelectedAddress'");
		target.dealerSenderTitle = finder.castView(finder.findRequiredView(source, R.id.dealerSenderTitle, "field 'dealerSenderTitle'"), R.id.dealerSenderTitle, "field 'dealerSenderTitle'");
		target.dealerSender = finder.castView(finder.findRequiredView(source, R.id.dealerSender, "field 'dealerSender'"), R.id.dealerSender, "field 'dealerSender'");
		target.dealerAddressTitle = finder.castView(finder.findRequiredView(source, R.id.dealerAddressTitle, "field 'dealerAddressTitle'"), R.id.dealerAddressTitle, "field 'dealerAddressTitle'");
		target.dealerAddress = finder.castView(finder.findRequiredView(source, R.id.dealerAddress, "field 'dealerAddress'"), R.id.dealerAddress, "field 'dealerAddress'");
		target.dealerPostCodeTitle = finder.castView(finder.findRequiredView(source, R.id.dealerPostCodeTitle, "field 'dealerPostCodeTitle'"), R.id.dealerPostCodeTitle, "field 'dealerPostCodeTitle'");
		target.dealerPostCode = finder.castView(finder.findRequiredView(source, R.id.dealerPostCode, "field 'dealerPostCode'"), R.id.dealerPostCode, "field 'dealerPostCode'");
		target.dealerTelTitle = finder.castView(finder.findRequiredView(source, R.id.dealerTelTitle, "field 'dealerTelTitle'"), R.id.dealerTelTitle, "field 'dealerTelTitle'");
		target.dealerTel = finder.castView(finder.findRequiredView(source, R.id.dealerTel, "field 'dealerTel'"), R.id.dealerTel, "field 'dealerTel'");
		// printButton comes from print_button and printBox from lbShippingPrint. For both, the
		// label in any error names the field, not the layout id.
		target.printButton = finder.castView(finder.findRequiredView(source, R.id.print_button, "field 'printButton'"), R.id.print_button, "field 'printButton'");
		target.printBox = finder.castView(finder.findRequiredView(source, R.id.lbShippingPrint, "field 'printBox'"), R.id.lbShippingPrint, "field 'printBox'");
		// The tax fields map to snake_case ids (tax_receipt_box, tax_name, tax_address,
		// tax_number) and are cast to each field's declared type like the rest.
		target.taxReceiptBox = finder.castView(finder.findRequiredView(source, R.id.tax_receipt_box, "field 'taxReceiptBox'"), R.id.tax_receipt_box, "field 'taxReceiptBox'");
		target.taxName = finder.castView(finder.findRequiredView(source, R.id.tax_name, "field 'taxName'"), R.id.tax_name, "field 'taxName'");
		target.taxAddress = finder.castView(finder.findRequiredView(source, R.id.tax_address, "field 'taxAddress'"), R.id.tax_address, "field 'taxAddress'");
		// This is the last binding. findRequiredView throws rather than returning null, so
		// reaching the end of inject means all 106 fields hold views. The fragment can rely on
		// that once inject returns normally.
		target.taxNumber = finder.castView(finder.findRequiredView(source, R.id.tax_number, "field 'taxNumber'"), R.id.tax_number, "field 'taxNumber'");
	}

	/**
	 * Assigns null to exactly the 106 fields that inject sets, in the same order, and touches
	 * nothing else on the target. It does not check whether inject ran or finished, so calling it
	 * on an unbound target only writes nulls. Afterwards the fragment no longer holds these views,
	 * and any read of a field gives null until inject runs again.
	 */
	@Override public void reset(T target) {
		// Any field added to inject must also be added here, or the fragment would keep that view
		// after reset while the rest are cleared.
		target.tvStatus = null;
		target.ivStatusIcon = null;
		target.ivShopAvatar = null;
		target.tvShopName = null;
		target.captureIcon = null;
		target.tvOrderTime = null;
		target.tvOrderTimeExact = null;
		target.tvOrderExpireTimeExact = null;
		target.layoutCustomer = null;
		target.civCustomer = null;
		target.tvCustomerName = null;
		target.tvCustomerEmail = null;
		target.icGoToCustomer = null;
		target.ivChannel = null;
		target.tvChannel = null;
		target.tvShippingType = null;
		target.tvCustomerComment = null;
		target.layoutDetailFromCustomer = null;
		target.tvSecretNote = null;
		target.layoutSecretNote = null;
		target.btnAddSecretNote = null;
		target.btnInformPayment = null;
		target.btnCancelOrder = null;
		target.tvShippingBtnTxt = null;
		target.tvQuantityAll = null;
		target.layoutProducts = null;
		target.tvReceiverName = null;
		target.tvReceiverEmail = null;
		target.tvReceiverTel = null;
		target.tvReceiverAddr = null;
		target.layoutEmail = null;
		target.layoutTel = null;
		target.layoutAddress = null;
		target.layoutNewShipBtn = null;
		// Cleared by field name like every other line here. Ids play no part in reset, so the id
		// mismatches seen in inject need no handling on this side.
		target.receiverCopy = null;
		target.layoutPaymentStatus = null;
		target.layoutPaymentAll = null;
		target.tvNoPayment = null;
		target.tvNoPaymentSub = null;
		target.layoutPayment = null;
		target.layoutPaymentComment = null;
		target.layoutWaitConfirmPayment = null;
		target.layoutBankPay = null;
		target.ivBankIcon = null;
		target.tvBankName = null;
		target.tvBankAccountNo = null;
		target.layoutOtherPay = null;
		target.tvOtherGatewayName = null;
		target.tvGatewayMail = null;
		target.layoutSecretNoteLine = null;
		target.layoutPaymentSecretNote = null;
		target.tvPID = null;
		target.tvOIDofPID = null;
		target.btnViewPaymentDetail = null;
		target.layoutLnwPayZeroState = null;
		target.layoutLnwPayInfo = null;
		target.tvLnwPayDate = null;
		target.tvLnwPayDateExact = null;
		target.layoutLnwPayComment = null;
		target.tvLnwPayComment = null;
		target.tvZeroPayment = null;
		target.tvPaymentDate = null;
		target.tvPaymentDateExact = null;
		target.tvCustomerPaymentComment = null;
		target.tvSecretPaymentNote = null;
		target.layoutShipping = null;
		target.tvShippingDate = null;
		target.tvShippingDateExact = null;
		// Each line clears one field on its own, so the order of these lines has no effect on the
		// result.
		target.shippingCommentBox = null;
		target.tvSentType = null;
		target.lbSentType = null;
		target.tvShippingCode = null;
		target.tvShippingComment = null;
		target.shippingButton = null;
		target.btnCopyTrackCode = null;
		target.btnSendShipping2 = null;
		target.layoutTrackCodeLine = null;
		target.btnSendShipping3 = null;
		target.tvShippingBtnTxt3 = null;
		target.paymentBillFrame1 = null;
		target.paymentBillFrame2 = null;
		target.cartLinkBox = null;
		target.ccBoxV1 = null;
		target.ccBoxV2 = null;
		target.toggleCCBoxV1 = null;
		target.receiverTitle = null;
		target.receiverBox = null;
		// paymentBillSpace is cleared like the others, even though inject stored it without a
		// cast.
		target.paymentBillSpace = null;
		target.senderBox = null;
		target.dealerTitle = null;
		target.dealerSelectedAddressTitle = null;
		target.dealerSelectedAddress = null;
		target.dealerSenderTitle = null;
		target.dealerSender = null;
		target.dealerAddressTitle = null;
		target.dealerAddress = null;
		target.dealerPostCodeTitle = null;
		target.dealerPostCode = null;
		target.dealerTelTitle = null;
		target.dealerTel = null;
		target.printButton = null;
		target.printBox = null;
		target.taxReceiptBox = null;
		target.taxName = null;
		target.taxAddress = null;
		// The last field cleared. Once reset returns, none of the fields that inject set still
		// refers to a view.
		target.taxNumber = null;
	}
}
