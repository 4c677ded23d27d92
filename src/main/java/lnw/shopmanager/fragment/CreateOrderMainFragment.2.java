package lnw.shopmanager.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import com.google.gson.JsonObject;
import java.util.Map;

import lnw.lnwaccount.dao.Shop;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.StringUtil;

public class CreateOrderMainFragment extends BasePopupFragment {

    TextView shippingPrice, shippingName, shippingHint, paymentName, paymentOptionalText, paymentHint;
    ImageView paymentImage;
    Map<String, Object> setting;

    /**
     * Key names shared by the setting map and the stored preferences. Renaming one orphans values
     * saved under the old name.
     */
    public static class settingType {
        public static String address_id = "address_id";
        public static String shipping_id = "shipping_id";
        public static String email = "email";
        public static String sms = "sms";
        public static String description = "description";
        public static String productPrice = "productPrice";
        public static String shippingPrice = "shippingPrice";
        public static String shippingManualPrice = "shippingManualPrice";
        public static String paymentProvider = "payment_provider";
        public static String rootPaymentProvider = "root_payment_provider";
        public static String paymentIsLnwPay = "payment_is_lnwpay";
        public static String paymentInstallPeriod = "payment_install_period";
        public static String isPay = "isPay";
        public static String channel = "channel";
        public static String specialDiscount = "special_discount";
        public static String specialDiscountTitle = "special_discount_title";
    }

    private void setOnlinePaymentSelectedView() {
        CreateOrderActivity activity = ((CreateOrderActivity) getActivity());

        // Requires setting to hold a payment provider. The install period and root provider are
        // optional and are passed on as null when absent.
        String selectedPayment = setting.get(settingType.paymentProvider).toString();
        String selectedPaymentInstallPeriod = setting.containsKey(settingType.paymentInstallPeriod) ?
                setting.get(settingType.paymentInstallPeriod).toString() : null;
        String selectedRootPaymentProvider = setting.containsKey(settingType.rootPaymentProvider) ?
                setting.get(settingType.rootPaymentProvider).toString() : null;

        // Payment objects come from the cached prepare data. Without it, nothing here changes,
        // including the image and name margins below.
        if (ShopManager.getInstance().getCachePrepare() == null)
            return;

        if (ShopManager.getInstance().getCachePrepare() != null) {
            GetPaymentObject paymentObject = new GetPaymentObject(
                    selectedPayment,
                    selectedPaymentInstallPeriod,
                    selectedRootPaymentProvider,
                    null, null).invoke();

            JsonObject obj = paymentObject.getPaymentObj();
            JsonObject obj2 = paymentObject.getInstallmentObj();

            if (obj != null) {
                if (obj2 != null) {
                    // installment
                    obj.get("keyname").getAsString();
                    if(obj.has("lang")){
                        this.paymentName.setText(obj.get("lang").getAsString());
                    }
                    else {
                        String name = getPaymentName(getActivity(), selectedPayment);
                        this.paymentName.setText(AppUtil.fromHtml(name));
                    }
                    setPaymentHint(selectedPayment, obj, obj2, selectedRootPaymentProvider);
                } else {
                    // installment not specified

                    if(obj.has("lang")){
                        this.paymentName.setText(obj.get("lang").getAsString());
                    }
                    else {
                        String name = getPaymentName(getActivity(), selectedPayment);
                        this.paymentName.setText(AppUtil.fromHtml(name));
                    }
                    setPaymentHint(selectedPayment, obj, null, selectedRootPaymentProvider);
                }

                // The account number is followed by the name and branch on new lines, each only
                // when present. Without an account number, any earlier text is cleared.
                if(obj != null && obj.has("detail")) {
                    JsonObject detail = obj.getAsJsonObject("detail");
                    if(detail.has("account_number")) {
                        paymentOptionalText.setText(detail.get("account_number").getAsString()
                                +(detail.has("account_name")?"\n" + detail.get("account_name").getAsString():"")
                                +(detail.has("account_branch")?"\n" + detail.get("account_branch").getAsString():""));
                    }
                    else {
                        paymentOptionalText.setText("");
                    }
                }
                else {
                    paymentOptionalText.setText("");
                }

                int ic_payment_res = getPaymentImageID(selectedPayment,false);

                // Falls back to icon_key only when the provider key itself maps to no known image.
                if(ic_payment_res == R.drawable.unknown_payment && obj != null && obj.has("icon_key")){
                    ic_payment_res = getPaymentImageID(obj.get("icon_key").getAsString(),false);
                }

                paymentImage.setImageResource(ic_payment_res);
                paymentImage.setVisibility(View.VISIBLE);
                paymentOptionalText.setVisibility(View.VISIBLE);
            }
        } else
            this.paymentName.setText(R.string.co_loading);

        RelativeLayout.LayoutParams paymentImageParams = (RelativeLayout.LayoutParams) paymentImage.getLayoutParams();
        RelativeLayout.LayoutParams paymentNameParams = (RelativeLayout.LayoutParams) paymentName.getLayoutParams();

        // Cart orders indent the image and name by 24dp each. Other types use 48dp for the image
        // and 8dp for the name.
        if(activity.createType.equals("createTypeCart")) {
            paymentImageParams.setMargins(AppUtil.convertDpToPixel(24, getActivity()), paymentImageParams.topMargin, paymentImageParams.rightMargin, paymentImageParams.bottomMargin);
            paymentNameParams.setMargins(AppUtil.convertDpToPixel(24, getActivity()), paymentNameParams.topMargin, paymentNameParams.rightMargin, paymentNameParams.bottomMargin);
        }
        else {
            paymentImageParams.setMargins(AppUtil.convertDpToPixel(48, getActivity()), paymentImageParams.topMargin, paymentImageParams.rightMargin, paymentImageParams.bottomMargin);
            paymentNameParams.setMargins(AppUtil.convertDpToPixel(8, getActivity()), paymentNameParams.topMargin, paymentNameParams.rightMargin, paymentNameParams.bottomMargin);
        }

        paymentImage.setLayoutParams(paymentImageParams);
        paymentName.setLayoutParams(paymentNameParams);
    }

    /**
     * Order matters: a hint for the provider key wins, then one for the root key, then a computed
     * hint. The first two return early and leave the hint's visibility unchanged. paymentObj must
     * carry is_lnwpay.
     */
    private void setPaymentHint(String paymentKey, JsonObject paymentObj, JsonObject installmentObj, String rootPaymentKey) {

        String paymentHint = ShopManager.getInstance().getPaymentHintFromKey(paymentKey, paymentObj.get("is_lnwpay").getAsBoolean());
        if (paymentHint != null) {
            this.paymentHint.setText(AppUtil.fromHtml(paymentHint));
            return;
        } else {
            paymentHint = ShopManager.getInstance().getPaymentHintFromKey(rootPaymentKey, paymentObj.get("is_lnwpay").getAsBoolean());
            if (paymentHint != null) {
                this.paymentHint.setText(AppUtil.fromHtml(paymentHint));
                return;
            }
        }

        if (installmentObj != null) {
            // The installment's own non-null interest wins over the payment's. When neither gives
            // one, 0.85 is used.
            float interest = 0.85f;
            if (installmentObj.has("interest") && !installmentObj.get("interest").isJsonNull())
                interest = installmentObj.get("interest").getAsFloat();
            else if (paymentObj.has("interest") && !paymentObj.get("interest").isJsonNull())
                interest = paymentObj.get("interest").getAsFloat();

            paymentHint = getSelectedPaymentHint(paymentKey, installmentObj.get("keyname").getAsInt(), getSummaryPrice().floatValue(), interest);
            if (paymentHint != null) {
                this.paymentHint.setText(AppUtil.fromHtml(paymentHint));
                this.paymentHint.setVisibility(View.VISIBLE);
            } else {
                this.paymentHint.setVisibility(View.GONE);
            }
        } else {
            // Without an installment, the hint is computed with period 0 and interest 0.
            paymentHint = getSelectedPaymentHint(paymentKey, 0, getSummaryPrice().floatValue(), 0f);
            if (paymentHint != null) {
                this.paymentHint.setText(AppUtil.fromHtml(paymentHint));
                this.paymentHint.setVisibility(View.VISIBLE);
            } else {
                this.paymentHint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the shipping choice in setting and preferences, then returns the raw price text for
     * the caller to format. row must have an "id". A row without "price" counts as "0".
     */
    public String saveShippingData(JsonObject row) {

        // A null setting is rebuilt first so the puts below have a map to write into.
        if (setting == null) {
            this.resetData(true);
        }

        this.setting.put(settingType.shipping_id, row.get("id").getAsString());
        if(row.has("name")) {
            this.shippingName.setText(row.get("name").getAsString());
        }
        else {
            this.shippingName.setText("unknown");
        }
        this.shippingName.setTag(row);

        // shipping price
        String shippingPriceText = !row.has("price")? "0" : row.get("price").getAsString();

        if(shippingPriceText != null)
            setting.put(settingType.shippingPrice, shippingPriceText);
        else
            setting.remove(settingType.shippingPrice);
        this.saveData();

        return shippingPriceText;
    }

    public void setShippingView(final JsonObject row) {
        // POS orders have no shipping. This check also runs before saveShippingData, so nothing is
        // stored for them.
        if(((CreateOrderActivity)getActivity()).createType.equals("createTypePOS"))
            return;

        // getResources and getString below need the fragment attached.
        if(!isAdded())
            return;

        String shippingPriceText = saveShippingData(row);

        // With a manual price, it is shown first and the real price follows in parentheses, struck
        // through.
        if(this.setting.containsKey(settingType.shippingManualPrice)) {
            String manualText = StringUtil.customFormat(getResources().getString(R.string.number_format), this.setting.get(settingType.shippingManualPrice).toString());
            String realText = StringUtil.customFormat(getResources().getString(R.string.number_format), shippingPriceText);

            String string = manualText + " " + getResources().getString(R.string.baht_sign) + " (" + realText + " " + getResources().getString(R.string.baht_sign) + ")";
            SpannableString sbString = new SpannableString(string);
            // The offset 4 covers the space, a one-character baht_sign and " (", so the
            // strikethrough starts at the first character of the real price. For example, with
            // manualText "50" it starts at index 6. It ends before the closing ")". A longer
            // baht_sign would shift the struck part.
            sbString.setSpan(new StrikethroughSpan(), manualText.length() + 4, string.length() - 1, 0);

            this.shippingPrice.setText(sbString);
        } else {
            shippingPriceText = StringUtil.customFormat(getResources().getString(R.string.number_format), shippingPriceText);
            this.shippingPrice.setText(shippingPriceText + " " + getResources().getString(R.string.baht_sign));
        }

        this.shippingHint.setVisibility(View.VISIBLE);
        this.shippingHint.setText(getString(R.string.co_shipping_hint_manual_price));
        this.shippingPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final EditText input = new EditText(getContext());
                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                input.setSelectAllOnFocus(true);

                if (setting.containsKey(settingType.shippingManualPrice)) {
                    input.setText(setting.get(settingType.shippingManualPrice).toString());
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
                        .setMessage(R.string.co_manual_price_title)
                        .setView(input).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Empty input removes the manual price rather than storing an
                                // empty string, so the view falls back to the real price.
                                if (input.getText() != null && input.getText().length() > 0) {

                                    setting.put(settingType.shippingManualPrice, input.getText().toString());
                                } else {

                                    setting.remove(settingType.shippingManualPrice);
                                }

                                saveData();
                                updateShippingViewWithLoad(true);
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                // Cancelling the manual price is only offered when one is set.
                if (setting.containsKey(settingType.shippingManualPrice)) {
                    builder.setNeutralButton(R.string.co_cancel_manual_price, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setting.remove(settingType.shippingManualPrice);
                            saveData();
                            updateShippingViewWithLoad(true);

                            dialog.dismiss();
                        }
                    });
                }

                openKeyBoardAndDialog(builder);
            }
        });

    }

    /**
     * Clears the click listener so the default hint does not open anything.
     */
    private void setShippingToDefault() {
        if(((CreateOrderActivity)getActivity()).createType.equals("createTypePOS"))
            return;

        this.shippingName.setText(getString(R.string.co_shipping_default));
        this.shippingPrice.setText("");

        this.shippingHint.setVisibility(View.VISIBLE);
        this.shippingHint.setText(getString(R.string.co_shipping_hint_default));
        this.shippingHint.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_gray));
        this.shippingHint.setOnClickListener(null);

    }

    /**
     * Persists the listed keys to preferences named prefName plus the shop ID, so each shop keeps
     * its own draft. channel and payment_is_lnwpay are not in the list and are never written here.
     */
    void saveData() {
        CreateOrderActivity activity = ((CreateOrderActivity) getActivity());
        Shop shop = ShopManager.getInstance().getShop();

        SharedPreferences.Editor editor = getActivity().getSharedPreferences(activity.prefName + shop.getShopID(), Context.MODE_PRIVATE).edit();
        String[] keys = {
                settingType.isPay,
                settingType.address_id,
                settingType.shipping_id,
                settingType.email,
                settingType.productPrice,
                settingType.shippingPrice,
                settingType.shippingManualPrice,
                settingType.sms,
                settingType.description,
                settingType.paymentProvider,
                settingType.rootPaymentProvider,
                settingType.paymentInstallPeriod,
                settingType.specialDiscount,
                settingType.specialDiscountTitle
        };
        // Keys missing from setting are removed, so the stored draft mirrors setting and does not
        // keep stale values.
        for (String k : keys) {
            if (this.setting.containsKey(k))
                editor.putString(k, this.setting.get(k).toString());
            else
                editor.remove(k);

            // A matching "_new" entry is dropped from preferences once its key is present in
            // setting.
            if (setting.containsKey(k + "_new")) {
                editor.remove(k + "_new");
            }
        }

        // commit writes synchronously, so a read right after this call sees the new values.
        editor.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.create_order_main, container, false);
        initInstances(rootView);

        return rootView;
    }
}
