package lnw.shopmanager.fragment;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.dao.Order;
import lnw.shopmanager.dao.OrderResponse;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.StringUtil;
import lnw.shopmanager.utils.UIUtil;
import lnw.shopmanager.view.AddressFullRowView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateOrderMainFragment extends BasePopupFragment {
    ViewGroup shippingArea;
    RelativeLayout addressFrame;
    /**
     * -1 means no scroll target. The error dialog's OK handler scrolls only when this holds
     * another value, then resets it to -1.
     */
    int navigatePosition = -1;
    NestedScrollView scrollView;
    AddressFullRowView av;
    /**
     * These three flags mark a create request as in progress. Every dialog exit path clears all
     * three so that another submit is possible.
     */
    boolean isCreatingOrder = false;
    boolean isCreatingCart = false;
    boolean isCreatingPOS = false;
    LinearLayout productListBox;

    AlertDialog tempDialog;
    boolean isLnwPayFinal = false;
    /**
     * Key names for entries in the setting map. Payment provider values are read from it when an
     * order completes.
     */
    public static class settingType {
        public static String channel = "channel";
        public static String sms = "sms";
        public static String email = "email";
        public static String address_id = "address_id";
        public static String shipping_id = "shipping_id";
        public static String paymentProvider = "payment_provider";
        public static String rootPaymentProvider = "root_payment_provider";
        public static String paymentIsLnwPay = "payment_is_lnwpay";
        public static String shippingPrice = "shippingPrice";
        public static String shippingManualPrice = "shippingManualPrice";
        public static String productPrice = "productPrice";
        public static String description = "description";
        public static String isPay = "isPay";
        public static String specialDiscount = "special_discount";
        public static String specialDiscountTitle = "special_discount_title";
        public static String paymentInstallPeriod = "payment_install_period";
    }

    Map<String, Object> setting;

    /**
     * Stays null until a create succeeds. It then holds the summary price shown in the success
     * dialog.
     */
    Double tempSumPriceForDisplay = null;

    /**
     * Shows the success dialog or the error alert for a create response. Returns the delay in
     * milliseconds before the success dialog is scheduled. This is 500 only for a POS create paid
     * through LnwPay, otherwise 0, and also 0 when the fragment is detached.
     */
    public int finishedAlert(final JsonObject jsonObject, String create_type) {
        if (!isAdded()) {
            return 0;
        }

        int delayTime = 0;
        String[] actionList;
        // The order of actionList is the order of the rows in the success dialog. Rows are later
        // matched back to actions by this same text.
        if (create_type.equals("createTypeOrder")) {
            String create_order_confirm = getResources().getString(R.string.co_success_continue);
            actionList = new String[]{getResources().getString(R.string.co_instant_inform), getResources().getString(R.string.cc_success_open), create_order_confirm, getResources().getString(R.string.co_success_back)};
        } else if (create_type.equals("createTypeCart")) {
            String create_cart_confirm = getResources().getString(R.string.cc_success_continue);
            actionList = new String[]{getResources().getString(R.string.cc_success_copy), getResources().getString(R.string.cc_success_open_cart), create_cart_confirm, getResources().getString(R.string.co_success_back)};
        } else {
            getResources().getString(R.string.cc_success_continue);
            actionList = new String[]{getResources().getString(R.string.cc_success_open), getResources().getString(R.string.co_success_continue), getResources().getString(R.string.co_success_back)};
        }
        String error_message = "";

        // Success requires a non-null response whose "error" member is present and equals 0.
        if (jsonObject != null && jsonObject.get("error").getAsInt() == 0) {
            final View titleView = getDialogTitleView();

            // The price and both payment codes are captured before resetData(true) runs. The
            // dialog text and the deferred link lookup then use values from this point, not
            // whatever resetData leaves behind.
            tempSumPriceForDisplay = getSummaryPrice();

            final View dialogView = getChoicesView(actionList, jsonObject, StringUtil.customFormat(getContext().getString(R.string.number_format), tempSumPriceForDisplay + ""));
            String payCode = null;
            String rootCode = null;
            // A missing provider entry leaves the code null, which is then passed on as-is to the
            // link lookup.
            if (setting.get(settingType.paymentProvider) != null) {
                payCode = setting.get(settingType.paymentProvider).toString();
            }
            if (setting.get(settingType.rootPaymentProvider) != null) {
                rootCode = setting.get(settingType.rootPaymentProvider).toString();
            }
            resetData(true);
            // Only a POS create with LnwPay needs the payment link. That path fetches the order
            // again so it can add a QR code before the dialog opens.
            if (create_type.equals("createTypePOS")) {
                if (isLnwPayFinal) {
                    final String payCodeFinal = payCode;
                    final String rootCodeFinal = rootCode;
                    // Runs on the main looper after 500 ms. The fragment must still have an
                    // activity at that time.
                    Handler handler = new Handler(getActivity().getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final String orderId = jsonObject.get("order_id").getAsString();
                            ShopManager.getInstance().getService().getOrderDetail(ShopManager.getInstance().getShop().getShopApiDomain(), orderId)
                                    .enqueue(new Callback<OrderResponse>() {
                                        @Override
                                        public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                                            OrderResponse orderResponse = response.body();
                                            Order order = orderResponse != null ? orderResponse.getOrder() : null;
                                            // A missing body or a body without an order falls
                                            // through to the "no order data" alert. That alert
                                            // still opens the success dialog once the user taps
                                            // OK.
                                            if (orderResponse != null && orderResponse.getOrder() != null) {
                                                JsonObject payLinks = order.getLnwpayLinks();
                                                if(payLinks != null){
                                                    String paymentLink = getPayLinkFromPayLinks(payLinks, payCodeFinal, rootCodeFinal);
                                                    if (paymentLink != null) {
                                                        String imageUrl = null;
                                                        try {
                                                            imageUrl = AppUtil.getQRURL(paymentLink);
                                                            // The QR image goes in at index 1, right under the
                                                            // order message and above the action rows. It is
                                                            // added before the dialog is shown.
                                                            setImageToChoicesView(imageUrl, (LinearLayout) dialogView);
                                                            showFinishedDialog(titleView, dialogView);
                                                        } catch (UnsupportedEncodingException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        alertNoPaymentLink(titleView, dialogView);
                                                    }
                                                } else {
                                                    alertNoPaymentLink(titleView, dialogView);
                                                }
                                            } else {
                                                alertNoOrderData(titleView, dialogView);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<OrderResponse> call, Throwable t) {
                                            MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                                            new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
                                                    .setMessage("โหลดข้อมูลรายการสั่งซื้อผิดพลาดกรุณาตรวจสอบลิสต์รายการสั่งซื้ออีกรอบ")
                                                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .show();
                                        }
                                    });
                        }
                    }, 500);
                    delayTime = 500;
                } else {
                    showFinishedDialog(titleView, dialogView);
                }
            } else {
                showFinishedDialog(titleView, dialogView);
            }
        } else {
            // An address-related error_data first aims the scroll 20 px above the address row. Its
            // position is the row's y plus its parent's y. For example, 150 + 300 − 20 gives 430.
            // The specific error_key branches below may replace this target.
            if (jsonObject != null) {
                if (isJsonAddressError(jsonObject)) {
                    if (av != null) {
                        navigatePosition = (int) (av.getY() + (((View) av.getParent()).getY()) - 20);
                    }
                }
            }

            // With no response at all, the user sees the missing-product message and the view does
            // not scroll.
            if (jsonObject == null) {
                error_message = getString(R.string.co_missing_product);
            } else if (jsonObject.has("error_key") && jsonObject.get("error_key").isJsonPrimitive() && jsonObject.get("error_key").getAsString().equals("BUY-ERROR")) {
                if (create_type.equals("createTypeOrder")) {
                    error_message = getString(R.string.cosa_wrong_email);
                } else {
                    error_message = getString(R.string.cosa_buy_error);
                }
                if (av != null) {
                    navigatePosition = (int) (av.getY() + (((View) av.getParent()).getY()) - 20);
                }
            } else if (jsonObject.has("error_key") && jsonObject.get("error_key").isJsonPrimitive() && jsonObject.get("error_key").getAsString().equals("BUY-NO_ITEM")) {
                error_message = getString(R.string.co_missing_product);
                navigatePosition = (int) (productListBox.getY() - 20);
            } else if (jsonObject.has("error_key") && jsonObject.get("error_key").isJsonPrimitive() && jsonObject.get("error_key").getAsString().equals("BUY-ERROR3")) {
                error_message = getString(R.string.co_missing_address_and_shipping);
                navigatePosition = (int) shippingArea.getY() - 20;
            } else if (jsonObject.has("error_key") && jsonObject.get("error_key").isJsonPrimitive() && jsonObject.get("error_key").getAsString().equals("BUY-NO_SHIPPINGTYPE")) {
                error_message = getString(R.string.co_missing_shipping);
                navigatePosition = (int) shippingArea.getY() - 20;
            } else if (jsonObject.has("error_key") && jsonObject.get("error_key").isJsonPrimitive() && jsonObject.get("error_key").getAsString().equals("ADDRESS_ID-ERROR")) {
                error_message = getString(R.string.cosa_missing_address);
                navigatePosition = (int) addressFrame.getY() - 20;
            } else {
                if (jsonObject.has("error_key")) {
                    if (jsonObject.get("error_key").isJsonObject()) {
                        error_message = jsonObject.get("error_key").toString();
                    } else if (jsonObject.get("error_key").isJsonPrimitive()) {
                        error_message = jsonObject.get("error_key").getAsString();
                    }
                }
                if (jsonObject.has("error_data")) {
                    JsonElement error_data = jsonObject.get("error_data");
                    if (error_data instanceof JsonPrimitive) {
                        error_message += "\n" + jsonObject.get("error_data").getAsString();
                    } else if (error_data instanceof JsonObject) {
                        // Each value goes on its own line. getAsString requires each value to be a
                        // JSON primitive.
                        for (Map.Entry<String, JsonElement> element : jsonObject.get("error_data").getAsJsonObject().entrySet()) {
                            error_message += "\n" + element.getValue().getAsString();
                        }
                    }
                }
            }
            new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
                    .setMessage(error_message)
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The reset keeps a later alert from scrolling to an old target.
                            if (navigatePosition != -1) {
                                scrollView.smoothScrollTo(scrollView.getScrollX(), navigatePosition);
                                navigatePosition = -1;
                            }
                            isCreatingOrder = false;
                            isCreatingCart = false;
                            isCreatingPOS = false;
                        }
                    })
                    .show();
        }

        return delayTime;
    }

    /**
     * Both no-data alerts still lead to the success dialog after OK, just without a QR image.
     */
    private void alertNoOrderData(final View titleView, final View dialogView) {
        new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
                .setMessage("อ่านข้อมูลผิดพลาด \nไม่สามารถอ่านข้อมูลออเดอร์ได้ \nกรุณาตรวจสอบอินเตอร์เน็ต")
                .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showFinishedDialog(titleView, dialogView);
                    }
                })
                .show();
    }

    private void alertNoPaymentLink(final View titleView, final View dialogView) {
        new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
                .setMessage("ไม่พบ link การชำระเงิน")
                .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showFinishedDialog(titleView, dialogView);
                    }
                })
                .show();
    }

    /**
     * The dialog is kept in tempDialog so that the row handlers can dismiss it.
     */
    private void showFinishedDialog(View titleView, View dialogView) {
        tempDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
                .setCustomTitle(titleView)
                .setView(dialogView)
                .create();
        tempDialog.show();
    }

    private View getDialogTitleView() {
        RelativeLayout titleView = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_title, null);
        return titleView;
    }

    /**
     * Builds a vertical list: a centred message with the order id and price, then one row per
     * action. The response must contain "order_id".
     */
    private View getChoicesView(String[] actionList, final JsonObject jsonObject, final String sumPrice) {

        LinearLayout choiceView = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        choiceView.setLayoutParams(lp);
        choiceView.setOrientation(LinearLayout.VERTICAL);

        TextView msgText = new TextView(getActivity());
        LinearLayout.LayoutParams msgTextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        msgText.setLayoutParams(msgTextParam);
        msgText.setPadding(0, 0, 0, AppUtil.convertDpToPixel(8.0F, getActivity()));
        msgText.setGravity(Gravity.CENTER);
        msgText.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_gray_text));
        String msg = "รายการสั่งซื้อเลขที่ " + jsonObject.get("order_id").getAsString() + "\n" + "ราคา " + sumPrice + " บาท";
        msgText.setText(msg);
        choiceView.addView(msgText);

        for (int i = 0; i < actionList.length; i++) {
            choiceView.addView(setChoiceViewByString(actionList[i], jsonObject));
        }
        return choiceView;
    }

    private void setImageToChoicesView(String imageUrl, LinearLayout choiceView) {
        ImageView imageView = new ImageView(getActivity());
        choiceView.addView(imageView, 1);
        // The image is a square half the fragment's width, so a 1080 px wide view gives 540 × 540.
        // getView() must be non-null and already laid out.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(getView().getWidth() / 2, getView().getWidth() / 2);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(param);
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
    }

    /**
     * Picks a row's behaviour by comparing its text with the localized action strings. Returns
     * null if the text matches none of them.
     */
    private View setChoiceViewByString(String actionString, final JsonObject jsonObject) {
        View view = null;
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        if (actionString.equals(getString(R.string.co_success_continue)) || actionString.equals(getString(R.string.cc_success_continue))) {
            RelativeLayout row = (RelativeLayout) layoutInflater.inflate(R.layout.dialog_row, null);

            TextView rowTitle = row.findViewById(R.id.dialog_row_title);
            rowTitle.setText(actionString);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "Continue" keeps the screen open. It reloads the data, clears the flags,
                    // scrolls back to the top and closes the dialog.
                    loadData();
                    isCreatingOrder = false;
                    isCreatingCart = false;
                    isCreatingPOS = false;
                    scrollView.scrollTo(0, 0);

                    if (tempDialog != null) {
                        tempDialog.dismiss();
                    }

                    CreateOrderActivity activity = (CreateOrderActivity) getActivity();
                    // In POS mode the scanner reopens for the next sale, and the activity's
                    // extraOption is cleared.
                    if (activity.createType.equals("createTypePOS")) {
                        openScanner();
                        activity.extraOption = null;
                    }
                }
            });
            view = row;

        } else if (actionString.equals(getString(R.string.cc_success_copy))) {
            RelativeLayout row = (RelativeLayout) layoutInflater.inflate(R.layout.dialog_row, null);
            TextView rowTitle = row.findViewById(R.id.dialog_row_title);
            rowTitle.setText(actionString);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String order_cc_url = "";
                    // order_cc_url_v2 takes precedence over order_cc_url. If neither is present,
                    // an empty string is copied.
                    if (jsonObject.has("order_cc_url_v2")) {
                        order_cc_url = jsonObject.get("order_cc_url_v2").getAsString();
                    } else if (jsonObject.has("order_cc_url")) {
                        order_cc_url = jsonObject.get("order_cc_url").getAsString();
                    }

                    UIUtil.copyToClipBoard(getActivity().getApplicationContext(), order_cc_url);
                    loadData();
                    isCreatingOrder = false;
                    isCreatingCart = false;
                    isCreatingPOS = false;
                    if (tempDialog != null) {
                        tempDialog.dismiss();
                    }
                    gotoOrderDetail(jsonObject);
                }
            });
            view = row;
        } else if (actionString.equals(getString(R.string.cc_success_open)) || actionString.equals(getString(R.string.cc_success_open_cart))) {
            RelativeLayout row = (RelativeLayout) layoutInflater.inflate(R.layout.dialog_row, null);
            TextView rowTitle = row.findViewById(R.id.dialog_row_title);
            rowTitle.setText(actionString);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This row does not dismiss the dialog itself. gotoOrderDetail dismisses it
                    // before finishing.
                    isCreatingOrder = false;
                    isCreatingCart = false;
                    isCreatingPOS = false;
                    gotoOrderDetail(jsonObject);
                }
            });
            view = row;
        } else if (actionString.equals(getString(R.string.co_success_back))) {
            RelativeLayout row = (RelativeLayout) layoutInflater.inflate(R.layout.dialog_row, null);
            TextView rowTitle = row.findViewById(R.id.dialog_row_title);
            rowTitle.setText(actionString);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCreatingOrder = false;
                    isCreatingCart = false;
                    isCreatingPOS = false;
                    // "Back" finishes the activity without setting a result, so the caller gets no
                    // order id.
                    ShopManager.getInstance().isHasNewOrder = true;

                    if (tempDialog != null) {
                        tempDialog.dismiss();
                    }
                    getActivity().finish();
                    tempDialog = null;
                }
            });
            view = row;
        } else if (actionString.equals(getString(R.string.co_instant_inform))) {
            RelativeLayout row = (RelativeLayout) layoutInflater.inflate(R.layout.dialog_row, null);
            TextView rowTitle = row.findViewById(R.id.dialog_row_title);
            rowTitle.setText(actionString);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same exit as the open rows, but it also passes INFORM_NOW to the caller.
                    ShopManager.getInstance().isHasNewOrder = true;
                    if (tempDialog != null) {
                        tempDialog.dismiss();
                    }
                    tempDialog = null;
                    isCreatingOrder = false;
                    isCreatingCart = false;
                    isCreatingPOS = false;
                    gotoOrderDetail(jsonObject, true);
                }
            });
            view = row;
        }

        return view;
    }

    private void gotoOrderDetail(JsonObject jsonObject) {
        gotoOrderDetail(jsonObject, false);
    }

    /**
     * Returns the new order id to the caller as RESULT_OK and closes the activity. setResult must
     * come before finish() for the result to be delivered. The dialog is dismissed before
     * finishing.
     */
    private void gotoOrderDetail(JsonObject jsonObject, boolean isInformNow) {
        ShopManager.getInstance().isHasNewOrder = true;
        Intent intent = new Intent();
        intent.putExtra("order_id", jsonObject.get("order_id").getAsString());
        if (isInformNow) {
            intent.putExtra("INFORM_NOW", true);
        }
        getActivity().setResult(Activity.RESULT_OK, intent);

        if (tempDialog != null) {
            tempDialog.dismiss();
        }
        getActivity().finish();
        tempDialog = null;
    }

    private boolean isJsonAddressError(JsonObject jsonObject) {
        // A missing, null or primitive error_data is never treated as an address error.
        if (jsonObject.has("error_data") && !jsonObject.get("error_data").isJsonNull()) {
            if (jsonObject.get("error_data").isJsonPrimitive()) {
                return false;
            } else {
                JsonObject json = jsonObject.getAsJsonObject("error_data");
                // Any address or contact field named in error_data counts as an address error. The
                // values of those fields are not checked.
                return json.has("name") ||
                        json.has("province_id") ||
                        json.has("district_id") ||
                        json.has("subdistrict_id") ||
                        json.has("zipcode") ||
                        json.has("email") ||
                        json.has("mobile") ||
                        json.has("telephone");
            }
        }
        return false;
    }
}
