package lnw.shopmanager.fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.dao.Channel;
import lnw.shopmanager.dao.CreateOrderPrepareResponse;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.dao.Receiver;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.utils.PrinterUtil;
import lnw.shopmanager.view.AddressFullRowView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateOrderMainFragment extends BasePopupFragment {
    LinearLayout mainContent, productListBox, productSummaryList;
    NestedScrollView scrollView;

    TextView addressTitle;
    TextView addressHint;
    RelativeLayout addAddress, addressFrame;
    TextView addressButtonTitle;
    AddressFullRowView av;
    EditText addressSearch;
    ImageView addressSearchDelete;
    ImageButton addressSearchSubmit;

    ViewGroup buyerNameBox;
    TextView buyerTitle;
    ViewGroup emailBox, smsBox;
    CheckBox checkEmail, checkSms;

    TextView sumPriceProductTitle;
    TextView sumPriceProduct;
    TextView sumPriceProductDisCountTitle;
    TextView sumPriceProductDisCount;

    TextView sumPriceShippingTitle;
    TextView sumPriceShipping;

    TextView sumPriceSpecialDiscountTitle;
    TextView sumPriceSpecialDiscount;

    TextView sumPriceTotalTitle;
    TextView sumPriceTotal;

    TextView payTitle;
    TextView paymentName;
    TextView paymentHint;
    RelativeLayout sumAddSpecialDiscount;
    TextView specialDiscount;
    TextView summaryAlert;

    ImageView sumDiscountArrow;
    ImageView sumArrow;

    ImageView paymentIcon;

    RelativeLayout detailArea;
    AppCompatImageView detailArrow;
    EditText detailText;

    View detailHint;
    String[] productStrHints;
    ViewGroup payCashArea;
    ImageView payCashIcon;
    TextView payCashName;
    TextView changeLnwPay;
    ImageView lnwPayLogo;
    ViewGroup paymentArea;
    ImageView sumPayShieldMiddle;
    TextView paymentTitle;
    ImageView paymentImage;
    TextView paymentOptionalText;

    ViewGroup sumPriceBox;
    JsonArray shop_channels;
    ViewGroup selectQRButton, selectProductButton;
    TextView firstDiscountPrice;
    TextView productSumAmount;

    ViewGroup summaryTopPart, summaryTextRight;
    ImageView summaryArrow, summaryPayShield;
    TextView summaryPrice, summaryPriceTitle;
    TextView summaryProductPrice, summaryProductWithDiscount;

    Map<String, Object> setting;
    JsonObject shipping_types; // Shipping details keyed by shipping id, including active status.
    JsonArray discounts;
    AlertDialog tempDialog;

    JsonObject shopSpecify;
    JsonObject serverPrices;

    String updateSampleReason;

    ViewGroup shippingArea;
    ImageView shippingArrow;
    TextView shippingTitle, shippingHint, shippingPrice;
    TextView shippingName, productHint;

    public static class settingType {
        public static String address_id = "address_id";
        public static String email = "email";
        public static String sms = "sms";
        public static String description = "description";
        public static String shipping_id = "shipping_id";
        public static String paymentProvider = "payment_provider";
        public static String paymentIsLnwPay = "payment_is_lnwpay";
        public static String channel = "channel";
        public static String paymentInstallPeriod = "payment_install_period";
        public static String rootPaymentProvider = "root_payment_provider";
        public static String specialDiscount = "special_discount";
        public static String specialDiscountTitle = "special_discount_title";
        public static String productPrice = "productPrice";
        public static String shippingPrice = "shippingPrice";
        public static String shippingManualPrice = "shippingManualPrice";
        public static String isPay = "isPay";


    }

    String orderTypeNum;
    View systemBox;

    TextView resetText;
    ViewGroup channelBox, sumTitleBox;
    ImageView channelIcon;
    TextView channelTitle;
    String tempQuery = null;
    Product tempProduct;

    boolean isCreatingOrder = false;
    boolean isCreatingCart = false;
    boolean isCreatingPOS = false;
    boolean isLoading_Cart = false;
    Double tempSumPriceForDisplay = null;
    Integer isSampleLnwpay = null;
    List<TextView> discountTexts = new ArrayList<>();
    boolean isAnimatingSummary = false;
    boolean isLnwPayFinal = false;
    int navigatePosition = -1;

    public static CreateOrderMainFragment newInstance() {
        CreateOrderMainFragment fragment = new CreateOrderMainFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        getArguments();
        productStrHints = new String[]{
                getString(R.string.co_shipping_hint_manual_price),
                getString(R.string.co_product_hint_comment),
        };
        PrinterUtil.getInstance().setSiem(getActivity().getApplicationContext());

    }



    /**
     * Clears the saved order draft for the current shop and save type: cache, receivers, channels
     * and products. The cache call gets the inverse of isResetView. With isResetView false, only
     * the stored data is cleared and the views are not rebuilt.
     */
    public void resetData(final boolean isResetView) {

        ShopManager.getInstance().removeCreateOrderCache(!isResetView);
        setShippingInactives();
        setting = new HashMap<>();
        Log.e("myapp", "resetData: Product.deleteAll" + " shop id " + ShopManager.getInstance().getShop().getShopID()
                + " save_type " + ShopManager.getInstance().getCurrentSaveType());
        Receiver.deleteAll(Receiver.class
                , "SHOP_ID=? AND SAVE_TYPE=?"
                , ShopManager.getInstance().getShop().getShopID()
                , ShopManager.getInstance().getCurrentSaveType()
        );
        Channel.deleteAll(Channel.class, "SAVE_TYPE=?",((CreateOrderActivity) getActivity()).createType);
        Product.deleteAll(Product.class, "SHOP_ID=? AND SAVE_TYPE=?", ShopManager.getInstance().getShop().getShopID(),
                ShopManager.getInstance().getCurrentSaveType());
        // Runs after the deletes and before loadSetting, so a rebuilt view reads the freshly reset
        // preferences, not the old draft.
        saveData();
        if (isResetView) {
            loadSetting(ShopManager.getInstance().getShop());
            initProducts(true);
            setDefaultAddressView();
            setShippingToDefault();
            updateChannelView();
        }
        // Posted so it runs after the pending layout pass. fling(0) stops any fling still in
        // motion so smoothScrollTo can reach the top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fling(0);
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * Keeps every known shipping type and its details but marks each one inactive. The value is
     * the string "0", not a number.
     */
    private void setShippingInactives(){
        if(shipping_types == null){ return; }
        Iterator<Map.Entry<String,JsonElement>> it = shipping_types.entrySet().iterator();
        String key;
        while(it.hasNext()){
            Map.Entry<String,JsonElement> entry = it.next();
            entry.getValue().getAsJsonObject();
            key = entry.getKey();
            shipping_types.get(key).getAsJsonObject().addProperty("active","0");
        }
    }

    public void loadData() {
        final Shop shop = ShopManager.getInstance().getShop();
        loadSetting(shop);
        updatePaymentView();

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        CreateOrderActivity activity = ((CreateOrderActivity)getActivity());

        // orderTypeNum is sent to prepareCreateOrder: "2" for cart, "3" for POS, "1" for any other
        // type.
        if (activity.createType == null) {
            activity.finish();
        }else if(activity.createType.equals("createTypeCart")){
            orderTypeNum = "2";
        }else if(activity.createType.equals("createTypePOS")){
            orderTypeNum = "3";
        }else {
            orderTypeNum = "1";
        }

        openProgressBar();

        // A cached prepare response skips the network call. readCreateOrderPrepare stores each
        // non-null response in that cache.
        if (ShopManager.getInstance().getCachePrepare() != null)
            this.readCreateOrderPrepare(ShopManager.getInstance().getCachePrepare());
        else {
            ShopManager.getInstance().getService(shop)
                    .prepareCreateOrder(shop.getShopApiDomain(), orderTypeNum)
                    .enqueue(new Callback<CreateOrderPrepareResponse>() {
                        @Override
                        public void onResponse(Call<CreateOrderPrepareResponse> call, Response<CreateOrderPrepareResponse> response) {
                            CreateOrderPrepareResponse coRes = response.body();
                            readCreateOrderPrepare(coRes);
                        }

                        @Override
                        public void onFailure(Call<CreateOrderPrepareResponse> call, Throwable t) {
                            MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                            loadCreateOrderPrepareFail();
                        }
                    });
        }

        // isSmsShow is only true once a prepare response has allowed SMS. When it is null or
        // false, the box is left as it is here.
        if (isSmsShow != null && isSmsShow) {
            smsBox.setVisibility(View.VISIBLE);
            if (setting.get(settingType.sms) != null){
                toggleSms(!Boolean.valueOf(setting.get(settingType.sms).toString()));
            }
        }

        setting.containsKey(settingType.paymentProvider);
    }

    /**
     * Merges the shipping types in the response into shipping_types. A type that is already known
     * keeps its other fields, such as "active". Only format, name, thai_type and type are
     * overwritten.
     */
    public void readShipping(JsonObject result, Response<JsonObject> response) {
        closeProgressBar();

        try {
            if (shipping_types == null) shipping_types = new JsonObject();
                if (result.has("shipping_types")) {
                Iterator<Map.Entry<String, JsonElement>> it = result.getAsJsonObject("shipping_types").entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, JsonElement> entry = it.next();
                    if (!shipping_types.has(entry.getKey())) {
                        shipping_types.add(entry.getKey(), entry.getValue().getAsJsonObject());
                    } else {
                        JsonObject shipping_details = entry.getValue().getAsJsonObject();
                        JsonObject currentShippingDetail =  shipping_types.get(entry.getKey()).getAsJsonObject();
                        currentShippingDetail.add("format", shipping_details.get("format"));
                        currentShippingDetail.add("name", shipping_details.get("name"));
                        currentShippingDetail.add("thai_type", shipping_details.get("thai_type"));
                        currentShippingDetail.add("type", shipping_details.get("type"));
                    }
                }
            }
                updateShippingViewWithLoad(false);

            if (result.has("shop"))
                shopSpecify = result.get("shop").getAsJsonObject();

            // Channels are taken only from the first response that sets them. Later responses do
            // not replace a list that is already loaded.
            if (shop_channels == null) {
                if (result.has("shop_channels"))
                    shop_channels = result.getAsJsonArray("shop_channels");
                else shop_channels = new JsonArray();
            }

            updateChannelView();

            // The SMS option applies only to createTypeOrder. Other types leave smsBox unchanged.
            if ((((CreateOrderActivity) getActivity()).createType).equals("createTypeOrder")) {

                if (result.has("can_send_sms") && result.get("can_send_sms").getAsBoolean()) {
                    isSmsShow = true;
                    smsBox.setVisibility(View.VISIBLE);
                    if (setting.get(settingType.sms) != null) {
                        toggleSms(!Boolean.valueOf(setting.get(settingType.sms).toString()));
                    }
                } else {
                    isSmsShow = false;
                    smsBox.setVisibility(View.GONE);
                }

            }
            updatePaymentView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Three states: null means not known yet or the last load failed, and true or false is what
     * the server returned in can_send_sms.
     */
    Boolean isSmsShow = null;

    /**
     * Handles a failed prepare request by retrying loadData until the try limit runs out, then
     * shows a dialog that closes the activity.
     */
    public void loadCreateOrderPrepareFail() {
        closeProgressBar();
        Log.e("create order fragment", "failure: cannot get result from shipping");
        isSmsShow = null;
        // Checked before getString, which needs an attached activity.
        if (getActivity() == null) {
            return;
        }
        Log.d("myapp", getString(R.string.co_loadCreateOrderFail));
        // The counter is decremented before the test. Starting at 5, failures 1 to 4 each trigger
        // a retry, and the fifth failure shows the dialog. That is five requests in all.
        if(--loadShippingTryLimited>0){
            loadData();
        } else {
            new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
                    .setMessage(R.string.co_loadCreateOrderMultipleFail)
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    }).show();
        }
        // Cleared so the next successful load rebuilds the shipping types from the response rather
        // than merging into stale entries.
        shipping_types = null;
    }

    /**
     * Requests allowed before giving up, counting the first one.
     */
    int loadShippingTryLimited = 5;

    /**
     * Applies a prepare response: caches it, merges shipping types keyed by each entry's "id",
     * loads channels once, sets SMS visibility, then refreshes the payment view.
     */
    public void readCreateOrderPrepare(CreateOrderPrepareResponse coRes) {
        closeProgressBar();

        if (coRes != null) {
            ShopManager.getInstance().setCachePrepare(coRes);
            // isSampleLnwpay greater than 0 is passed as true, and 0 or less as false. When it is
            // null, the payment list is left untouched.
            if (isSampleLnwpay != null) {
                setShopManagerTempPaymentList(isSampleLnwpay > 0);
            }
        }
        if (shipping_types == null) shipping_types = new JsonObject();
        if (coRes.getShipping_types() != null && coRes.getShipping_types().size() > 0) {
            for (int i = 0; i < coRes.getShipping_types().size(); i++) {
                JsonObject res_shipping_detail = coRes.getShipping_types().get(i).getAsJsonObject();
                // A new id adds the whole object. A known id keeps its other fields, such as
                // "active", and only format, name, thai_type and type are overwritten.
                if(!shipping_types.has(res_shipping_detail.get("id").getAsString())){
                    shipping_types.add(res_shipping_detail.get("id").getAsString(), res_shipping_detail);
                }else{
                    JsonObject shipping_details = shipping_types.get(res_shipping_detail.get("id").getAsString()).getAsJsonObject();
                    shipping_details.add("format", res_shipping_detail.get("format"));
                    shipping_details.add("name", res_shipping_detail.get("name"));
                    shipping_details.add("thai_type", res_shipping_detail.get("thai_type"));
                    shipping_details.add("type", res_shipping_detail.get("type"));
                }
            }
        }
        updateShippingViewWithLoad(false);

        if (shop_channels == null) {
            if (coRes.getShop_channels() != null)
                shop_channels = coRes.getShop_channels();
            else shop_channels = new JsonArray();
        }
        updateChannelView();

        CreateOrderActivity coa = ((CreateOrderActivity) getActivity());
        // Checks for null because the response can arrive after the fragment has detached from its
        // activity.
        if (coa != null && coa.createType.equals("createTypeOrder")) {
            if (coRes.getCan_send_sms()) {
                isSmsShow = true;
                smsBox.setVisibility(View.VISIBLE);
                if (setting.get(settingType.sms) != null) {
                    toggleSms(!Boolean.valueOf(setting.get(settingType.sms).toString()));
                }
            } else {
                isSmsShow = false;
                smsBox.setVisibility(View.GONE);
            }
        }
        updatePaymentView();
    }


    /**
     * Reads this shop's saved create-order settings from preferences named prefName plus the shop
     * id. Booleans are stored as the strings "true" and "false".
     */
    private void loadSetting(Shop shop) {
        CreateOrderActivity activity = ((CreateOrderActivity) getActivity());
        setting = (Map<String, Object>) getActivity().getSharedPreferences(activity.prefName + shop.getShopID(), Context.MODE_PRIVATE).getAll();
        // Email and SMS both default to enabled when no value has been saved yet.
        if (setting.get(settingType.email) == null) setting.put(settingType.email, Boolean.TRUE.toString());
        if (setting.get(settingType.sms) == null) setting.put(settingType.sms, Boolean.TRUE.toString());
        if (activity.createType.equals("createTypeOrder") ||  activity.createType.equals("createTypeCart")) {
            // The default is LnwPay on if the shop's lnwpay flag is above 0, or if full or lite
            // LnwPay is enabled. Otherwise it is off. A value that is already saved is kept.
            if (setting.get(settingType.isPay) == null) {
                Boolean isLnwPayOK = isLnwPayEnableAndValid();
                if (ShopManager.getInstance().getShop().getLnwpayFlag() > 0) {
                    setting.put(settingType.isPay, Boolean.TRUE.toString());
                } else if (isLnwPayOK != null && isLnwPayOK) {
                    setting.put(settingType.isPay, Boolean.TRUE.toString());
                } else {
                    setting.put(settingType.isPay, Boolean.FALSE.toString());
                }
            }
            // Passes the inverse of the stored flag, the same pattern used with toggleSms.
            toggleLnwPay(!Boolean.valueOf(setting.get(settingType.isPay).toString()), false);
        } else if(!setting.containsKey(settingType.isPay)) {
            toggleLnwPay(ShopManager.getInstance().getShop().getLnwpayFlag() > 0, false);
        }
        // Empty strings stand in for unset ids and description so later toString calls on these
        // keys do not hit null.
        if (setting.get(settingType.shipping_id) == null)
            setting.put(settingType.shipping_id, "");
        if (setting.get(settingType.address_id) == null)
            setting.put(settingType.address_id, "");
        if (setting.get(settingType.description) == null)
            setting.put(settingType.description, "");
        if (setting.get(settingType.description) != null)
            detailText.setText(setting.get(settingType.description).toString());
    }

    /**
     * Uses the shop object from the cached prepare response when there is one, and falls back to
     * the local Shop otherwise. Either the full or the lite flag counts. Returns only true or
     * false.
     */
    private Boolean isLnwPayEnableAndValid(){
        CreateOrderPrepareResponse coRes = ShopManager.getInstance().getCachePrepare();
        if (coRes == null || coRes.getShop() == null) {
            Shop shop = ShopManager.getInstance().getShop();
            if (shop.getIsLnwpayFull() == 1
                    || shop.getIsLnwpayLite() == 1) {
                return true;
            }
        } else {
            if (coRes.getShop().get("is_lnwpay_full").getAsBoolean()
                    || coRes.getShop().get("is_lnwpay_lite").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Redraws the payment section for the current create type. The click listener is set again on
     * every call because the POS branch can clear it.
     */
    private void updatePaymentView() {
        CreateOrderActivity coa = ((CreateOrderActivity) getActivity());
        if (coa == null) {
            return;
        }
        validatePaymentWithNewPrice();
        paymentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPaymentFragment();
            }
        });
        // Cart has no cash option. Having a paymentProvider key in the settings means an online
        // payment has been chosen.
        if (coa.createType.equals("createTypeCart")) {
            payCashArea.setVisibility(View.GONE);
            paymentIcon.setVisibility(View.GONE);
            if (setting.containsKey(settingType.paymentProvider)) {
                setOnlinePaymentSelectedView();
            } else {
                paymentName.setText(getString(R.string.cc_payment_default));
                paymentImage.setVisibility(View.GONE);
                paymentOptionalText.setVisibility(View.GONE);
                paymentHint.setText(getString(R.string.cc_payment_hint_default));
            }
        } else if (coa.createType.equals("createTypePOS")) {
            payCashArea.setVisibility(View.VISIBLE);
            paymentIcon.setVisibility(View.VISIBLE);
            if (setting.containsKey(settingType.paymentProvider)) {
                setOnlinePaymentSelectedView();
                paymentIcon.setImageResource(R.drawable.circle_green);
                payCashIcon.setImageResource(R.drawable.circle_gray);
                payCashName.setTextColor(ContextCompat.getColor(getActivity(), R.color.co_gray_text));
                paymentName.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                paymentHint.setVisibility(View.VISIBLE);
            } else {

                paymentIcon.setImageResource(R.drawable.circle_gray);
                payCashIcon.setImageResource(R.drawable.circle_green);
                // If LnwPay is not enabled, the online option becomes unclickable.
                if((isLnwPayEnableAndValid()!=null && isLnwPayEnableAndValid())) {
                    paymentName.setText(getString(R.string.pos_payonline_default));
                }else{
                    paymentName.setText(getString(R.string.pos_payonline_unable));
                    paymentArea.setOnClickListener(null);
                }
                paymentImage.setVisibility(View.GONE);
                paymentOptionalText.setVisibility(View.GONE);
                payCashName.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                paymentName.setTextColor(ContextCompat.getColor(getActivity(), R.color.co_gray_text));
                paymentHint.setVisibility(View.GONE);

            }
        }else{
            paymentTitle.setVisibility(View.GONE);
            paymentArea.setVisibility(View.GONE);
            paymentHint.setVisibility(View.GONE);
            payCashArea.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the "inspecting" state for carts only and blocks clicks while it is shown. Other
     * create types are left unchanged.
     */
    private void showValidatingPaymentUI(CreateOrderActivity coa) {
        if (coa.createType.equals("createTypeCart")) {
            payCashArea.setVisibility(View.GONE);
            paymentIcon.setVisibility(View.GONE);
            paymentName.setText(getString(R.string.cc_payment_inspecting));
            paymentImage.setVisibility(View.GONE);
            paymentOptionalText.setVisibility(View.GONE);
            paymentHint.setText(getString(R.string.cc_payment_inspecting));
            paymentArea.setOnClickListener(null);
        }
    }

}
