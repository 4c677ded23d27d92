package lnw.shopmanager.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.dao.Channel;
import lnw.shopmanager.dao.CreateOrderPages;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.event.SelectProductViewEvent;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.StringUtil;
import lnw.shopmanager.view.CreateProductRowView;
import lnw.shopmanager.view.CreateSubProductRowView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateOrderMainFragment extends BasePopupFragment {

    ImageView channelIcon;
    TextView channelTitle;
    CheckBox checkEmail;
    CheckBox checkSms;
    JsonArray discounts;
    TextView firstDiscountPrice;
    String orderTypeNum;
    TextView productHint;
    LinearLayout productListBox;
    TextView productSumAmount;
    ImageView shippingArrow;
    TextView shippingName;
    TextView shippingPrice;
    JsonObject shipping_types;
    JsonArray shop_channels;
    TextView specialDiscount;
    TextView sumPriceProduct;
    TextView sumPriceProductDisCount;
    TextView sumPriceShipping;
    TextView sumPriceSpecialDiscount;
    TextView sumPriceTotal;
    TextView summaryPrice;
    TextView summaryProductPrice;
    TextView summaryProductWithDiscount;
    String updateSampleReason;
    boolean isLoading_Cart = false;
    List<TextView> discountTexts = new ArrayList<>();
    ViewGroup emailBox, smsBox;
    String[] productStrHints;

    JsonObject serverPrices;
    Map<String, Object> setting;

    public static class settingType {
        public static String address_id = "address_id", shipping_id = "shipping_id", email = "email",
                sms = "sms", paymentProvider = "payment_provider", channel = "channel", paymentIsLnwPay = "payment_is_lnwpay",
                paymentInstallPeriod = "payment_install_period", rootPaymentProvider = "root_payment_provider",
                description = "description", specialDiscountTitle = "special_discount_title", specialDiscount = "special_discount",
                productPrice = "productPrice", shippingManualPrice = "shippingManualPrice", shippingPrice = "shippingPrice",
                isPay = "isPay";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final CreateOrderActivity activity = (CreateOrderActivity) getActivity();
        // The "qr" option is consumed once. Clearing it keeps the scanner from reopening when this
        // view is created again, such as on return from the back stack.
        if (activity.extraOption != null && activity.extraOption.equals("qr")) {
            openScanner();
            activity.extraOption = null;
        }
    }

    private void gotoChannelFragment() {
        // Does nothing until the shop channels have been loaded.
        if (shop_channels == null) return;

        CreateOrderActivity coa = (CreateOrderActivity) getActivity();
        coa.currentPage = CreateOrderPages.SelectChannel;
        ArrayList<Channel> channels = Channel.getChannelListFromJsonArray(shop_channels, false);
        ShopManager.getInstance().setChannelList(channels);

        List<Channel> channelSel = null;
        Channel selChannel = null;
        // If the lookup fails, the channel table is reset and no channel is preselected.
        try {
            channelSel = Channel.find(Channel.class, "SAVE_TYPE=? AND SHOP_ID=?", coa.createType, ShopManager.getInstance().getShop().getShopID());
            if (channelSel.size() > 0) {
                selChannel = channelSel.get(0);
            }
        } catch (Exception e) {
            Log.d("myapp", "do create table channel");
            Channel.resetChannelTable();
        }


        // The transaction is added to the back stack, so Back returns to this page.
        coa.getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
                .replace(R.id.contentContainer, SelectChannelFragment.newInstance(selChannel == null ? null : selChannel.getChannelId().toString()), SelectChannelFragment.class.toString())
                .addToBackStack(null)
                .commit();
    }


    public void clearProductView() {
        productListBox.removeAllViews();
        summaryProductPrice.setVisibility(View.GONE);
        productHint.setVisibility(View.VISIBLE);
        productHint.setText(R.string.co_product_hint_default);
    }

    private String getRandomProductHint() {
        Random r = new Random();
        // productStrHints must be non-empty, because nextInt(0) throws IllegalArgumentException.
        int i = r.nextInt(productStrHints.length);
        String hint = productStrHints[i];
        return hint;
    }

    public void initProducts(boolean loadShipping) {

        // Falls back to the activity context. Returns when neither is available, because the
        // fragment is detached.
        Context cxt = this.getContext();
        if (cxt == null) {
            cxt = this.getActivity();
        }
        if (cxt == null) return;

        final Map<String, Product> cart = ShopManager.getInstance().getShopCart();

        //product list
        if (cart.size() <= 0) {
            clearProductView();
        } else {

            summaryProductPrice.setVisibility(View.VISIBLE);
            productHint.setVisibility(View.VISIBLE);
            productHint.setText(getRandomProductHint());
            for (final Product p : cart.values()) {

                // if this mean it is a sub product we have to skip in main loop
                if (p.getParentId() != null) continue;

                // if this has child, we should get all child here because this child loop works like a loop in main loop
                if (p.getChildIds() != null) {

                    // init sub product row
                    String productGroupName = p.getName();
                    // Only children are rendered for a group, each labelled with the parent's
                    // name. Child ids missing from the cart are skipped.
                    for (String id : p.getChildIds()) {

                        Product cp = cart.get(id);

                        if (cp != null) {
                            CreateSubProductRowView cpv = new CreateSubProductRowView(cxt);
                            cpv.setProduct(cp, productGroupName);
                            productListBox.addView(cpv);
                            cpv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The event carries the parent product together with the
                                    // tapped child row.
                                    MainBus.getInstance().post(new SelectProductViewEvent((CreateSubProductRowView) v, p));
                                }
                            });
                        }
                    }
                } else {
                    CreateProductRowView pv = new CreateProductRowView(cxt);
                    pv.setProduct(p);
                    productListBox.addView(pv);

                    pv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainBus.getInstance().post(new SelectProductViewEvent((CreateProductRowView) v));
                        }
                    });
                }
            }

            summaryProductPrice.setText(
                   "รวมราคาสินค้า "+StringUtil.customFormat(cxt.getString(R.string.number_format), ShopManager.getInstance().getCo_sum_price()+"")+" "+getString(R.string.baht_sign)
            );

            showDiscountPrices();

        }

        productSumAmount.setText(getString(R.string.product_amount)+" "+ShopManager.getInstance().getCo_sum_amount()+" "+getString(R.string.order_piece));

        // Skips the shipping reload while a prepare-order request is still in flight, so requests
        // do not overlap.
        if(!isLoading_Cart) {

            if(loadShipping) this.updateShippingViewWithLoad(true);
        }

        updateSummaryView();
    }

    private void showDiscountPrices() {

        //sum after discount
        if(this.serverPrices == null || !this.serverPrices.has("pay")){
            firstDiscountPrice.setVisibility(View.GONE);
            summaryProductWithDiscount.setVisibility(View.GONE);
        } else{

            // setDiscountView is true only if at least one listed discount remains. The total
            // after product discounts comes from "sum_until_after_product".
            if(setDiscountView()) {
                summaryProductWithDiscount.setText(
                        "รวม " +
                                StringUtil.customFormat(
                                        getContext().getString(R.string.number_format),
                                        this.serverPrices.get("sum_until_after_product").getAsString()
                                ) +
                                " " +
                                getString(R.string.baht_sign)
                );
                summaryProductWithDiscount.setVisibility(View.VISIBLE);
            } else {
                summaryProductWithDiscount.setVisibility(View.GONE);
            }
        }
    }

    private boolean setDiscountView() {

        if(this.discounts != null && this.discounts.size() > 0){

            JsonArray usefulList = new JsonArray();
            for(int i = 0; i < this.discounts.size(); i++){

                JsonObject thisDiscount = this.discounts.get(i).getAsJsonObject();
                // the custom end-of-bill discount is not listed here
                if(thisDiscount.get("type").getAsString().contentEquals("custom") && thisDiscount.get("name").getAsString().contentEquals("ท้ายบิล")){
                } else{
                    usefulList.add(thisDiscount);
                }
            }

            if(usefulList.size() > 0) {

                JsonObject firstDiscount = usefulList.get(0).getAsJsonObject();
                setDiscountText(firstDiscount, firstDiscountPrice);
                firstDiscountPrice.setVisibility(View.VISIBLE);

                // discountTexts[0] is always firstDiscountPrice. Rows at index 1 and up are
                // created on demand and reused on later calls.
                if(discountTexts.size() == 0){
                    discountTexts.add(firstDiscountPrice);
                }

                for(int i = 1; i < usefulList.size(); i++){

                    JsonObject thisDiscount = usefulList.get(i).getAsJsonObject();
                    if(discountTexts.size() > i){
                        setDiscountText(thisDiscount, discountTexts.get(i));
                    } else{
                        TextView newTextRow = new TextView(getActivity());
                        LinearLayout parentLayout = (LinearLayout)(firstDiscountPrice.getParent());
                        // Inserts the new row right after the last discount row, so on-screen
                        // order matches usefulList order.
                        parentLayout.addView(newTextRow, parentLayout.indexOfChild(discountTexts.get(discountTexts.size() - 1)) + 1);

                        // Copies the look of firstDiscountPrice: 5dp top and bottom padding and
                        // 16dp right padding.
                        newTextRow.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                        newTextRow.setTextColor(firstDiscountPrice.getCurrentTextColor());
                        newTextRow.setGravity(Gravity.RIGHT);
                        newTextRow.setPadding(
                                0,
                                AppUtil.convertDpToPixel(5f, newTextRow.getContext()),
                                AppUtil.convertDpToPixel(16f, newTextRow.getContext()),
                                AppUtil.convertDpToPixel(5f, newTextRow.getContext())
                        );
                        setDiscountText(thisDiscount, newTextRow);
                        discountTexts.add(newTextRow);
                    }
                }

                return true;

            } else {

                hideAllDiscounts();
                return false;
            }
        } else {
            hideAllDiscounts();
            return false;
        }
    }

    private void hideAllDiscounts() {

        // Extra rows are removed from both their parent and the list. firstDiscountPrice is only
        // dropped from the list and hidden, because it belongs to the layout; setDiscountView adds
        // it back.
        while(discountTexts.size() > 1){
            TextView lastView = discountTexts.get(1);
            if(lastView.getParent() != null) {
                ((ViewGroup)(lastView.getParent())).removeView(lastView);
            }
            discountTexts.remove(1);
        }

        if(discountTexts.size() > 0) {
            discountTexts.remove(0);
        }

        firstDiscountPrice.setVisibility(View.GONE);
    }

    private void setDiscountText(JsonObject thisDiscount, TextView targetView) {
        // Each discount must have "type", "name" and "price". The price is shown with a leading
        // minus and formatted with number_format.
        targetView.setText(
                "ส่วนลด " + thisDiscount.get("type").getAsString() + " " + thisDiscount.get("name").getAsString() + " -" +
                        StringUtil.customFormat(
                                getContext().getString(R.string.number_format),
                                thisDiscount.get("price").getAsString()
                        ) +
                        " " +
                        getString(R.string.baht_sign)
        );
    }

    private JsonArray getShippingTypesArray(Context cxt) {

        // Returns null while shipping data has not been loaded, and shows a toast only when a
        // context is given.
        if(shipping_types == null){

            if(cxt != null) {
                Toast.makeText(cxt, "shipping data is not ready", Toast.LENGTH_LONG).show();
            }
            return null;

        } else{

            JsonArray availableArray = new JsonArray();

            // If one entry fails to parse, the entries collected so far are still returned.
            try{
                Iterator<Map.Entry<String, JsonElement>> iterator = shipping_types.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, JsonElement> entry = iterator.next();
                    JsonObject thisShippingJsonObject = entry.getValue().getAsJsonObject();
                    // Only entries with "active" > 0 are offered. Entries with no "active" key are
                    // excluded.
                    if(thisShippingJsonObject.has("active") && thisShippingJsonObject.get("active").getAsInt() > 0){
                        availableArray.add(entry.getValue().getAsJsonObject());
                    }
                }

                if(availableArray.size() <= 0){
                    if(cxt != null) {
                        Toast.makeText(cxt, getString(R.string.co_no_shipping), Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e){
                Log.e("create order main", "getShippingTypesArray: parse json fail ");
                e.printStackTrace();
            }

            return availableArray;
        }
    }

    private void initEmailAction() {

        // Stored flags are strings read with Boolean.valueOf. Null or anything other than "true"
        // (case ignored) reads as false. The handlers below treat a missing value as true instead.
        toggleEmail(!Boolean.valueOf((String) setting.get(settingType.email)));
        checkEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Boolean isNewChoice = setting.get(settingType.email) == null
                        ? true : Boolean.valueOf((String) setting.get(settingType.email));
                toggleEmail(isNewChoice);
            }
        });

        emailBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Boolean isNewChoice = setting.get(settingType.email) == null
                        ? true : Boolean.valueOf((String) setting.get(settingType.email));
                toggleEmail(isNewChoice);
            }
        });

        // The checkbox and its surrounding box both route to the same toggle, so a tap on either
        // changes the SMS flag.
        checkSms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Boolean isNewSms = setting.get(settingType.sms) == null
                        ? true : Boolean.valueOf((String) setting.get(settingType.sms));

                toggleSms(isNewSms);
            }
        });

        smsBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Boolean isNewSms = setting.get(settingType.sms) == null
                        ? true : Boolean.valueOf((String) setting.get(settingType.sms));

                toggleSms(isNewSms);
            }
        });
    }

    /**
     * Shows the first channel saved for this create type and shop, or a grey placeholder. The 8dp
     * left padding is applied only when an icon is shown.
     */
    public void updateChannelView() {

        CreateOrderActivity coa = (CreateOrderActivity) getActivity();
        if(!isAdded()){
            return;
        }

        if(shop_channels != null){
            List<Channel> channelList = null;
            try{
                channelList = Channel.find(Channel.class, "SAVE_TYPE=? AND SHOP_ID=?", coa.createType, ShopManager.getInstance().getShop().getShopID());
            } catch (Exception e){
                Log.d("myapp", "do create table channel");
                Channel.resetChannelTable();
            }


            if(channelList != null && channelList.size() > 0){

                Channel channel = channelList.get(0);
                channelTitle.setText(channel.getName());
                channelIcon.setImageResource(SelectChannelFragment.getChannelImageID(channel.getName()));
                channelTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                channelTitle.setPadding(
                        AppUtil.convertDpToPixel(8f, getActivity()),
                        AppUtil.convertDpToPixel(14f, getActivity()),
                        0,
                        AppUtil.convertDpToPixel(13f, getActivity())
                );

            } else{
                channelTitle.setText(getString(R.string.co_channel_title));
                channelTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_gray));
                // Resource id 0 clears the icon.
                channelIcon.setImageResource(0);
                channelTitle.setPadding(
                        0,
                        AppUtil.convertDpToPixel(14f, getActivity()),
                        0,
                        AppUtil.convertDpToPixel(13f, getActivity())
                );
            }
        } else{
            // Shown until shop_channels arrives.
            channelTitle.setText("loading...");
        }
    }

    /**
     * Every price view shows the loading text until the server answers.
     */
    private void setAllLoading() {
        firstDiscountPrice.setText(getString(R.string.co_loading));
        summaryProductWithDiscount.setText(getString(R.string.co_loading));
        summaryPrice.setText(getString(R.string.co_loading));
        sumPriceProduct.setText(R.string.co_loading);
        sumPriceProductDisCount.setText(R.string.co_loading);
        sumPriceShipping.setText(R.string.co_loading);
        sumPriceSpecialDiscount.setText(R.string.co_loading);
        sumPriceTotal.setText(R.string.co_loading);
    }

    /**
     * With isFirstLoad true, the cart is sent to the server for fresh prices and shipping. With
     * false, shipping is re-rendered from the cached shipping_types only.
     */
    public void updateShippingViewWithLoad(boolean isFirstLoad) {
        if(!isAdded()){
            return;
        }
        if (isFirstLoad) {
            String skuJson = getProductJsonString();

            // Blocks further shipping reloads from initProducts while the request is pending.
            // onFailure clears the flag again.
            isLoading_Cart = true;

            Shop shop = ShopManager.getInstance().getShop();

            Channel selChannel = getSelectedChannel();

            final CreateOrderActivity activity = (CreateOrderActivity) getActivity();
            //payment
            showValidatingPaymentUI(activity);

            setAllLoading();

            if(discountTexts != null) {
                // Walks backwards so removing index i does not shift rows not yet visited. Index 0
                // (firstDiscountPrice, from the layout) is kept.
                for(int i = discountTexts.size() - 1; i >= 1; i--) {
                    if(discountTexts.get(i).getParent() != null){
                        ((ViewGroup)(discountTexts.get(i).getParent())).removeView(discountTexts.get(i));
                    }

                    discountTexts.remove(i);
                }
            }

            final Shop mShop = shop;

            // Booleans go to the server as 1 or 0. isPay is read through string concatenation, so
            // a missing value becomes "null" and sends 0. email and shipping_id are read with
            // toString(), so both keys must hold a value before this call. A missing address sends
            // "0", and absent optional keys send "" or null.
            ShopManager.getInstance().getService(mShop)
                    .updatePrepareCreateOrder(
                            mShop.getShopApiDomain(),
                            orderTypeNum,
                            Boolean.valueOf(setting.get(settingType.isPay) + "") ? 1 : 0,
                            Boolean.valueOf(setting.get(settingType.email).toString()) ? 1 : 0,
                            getSmsFlag(),
                            skuJson,
                            setting.get(settingType.shipping_id).toString(),
                            "",
                            setting.get(settingType.address_id) == null ? "0" : setting.get(settingType.address_id).toString(),
                            null,
                            setting.containsKey(settingType.shippingManualPrice) ? setting.get(settingType.shippingManualPrice).toString() : null,
                            selChannel == null ? "" : selChannel.getChannelId(),
                            null,
                            "th",
                            setting.containsKey(settingType.paymentProvider) ? setting.get(settingType.paymentProvider).toString() : "",
                            setting.containsKey(settingType.paymentInstallPeriod) ? setting.get(settingType.paymentInstallPeriod).toString() : "",
                            null,
                            setting.containsKey(settingType.specialDiscount) ? setting.get(settingType.specialDiscount).toString() : ""
                    )
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                            JsonObject jobj = response.body();
                            Log.d("myapp", "test jobj");
                            readUpdateShippingView(jobj);
                            // The cart's lnwpay_flag is compared with the current isPay setting.
                            // On a mismatch either way, a dialog is shown and toggleLnwPay is
                            // called with the current flag.
                            Boolean isPayCurrent = Boolean.valueOf(setting.get(settingType.isPay).toString());
                            if(jobj.has("cart")){
                                JsonObject cartJObj = jobj.get("cart").getAsJsonObject();

                                //recheck when change shipping
                                if (!isPayCurrent && cartJObj.get("lnwpay_flag").getAsInt() == 1) {
                                    new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
                                            .setMessage(R.string.co_shipping_lnwpay_only)
                                            .setPositiveButton(
                                                    getResources().getString(R.string.ok),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    }
                                            )
                                            .show();
                                    toggleLnwPay(Boolean.valueOf(setting.get(settingType.isPay).toString()));
                                } else if (isPayCurrent && cartJObj.get("lnwpay_flag").getAsInt() == 0) {
                                    new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
                                            .setMessage(R.string.co_shipping_not_support_lnwpay)
                                            .setPositiveButton(
                                                    getResources().getString(R.string.ok),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                            .show();
                                    toggleLnwPay(Boolean.valueOf(setting.get(settingType.isPay).toString()));
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                            isLoading_Cart = false;

                            //update payment
                            updatePaymentView();


                        }
                    });
        } else {

            if(shipping_types == null){

                setShippingToLoading();

            } else if(shipping_types.entrySet().size() > 0){

                // Only the first entry is inspected, as a check that the data has the expected
                // shape. If it lacks "type" or "price", the view stays in the loading state.
                JsonObject defaultShippingTypeObj = null;
                Iterator<Map.Entry<String, JsonElement>> iterator = shipping_types.entrySet().iterator();
                if (iterator.hasNext()) {
                    defaultShippingTypeObj = iterator.next().getValue().getAsJsonObject();
                }
                if(defaultShippingTypeObj != null && defaultShippingTypeObj.has("type") && defaultShippingTypeObj.has("price")){

                    // An empty shipping_id means nothing is chosen yet. The row shows either a
                    // choose prompt or "no shipping", depending on whether any active type exists.
                    if(setting.get(settingType.shipping_id).toString().length() > 0) {
                        JsonElement shippingObj = shipping_types.get(setting.get(settingType.shipping_id).toString());

                        JsonObject shipping = null;
                        if(shippingObj != null){
                            shipping = shippingObj.getAsJsonObject();
                        }

                        // An id that is not a key of shipping_types falls back to the default
                        // view.
                        if(shipping == null){

                            setShippingToDefault();

                        } else if(shipping.has("active") && !shipping.get("active").isJsonNull() && Integer.valueOf(shipping.get("active").getAsString()) == 0) {
                            String message = updateSampleReason.contentEquals("lnwpay") ? getString(R.string.co_shipping_fail_lnwpay) : getString(R.string.co_shipping_fail_overweight);

                            new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
                                    .setMessage(message)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();
                            setting.put(settingType.shipping_id,"");
                            setShippingToDefault();

                        } else{
                            setShippingView(shipping);

                        }
                    } else{
                        // Passes a null context so that no toast is shown while only re-rendering.
                        JsonArray availableArray = getShippingTypesArray(null);
                        if(availableArray != null && availableArray.size() > 0) {
                            shippingName.setText(getResources().getString(R.string.co_shipping_default));
                            shippingArrow.setVisibility(View.VISIBLE);
                            shippingPrice.setText("");
                        } else{
                            shippingName.setText(getString(R.string.co_no_shipping));
                            shippingArrow.setVisibility(View.INVISIBLE);
                            shippingPrice.setText("");
                        }
                    }
                } else if(defaultShippingTypeObj == null){
                    shippingName.setText(getString(R.string.co_no_shipping));
                    shippingArrow.setVisibility(View.INVISIBLE);
                    shippingPrice.setText("");
                } else{
                    setShippingToLoading();
                }
            } else{
                // An empty shipping_types map falls back to the default shipping view.
                setShippingToDefault();
            }
            // Only this branch refreshes the summary here. The request branch leaves it in the
            // loading state.
            updateSummaryView();
        }
    }
}
