package lnw.shopmanager.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.dao.Receiver;
import lnw.shopmanager.event.EditProductPriceEvent;
import lnw.shopmanager.event.GoBackSelectAddressEvent;
import lnw.shopmanager.event.RemoveAddressEvent;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.ImageUtil;
import lnw.shopmanager.utils.StringUtil;
import lnw.shopmanager.view.AddressFullRowView;
import lnw.shopmanager.view.ProductMoreView;

public class CreateOrderMainFragment extends BasePopupFragment {
    /**
     * Bundle key for the saved vertical scroll offset.
     */
    private static final String KEY_SCROLL_POSITION = "scroll_position";

    RelativeLayout addAddress;

    RelativeLayout addressFrame;
    TextView addressButtonTitle;
    TextView addressHint;
    EditText addressSearch;

    EditText detailText;

    LinearLayout productSummaryList;

    TextView sumPriceProduct;
    TextView sumPriceProductTitle;
    TextView sumPriceProductDisCount;
    TextView sumPriceProductDisCountTitle;
    TextView sumPriceShipping;
    TextView sumPriceShippingTitle;
    TextView sumPriceSpecialDiscountTitle;
    TextView sumPriceSpecialDiscount;
    TextView sumPriceTotalTitle;
    TextView sumPriceTotal;
    ViewGroup sumPriceBox;
    ImageView sumDiscountArrow;

    RelativeLayout sumAddSpecialDiscount;

    ImageView summaryArrow;
    ImageView summaryPayShield;
    TextView summaryPrice;
    TextView summaryPriceTitle;
    ViewGroup summaryTextRight;

    TextView specialDiscount;

    TextView shippingName;

    NestedScrollView scrollView;

    Product tempProduct;

    String tempQuery = null;

    JsonObject serverPrices;

    Map<String, Object> setting;

    /**
     * Keys into the setting map shared with the order screens.
     */
    public  static class settingType {
        public static String shipping_id = "shipping_id";
        public static String address_id = "address_id";
        public static String description = "description";
        public static String shippingPrice = "shippingPrice";
        public static String shippingManualPrice = "shippingManualPrice";
        public static String isPay = "isPay";
        public static String productPrice = "productPrice";
        public static String paymentIsLnwPay = "payment_is_lnwpay";
        public static String paymentProvider = "payment_provider";
        public static String paymentInstallPeriod = "payment_install_period";
        public static String rootPaymentProvider = "root_payment_provider";
        public static String specialDiscount = "special_discount";
        public static String specialDiscountTitle = "special_discount_title";
        public static String channel = "channel";
        public static String sms = "sms";
        public static String email = "email";
    }

    public void setDefaultAddressView(){

        // POS orders take no address, so the address area is left as it is.
        if(((CreateOrderActivity)getActivity()).createType.equals("createTypePOS"))
            return;
        AddressFullRowView addressFullView = getAddressFullView();

        if (addressFullView != null)
            addressFrame.removeView(addressFullView);

        addressButtonTitle.setText(getString(R.string.cosa_select_address));
        addressHint.setVisibility(View.VISIBLE);
        addAddress.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addAddress.getLayoutParams();
        // Once the full address row is gone, the add button is anchored below the search field.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.co_search_address);
        addAddress.setLayoutParams(layoutParams);
    }

    private int getSummaryPriceColor() {
        if (setting.containsKey(settingType.specialDiscount))
            return ContextCompat.getColor(getActivity(), R.color.discount_orange);
        else
            return ContextCompat.getColor(getActivity(), R.color.co_summary_price_blue);
    }
    ImageView sumPayShieldMiddle;

    public void updateSummaryView() {
        Double summaryTotalPrice = getSummaryPrice();
        int color = getSummaryPriceColor();
        summaryPrice.setTextColor(color);
        summaryPriceTitle.setTextColor(color);
        sumPriceTotal.setTextColor(color);
        sumPriceTotalTitle.setTextColor(color);
        // This uses a literal Thai unit suffix, not the baht_sign resource that toBathFormat uses.
        summaryPrice.setText(toThaiBathFormat(summaryTotalPrice+""));

        if (setting.containsKey(settingType.specialDiscount)) {

            // The arrow only appears while the breakdown box is collapsed.
            if (sumPriceBox.getVisibility() == View.GONE)
                summaryArrow.setVisibility(View.VISIBLE);
            sumAddSpecialDiscount.setVisibility(View.GONE);

            changeRuleToLeftOfArrow(summaryTextRight, R.id.co_summary_arrow);

            // Tapping the summary opens the discount screen only when a special discount is set.
            // The else branch clears the listener so an older one cannot linger.
            summaryTextRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    gotoDiscountAcitivity();
                }
            });
        } else {
            summaryArrow.setVisibility(View.GONE);
            sumAddSpecialDiscount.setVisibility(View.VISIBLE);
            changeRuleToParentRight(summaryTextRight);
            summaryTextRight.setOnClickListener(null);
        }

        if (serverPrices != null) {
            // Each key read from serverPrices here must be present, since get() returns null for
            // an absent key. A JSON null or a zero amount shows "0".
            if(!serverPrices.get("product").isJsonNull() && serverPrices.get("product").getAsDouble() != 0 ){
                String temp = serverPrices.get("product").getAsString();
                if(temp.equals("false"))
                    temp = "0";

                sumPriceProduct.setText(toBathFormat(temp));
            }else{
                sumPriceProduct.setText(toBathFormat("0"));
            }

            if (getIsProductPriceEdited()) {
                sumPriceProduct.setTextColor(ContextCompat.getColor(getActivity(), R.color.discount_orange));
                sumPriceProductTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.discount_orange));
            } else {
                sumPriceProduct.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                sumPriceProductTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            }

            if(!serverPrices.get("after_product_discount").isJsonNull() && serverPrices.get("after_product_discount").getAsDouble() != 0){
                sumPriceProductDisCount.setVisibility(View.VISIBLE);
                sumPriceProductDisCountTitle.setVisibility(View.VISIBLE);
                sumPriceProductDisCount.setText("-" + toBathFormat(serverPrices.get("after_product_discount").getAsString()));
            }else{
                sumPriceProductDisCount.setVisibility(View.GONE);
                sumPriceProductDisCountTitle.setVisibility(View.GONE);
            }

            // Shipping is checked with isNumeric before getAsDouble. A non-numeric or zero value
            // hides both the shipping row and its title.
            if(!serverPrices.get("shipping").isJsonNull() && StringUtil.isNumeric(serverPrices.get("shipping").getAsString()) && serverPrices.get("shipping").getAsDouble() != 0){
                sumPriceShipping.setVisibility(View.VISIBLE);
                sumPriceShippingTitle.setVisibility(View.VISIBLE);
                sumPriceShipping.setText(toBathFormat(serverPrices.get("shipping").getAsString()));

                // When set, the tag is a JsonObject with a "name" field. The title then becomes
                // the shipping label followed by that name.
                if(shippingName.getTag()!=null){
                    JsonObject jObj = (JsonObject) shippingName.getTag();
                    sumPriceShippingTitle.setText(getString(R.string.co_price_ship) + " " + jObj.get("name").getAsString());
                }

                if (setting.containsKey(settingType.shippingManualPrice)) {
                    sumPriceShipping.setTextColor(ContextCompat.getColor(getActivity(), R.color.discount_orange));
                    sumPriceShippingTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.discount_orange));
                } else {
                    sumPriceShipping.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    sumPriceShippingTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                }
            }else{
                sumPriceShipping.setVisibility(View.GONE);
                sumPriceShippingTitle.setVisibility(View.GONE);
            }

            if(!serverPrices.get("after_shipping_discount").isJsonNull() && serverPrices.get("after_shipping_discount").getAsDouble() != 0){

                if (setting != null && setting.get(CreateOrderMainFragment.settingType.specialDiscountTitle) != null )
                    sumPriceSpecialDiscountTitle.setText(getString(R.string.co_special_price_title) + " " + setting.get(CreateOrderMainFragment.settingType.specialDiscountTitle));
                else
                    sumPriceSpecialDiscountTitle.setText(getString(R.string.co_special_price_title));

                sumPriceSpecialDiscount.setText("-" + toBathFormat(serverPrices.get("after_shipping_discount").getAsString()));
                sumPriceSpecialDiscount.setVisibility(View.VISIBLE);
                sumPriceSpecialDiscountTitle.setVisibility(View.VISIBLE);
                sumDiscountArrow.setVisibility(View.VISIBLE);
                sumAddSpecialDiscount.setVisibility(View.GONE);

                // While the special discount row shows, the amounts sit left of the discount
                // arrow. The total gets a 26dp right margin so it lines up with them. Otherwise
                // everything is right-aligned with 4dp.
                changeRuleToLeftOfArrow(sumPriceProduct, R.id.co_summary_discount_arrow);
                changeRuleToLeftOfArrow(sumPriceProductDisCount, R.id.co_summary_discount_arrow);
                changeRuleToLeftOfArrow(sumPriceShipping, R.id.co_summary_discount_arrow);
                changeRuleToLeftOfArrow(sumPriceSpecialDiscount, R.id.co_summary_discount_arrow);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sumPriceTotal.getLayoutParams();
                layoutParams.rightMargin = AppUtil.convertDpToPixel(26,getActivity());
                sumPriceTotal.setLayoutParams(layoutParams);
            }else{
                sumPriceSpecialDiscount.setVisibility(View.GONE);
                sumDiscountArrow.setVisibility(View.GONE);
                sumAddSpecialDiscount.setVisibility(View.VISIBLE);
                sumPriceSpecialDiscountTitle.setVisibility(View.GONE);

                changeRuleToParentRight(sumPriceProduct);
                changeRuleToParentRight(sumPriceProductDisCount);
                changeRuleToParentRight(sumPriceShipping);
                changeRuleToParentRight(sumPriceSpecialDiscount);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sumPriceTotal.getLayoutParams();
                layoutParams.rightMargin = AppUtil.convertDpToPixel(4,getActivity());
                sumPriceTotal.setLayoutParams(layoutParams);
            }

            if (getSampleLnwPayFlag())
                sumPayShieldMiddle.setVisibility(View.VISIBLE);
            else
                sumPayShieldMiddle.setVisibility(View.GONE);

            if(!serverPrices.get("pay").isJsonNull() && serverPrices.get("pay").getAsDouble() != 0 ){
                sumPriceTotal.setText(toBathFormat(serverPrices.get("pay").getAsString()));
            }
            else{ sumPriceTotal.setText(toBathFormat("0")); }

            if (getSampleLnwPayFlag())
                summaryPayShield.setVisibility(View.VISIBLE);
            else
                summaryPayShield.setVisibility(View.GONE);
        } else {
            sumPriceProduct.setText(getString(R.string.co_loading));
            sumPriceProductDisCount.setText(getString(R.string.co_loading));
            sumPriceShipping.setText(getString(R.string.co_loading));
            sumPriceSpecialDiscount.setText(getString(R.string.co_loading));
            sumPriceTotal.setText(R.string.co_loading);
            summaryPayShield.setVisibility(View.GONE);
            sumDiscountArrow.setVisibility(View.GONE);
        }

        updateSummaryProductView();

        // The tag is Integer 1 when a nonzero special discount exists and Integer 0 otherwise, so
        // the tag always holds a value after this call.
        if (serverPrices != null && serverPrices.has("after_shipping_discount") && !serverPrices.get("after_shipping_discount").isJsonNull() && serverPrices.get("after_shipping_discount").getAsDouble() != 0) {
            Integer i = 1;
            specialDiscount.setTag(i);
            specialDiscount.setText("ส่วนลดพิเศษ" + " " + "-" + StringUtil.customFormat(getContext().getString(R.string.number_format), serverPrices.get("after_shipping_discount").getAsString()) + " " + getString(R.string.baht_sign));
        } else {
            Integer i = 0;
            specialDiscount.setTag(i);
        }

        CreateOrderActivity co = (CreateOrderActivity) getActivity();
        updatePaymentView();
    }

    /**
     * The opposite rule is removed first, because RelativeLayout keeps both rules if only one is
     * added. That would pull the view to two anchors.
     */
    private void changeRuleToLeftOfArrow(final View view, final int arrowId) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.LEFT_OF, arrowId);
        view.setLayoutParams(layoutParams);
    }

    private void changeRuleToParentRight(final View view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.LEFT_OF);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Children are reached only through their parent's childIds. The loop skips them directly, so
     * a child whose parent is not in the cart is never checked.
     */
    private boolean getIsProductPriceEdited() {
        Map<String, Product> shopCart = ShopManager.getInstance().getShopCart();

        if (shopCart.size() > 0) {
            for (Product product : shopCart.values()) {
                if (product.getParentId() != null) {
                    continue;
                }

                if (product.getChildIds() != null) {
                    for (String childId : product.getChildIds()) {
                        Product realProduct = shopCart.get(childId);
                        if(realProduct != null && realProduct.getManualPrice() != null) {
                            return true;
                        }
                    }
                } else {
                    if (product.getManualPrice() != null) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private String toBathFormat(String origin) {
        return StringUtil.customFormat(getContext().getString(R.string.number_format), origin) + " " + getString(R.string.baht_sign);
    }

    private String toThaiBathFormat(String origin) {
        return StringUtil.customFormat(getContext().getString(R.string.number_format), origin) + " บาท";
    }

    /**
     * The fallback order is "pay", then "net", then the price ShopManager computes locally from
     * setting. Before the server replies, the summary still shows a figure.
     */
    public Double getSummaryPrice() {

        if(serverPrices!= null && serverPrices.has("pay"))
            return serverPrices.get("pay").getAsDouble();
        else if(serverPrices!= null && serverPrices.has("net"))
            return serverPrices.get("net").getAsDouble();
        else
            return ShopManager.getInstance().getCo_final_price((CreateOrderActivity)getActivity(), setting);
    }

    private void updateSummaryProductView() {
        Map<String, Product> shopCart = ShopManager.getInstance().getShopCart();

        if (shopCart.size() > 0) {
            Collection<Product> productValues = shopCart.values();
            Product[] products = productValues.toArray(new Product[productValues.size()]);
            int count = 0;
            List<Product> products2 = new ArrayList<>();
            // Parents that list childIds are skipped, so each variant child shows its own
            // thumbnail and the parent shows none.
            for (Product product : products) {
                // only products without variants get a thumbnail
                if (product.getChildIds() == null) {
                    products2.add(product);
                }
            }
            count = products2.size();

            // Limits the thumbnail row to five slots.
            int maxShow = 5;
            int countTemp = count;
            if (count > maxShow) countTemp = maxShow;

            int w = AppUtil.convertDpToPixel(30f, getContext());
            int margin = AppUtil.convertDpToPixel(4f, getContext());
            for (int i = 0; i < countTemp; i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
                layoutParams.leftMargin = margin;

                // With more than maxShow products the last slot becomes a "more" tile instead of a
                // fifth thumbnail. It shows the count not drawn: 8 products give 4 thumbnails and
                // a tile reading "4".
                if (i == maxShow - 1 && count > maxShow) {
                    ProductMoreView moreView;
                    if (productSummaryList.getChildCount() <= i) {
                        moreView = new ProductMoreView(getContext());
                        moreView.setLayoutParams(layoutParams);
                        productSummaryList.addView(moreView);
                    } else if (productSummaryList.getChildAt(i) instanceof ProductMoreView) {
                        moreView = (ProductMoreView) productSummaryList.getChildAt(i);
                    } else {
                        productSummaryList.removeViewAt(i);

                        moreView = new ProductMoreView(getContext());
                        moreView.setLayoutParams(layoutParams);
                        productSummaryList.addView(moreView);
                    }
                    moreView.setMoreView("" + (count - (maxShow - 1)));

                } else {
                    // A "more" tile from an earlier, longer cart can sit at this index. It is
                    // removed so the slot can hold a plain thumbnail.
                    if (productSummaryList.getChildAt(i) instanceof ProductMoreView) {
                        productSummaryList.removeViewAt(i);
                    }
                    ImageView productSummaryImage;

                    if (productSummaryList.getChildCount() <= i) {
                        productSummaryImage = new ImageView(getContext());
                        productSummaryImage.setLayoutParams(layoutParams);

                        productSummaryList.addView(productSummaryImage);
                    } else {
                        // Only ImageViews and ProductMoreViews are ever added here, and a more
                        // tile at this index was just removed, so the cast holds.
                        productSummaryImage = (ImageView) productSummaryList.getChildAt(i);
                    }

                    ImageUtil.setThumbnailOrImage(productSummaryImage, products2.get(i));
                }
            }

            // Children are reused by index across calls, so any left over from a longer earlier
            // list are trimmed from the end until exactly countTemp remain.
            while (productSummaryList.getChildCount() > countTemp) {
                int lastChild = productSummaryList.getChildCount() - 1;
                productSummaryList.removeViewAt(lastChild);
            }
        } else {
            productSummaryList.removeAllViews();
        }
    }

    private void updateSummaryShield() {
        // isPay must be present and stored as the string "true"; a Boolean value would not match.
        if (setting.get(settingType.isPay).equals(Boolean.TRUE.toString())) {
            summaryPayShield.setVisibility(View.VISIBLE);
        } else {
            summaryPayShield.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // State is saved on every stop, so it persists when the user leaves the screen.
        saveData();
    }

    @Subscribe
    public void onRemoveAddressEventReceive(RemoveAddressEvent rae) {
        // The address id is set to an empty string rather than removed, so the key stays in
        // setting. deleteAll clears every stored Receiver row.
        setting.put(CreateOrderMainFragment.settingType.address_id, "");
        Receiver.deleteAll(Receiver.class);
        setDefaultAddressView();
    }

    @Subscribe
    public void onGoBackSelectAddressEvent(GoBackSelectAddressEvent sae) {

        // The query is held until onViewStateRestored. There it fills the search field once and is
        // cleared.
        tempQuery = sae.query;
    }

    @Subscribe
    public void onEditProductPriceEvent(EditProductPriceEvent epp) {
        final EditText input = new EditText(getContext());

        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setSelectAllOnFocus(true);

        if (epp.product.getManualPrice() != null) {
            input.setText(epp.product.getManualPrice());
        }

        // The product is kept in a field for the dialog callbacks. A second event before the
        // dialog closes replaces it.
        tempProduct = epp.product;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom).
                setMessage(R.string.co_manual_price_title).
                setView(input).
                setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input clears the manual price, the same as the neutral button.
                        if (input.getText() != null && input.getText().length() > 0) {
                            tempProduct.setManualPrice(input.getText().toString());

                        } else {
                            tempProduct.setManualPrice(null);
                        }

                        // The cart is updated before the product views are rebuilt and shipping is
                        // reloaded, so both read the new price.
                        saveTempProduct();
                        clearProductView();
                        initProducts(false);
                        updateShippingViewWithLoad(true);

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // The button to cancel the manual price is only offered when one is already set.
        if (tempProduct != null && tempProduct.getManualPrice() != null) {
            builder.setNeutralButton(R.string.co_cancel_manual_price, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    tempProduct.setManualPrice(null);

                    saveTempProduct();
                    clearProductView();
                    initProducts(false);
                    updateShippingViewWithLoad(true);
                    dialog.dismiss();

                }
            });
        }

        openKeyBoardAndDialog(builder);
    }

    private void saveTempProduct() {
        Product parentProduct;
        // A variant carries its parent's id. The parent is looked up in the cart, and an empty id
        // counts as no parent.
        if (tempProduct.getParentId() != null && tempProduct.getParentId().length() > 0) {
            parentProduct = ShopManager.getInstance().getShopCart().get(tempProduct.getParentId());
        } else {
            parentProduct = null;
        }

        ShopManager.getInstance().addToShopCart(tempProduct, parentProduct);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The offset is saved only while the scroll view exists.
        if (scrollView != null) {
            int position = scrollView.getScrollY();
            outState.putInt(KEY_SCROLL_POSITION, position);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // getInt returns 0 when no offset was saved, so the view scrolls to the top.
            scrollView.scrollTo(0, savedInstanceState.getInt(KEY_SCROLL_POSITION));
        }


        if (tempQuery != null) {
            addressSearch.setText(tempQuery);
            tempQuery = null;
        }

        // A key of description plus "_new" holds a text that is still waiting to be shown. It is
        // copied into the detail field once and then removed.
        if(setting.containsKey(settingType.description + "_new")){
            String ans = (String) setting.get(settingType.description + "_new");
            detailText.setText(ans);
            setting.remove(settingType.description + "_new");
        }

    }

    void saveCreateOrderTime(long currentTime){
        CreateOrderActivity co = (CreateOrderActivity) getActivity();
        // commit() writes synchronously, so the time is on disk when this returns.
        SharedPreferences createOrderTime = getActivity().getSharedPreferences("CREATE_ORDER_TIME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = createOrderTime.edit();
        editor.putLong("LAST_TIME", currentTime);
        editor.commit();
    }
}
