package lnw.shopmanager.fragment;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.dao.Channel;
import lnw.shopmanager.dao.Receiver;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.utils.DateUtil;
import lnw.shopmanager.view.AddressFullRowView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateOrderMainFragment extends BasePopupFragment {

    /**
     * These are keys into the setting map, and values are read through toString(). isPay,
     * shipping_id and address_id are read without a containsKey check, so they must be present or
     * the read throws.
     */
    public static class settingType{
        public static String productPrice                   = "productPrice";
        public static String shippingPrice                  = "shippingPrice";
        public static String shipping_id                    = "shipping_id";
        public static String isPay                          = "isPay";
        public static String paymentProvider                = "payment_provider";
        public static String paymentInstallPeriod           = "payment_install_period";
        public static String email                          = "email";
        public static String sms                            = "sms";
        public static String address_id                     = "address_id";
        public static String shippingManualPrice            = "shippingManualPrice";
        public static String specialDiscount                = "special_discount";
        public static String specialDiscountTitle           = "special_discount_title";
        public static String channel                        = "channel";
        public static String description                    = "description";
        public static String rootPaymentProvider            = "root_payment_provider";
        public static String paymentIsLnwPay                = "payment_is_lnwpay";
    }

    AddressFullRowView av;
    EditText detailText;
    Map<String,Object> setting;
    TextView specialDiscount;
    String orderTypeNum;
    ViewGroup smsBox;
    boolean isCreatingOrder = false;
    boolean isCreatingCart = false;
    boolean isCreatingPOS = false;

    /**
     * Creates a cart-type order through the shared create endpoint. It guards against a second
     * call while one is running and against repeats within two seconds.
     */
    public void createCart(){
        if (!isCreatingCart) {
            long timestamp = new Date().getTime();
            // block a repeated create within 2 seconds of the last one
            final long lastTime = getActivity().getSharedPreferences("CREATE_ORDER_TIME", Context.MODE_PRIVATE).getLong("LAST_TIME", 0);
            // The two-second window is shared by cart, POS and order creation because all three
            // read and write the same LAST_TIME key, and it survives fragment recreation. For
            // example, a last save at 10,000 ms and a new tap at 11,500 ms gives 1,500 < 2000, so
            // the tap is refused. On first use the stored default of 0 never blocks.
            if (timestamp - lastTime < 2000) {
                Toast.makeText(getActivity(), "ระบบป้องกันออเดอร์ซ้ำทำงาน", Toast.LENGTH_SHORT).show();
                return;
            }
            // The time is saved before the request is sent, so a request that fails still blocks a
            // retry for two seconds.
            saveCreateOrderTime(timestamp);
            isCreatingCart = true;

            setting.get(settingType.address_id).toString();
            String dataJson = "";

            if (av != null && av.getTag() != null) {
                Receiver receiver = (Receiver) av.getTag();
                // A receiver id of 0 means the address is not saved yet, so it is sent inline as
                // JSON with only its non-null fields.
                if (receiver != null && receiver.getId() == 0) {
                    JsonObject address = new JsonObject();
                    if (receiver.getName() != null)                 address.addProperty("name", receiver.getName());
                    if (receiver.getProvinceID() != null)           address.addProperty("province_id", receiver.getProvinceID());
                    if (receiver.getDistrictID() != null)           address.addProperty("district_id", receiver.getDistrictID());
                    if (receiver.getSubDistrictID() != null)        address.addProperty("subdistrict_id", receiver.getSubDistrictID());
                    if (receiver.getAddress() != null)              address.addProperty("address", receiver.getAddress());
                    if (receiver.getZipcode() != null)              address.addProperty("zipcode", receiver.getZipcode());
                    if (receiver.getTelephone() != null)            address.addProperty("telephone", receiver.getTelephone());
                    if (receiver.getEmail() != null)                address.addProperty("email", receiver.getEmail());
                    if (receiver.getMobile() != null)               address.addProperty("mobile", receiver.getMobile());
                    dataJson = address.toString();
                }
            }
            Channel selectedChannel = getSelectedChannel();

            // The payment object, when present, takes priority over the provider and period stored
            // in the setting map.
            GetPaymentObject obj = new GetPaymentObject().invoke();
            String paymentProvider = null;
            String paymentInstallPeriod = null;
            String accountId = null;
            // When the payment object has a "detail", the provider comes from its "key" and the
            // installment period stays null.
            if (obj.getPaymentObj() != null && obj.getPaymentObj().has("detail")) {
                paymentProvider = obj.getPaymentObj().get("key").getAsString();
                // get() returns a JsonElement whose text is a JSON literal, so a string id keeps
                // its quotes. For example, an id of 12 gives {"account_id":12}.
                accountId = "{\"account_id\":" + obj.getPaymentObj().getAsJsonObject("detail").get("account_id") + "}";
            } else {
                // Without a payment object, the values come from the setting map, or "" when the
                // key is absent.
                paymentProvider     = setting.containsKey(settingType.paymentProvider)? setting.get(settingType.paymentProvider).toString():"";
                paymentInstallPeriod = setting.containsKey(settingType.paymentInstallPeriod)? setting.get(settingType.paymentInstallPeriod).toString():"";
            }

            String productJsonString = getProductJsonString();
            // A two-character product string such as "[]" means no products were chosen. It is
            // reported as BUY-NO_ITEM without calling the server.
            if (productJsonString.length() == 2) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("error", 1);
                jsonObject.addProperty("error_key", "BUY-NO_ITEM");
                finishedAlert(jsonObject, ((CreateOrderActivity)getActivity()).createType);
                isCreatingCart = false;
            } else {
                Log.d("myapp", "isPay = " + (Boolean.valueOf(setting.get(CreateOrderMainFragment.settingType.isPay).toString()) ? "1" : "0"));
                openProgressBar();
                // When an inline address is sent, the address id argument is "0". Otherwise
                // dataJson stays "" and the stored address_id is sent. The same timestamp used by
                // the duplicate guard goes out as the last argument.
                ShopManager.getInstance().getService().doCreateOrder(
                        ShopManager.getInstance().getShop().getShopApiDomain(),
                        orderTypeNum,
                        Boolean.valueOf(setting.get(CreateOrderMainFragment.settingType.isPay).toString()) ? 1 : 0,
                        0,
                        0,
                        productJsonString,
                        setting.get(settingType.shipping_id).toString(),
                        "",
                        dataJson.equals("") ? setting.get(settingType.address_id).toString() : "0",
                        dataJson,
                        setting.containsKey(settingType.shippingManualPrice)? setting.get(settingType.shippingManualPrice).toString() : null,
                        selectedChannel == null ? "" : selectedChannel.getChannelId(),
                        detailText.getText().toString(),
                        "th",
                        paymentProvider,
                        paymentInstallPeriod,
                        accountId,
                        setting.containsKey(settingType.specialDiscount)? setting.get(settingType.specialDiscount).toString() : null,
                        setting.containsKey(settingType.specialDiscountTitle)? setting.get(settingType.specialDiscountTitle).toString() : null,
                        timestamp + ""
                ).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        JsonObject jsonObject = response.body();
                        finishedAlert(jsonObject, "createTypeCart");
                        closeProgressBar();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                        closeProgressBar();
                    }
                });
            }
        }
    }

    /**
     * Creates a POS order. The pay flag and payment info depend on lnwPay and on whether a payment
     * provider was chosen.
     */
    public void createPOS(){
        if (!isCreatingPOS) {
            long timestamp = new Date().getTime();
            // block a repeated create within 2 seconds of the last one
            final long lastTime = getActivity().getSharedPreferences("CREATE_ORDER_TIME", Context.MODE_PRIVATE).getLong("LAST_TIME", 0);
            if (timestamp - lastTime < 2000) {
                Toast.makeText(getActivity(), "ระบบป้องกันออเดอร์ซ้ำทำงาน", Toast.LENGTH_SHORT).show();
                return;
            }

            saveCreateOrderTime(timestamp);
            isCreatingPOS = true;

            String productJsonString = getProductJsonString();
            Channel selectedChannel = getSelectedChannel();
            if (productJsonString.length() == 2) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("error", 1);
                jsonObject.addProperty("error_key", "BUY-NO_ITEM");
                finishedAlert(jsonObject, ((CreateOrderActivity)getActivity()).createType);
                isCreatingPOS = false;
            } else {
                Log.d("myapp", "isPay = " + (Boolean.valueOf(setting.get(CreateOrderMainFragment.settingType.isPay).toString()) ? "1" : "0"));

                // lnwPay flag
                boolean isLnwPay = isLnwPayEnableAndValid();
                // The pay flag sent for POS is 1 only when lnwPay is enabled and valid and a
                // payment provider is set. A provider key mapped to null counts as unset here.
                if (isLnwPay) {
                    if (setting.get(CreateOrderMainFragment.settingType.paymentProvider) == null) {
                        // payment not set yet
                        isLnwPayFinal = false;
                    } else {
                        // payment is set
                        isLnwPayFinal = true;
                    }
                } else {
                     isLnwPayFinal = false;
                }

                // payment info
                String strPaymentInfo = null;
                // With no payment provider chosen, POS records the full summary price as paid now,
                // with bank_id 0 and check_inform 1.
                if (!setting.containsKey(settingType.paymentProvider)) {
                    Date date = Calendar.getInstance().getTime();
                    strPaymentInfo = "{\"bank_id\":0,\"amount\":" + getSummaryPrice() +",\"payment_date\":\""+ DateUtil.getDateNum(date,getActivity())+"\",\"payment_time\":\""+DateUtil.getTimeNum(date,getActivity())+"\",\"check_inform\":1}";
                }

                openProgressBar();
                // POS sends no new address and no manual shipping price. The channel id is passed
                // in two argument positions.
                ShopManager.getInstance().getService().doCreateOrder(
                        ShopManager.getInstance().getShop().getShopApiDomain(),
                        orderTypeNum,
                        isLnwPayFinal ? 1 : 0,
                        0,
                        0,
                        productJsonString,
                        selectedChannel == null ? "" : selectedChannel.getChannelId() ,
                        null,
                        null,
                        null,
                        null,
                        selectedChannel == null ? "" : selectedChannel.getChannelId(),
                        detailText.getText().toString(),
                        "th",
                        setting.containsKey(settingType.paymentProvider)? setting.get(settingType.paymentProvider).toString() : "",
                        setting.containsKey(settingType.paymentInstallPeriod)? setting.get(settingType.paymentInstallPeriod).toString() : "",
                        strPaymentInfo,
                        setting.containsKey(settingType.specialDiscount)? setting.get(settingType.specialDiscount).toString() : null,
                        setting.containsKey(settingType.specialDiscountTitle)? setting.get(settingType.specialDiscountTitle).toString() : null,
                        timestamp + ""
                ).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        JsonObject jsonObject = response.body();

                        // The progress bar stays up for the delay that finishedAlert returns plus
                        // 400 ms. For example, a return of 1500 closes it at 1900 ms. With a null
                        // body the delay is just 400 ms.
                        int closeDelayMS = 0;
                        if (jsonObject == null) {
                            if (response == null) {
                                Toast.makeText(getActivity(), "Error : server reply wrong format", Toast.LENGTH_LONG).show();
                            } else if (response.toString() != null) {
                                Toast.makeText(getActivity(), "Error : server reply wrong format \n " + response.toString(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            closeDelayMS = finishedAlert(jsonObject, "createTypePOS");
                        }
                        // The delay is posted on the activity's main looper, so closeProgressBar
                        // runs on the UI thread.
                        new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeProgressBar();
                            }
                        }, closeDelayMS + 400);

                        // POS clears its flag on both success and failure, so the next POS is
                        // limited only by the two-second guard.
                        isCreatingPOS = false;
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                        closeProgressBar();
                        isCreatingPOS = false;
                    }
                });
            }
        }
    }

    Integer isSampleLnwpay = null;

    /**
     * Boolean.valueOf is true only for the text "true" in any letter case. Any other value, such
     * as "1", reads as false.
     */
    private boolean getLnwPayFlag() {
        return Boolean.valueOf(setting.get(CreateOrderMainFragment.settingType.isPay).toString());
    }
    private boolean getSampleLnwPayFlag() {
        // A non-null isSampleLnwpay overrides the isPay setting, with any value above 0 meaning
        // true. For example, 0 gives false even when isPay is "true".
        return isSampleLnwpay != null ? (isSampleLnwpay > 0) : getLnwPayFlag();
    }

    boolean isLnwPayFinal = false;

    /**
     * Creates a regular order, which, unlike cart and POS, also sends the email and SMS
     * notification flags.
     */
    public void createOrder() {
        if (!isCreatingOrder) {
            long timestamp = new Date().getTime();
            // block a repeated create within 2 seconds of the last one
            final long lastTime = getActivity().getSharedPreferences("CREATE_ORDER_TIME", Context.MODE_PRIVATE).getLong("LAST_TIME", 0);
            if (timestamp - lastTime < 2000) {
                Toast.makeText(getActivity(), "ระบบป้องกันออเดอร์ซ้ำทำงาน", Toast.LENGTH_SHORT).show();
                return;
            }

            saveCreateOrderTime(timestamp);
            isCreatingOrder = true;

            setting.get(settingType.address_id).toString();
            String dataJson = "";

            if (av != null && av.getTag()!=null)
            {
                Receiver receiver = (Receiver) av.getTag();
                if(receiver.getId() == 0) {
                    JsonObject address = new JsonObject();
                    if (receiver.getName() != null) address.addProperty("name", receiver.getName());
                    if (receiver.getProvinceID() != null) address.addProperty("province_id", receiver.getProvinceID());
                    if (receiver.getDistrictID() != null) address.addProperty("district_id", receiver.getDistrictID());
                    if (receiver.getSubDistrictID() != null) address.addProperty("subdistrict_id", receiver.getSubDistrictID());
                    if (receiver.getAddress() != null) address.addProperty("address", receiver.getAddress());
                    if (receiver.getZipcode() != null) address.addProperty("zipcode", receiver.getZipcode());
                    if (receiver.getTelephone() != null) address.addProperty("telephone", receiver.getTelephone());
                    if (receiver.getEmail() != null) address.addProperty("email", receiver.getEmail());
                    if (receiver.getMobile() != null) address.addProperty("mobile", receiver.getMobile());

                    dataJson = address.toString();
                }
            }
            openProgressBar();

            Channel selectedChannel = getSelectedChannel();

            ShopManager.getInstance().getService().doCreateOrder(
                    ShopManager.getInstance().getShop().getShopApiDomain(),
                    orderTypeNum,
                    Boolean.valueOf(setting.get(CreateOrderMainFragment.settingType.isPay).toString())?1:0,
                    Boolean.valueOf(setting.get(CreateOrderMainFragment.settingType.email).toString())?1:0,
                    getSmsFlag(),
                    getProductJsonString(),
                    setting.get(settingType.shipping_id).toString(),
                    "",
                    dataJson.equals("") ? setting.get(settingType.address_id).toString() :"0" ,
                    dataJson,
                    setting.containsKey(settingType.shippingManualPrice) ? setting.get(settingType.shippingManualPrice).toString() : null,
                    selectedChannel == null ? "" : selectedChannel.getChannelId(),
                    detailText.getText().toString(),
                    "th",
                    null,
                    null,
                    null,
                    setting.containsKey(settingType.specialDiscount)? setting.get(settingType.specialDiscount).toString() : null,
                    setting.containsKey(settingType.specialDiscountTitle)? setting.get(settingType.specialDiscountTitle).toString() : null,
                    timestamp+""
            ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject jsonObject = response.body();

                    // The progress bar is closed before the result alert is shown.
                    closeProgressBar();
                    finishedAlert(jsonObject, "createTypeOrder");
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);

                    closeProgressBar();
                    // A failed order request clears the in-progress flags for all three create
                    // paths, not just for orders.
                    isCreatingOrder = false;
                    isCreatingCart = false;
                    isCreatingPOS = false;
                }
            });
        }
    }

    private int getSmsFlag()
    {
        // SMS is requested only while the SMS box is visible. A hidden box sends 0 whatever the
        // setting says.
        return (smsBox.getVisibility() == View.VISIBLE && Boolean.valueOf(setting.get(CreateOrderMainFragment.settingType.sms).toString())) ? 1:0;
    }
    /**
     * Returns the first saved channel that matches the activity's createType and the current shop,
     * or null when there is none. If the query throws, the channel table is reset and this call
     * returns null.
     */
    public Channel getSelectedChannel() {
        CreateOrderActivity activity = (CreateOrderActivity)getActivity();
        List<Channel> result = new ArrayList<Channel>();
        try {
            result = Channel.find(
                    Channel.class, "SAVE_TYPE=? AND SHOP_ID=?", activity.createType, ShopManager.getInstance().getShop().getShopID());
        } catch (Exception e) {
            // likely lose table
            Log.d("myapp", "do create table channel");
            Channel.resetChannelTable();
        }
        return result.size() > 0 ? result.get(0) : null;
    }
}
