package lnw.shopmanager.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.dao.Gateway;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.utils.StringUtil;

public class CreateOrderMainFragment extends BasePopupFragment {
    /**
     * The string values, not the field names, are the keys in setting. For example,
     * paymentProvider is stored as "payment_provider".
     */
    public static class settingType {
        public static String email = "email";
        public static String sms = "sms";
        public static String description = "description";
        public static String shippingPrice = "shippingPrice";
        public static String shippingManualPrice = "shippingManualPrice";
        public static String productPrice = "productPrice";
        public static String paymentProvider = "payment_provider";
        public static String rootPaymentProvider = "root_payment_provider";
        public static String paymentInstallPeriod = "payment_install_period";
        public static String paymentIsLnwPay = "payment_is_lnwpay";
        public static String channel = "channel";
        public static String address_id = "address_id";
        public static String shipping_id = "shipping_id";
        public static String isPay = "isPay";
        public static String specialDiscount = "special_discount";
        public static String specialDiscountTitle = "special_discount_title";
    }

    /**
     * Any non-empty text counts, including whitespace only. detailText must be assigned before
     * this is called.
     */
    public boolean isDetailTextValid() {
        return detailText.getText() != null && detailText.length() > 0;
    }

    /**
     * Shared selection state keyed by settingType values. Values are read back through toString().
     */
    Map<String, Object> setting;
    EditText detailText;

    /**
     * Returns true when the response carries the given key, and shows its value as an alert. OK
     * moves focus to the offending field, so callers can stop further checks on true.
     */
    private boolean checkAlertError(JsonObject jobj, String key, final View focusView) {
        if (jobj.has(key)) {
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());
            alertDialogBuilder
                    .setMessage(jobj.get(key).getAsString())
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            focusView.requestFocus();
                        }
                    })
                    .show();
            return true;
        } else {
            return false;
        }
    }

    private void centerCreateOrder(final String shopDomain) {
    }

    public void getPaymentHint(String currentPayment) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The check item is inflated only when exactly one item is present after the superclass
        // call. With zero or several items nothing is added.
        if (menu.size() == 1) {
            inflater.inflate(R.menu.menu_ic_check, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is matched by title text, not id, so the check item's title must be the
        // cosa_save_address string.
        if (item.getTitle().equals(getString(R.string.cosa_save_address))) {
            // The host activity must be a CreateOrderActivity, or the cast throws.
            CreateOrderActivity cra = (CreateOrderActivity) getActivity();

            // An unrecognised createType does nothing. Every selection still goes on to the
            // superclass.
            if (cra.createType.equals("createTypeOrder")) {
                createOrder();
            } else if (cra.createType.equals("createTypeCart")) {
                createCart();
            } else if (cra.createType.equals("createTypePOS")) {
                createPOS();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    void toggleSummaryOLD() {
    }

    private String getPayLinkFromPayLinks(JsonObject payLinks, String payCode, String rootCode) {
        // rootCode must be non-null. Credit card links are stored directly under the root key,
        // with no sub-object.
        if (rootCode.equals(SelectCCPaymentLinkFragment.paymentCode.creditCard)) {
            return payLinks.get(rootCode).getAsString();
        } else if (rootCode.equals(SelectCCPaymentLinkFragment.paymentCode.modern) || rootCode.equals(SelectCCPaymentLinkFragment.paymentCode.counter) || rootCode.equals(SelectCCPaymentLinkFragment.paymentCode.onlineAccount) || rootCode.equals(SelectCCPaymentLinkFragment.paymentCode.installment) || rootCode.equals(SelectCCPaymentLinkFragment.paymentCode.inform_payment) || rootCode.equals(SelectCCPaymentLinkFragment.paymentCode.mobileBanking)) {
            if (payLinks.has(rootCode)) {
                // For grouped root codes, the per-method link sits in a separate "<root>-sub"
                // object. The presence of the plain root key only gates the lookup.
                JsonObject subPayLinks = payLinks.get(rootCode + "-sub").getAsJsonObject();

                if (subPayLinks.has(payCode)) {
                    return subPayLinks.get(payCode).getAsString();
                }
            }
        }
        // Any other root code, or a payCode absent from the sub-object, yields null.
        return null;
    }

    public static String getPaymentName(Context cxt, String key) {

        Map<String, String> modeMap = new HashMap<String, String>();
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.creditCard, cxt.getResources().getString(R.string.cc_payment_credit));

        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.all, cxt.getResources().getString(R.string.payment_all_channel));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.mobileBanking, cxt.getResources().getString(R.string.cc_payment_mobile_banking));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.modern, cxt.getResources().getString(R.string.cc_payment_modern));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.chillpaySCB, cxt.getResources().getString(R.string.cc_payment_modern_scb));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.chillpayBBL, cxt.getResources().getString(R.string.cc_payment_modern_bbl));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.chillpayKTB, cxt.getResources().getString(R.string.cc_payment_modern_ktb));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.chillpayBAY, cxt.getResources().getString(R.string.cc_payment_modern_bay));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.chillpayTBANK, cxt.getResources().getString(R.string.cc_payment_modern_tbank));

        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.installment, cxt.getResources().getString(R.string.cc_payment_installment));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.installmentKbank, cxt.getResources().getString(R.string.cc_payment_installment_kbank));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.installmentBAY, cxt.getResources().getString(R.string.cc_payment_installment_bay));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.installmentKTB, cxt.getResources().getString(R.string.cc_payment_installment_ktb));

        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.counter, cxt.getResources().getString(R.string.cc_payment_counter));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.payAtAll, cxt.getResources().getString(R.string.cc_payment_counter_service));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.mPayStation, cxt.getResources().getString(R.string.cc_payment_counter_mpay_station));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.airPay, cxt.getResources().getString(R.string.cc_payment_counter_airpay));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.paysbuyAllCash, cxt.getResources().getString(R.string.cc_payment_counter_other));

        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.onlineAccount, cxt.getResources().getString(R.string.cc_payment_account_online));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.payPal, cxt.getResources().getString(R.string.cc_payment_account_paypal));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.paysbuy, cxt.getResources().getString(R.string.cc_payment_account_paysbuy));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.mpayWallet, cxt.getResources().getString(R.string.cc_payment_account_mpay_wallet));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.linePay, cxt.getResources().getString(R.string.cc_payment_account_linepay));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.airPayApp, cxt.getResources().getString(R.string.cc_payment_account_airpay));

        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.transfer, cxt.getResources().getString(R.string.cc_payment_transfer_bank));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.KBANK, cxt.getResources().getString(R.string.cc_payment_transfer_kbank));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.SCB, cxt.getResources().getString(R.string.cc_payment_transfer_scb));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.BBL, cxt.getResources().getString(R.string.cc_payment_transfer_bbl));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.KTB, cxt.getResources().getString(R.string.cc_payment_transfer_ktb));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.chillpayKPLUS, cxt.getResources().getString(R.string.cc_payment_modernpay_kplus));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.KPLUS, cxt.getResources().getString(R.string.cc_payment_modernpay_kplus));

        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.inform_payment, cxt.getResources().getString(R.string.cc_payment_transfer_bank));

        // Returns null for unknown keys. Both KPLUS codes share one label, and inform_payment
        // shares the bank transfer label. The map is rebuilt on every call.
        return modeMap.get(key);
    }

    /**
     * Resolves the selected payment and installment entries from the temp payment list in
     * ShopManager. Call invoke() before reading the getters.
     */
    private class GetPaymentObject {
        private String code;
        private String installPeriod;
        private String rootPayment;
        private JsonObject paymentObj;
        private JsonObject installmentObj;
        private List<String> mode;

        public GetPaymentObject(String code, String installPeriod, String rootPayment, JsonObject paymentObj,
                                JsonObject installmentObj) {
            this.code = code;
            this.installPeriod = installPeriod;
            this.rootPayment = rootPayment;
            this.paymentObj = paymentObj;
            this.installmentObj = installmentObj;

        }

        /**
         * Reads the selection from setting. Missing keys leave fields null, and present values are
         * taken via toString().
         */
        public GetPaymentObject() {
            this.code = setting.containsKey(settingType.paymentProvider) ?
                    setting.get(settingType.paymentProvider).toString() : null;
            this.installPeriod = setting.containsKey(settingType.paymentInstallPeriod) ?
                    setting.get(settingType.paymentInstallPeriod).toString() : null;
            this.rootPayment = setting.containsKey(settingType.rootPaymentProvider) ?
                    setting.get(settingType.rootPaymentProvider).toString() : null;
        }

        public JsonObject getPaymentObj() {
            return paymentObj;
        }

        public JsonObject getInstallmentObj() {
            return installmentObj;
        }

        public GetPaymentObject invoke() {
            // With no selected provider, both result objects stay null. Callers must handle that.
            if (code == null)
                return this;

            // A period value containing "bank_transfer" is not treated as an installment. It falls
            // through to the single-entry lookups below.
            if (installPeriod != null && !installPeriod.contains("bank_transfer")) {
                mode = new ArrayList<String>();
                mode.add(rootPayment);
                // The first pass finds the payment entry under [root]. The second finds the
                // installment entry under [root, code] by matching installPeriod. Either object
                // stays null when nothing matches.
                List<JsonObject> paymentsArr = ShopManager.getInstance().getTempPaymentList(mode);

                for (int i = 0; i < paymentsArr.size(); i++) {
                    JsonObject obj = paymentsArr.get(i);
                    String key = obj.get("keyname").getAsString();

                    // Matching is exact and case-sensitive, and the first match wins. Every entry
                    // must carry a string "keyname", or the lookup throws.
                    if (key.contentEquals(code)) {
                        paymentObj = obj;
                        break;
                    }
                }

                mode = new ArrayList<String>();
                mode.add(rootPayment);
                mode.add(code);
                List<JsonObject> industryArr = ShopManager.getInstance().getTempPaymentList(mode);

                for (int i = 0; i < industryArr.size(); i++) {
                    JsonObject obj = industryArr.get(i);
                    String key = obj.get("keyname").getAsString();
                    if (key.contentEquals(installPeriod)) {
                        installmentObj = obj;
                        break;
                    }
                }
            } else if (rootPayment != null && code != null) {
                // credit card is looked up without a mode filter
                List<String> searchMode = null;
                if (!code.contentEquals(SelectCCPaymentLinkFragment.paymentCode.creditCard)) {
                    searchMode = new ArrayList<>();
                    searchMode.add(rootPayment);
                }

                List<JsonObject> paymentsArr = ShopManager.getInstance().getTempPaymentList(searchMode);

                for (int i = 0; i < paymentsArr.size(); i++) {
                    JsonObject obj = paymentsArr.get(i);

                    String key = obj.get("keyname").getAsString();

                    if (key.contentEquals(code)) {
                        // Here installPeriod can only be null or contain "bank_transfer". When
                        // set, the entry's "key" field must equal it as well as the keyname.
                        if (installPeriod == null || obj.get("key").getAsString().contentEquals(installPeriod)) {
                            paymentObj = obj;
                            break;
                        }
                    }
                }

            } else {

                // With no root payment, the whole temp list is searched by keyname alone.
                List<JsonObject> paymentsArr = ShopManager.getInstance().getTempPaymentList(null);

                for (int i = 0; i < paymentsArr.size(); i++) {
                    JsonObject obj = paymentsArr.get(i);

                    String key = obj.get("keyname").getAsString();

                    if (key.contentEquals(code)) {
                        paymentObj = obj;
                        break;
                    }
                }
            }
            return this;
        }
    }

    public String getSelectedPaymentHint(String psCode, int month, float totalPrice, float interestPercent) {

        // This installment text is built on every call, even when psCode is not an installment
        // code. It is shared by the three installment entries below.
        String installmentInformation = getString(R.string.cc_payment_installment_hint1) + " " + month + " "
                + getString(R.string.cc_payment_installment_hint3_1) + " " + interestPercent + getString(R.string.cc_payment_installment_hint3_2) + " "
                + StringUtil.customFormat(getResources().getString(R.string.number_format),
                String.format("%.2f", (totalPrice * (1 + ((interestPercent / 100 * month)))) / month)) + " " + getString(R.string.baht);

        Map<String, String> modeMap = new HashMap<String, String>();
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.creditCard, getString(R.string.cc_payment_credit_hint));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.chillpaySCB, getString(R.string.cc_payment_modern_scb_hint));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.chillpayBBL, getString(R.string.cc_payment_modern_bbl_hint));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.chillpayKTB, getString(R.string.cc_payment_modern_ktb_hint));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.chillpayBAY, getString(R.string.cc_payment_modern_bay_hint));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.chillpayTBANK, getString(R.string.cc_payment_modern_tbank_hint));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.installmentKbank, installmentInformation);
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.installmentBAY, installmentInformation);
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.installmentKTB, installmentInformation);
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.payAtAll, getString(R.string.cc_payment_counter_service_hint));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.mPayStation, getString(R.string.cc_payment_counter_mpay_station_hint));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.airPay, getString(R.string.cc_payment_counter_airpay_hint));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.paysbuyAllCash, getString(R.string.cc_payment_counter_other_hint));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.payPal, getString(R.string.cc_payment_account_paypal_hint));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.paysbuy, getString(R.string.cc_payment_account_paysbuy_hint));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.mpayWallet, getString(R.string.cc_payment_account_mpay_wallet_hint));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.linePay, getString(R.string.cc_payment_account_linepay_hint));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.airPayApp, getString(R.string.cc_payment_account_airpay_hint));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.KBANK, getString(R.string.cc_payment_transfer_bank_hint));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.SCB, getString(R.string.cc_payment_transfer_bank_hint));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.BBL, getString(R.string.cc_payment_transfer_bank_hint));
        modeMap.put(SelectCCPaymentLinkFragment.paymentCode.KTB, getString(R.string.cc_payment_transfer_bank_hint));

        // Codes without a hint entry return null. These include all, modern, counter, transfer,
        // trueMoney and both KPLUS codes.
        return modeMap.get(psCode);
    }


    public static Integer getPaymentImageID(String key, boolean isSquare) {
        // A null key returns null rather than the unknown image.
        if (key == null)
            return null;

        Map<String, Integer> canPayLink = new HashMap<>();

        // The square set has no credit card or paysbuyAllCash entry. Those keys fall through to
        // the bank map and then the unknown image.
        if (!isSquare)
            canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.creditCard, R.drawable.share_credits);

        canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.chillpaySCB, R.drawable.bank_scb_i);
        canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.chillpayBBL, R.drawable.bank_bbl_i);
        canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.chillpayKTB, R.drawable.bank_ktb_i);
        canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.chillpayBAY, R.drawable.bank_krungsri_i);
        canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.chillpayTBANK, R.drawable.bank_thanachart_i);

        canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.chillpayKPLUS, R.drawable.modernpay_kplus);
        canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.KPLUS, R.drawable.modernpay_kplus);

        canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.installmentKbank, R.drawable.installment_kbank);
        canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.installmentBAY, R.drawable.installment_bay);
        canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.installmentKTB, R.drawable.installment_ktc);

        if (isSquare)
            canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.payAtAll, R.drawable.share_counter_i);
        else
            canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.payAtAll, R.drawable.counter_service);

        canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.mPayStation, R.drawable.mpay_station);

        if (isSquare)
            canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.airPay, R.drawable.airpay_square_icon);
        else
            canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.airPay, R.drawable.share_airpay);

        if (!isSquare)
            canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.paysbuyAllCash, R.drawable.paysbuy_allcash);

        if (isSquare)
            canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.payPal, R.drawable.ic_sq_paypal);
        else
            canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.payPal, R.drawable.ic_logo_paypal);

        canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.paysbuy, R.drawable.paysbuy);
        canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.mpayWallet, R.drawable.mpay_wallet);

        if (isSquare)
            canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.linePay, R.drawable.linepay_i);
        else
            canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.linePay, R.drawable.linepay);

        if (isSquare)
            canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.trueMoney, R.drawable.truemoney_i);
        else
            canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.trueMoney, R.drawable.truemoney);

        if (isSquare)
            canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.airPayApp, R.drawable.airpay_square_icon);
        else
            canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.airPayApp, R.drawable.airpay_wallet);

        canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.KBANK, R.drawable.bank_kbank_i);
        canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.SCB, R.drawable.bank_scb_i);
        canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.BBL, R.drawable.bank_bbl_i);
        canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.KTB, R.drawable.bank_ktb_i);
        canPayLink.put(SelectCCPaymentLinkFragment.paymentCode.TBANK, R.drawable.bank_thanachart_i);


        Integer imgID;

        if (canPayLink.containsKey(key)) {
            imgID = canPayLink.get(key);
        } else if (Gateway.bankImgMap.containsKey(key.toUpperCase())) {
            imgID = Gateway.bankImgMap.get(key.toUpperCase());
        } else {
            imgID = R.drawable.unknown_payment;
        }
        return imgID;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ShopManager.QR_ACTIVITY_REQUEST) {
            // Product views are cleared before reloading so the reload starts from an empty view.
            clearProductView();
            initProducts(true);
        } else if (requestCode == ShopManager.DISCOUNT_ACTIVITY_REQUEST) {
            // A result with no intent leaves the discount and title untouched.
            if (data != null) {

                if (data.hasExtra("title")) {
                    // The title is kept only while the result carries one, so a result without a
                    // title clears any earlier title.
                    setting.put(CreateOrderMainFragment.settingType.specialDiscountTitle, data.getExtras().get("title"));
                } else {
                    setting.remove(CreateOrderMainFragment.settingType.specialDiscountTitle);
                }

                if (data.hasExtra("price")) {

                    if (setting.containsKey(CreateOrderMainFragment.settingType.specialDiscount)) {
                        // Stored extras are raw Objects, so the current discount is read back
                        // through toString() before comparison.
                        if (Double.valueOf(setting.get(CreateOrderMainFragment.settingType.specialDiscount).toString() ) != data.getExtras().get("price")) {
                            setting.put(CreateOrderMainFragment.settingType.specialDiscount, data.getExtras().get("price"));
                        }
                    } else {
                        setting.put(CreateOrderMainFragment.settingType.specialDiscount, data.getExtras().get("price"));
                    }
                    // A price result always reloads shipping, whether or not the stored value
                    // changed.
                    updateShippingViewWithLoad(true);
                } else {
                    // Removing a discount reloads shipping only when one had been set. Otherwise
                    // only the summary is refreshed.
                    if (setting.containsKey(CreateOrderMainFragment.settingType.specialDiscount)) {
                        setting.remove(CreateOrderMainFragment.settingType.specialDiscount);
                        updateShippingViewWithLoad(true);
                    } else {
                        setting.remove(CreateOrderMainFragment.settingType.specialDiscount);
                        updateSummaryView();
                    }
                }
            }
        }
    }

    /**
     * Returns the live map itself, so callers that change it change this fragment's state.
     */
    public Map<String, Object> getSetting() {
        return setting;
    }
}
