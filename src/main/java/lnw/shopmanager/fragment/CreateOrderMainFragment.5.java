package lnw.shopmanager.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Map;

import lnw.lnwaccount.dao.Shop;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.adapter.CCPaymentLinkAdapter2;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.dao.Receiver;
import lnw.shopmanager.event.SelectShippingEvent;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.view.AddressFullRowView;

/**
 * Main fragment of the create-order screen.
 */
public class CreateOrderMainFragment extends BasePopupFragment {

    LinearLayout productListBox;
    View systemBox;
    CheckBox checkEmail;
    CheckBox checkSms;
    RelativeLayout addAddress;
    RelativeLayout addressFrame;
    AddressFullRowView av;
    JsonObject shipping_types;
    boolean isLoading_Cart = false;
    String updateSampleReason;
    Integer isSampleLnwpay = null;
    boolean isAnimatingSummary = false;

    JsonObject serverPrices;
    JsonArray discounts;
    Map<String, Object> setting;

    TextView shippingPrice;
    TextView specialDiscount;
    /**
     * Keys shared by the setting map and the saved preferences. removePayment removes entries by
     * these names from both.
     */
    public static class settingType {
        public static String productPrice = "productPrice";
        public static String shippingPrice = "shippingPrice";
        public static String shipping_id = "shipping_id";
        public static String address_id = "address_id";
        public static String shippingManualPrice = "shippingManualPrice";
        public static String paymentProvider = "payment_provider";
        public static String rootPaymentProvider = "root_payment_provider";
        public static String paymentIsLnwPay = "payment_is_lnwpay";
        public static String paymentInstallPeriod = "payment_install_period";
        public static String channel = "channel";
        public static String description = "description";
        public static String email = "email";
        public static String sms = "sms";
        public static String isPay = "isPay";
        public static String specialDiscount = "special_discount";
        public static String specialDiscountTitle = "special_discount_title";
    }



    ImageView sumArrow;
    ImageView shippingArrow;

    TextView shippingName;
    ViewGroup sumPriceBox;

    private void readUpdateShippingView(JsonObject serverCart) {
        if (shipping_types == null) {
            shipping_types = new JsonObject();
        }
        if (getActivity() == null) return;
        if (serverCart != null) {
            // A positive error only shows a dialog; the cart below is still read.
            int error = serverCart.get("error").getAsInt();
            if (error > 0) {
                new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
                        .setMessage(R.string.error_recheck)
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        . show();
            }
        }

        if (serverCart.has("cart") && serverCart.get("cart") instanceof JsonObject) { //Cart
            JsonObject cart = serverCart.getAsJsonObject("cart");
            if (cart.has("shipping_types") && cart.isJsonObject()) {
                JsonElement shippingJson = cart.get("shipping_types");
                //check isArray
                if (shippingJson instanceof JsonArray) {
                    JsonArray shipping_typesArray = (JsonArray) shippingJson;
                    if (shipping_typesArray.size() == 0) {
                        Toast.makeText(getActivity().getApplicationContext(), getString(R.string.cosa_no_shipping_type), Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < shipping_typesArray.size(); i++) {
                            JsonObject shiping_item = shipping_typesArray.get(i).getAsJsonObject();
                            // An existing entry is updated in place: only format, active and price
                            // are overwritten, so any other fields cached earlier survive.
                            if (shipping_types.has(shiping_item.get("id").getAsString())) {
                                JsonObject obj = shipping_types.get(shiping_item.get("id").getAsString()).getAsJsonObject();
                                obj.add("format", shiping_item.get("format"));
                                obj.add("active", shiping_item.get("active"));
                                obj.add("price", shiping_item.get("price"));
                            } else {
                                shipping_types.add(shiping_item.get("id").getAsString(), shiping_item);
                            }
                        }
                    }
                    // After the merge, a cached type that the server array no longer lists is kept
                    // but marked "inactive". An empty array therefore marks every cached type
                    // inactive. Only the array form does this; the object form below leaves
                    // missing keys untouched.
                    for(Map.Entry<String,JsonElement> entry : shipping_types.entrySet()){
                        // Holds the id of the matching server item. It stays empty only when no
                        // server item has this key.
                        String didNotMatchServer = "";
                        for (int i = 0; i < shipping_typesArray.size(); i++) {
                            JsonObject shiping_item = shipping_typesArray.get(i).getAsJsonObject();
                            if (shiping_item.get("id").getAsString().contentEquals(entry.getKey())) {
                                didNotMatchServer = shiping_item.get("id").getAsString();
                                break;
                            }
                        }
                        if (didNotMatchServer.length() ==0) {
                            shipping_types.get(entry.getKey()).getAsJsonObject().addProperty("active", "inactive");
                            continue;
                        }
                    }
                } else {
                    //check isObject
                    JsonObject shiping_obj = (JsonObject)shippingJson;
                    for(Map.Entry<String,JsonElement> entry : shiping_obj.entrySet()){
                        JsonObject shiping_item = entry.getValue().getAsJsonObject();
                        if (shipping_types.has(entry.getKey())) {
                            JsonObject obj = shipping_types.get(entry.getKey()).getAsJsonObject();
                            obj.add("format", shiping_item.get("format"));
                            obj.add("active", shiping_item.get("active"));
                            obj.add("price", shiping_item.get("price"));
                        } else {
                            shipping_types.add(entry.getKey(), entry.getValue().getAsJsonObject());
                        }
                    }
                }

                updateShippingViewWithLoad(false);
            }
            if (cart.has("price")) {
                serverPrices = cart.getAsJsonObject("price");
            }

            // lnwpay_flag must be present, because get returns null for a missing key and getAsInt
            // then fails. A value above zero is passed on as isForAll. It is later compared with
            // the isPay choice in toggleAlert and validatePaymentWithNewPrice.
            isSampleLnwpay = cart.get("lnwpay_flag").getAsInt();
            boolean isForAll = isSampleLnwpay > 0;
            setShopManagerTempPaymentList(isForAll);

            // Cleared when absent, so discounts from an earlier response are not shown again.
            if (cart.has("discounts")) {
                discounts = cart.getAsJsonArray("discounts");
            } else {
                discounts = null;
            }

            // server -> app : checking product amount between server & app
            if (cart.has("products") && cart.get("products") instanceof JsonObject) {
                JsonObject serverProductsJsonObject = cart.get("products").getAsJsonObject();
                boolean changed = false;
                for (int i = 0; i < productListBox.getChildCount(); i++) {
                    View v = productListBox.getChildAt(i);

                    if (v.getTag() != null) {
                        Product product = (Product)v.getTag();
                        Long id = product.getId();
                        if (!serverProductsJsonObject.has("" + id)) {
                            continue;
                        }
                        JsonObject productJSON = serverProductsJsonObject.get("" + id).getAsJsonObject();

                        Map<String, Product> shopCart = ShopManager.getInstance().getShopCart();
                        // The unit price is the total amount over the quantity, e.g. amount 300
                        // and quantity 3 give 100.0. This is double division, so a quantity of 0
                        // gives Infinity or NaN rather than an exception.
                        Double priceInServer = productJSON.get("amount").getAsDouble() / productJSON.get("quantity").getAsDouble();

                        //check price
                        if (priceInServer != product.getPrice() || productJSON.get("remain").getAsInt() != Integer.valueOf(product.getRemain())) {
                            //if manual
                            if (product.getManualPrice() != null && priceInServer.equals(Double.valueOf(product.getManualPrice()))) {
                                continue;
                            }
                            ArrayList<Double> unitList = new ArrayList<>();
                            unitList.add(priceInServer);
                            // The server price is stored as a one-element list.
                            product.setPrice(unitList);
                            product.setRemain(productJSON.get("remain").getAsString());
                            //update cart
                            if (product.getParentId() != null) { // multi product
                                Product parentProduct = shopCart.get(product.getParentId());
                                ShopManager.getInstance().addToShopCart(product, parentProduct);
                                ShopManager.getInstance().saveProductRecent(product, parentProduct);
                            } else {
                                ShopManager.getInstance().addToShopCart(product, null);
                                ShopManager.getInstance().saveProductRecent(product, null);
                            }
                        }
                        // Reached for every shown product the server lists, whether or not its
                        // price or remain differed. Any such match rebuilds the product list.
                        changed = true;
                    }
                }
                if (changed) {
                    clearProductView();
                    initProducts(false);
                }
            }
        }

        // These run even when the response holds no cart. isLoading_Cart is cleared only after the
        // views are refreshed.
        showDiscountPrices();
        updateSummaryView();
        isLoading_Cart = false;
    }



    private void validatePaymentWithNewPrice() {
        CreateOrderActivity a = (CreateOrderActivity) getActivity();
        if (a == null) {
            return;
        }
        if (ShopManager.getInstance().selectedPaymentList == null) {
            return;
        }

        // Only cart and POS orders are checked, and only once a payment provider is stored.
        // Otherwise the current payment is left as it is.
        if (a.createType.equals("createTypeCart")
            || a.createType.equals("createTypePOS")) {
            Object pp = setting.get(settingType.paymentProvider);
            if (pp != null) {
                String payment_provider = pp.toString();
                GetPaymentObject getPaymentObject = new GetPaymentObject().invoke();
                // A stored provider that no longer resolves to a payment object is cleared.
                if (getPaymentObject.getPaymentObj() == null) {
                    resetPaymentWithMessage(getString(R.string.co_validate_payment_conflict) + "\n " + getString(R.string.co_validate_payment_reselect));
                    return;
                }

                if (a.createType.equals("createTypeCart") && setting.containsKey(settingType.paymentIsLnwPay)) {
                    // Because > binds tighter than !=, this compares (isSampleLnwpay > 0) with the
                    // stored paymentIsLnwPay flag, so a sample flag of 1 against a stored false is
                    // a conflict. The stored value must be a Boolean, since the cast fails on any
                    // other type. The conflict is waived when getIsLnwpayLite() is above zero and
                    // the root provider is transfer.
                    if (
                            isSampleLnwpay != null && isSampleLnwpay > 0 != (boolean)setting.get(settingType.paymentIsLnwPay)
                            && !(ShopManager.getInstance().getShop().getIsLnwpayLite() > 0 && setting.containsKey(settingType.rootPaymentProvider) && setting.get(settingType.rootPaymentProvider).toString().contentEquals(SelectCCPaymentLinkFragment.paymentCode.transfer))
                            )
                    {
                        resetPaymentWithMessage(getString(R.string.co_validate_payment_conflict) + "\n " + getString(R.string.co_validate_payment_reselect));
                        return;
                    }
                }

                // Any non-empty message from the adapter means the payment is rejected for the
                // current summary price. It is then cleared and the message is shown.
                String msg = CCPaymentLinkAdapter2.validatePayment(getPaymentObject.getPaymentObj(), getSummaryPrice(), getActivity(), getPaymentObject.mode, getSampleLnwPayFlag());
                if (msg != null && msg.length() > 0) {
                    resetPaymentWithMessage(msg  + "\n " + getString(R.string.co_validate_payment_reselect));
                }
            }
       }
    }

    private void resetPaymentWithMessage(String msg) {
        // The dialog appears only when a provider was chosen. The payment is cleared and the view
        // refreshed either way.
        if (setting.containsKey(settingType.paymentProvider)) {
            new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
                    .setMessage(msg)
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        removePayment();
        updatePaymentView();
    }

    private void removePayment() {
        CreateOrderActivity a = (CreateOrderActivity) getActivity();

        // setup path
        Shop shop = ShopManager.getInstance().getShop();
        // The preference file is per shop (prefName plus shop id), so clearing here touches only
        // this shop's saved order settings.
        SharedPreferences sharedPref = getActivity().getSharedPreferences(a.prefName + shop.getShopID(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(settingType.paymentProvider);
        editor.remove(settingType.rootPaymentProvider);
        editor.remove(settingType.paymentInstallPeriod);
        // commit writes synchronously. The same three keys are then dropped from the in-memory
        // setting so both stay in step. Shipping, address and isPay entries are kept.
        editor.commit();
        setting.remove(settingType.paymentProvider);
        setting.remove(settingType.rootPaymentProvider);
        setting.remove(settingType.paymentInstallPeriod);
    }

    private void setShippingToLoading() {
        shippingName.setText(getResources().getString(R.string.co_loading));
        shippingArrow.setVisibility(View.INVISIBLE);
        shippingPrice.setText("");
    }

    /**
     * Builds the cart payload keyed by product id, e.g. {"12":{"id":12,"q":2}}. "d" (comment) and
     * "p" (manual price) are added only when set. A null or empty cart gives "{}".
     */
    private String getProductJsonString() {
        JsonObject jsonObject = new JsonObject();
        Map<String, Product> shopCart = ShopManager.getInstance().getShopCart();
        if (shopCart != null) {
            Product[] products = shopCart.values().toArray(new Product[shopCart.size()]);
            for (Product product : products) {
            if (product.getChildIds() == null) { // skip products that have child products
                JsonObject pJson = new JsonObject();
                pJson.addProperty("id", product.getId());
                pJson.addProperty("q", product.getCount());
                if (product.getComment() != null) {
                    pJson.addProperty("d", product.getComment());
                }
                if (product.getManualPrice() != null) {
                    pJson.addProperty("p", product.getManualPrice());
                }
                jsonObject.add(product.getId() + "", pJson);
            }
        }
        }
        return jsonObject.toString();
    }

    void toggleLnwPay(Boolean isUse) {
        toggleLnwPay(isUse, true);
    }

    void toggleLnwPay(Boolean isUse, Boolean affectShipping) {
        Shop shop = ShopManager.getInstance().getShop();

        // Shops with no lnwpay flag set, and POS orders, always use shop payment and have the
        // choice box hidden.
        if (shop.getLnwpayFlag() == 0 && shop.getIsLnwpayFull() == 0 && shop.getIsLnwpayLite() == 0) {
            isUse = true;
            systemBox.setVisibility(View.GONE);
        }

        if (((CreateOrderActivity) getActivity()).createType.equals("createTypePOS")) {
            isUse = true;
            systemBox.setVisibility(View.GONE);
        }

        // The flag is inverted: isUse true selects shop payment and stores isPay as the string
        // "false". toggleAlert reads it back with Boolean.valueOf.
        if (isUse) {
            lnwPayLogo.setVisibility(View.GONE);
            payTitle.setText(R.string.use_shoppay);
            setting.put(settingType.isPay, Boolean.FALSE.toString());
        } else {
            lnwPayLogo.setVisibility(View.VISIBLE);
            payTitle.setText(R.string.use_lnwpay);
            setting.put(settingType.isPay, Boolean.TRUE.toString());
        }
        // Records why shipping is reloaded, then reloads it in the loading state.
        if (affectShipping) {
            updateSampleReason  = "lnwpay";
            updateShippingViewWithLoad(true);
        }
    }
    TextView addressButtonTitle;
    TextView addressHint;
    // summary box
    ImageView summaryArrow;
    TextView summaryAlert;
    ImageView lnwPayLogo;
    TextView payTitle;

    ViewGroup summaryTextRight;
    ImageView summaryPayShield;
    void updateLnwShield(boolean pay) {
        ViewGroup.LayoutParams layoutParams = summaryPayShield.getLayoutParams();
        layoutParams.width = 100;
        if (pay) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.width = 0;
        }
        summaryPayShield.setLayoutParams(layoutParams);
    }
    /**
     * Expands or collapses the price breakdown over 500 ms. The animation is started on
     * summaryTextRight, but its frames resize sumPriceBox.
     */
    void toggleSummary() {

        // Ignores taps while an animation runs, so two animations never drive sumPriceBox at once.
        if (isAnimatingSummary) {
            return;
        }
        CreateOrderActivity a = (CreateOrderActivity) getActivity();
        if (sumPriceBox.getVisibility() == View.GONE) {

            sumPriceBox.setVisibility(View.VISIBLE);
            // The box is made visible before it is measured so the target height is known. Growth
            // then runs from 0 to that height.
            sumPriceBox.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final int targetHeight = sumPriceBox.getMeasuredHeight();
            final boolean isSumArrowVisible = this.summaryArrow.getVisibility() == View.VISIBLE;
            isAnimatingSummary = true;
            Animation a1 = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    summaryTextRight.setAlpha(1 - interpolatedTime);
                    summaryTextRight.requestLayout();
                    summaryPayShield.setAlpha(1 - interpolatedTime);
                    summaryPayShield.requestLayout();

                    if (isSumArrowVisible) {
                        summaryArrow.setAlpha(1 - interpolatedTime);
                        summaryArrow.requestLayout();
                    }
                    sumArrow.setRotation(180 * interpolatedTime);
                    // On the last frame the height returns to WRAP_CONTENT, so later content
                    // changes resize the box. The arrow ends rotated 180 degrees.
                    if (interpolatedTime == 1){
                        sumPriceBox.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT ;
                        isAnimatingSummary = false;
                    } else{
                        sumPriceBox.getLayoutParams().height = (int)(targetHeight * interpolatedTime);
                    }

                    sumPriceBox.requestLayout();
                }

                @Override
                public boolean hasEnded() {
                    return super.hasEnded();
                }
            };
            a1.setDuration(500);
            summaryTextRight.startAnimation(a1);
        } else {

            // When collapsed, summaryTextRight sits left of the summary arrow only if a special
            // discount is set. Otherwise it aligns to the parent's right.
            final boolean show = setting != null && setting.containsKey(settingType.specialDiscount);
            if (show) {
                changeRuleToLeftOfArrow(summaryTextRight, R.id.co_summary_arrow);
            } else {
                changeRuleToParentRight(summaryTextRight);
            }
            final int initialHeight = sumPriceBox.getHeight();
            isAnimatingSummary = true;
            Animation a1 = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    summaryTextRight.setAlpha(interpolatedTime);
                    summaryTextRight.requestLayout();
                    summaryPayShield.setAlpha(interpolatedTime);
                    summaryPayShield.requestLayout();
                    if (show) {
                        summaryArrow.setAlpha(interpolatedTime);
                        summaryArrow.requestLayout();
                    }
                    sumArrow.setRotation(180 * (1 - interpolatedTime));
                    // The last frame hides the box rather than leaving it at height 0.
                    if (interpolatedTime == 1){
                        sumPriceBox.setVisibility(View.GONE);
                        isAnimatingSummary = false;
                    }else{
                        // Height shrinks linearly, e.g. from 200 px at halfway it is 200 - 100 =
                        // 100.
                        sumPriceBox.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                        Log.d("myapp","animate size height" + sumPriceBox.getLayoutParams().height);
                    }
                    sumPriceBox.requestLayout();
                }

                @Override
                public boolean hasEnded() {
                    return super.hasEnded();
                }
            };
            a1.setDuration(500);
            summaryTextRight.startAnimation(a1);
        }
    }

    void toggleAlert() {
        if (isSampleLnwpay == null) {
            summaryAlert.setVisibility(View.GONE);
            return;
        }
        boolean useSamplePay = isSampleLnwpay > 0;
        // setting must already hold isPay, stored as "true" or "false" by toggleLnwPay.
        boolean usePay = Boolean.valueOf(setting.get(settingType.isPay).toString());
        // The alert shows when the chosen payment differs from the server's sample flag. It stays
        // hidden until a cart has been read.
        if (usePay != useSamplePay) {
            summaryAlert.setVisibility(View.VISIBLE);
        } else {
            summaryAlert.setVisibility(View.GONE);
        }
    }

    /**
     * The argument is the current state and the box is flipped: true unchecks it and stores
     * "false".
     */
    void toggleEmail(Boolean isActive) {
        if (isActive) {
            checkEmail.setChecked(false);
            setting.put(settingType.email, Boolean.FALSE.toString());
        } else {
            checkEmail.setChecked(true);
            setting.put(settingType.email, Boolean.TRUE.toString());
        }
    }

    void toggleSms(Boolean isActive) {
        if (isActive) {
            checkSms.setChecked(false);
            setting.put(settingType.sms, Boolean.FALSE.toString());
        } else {
            checkSms.setChecked(true);
            setting.put(settingType.sms, Boolean.TRUE.toString());
        }
    }


    public void setShippingView(SelectShippingEvent selectShippingEvent) {
        // A manual shipping price is dropped only when a different shipping type replaces an
        // already chosen one. shipping_id must be present in setting, even if empty.
        if (setting.get(settingType.shipping_id).toString().length() > 0
                &&
                !selectShippingEvent.shipping.get("id").getAsString().equals(setting.get(settingType.shipping_id).toString())) {
            //Manual Price
            setting.remove(settingType.shippingManualPrice);
        }

        setting.put(settingType.shipping_id, selectShippingEvent.shipping.get("id").getAsString());
        // Without a price in the event, the previous shippingPrice stays.
        if (selectShippingEvent.shipping.has("price")) {
            setting.put(settingType.shippingPrice, selectShippingEvent.shipping.get("price").getAsString());
        }

        saveData();
    }

    /**
     * POS orders take no delivery address. A new contact is saved and its id stored; the method
     * then calls itself with null to render from the database.
     */
    public void setAddressView(Receiver contact) {
        if (((CreateOrderActivity) getActivity()).createType.equals("createTypePOS")) {
            return;
        }

        if (contact != null) { // new address
            setting.put(settingType.address_id, contact.getId() + "");
            contact.save();
            saveData();
            setAddressView(null);
        } else {
            String addr_id = setting.get(settingType.address_id).toString();
            // An empty id is looked up as id 0. A SQLite error counts as no address, and both
            // no-result cases fall back to the default view.
            if (addr_id.equals("")) addr_id = "0";

            Receiver contact_detail = null;
            try {
                contact_detail = Receiver.findById(Receiver.class, Long.valueOf(addr_id));
            } catch (SQLiteException e) {
                contact_detail = null;
            }
            if (contact_detail != null) {
                av = getAddressFullView();
                int addressID = AppUtil.generateID();
                if (av == null) {
                    av = new AddressFullRowView(getContext());
                    av.setId(addressID);
                    av.setOnClickListener(null);

                    addressFrame.addView(av);
                    RelativeLayout.LayoutParams textLayoutParams =
                            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    av.setLayoutParams(textLayoutParams);
                }
                av.setVisibility(View.VISIBLE);
                av.setAddressView(contact_detail);
                // Id 0 gets an edit button that opens the Receiver stored as av's tag, if any.
                // Other ids get a delete button.
                if (contact_detail.getId() != 0) {
                    av.showDeleteButton();
                } else {
                    av.getEditButton().setText(getString(R.string.edit));
                    av.getEditButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (av.getTag() != null) {
                                Receiver contact_detail = (Receiver) av.getTag();
                                gotoNewAddress(contact_detail);
                            }
                        }
                    });

                }
                av.hideBuyer();

                addressButtonTitle.setText(getString(R.string.cosa_change_address));
                addressHint.setVisibility(View.GONE);
                // The add-address row is hidden for id 0 and otherwise placed below the address
                // view.
                if (addr_id.equals("0")) {
                    addAddress.setVisibility(View.GONE);
                } else {
                    addAddress.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)addAddress.getLayoutParams();
                    params.addRule(RelativeLayout.BELOW, addressID);
                    addAddress.setLayoutParams(params);
                }

            } else {
                setDefaultAddressView();
            }

        }
    }




    /**
     * Returns the last AddressFullRowView in addressFrame, or null, so an existing view is reused
     * rather than added again.
     */
    private AddressFullRowView getAddressFullView() {
        for(int i = addressFrame.getChildCount() - 1; i >= 0; i --) {
            if (addressFrame.getChildAt(i) instanceof AddressFullRowView) {
                return (AddressFullRowView)addressFrame.getChildAt(i);
            }
        }
        return null;
    }



}
