/*
 * Builds the create-order screen in one of three modes chosen by the activity's createType
 * ("createTypeOrder", "createTypeCart" or "createTypePOS"). The draft is held in the setting map,
 * which is loaded from and written back to per-shop SharedPreferences. loadData reuses or fetches
 * the prepare response that supplies shipping types, sales channels, SMS availability and payment
 * lists. Each change to products, shipping, payment, discount or the lnwpay switch calls
 * updateShippingViewWithLoad(true); it posts the draft to the server, and readUpdateShippingView
 * feeds the returned prices, discounts and shipping states into the summary views. The check menu
 * item sends the draft through createOrder, createCart or createPOS, each guarded by a two-second
 * repeat check and an in-flight flag. finishedAlert turns the reply into a result dialog with
 * follow-up actions, or into an error message that scrolls to the section at fault.
 */
package lnw.shopmanager.fragment;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CCQRActivity;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.activity.CreateOrderDiscountActivity;
import lnw.shopmanager.adapter.CCPaymentLinkAdapter2;
import lnw.shopmanager.dao.Channel;
import lnw.shopmanager.dao.CreateOrderPages;
import lnw.shopmanager.dao.CreateOrderPrepareResponse;
import lnw.shopmanager.dao.Gateway;
import lnw.shopmanager.dao.Order;
import lnw.shopmanager.dao.OrderResponse;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.dao.Receiver;
import lnw.shopmanager.event.EditProductPriceEvent;
import lnw.shopmanager.event.GoBackSelectAddressEvent;
import lnw.shopmanager.event.RemoveAddressEvent;
import lnw.shopmanager.event.SelectProductViewEvent;
import lnw.shopmanager.event.SelectShippingEvent;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.DateUtil;
import lnw.shopmanager.utils.ImageUtil;
import lnw.shopmanager.utils.PrinterUtil;
import lnw.shopmanager.utils.StringUtil;
import lnw.shopmanager.utils.UIUtil;
import lnw.shopmanager.view.AddressFullRowView;
import lnw.shopmanager.view.CreateProductRowView;
import lnw.shopmanager.view.CreateSubProductRowView;
import lnw.shopmanager.view.ProductMoreView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main fragment of the create-order screen.
 * Main create-order page. The order being built lives in the setting map, keyed by settingType.
 * Each sub-page is opened by replacing contentContainer, adding the transaction to the back stack
 * and setting the activity's currentPage to match.
 */
public class CreateOrderMainFragment extends BasePopupFragment {
    /**
     * Bundle key under which onSaveInstanceState stores the scroll offset and from which
     * onViewStateRestored reads it back.
     */
    private static final String KEY_SCROLL_POSITION = "scroll_position";

	/**
	 * Root column of the form. Tapping its empty area hides the keyboard, and in cart and order
	 * modes initInstances reorders its QR-button row and product-button row.
	 */
	@InjectView(R.id.mainContent) LinearLayout mainContent;

	// Address
	@InjectView(R.id.addressButtonTitle) TextView addressButtonTitle;
	/**
	 * Button row whose action initAddressActions picks by comparing its label text. Its tag is
	 * read as a Receiver when the label is the edit text. setAddressView and setDefaultAddressView
	 * move its BELOW rule between the address card and co_search_address.
	 */
	@InjectView(R.id.addAddress) RelativeLayout addAddress;

	/**
	 * Search box hidden in initInstances. Its text is passed to the address list fragment, and
	 * onViewStateRestored refills it from tempQuery.
	 */
	@InjectView(R.id.addressSearch) EditText addressSearch;
	@InjectView(R.id.addressSearchDelete) ImageView addressSearchDelete;
	@InjectView(R.id.addressSearchSubmit) ImageButton addressSearchSubmit;

	@InjectView(R.id.addressTitle) TextView addressTitle;
	@InjectView(R.id.addressFrame) RelativeLayout addressFrame;
	@InjectView(R.id.addressHint) TextView addressHint;

	// Shipping
	@InjectView(R.id.shippingArea) ViewGroup shippingArea;
	/**
	 * Shows the chosen shipping name. Its tag holds the shipping JsonObject from saveShippingData,
	 * which updateSummaryView reads for the shipping row title. The no-shipping text in it also
	 * disables the shipping picker.
	 */
	@InjectView(R.id.shippingName) TextView shippingName;
	@InjectView(R.id.shippingHint) TextView shippingHint;
	@InjectView(R.id.shippingTitle) TextView shippingTitle;

	// Summary
	@InjectView(R.id.summaryPriceTitle) TextView summaryPriceTitle;

	/**
	 * summaryTopPart and sumTitleBox share one listener that calls toggleSummary.
	 */
	@InjectView(R.id.summaryTopPart) ViewGroup summaryTopPart;
	@InjectView(R.id.summaryArrow) ImageView summaryArrow;
	@InjectView(R.id.sumTitleBox) ViewGroup sumTitleBox;
	/**
	 * Add-discount row, shown only while no special discount applies. It and the discount arrows
	 * and labels all open CreateOrderDiscountActivity.
	 */
	@InjectView(R.id.sumAddSpecialDiscount) RelativeLayout sumAddSpecialDiscount;
	@InjectView(R.id.sumDiscountArrow) ImageView sumDiscountArrow;
	@InjectView(R.id.sumPriceSpecialDiscount) TextView sumPriceSpecialDiscount;
	@InjectView(R.id.sumPriceSpecialDiscountTitle) TextView sumPriceSpecialDiscountTitle;
	// More info
	@InjectView(R.id.resetText) TextView resetText;
	/**
	 * detailArrow, detailArea and detailText share one listener that opens the description editor
	 * fragment.
	 */
	@InjectView(R.id.detailArrow) AppCompatImageView detailArrow;
	@InjectView(R.id.detailArea) RelativeLayout detailArea;
	/**
	 * Free-text order note. Each edit is copied into setting under description, and the create
	 * calls send its current text as the order detail.
	 */
	@InjectView(R.id.detailText) EditText detailText;

	// Payment
	@InjectView(R.id.paymentArea) ViewGroup paymentArea;
	/**
	 * Cash option, shown only in POS mode. Tapping it drops the chosen online payment, so the cash
	 * circle turns green.
	 */
	@InjectView(R.id.payCashArea) ViewGroup payCashArea;
	@InjectView(R.id.channelBox) ViewGroup channelBox;
	/**
	 * Shown only when initChangeLnwPayButton gets true. Tapping it or its parent flips the isPay
	 * setting.
	 */
	@InjectView(R.id.changeLnwPay) TextView changeLnwPay;

	// Buyer info
	@InjectView(R.id.emailBox) ViewGroup emailBox;
	/**
	 * Its visibility is part of the SMS flag: getSmsFlag sends 1 only while this box is visible
	 * and the sms setting is "true".
	 */
	@InjectView(R.id.smsBox) ViewGroup smsBox;
	@InjectView(R.id.buyerNameBox) ViewGroup buyerNameBox;

	// Selection Button
	@InjectView(R.id.selectProductButton) ViewGroup selectProductButton;
	/**
	 * Opens the QR scanner activity. Its result rebuilds the product rows and reloads prices.
	 */
	@InjectView(R.id.selectQRButton) ViewGroup selectQRButton;

	@InjectView(R.id.buyerTitle) TextView buyerTitle;

    /**
     * Holds one row view per cart product or sub-product. readUpdateShippingView reads each
     * child's tag as a Product to compare it with server prices.
     */
    LinearLayout productListBox;
    /**
     * Thumbnail strip with at most five children, reused and trimmed by updateSummaryProductView.
     */
    LinearLayout productSummaryList;
    NestedScrollView scrollView;

    /**
     * Address card currently shown in addressFrame. The create calls read its tag as a Receiver;
     * one with id 0 is sent as inline address JSON instead of an address id.
     */
    AddressFullRowView av;

    /**
     * The checked states mirror the email and sms entries of setting through toggleEmail and
     * toggleSms.
     */
    CheckBox checkEmail, checkSms;

    TextView sumPriceProductTitle;
    TextView sumPriceProduct;
    TextView sumPriceProductDisCountTitle;
    TextView sumPriceProductDisCount;

    TextView sumPriceShippingTitle;
    TextView sumPriceShipping;

    TextView sumPriceTotalTitle;
    TextView sumPriceTotal;

    TextView payTitle;
    TextView paymentName;
    TextView paymentHint;
    TextView specialDiscount;
    /**
     * Shown by toggleAlert while the local isPay choice differs from the lnwpay flag of the last
     * server cart.
     */
    TextView summaryAlert;

    ImageView sumArrow;

    ImageView paymentIcon;

    View detailHint;
    /**
     * Two hint strings built in onCreate. getRandomProductHint picks one of them for productHint
     * whenever the cart has items.
     */
    String[] productStrHints;
    ImageView payCashIcon;
    TextView payCashName;
    ImageView lnwPayLogo;
    ImageView sumPayShieldMiddle;
    TextView paymentTitle;
    ImageView paymentImage;
    TextView paymentOptionalText;

    /**
     * Collapsible price breakdown that toggleSummary expands and collapses. While it is GONE,
     * updateSummaryView may show summaryArrow in the collapsed header.
     */
    ViewGroup sumPriceBox;
    /**
     * Set once from the first prepare or shipping reply, and then kept while non-null. Null means
     * it is still loading: the channel row shows "loading..." and gotoChannelFragment does
     * nothing.
     */
    JsonArray shop_channels;
    /**
     * First discount row. While discounts are shown it is entry 0 of discountTexts, and the rows
     * added later are inserted after it in the same parent.
     */
    TextView firstDiscountPrice;
    TextView productSumAmount;

    // summary box
    ViewGroup summaryTextRight;
    /**
     * Shown when getSampleLnwPayFlag is true. Its alpha is animated with the collapsed summary
     * text.
     */
    ImageView summaryPayShield;
    TextView summaryPrice;
    TextView summaryProductPrice, summaryProductWithDiscount;

    // User settings for the order being created
    Map<String, Object> setting;
    JsonObject shipping_types; // Shipping details keyed by shipping id, including active status.
    /**
     * Discount list from the last cart update, or null when the reply had none. setDiscountView
     * leaves out a custom entry with one fixed name when building the visible rows.
     */
    JsonArray discounts;
    /**
     * Result dialog from showFinishedDialog. Each choice row dismisses it before it reloads the
     * form or leaves the screen.
     */
    AlertDialog tempDialog;

    /**
     * Shop object from the prepare or shipping reply. setShopManagerTempPaymentList replaces it
     * with the cached prepare shop and reads is_lnwpay_full and is_lnwpay_lite from it.
     */
    JsonObject shopSpecify;
    /**
     * Price block of the last cart update. While non-null, getSummaryPrice takes its pay or net
     * value, and updateSummaryView reads product, after_product_discount, shipping,
     * after_shipping_discount and pay from it.
     */
    JsonObject serverPrices;

    /**
     * Set to "product" or "lnwpay" before a reload. When the selected shipping comes back
     * inactive, "lnwpay" picks the lnwpay message; any other value picks the overweight message.
     */
    String updateSampleReason;

    ImageView shippingArrow;
    TextView shippingPrice;
    TextView productHint;

    /**
     * Key names shared by the setting map and the stored preferences. Renaming one orphans values
     * saved under the old name.
     * Keys shared by the setting map and the saved preferences. removePayment removes entries by
     * these names from both.
     * Keys into the setting map shared with the order screens.
     * These are keys into the setting map, and values are read through toString(). isPay,
     * shipping_id and address_id are read without a containsKey check, so they must be present or
     * the read throws.
     * Key names for entries in the setting map. Payment provider values are read from it when an
     * order completes.
     * The string values, not the field names, are the keys in setting. For example,
     * paymentProvider is stored as "payment_provider".
     */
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

    /**
     * "1" for order, "2" for cart and "3" for POS. loadData sets it from createType, and the
     * prepare, update and create calls all send it.
     */
    String orderTypeNum;
    /**
     * Box of the lnwpay switch. toggleLnwPay hides it when the shop has no lnwpay flags or the
     * mode is POS.
     */
    View systemBox;

    ImageView channelIcon;
    TextView channelTitle;
    /**
     * Query handed back by GoBackSelectAddressEvent. onViewStateRestored puts it into
     * addressSearch once and then clears it.
     */
    String tempQuery = null;
    /**
     * Product whose manual-price dialog is open. The dialog buttons write to it, and
     * saveTempProduct puts it back into the shop cart.
     */
    Product tempProduct;

    /**
     * Each in-flight flag blocks a second create call of its kind. It is cleared by a failure, an
     * error dialog's OK, or any choice row of the result dialog.
     */
    boolean isCreatingOrder = false;
    boolean isCreatingCart = false;
    boolean isCreatingPOS = false;
    /**
     * True from sending a cart update until its reply or failure. While it is true, initProducts
     * starts no further shipping reload.
     */
    boolean isLoading_Cart = false;
    /**
     * Total captured just before resetData, so the result dialog shows the price of the order that
     * was just created.
     */
    Double tempSumPriceForDisplay = null;
    /**
     * Cart lnwpay_flag from the last server update, null until the first reply. It drives
     * getSampleLnwPayFlag, toggleAlert and which payment list setShopManagerTempPaymentList
     * installs.
     */
    Integer isSampleLnwpay = null;
    /**
     * Discount text rows in display order. Entry 0 is firstDiscountPrice, and each later entry is
     * a TextView that setDiscountView created.
     */
    List<TextView> discountTexts = new ArrayList<>();
    /**
     * Set while toggleSummary's 500 ms animation runs. Taps made in that time are ignored until
     * the last frame clears it.
     */
    boolean isAnimatingSummary = false;
    /**
     * Decided in createPOS from lnwpay validity and a chosen payment. finishedAlert reads it to
     * fetch the new order's payment link for a QR code.
     */
    boolean isLnwPayFinal = false;
    /**
     * Scroll target in pixels chosen by finishedAlert for an error, or -1 for none. It is used
     * once when the error dialog's OK is pressed and then reset to -1.
     */
    int navigatePosition = -1;

    /**
     * Creates the fragment with an empty argument bundle; all draft state comes from preferences
     * and ShopManager.
     */
    public static CreateOrderMainFragment newInstance() {
        CreateOrderMainFragment fragment = new CreateOrderMainFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so the options menu, which holds the create action, is
        // built for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        getArguments();
        // Built here because getString needs the fragment attached to its activity.
        productStrHints = new String[]{
                getString(R.string.co_shipping_hint_manual_price),
                getString(R.string.co_product_hint_comment),
        };
        // Hands the application context to the PrinterUtil singleton.
        PrinterUtil.getInstance().setSiem(getActivity().getApplicationContext());

    }



    /**
     * Clears the whole draft. The shipping cache is marked inactive, setting is emptied, and the
     * stored receivers, channels and products of this shop and save type are deleted. saveData
     * then runs with an empty map, which removes every persisted key, so the following loadSetting
     * only sees its own defaults. With isResetView false the views are left as they are and true
     * is passed to removeCreateOrderCache.
     */
    public void resetData(final boolean isResetView) {

        ShopManager.getInstance().removeCreateOrderCache(!isResetView);
        // Runs while shipping_types still holds the old entries, so none of them is offered again
        // until a server reply marks it active.
        setShippingInactives();
        setting = new HashMap<>();
        Log.e("myapp", "resetData: Product.deleteAll" + " shop id " + ShopManager.getInstance().getShop().getShopID()
                + " save_type " + ShopManager.getInstance().getCurrentSaveType());
        Receiver.deleteAll(Receiver.class
                , "SHOP_ID=? AND SAVE_TYPE=?"
                , ShopManager.getInstance().getShop().getShopID()
                , ShopManager.getInstance().getCurrentSaveType()
        );
        // Channels are deleted by save type only, and the activity's createType is that save type,
        // so this clears the chosen channel of the current mode for every shop.
        Channel.deleteAll(Channel.class, "SAVE_TYPE=?",((CreateOrderActivity) getActivity()).createType);
        Product.deleteAll(Product.class, "SHOP_ID=? AND SAVE_TYPE=?", ShopManager.getInstance().getShop().getShopID(),
                ShopManager.getInstance().getCurrentSaveType());
        saveData();
        if (isResetView) {
            loadSetting(ShopManager.getInstance().getShop());
            initProducts(true);
            setDefaultAddressView();
            setShippingToDefault();
            updateChannelView();
        }
        // Posted so it runs after the pending layout pass. fling(0) stops any running fling before
        // the smooth scroll to the top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fling(0);
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * Sets active to "0" on every cached shipping type. It returns at once when nothing has been
     * loaded yet.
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

    /**
     * Reloads setting and the payment view, ends the pull-to-refresh spinner, maps createType to
     * orderTypeNum and fetches the prepare data. A cached prepare response is applied at once;
     * otherwise a request runs and its reply or failure is handled later. A missing createType
     * finishes the activity.
     */
    public void loadData() {
        final Shop shop = ShopManager.getInstance().getShop();
        loadSetting(shop);
        updatePaymentView();

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        CreateOrderActivity activity = ((CreateOrderActivity)getActivity());

        if (activity.createType == null) {
            activity.finish();
        }else if(activity.createType.equals("createTypeCart")){
            orderTypeNum = "2";
        }else if(activity.createType.equals("createTypePOS")){
            orderTypeNum = "3";
        }else {
            orderTypeNum = "1";
        }

        // The progress bar is closed by readCreateOrderPrepare or loadCreateOrderPrepareFail.
        openProgressBar();

        // The cached response is applied at once, so no request is made and no retry budget is
        // used.
        if (ShopManager.getInstance().getCachePrepare() != null)
            this.readCreateOrderPrepare(ShopManager.getInstance().getCachePrepare());
        else {
            ShopManager.getInstance().getService(shop)
                    .prepareCreateOrder(shop.getShopApiDomain(), orderTypeNum)
                    .enqueue(new Callback<CreateOrderPrepareResponse>() {
                        @Override
                        public void onResponse(Call<CreateOrderPrepareResponse> call, Response<CreateOrderPrepareResponse> response) {
                            // The body is null for a reply that could not be parsed or was
                            // unsuccessful, and readCreateOrderPrepare treats null as a failure.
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

        // Restores the SMS box from an earlier reply. toggleSms(!value) keeps the stored value and
        // only syncs the checkbox.
        if (isSmsShow != null && isSmsShow) {
            smsBox.setVisibility(View.VISIBLE);
            if (setting.get(settingType.sms) != null){
                toggleSms(!Boolean.valueOf(setting.get(settingType.sms).toString()));
            }
        }

        setting.containsKey(settingType.paymentProvider);
    }

    /**
     * Merges a shipping_types object keyed by id into the cache. New ids are added whole. Known
     * ids only get format, name, thai_type and type, so their active state and price from cart
     * updates stay. Then shopSpecify, shop_channels and the SMS box are refreshed. Any exception
     * is printed and skips the remaining steps.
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
                // false redraws from the cached shipping_types without a request.
                updateShippingViewWithLoad(false);

            if (result.has("shop"))
                shopSpecify = result.get("shop").getAsJsonObject();

            if (shop_channels == null) {
                if (result.has("shop_channels"))
                    shop_channels = result.getAsJsonArray("shop_channels");
                else shop_channels = new JsonArray();
            }

            updateChannelView();

            // The SMS option exists only in order mode; cart and POS keep the box as initInstances
            // left it.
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
     * Null until a prepare reply arrives, then whether the shop can send SMS. loadData uses it to
     * re-show the box, and a prepare failure resets it to null.
     */
    Boolean isSmsShow = null;

    /**
     * Handles a failed or empty prepare reply. The budget is decremented before the test: starting
     * at 5, failures one to four call loadData again and the fifth shows a dialog whose OK
     * finishes the activity. It returns early when the fragment is detached.
     */
    public void loadCreateOrderPrepareFail() {
        closeProgressBar();
        Log.e("create order fragment", "failure: cannot get result from shipping");
        isSmsShow = null;
        if (getActivity() == null) {
            return;
        }
        Log.d("myapp", getString(R.string.co_loadCreateOrderFail));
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
        // Cleared after the retry is started, so until a reply arrives the shipping row shows the
        // loading state.
        shipping_types = null;
    }

    /**
     * Retry budget for the prepare request. Nothing in this class refills it.
     */
    int loadShippingTryLimited = 5;

    /**
     * Applies a prepare response. It is cached first, because isLnwPayEnableAndValid,
     * setShopManagerTempPaymentList and GetPaymentObject all read the cache. The payment list is
     * rebuilt here only after a cart update has set isSampleLnwpay. A null response goes to the
     * failure path instead.
     */
    public void readCreateOrderPrepare(CreateOrderPrepareResponse coRes) {
        closeProgressBar();

        if (coRes != null) {
            ShopManager.getInstance().setCachePrepare(coRes);
            if (isSampleLnwpay != null) {
                setShopManagerTempPaymentList(isSampleLnwpay > 0);
            }
        } else {
            loadCreateOrderPrepareFail();
            return;
        }
        if (shipping_types == null) shipping_types = new JsonObject();
        // Array elements are keyed by their id string. Known ids keep their active state and price
        // and only take format, name, thai_type and type.
        if (coRes.getShipping_types() != null && coRes.getShipping_types().size() > 0) {
            for (int i = 0; i < coRes.getShipping_types().size(); i++) {
                JsonObject res_shipping_detail = coRes.getShipping_types().get(i).getAsJsonObject();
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

        // Channels are taken only the first time; later replies do not replace a loaded list.
        if (shop_channels == null) {
            if (coRes.getShop_channels() != null)
                shop_channels = coRes.getShop_channels();
            else shop_channels = new JsonArray();
        }
        updateChannelView();

        // The activity can be gone when a late reply arrives, so SMS handling is skipped then.
        CreateOrderActivity coa = ((CreateOrderActivity) getActivity());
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
     * Loads the draft from this shop's preferences and fills the defaults: email and sms "true",
     * and shipping_id, address_id and description "". In order and cart modes a new draft gets
     * isPay "true" when the shop's lnwpay flag is positive or lnwpay is valid. Then
     * toggleLnwPay(!isPay, false) keeps the value and only updates the switch view. For example,
     * stored "true" gives toggleLnwPay(false), isPay stays "true" and the logo shows.
     */
    private void loadSetting(Shop shop) {
        CreateOrderActivity activity = ((CreateOrderActivity) getActivity());
        // Reads every preference stored under the activity's prefName followed by the shop id.
        setting = (Map<String, Object>) getActivity().getSharedPreferences(activity.prefName + shop.getShopID(), Context.MODE_PRIVATE).getAll();
        if (setting.get(settingType.email) == null) setting.put(settingType.email, Boolean.TRUE.toString());
        if (setting.get(settingType.sms) == null) setting.put(settingType.sms, Boolean.TRUE.toString());
        if (activity.createType.equals("createTypeOrder") ||  activity.createType.equals("createTypeCart")) {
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
            // affectShipping is false, so loading settings never starts a server cart update.
            toggleLnwPay(!Boolean.valueOf(setting.get(settingType.isPay).toString()), false);
        } else if(!setting.containsKey(settingType.isPay)) {
            // Without a stored isPay in POS mode, toggleLnwPay forces isUse to true, so isPay
            // becomes "false".
            toggleLnwPay(ShopManager.getInstance().getShop().getLnwpayFlag() > 0, false);
        }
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
     * Prefers the cached prepare shop's is_lnwpay_full and is_lnwpay_lite booleans. Without a
     * cache it falls back to the Shop's integer flags, true when either equals 1. It returns only
     * true or false.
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
     * Validates the chosen payment against the current price first, which may clear it, and then
     * draws the payment section for the mode. The click listener is set again on each call because
     * the POS branch can remove it. Cart shows only the online option, POS shows cash and online
     * as a pair of circles, and order mode hides the section.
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
        if (coa.createType.equals("createTypeCart")) {
            payCashArea.setVisibility(View.GONE);
            paymentIcon.setVisibility(View.GONE);
            // A stored provider draws its name, hint, icon and account text; without one the cart
            // shows the default prompt.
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
                // A green circle marks the chosen option: online here, cash in the branch below.
                paymentIcon.setImageResource(R.drawable.circle_green);
                payCashIcon.setImageResource(R.drawable.circle_gray);
                payCashName.setTextColor(ContextCompat.getColor(getActivity(), R.color.co_gray_text));
                paymentName.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                paymentHint.setVisibility(View.VISIBLE);
            } else {

                paymentIcon.setImageResource(R.drawable.circle_gray);
                payCashIcon.setImageResource(R.drawable.circle_green);
                // Without valid lnwpay the online option only shows the unavailable text and
                // cannot be opened.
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
     * Cart mode only. It shows the inspecting text and disables the payment row until a reply or
     * failure redraws it through updatePaymentView.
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

    /**
     * Draws the chosen online payment. GetPaymentObject finds the payment entry, plus the
     * installment entry when a period is set. The name comes from its "lang" field, else from
     * getPaymentName. The hint comes from setPaymentHint, and the account text joins
     * account_number, account_name and account_branch with line breaks, e.g. "123\nShop". Without
     * a cached prepare response it returns before the margins are set.
     */
    private void setOnlinePaymentSelectedView() {
        CreateOrderActivity activity = ((CreateOrderActivity) getActivity());

        String selectedPayment = setting.get(settingType.paymentProvider).toString();
        String selectedPaymentInstallPeriod = setting.containsKey(settingType.paymentInstallPeriod) ?
                setting.get(settingType.paymentInstallPeriod).toString() : null;
        String selectedRootPaymentProvider = setting.containsKey(settingType.rootPaymentProvider) ?
                setting.get(settingType.rootPaymentProvider).toString() : null;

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

            // With no matching entry, the name, hint and image keep whatever they showed before.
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

                // An unknown key falls back to the entry's icon_key, which getPaymentImageID
                // resolves the same way.
                int ic_payment_res = getPaymentImageID(selectedPayment,false);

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

        // Cart puts 24dp before both the image and the name. The other modes put 48dp before the
        // image and 8dp before the name.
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
     * Looks up a hint from ShopManager for the payment key, then for the root key, and stops at
     * the first hit. Otherwise it builds one from the local table in getSelectedPaymentHint. For
     * installments the interest comes from the installment entry, else from the payment entry,
     * else 0.85, and the installment keyname is parsed as the month count. An unknown key hides
     * the hint.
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
     * Stores the chosen shipping's id and price, and writes both to preferences. A null setting
     * triggers a full reset first. A row without "price" stores "0", and the row itself is kept as
     * shippingName's tag. Returns the unformatted price text.
     */
    public String saveShippingData(JsonObject row) {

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

    /**
     * Shows the chosen shipping in the row. A manual price is shown first, with the server price
     * struck through in brackets after it. Tapping the price opens a dialog to set or clear the
     * manual price. Skipped in POS mode and while the fragment is detached.
     */
    public void setShippingView(final JsonObject row) {
        if(((CreateOrderActivity)getActivity()).createType.equals("createTypePOS"))
            return;

        if(!isAdded())
            return;

        String shippingPriceText = saveShippingData(row);

        if(this.setting.containsKey(settingType.shippingManualPrice)) {
            String manualText = StringUtil.customFormat(getResources().getString(R.string.number_format), this.setting.get(settingType.shippingManualPrice).toString());
            String realText = StringUtil.customFormat(getResources().getString(R.string.number_format), shippingPriceText);

            String string = manualText + " " + getResources().getString(R.string.baht_sign) + " (" + realText + " " + getResources().getString(R.string.baht_sign) + ")";
            SpannableString sbString = new SpannableString(string);
            // The span starts four characters after the manual text (space, one-character baht
            // sign, space, bracket) and stops before the closing bracket. For "50.00" it starts at
            // 9, so the server price and its sign are struck.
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

                // The dialog starts from the current manual price. Empty input clears it, and any
                // change is saved and sent in a fresh cart update.
                if (setting.containsKey(settingType.shippingManualPrice)) {
                    input.setText(setting.get(settingType.shippingManualPrice).toString());
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
                        .setMessage(R.string.co_manual_price_title)
                        .setView(input).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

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

                // The neutral clear button is offered only while a manual price exists.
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
     * Shows the unchosen placeholder with a grey hint that cannot be clicked. POS mode has no
     * shipping row and is skipped.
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
     * Writes each listed key of setting to this shop's preferences as a string and removes the
     * listed keys that setting lacks, so removing an entry also clears it on disk. Entries such as
     * channel and payment_is_lnwpay are not on the list and stay in memory only. The description
     * entry can hold the Editable from detailText, which toString turns into its text. commit
     * writes before returning.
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
        for (String k : keys) {
            if (this.setting.containsKey(k))
                editor.putString(k, this.setting.get(k).toString());
            else
                editor.remove(k);

            // A key name followed by "_new" is removed from preferences only when setting itself
            // holds that entry.
            if (setting.containsKey(k + "_new")) {
                editor.remove(k + "_new");
            }
        }

        editor.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching; initInstances then binds and fills it before it
        // is returned.
        View rootView = inflater.inflate(R.layout.create_order_main, container, false);
        initInstances(rootView);

        return rootView;
    }

	/**
	 * Sets up the page. ButterKnife injection must come before loadData, which touches injected
	 * views. loadData also loads setting, which the toggleLnwPay call below reads through isPay.
	 * Then it wires every row's click handler, hides the address and shipping sections in POS
	 * mode, and arranges the buttons for each mode.
	 */
	private void initInstances(View view) {
		super.initInstance(view);

		final CreateOrderActivity parentActivity = ((CreateOrderActivity)getActivity());
		parentActivity.setDefaultTitle();
		// Marks the main page as current, so the activity knows no sub-page is open.
		parentActivity.currentPage = CreateOrderPages.CreateOrder;
		ButterKnife.inject(this, view);

		loadData();

		addressSearch.setVisibility(View.GONE);
		addressSearchDelete.setVisibility(View.GONE);
		addressSearchSubmit.setVisibility(View.GONE);
		if(parentActivity.createType.equals("createTypeCart")){
			// Cart mode keeps its special-price settings under a different preference key than the
			// other modes.
			CO_SP_SettingFragment.sharePrefKey = "COSPSettingCart";
		}else {
			CO_SP_SettingFragment.sharePrefKey = "COSPSetting";
		}

		mainContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppUtil.hideSoftKeyboard(getActivity());
				if(detailText.hasFocus()){
					detailText.clearFocus();
				}
			}
		});

		detailText.addTextChangedListener(new TextWatcher() {
			  @Override
			  public void afterTextChanged(Editable s) {
				  // Stores the Editable itself; saveData and the create calls turn it into text.
				  setting.put(settingType.description,detailText.getText());
			  }
			  @Override
			  public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			  @Override
			  public void onTextChanged(CharSequence s, int start, int before, int count) {

			  }
		  });

		// The lnwpay switch and the email and SMS options exist only in order and cart modes; POS
		// hides the buyer boxes.
		if  (parentActivity.createType.equals("createTypeOrder") ||
				parentActivity.createType.equals("createTypeCart")) {
			initChangeLnwPayButton(isLnwPayEnableAndValid());
			initEmailAction();
		}else{
			smsBox.setVisibility(View.GONE);
			buyerNameBox.setVisibility(View.GONE);
			emailBox.setVisibility(View.GONE);
		}

		// Passing !isPay keeps the stored choice. With affectShipping defaulting to true, this
		// call also sends the first cart update of the page.
		toggleLnwPay(!Boolean.valueOf(setting.get(settingType.isPay).toString()));

		shippingArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The no-shipping label means no type is active, so the picker is not opened.
				// getShippingTypesArray returns null before shipping data has loaded.
				if (!shippingName.getText().toString().equals(getString(R.string.co_no_shipping))) {
					JsonArray shippingList = getShippingTypesArray(getContext());
					if(shippingList == null){
						return;
					}
					ShopManager.getInstance().setShippingList(shippingList);
					parentActivity.getSupportActionBar().setTitle(getResources().getString(R.string.co_shipping_default));
					parentActivity.currentPage = CreateOrderPages.SelectShipping;
					getActivity().getSupportFragmentManager()
							.beginTransaction()
							.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
							.replace(R.id.contentContainer, CreateOrderSelectShippingFragment.newInstance(setting.get(settingType.shipping_id)+""))
							.addToBackStack(null)
							.commit();
				}
			}
		});

		selectProductButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				parentActivity.getSupportActionBar().setTitle(getResources().getString(R.string.co_product_category_title));
				parentActivity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_remove);
				parentActivity.currentPage = CreateOrderPages.SelectProductCategory;
				parentActivity.getSupportFragmentManager()
						.beginTransaction()
						.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
						.replace(R.id.contentContainer, CreateOrderSelectProductFragment.newInstance(), CreateOrderSelectProductFragment.class.toString())
						.addToBackStack(null)
						.commit();
				// Marks the reload that follows a product change, so an inactive shipping
				// afterwards shows the overweight message.
				updateSampleReason = "product";
			}
		});

		selectQRButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openScanner();
			}
		});

		initAddressActions();

		// Flips the breakdown once from its inflated state when the page is first built.
		toggleSummary();
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleSummary();
			}
		};
		summaryTopPart.setOnClickListener(onClickListener);
		sumTitleBox.setOnClickListener(onClickListener);

		UIUtil.initSwipeLayout(swipeRefreshLayout, getActivity());
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});

		// Draws the cart rows without a shipping reload, because toggleLnwPay above already
		// started one.
		initProducts(false);
		if(parentActivity.createType.equals("createTypePOS")) {
			addressTitle.setVisibility(View.GONE);
			addressFrame.setVisibility(View.GONE);
			addressHint.setVisibility(View.GONE);
			shippingTitle.setVisibility(View.GONE);
			shippingArea.setVisibility(View.GONE);
			shippingHint.setVisibility(View.GONE);
		}else {
			updateShippingViewWithLoad(false);
			setAddressView(null);
		}

		// Choosing cash removes the stored online payment keys and redraws the payment section.
		payCashArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				removePayment();
				updatePaymentView();
			}

		});
		paymentArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoPaymentFragment();
			}
		});
		channelBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoChannelFragment();
			}
		});


		resetText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(),R.style.AlertDialogCustom);
				alert.setMessage(R.string.co_reset_message)
						.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								resetData(true);
							}
						})
						.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
			}
		});


		boolean isCart = parentActivity.createType.equals("createTypeCart");
		boolean isEdit = parentActivity.createType.equals("createTypeOrder");
		// Moves the product-button row above the QR-button row, assuming the product row directly
		// follows the QR row. For children [QR at 3, Product at 4]: remove 4, remove 3, insert QR
		// at 3, then insert Product at 3, giving [Product at 3, QR at 4].
		if (isCart || isEdit) {
			// Swap the QR button row and the product button row
			FrameLayout qrButtonParent = ((FrameLayout)selectQRButton.getParent());
			FrameLayout productButtonParent = ((FrameLayout)selectProductButton.getParent());
			int qrIndex = mainContent.indexOfChild(qrButtonParent);
			mainContent.removeViewAt(qrIndex+1);
			mainContent.removeViewAt(qrIndex);
			mainContent.addView(qrButtonParent, qrIndex);
			mainContent.addView(productButtonParent, qrIndex);
		}

		// POS shows a different heading on the summary total.
		if(parentActivity.createType.equals("createTypePOS")) {
			summaryPriceTitle.setText(R.string.co_toal_price);
		}


		// Starts empty; setDiscountView adds firstDiscountPrice as entry 0 on its first use.
		discountTexts = new ArrayList<TextView>();
		// More
		View.OnClickListener moreClick = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoEditDescription();
			}
		};
		detailArrow.setOnClickListener(moreClick);
		detailArea.setOnClickListener(moreClick);
		detailText.setOnClickListener(moreClick);

		// Each focus change on the note asks for the soft keyboard.
		detailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(detailText, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		View.OnClickListener discountCLick = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoDiscountAcitivity();
			}
		};
		sumAddSpecialDiscount.setOnClickListener(discountCLick);
		summaryArrow.setOnClickListener(discountCLick);
		sumDiscountArrow.setOnClickListener(discountCLick);
		sumPriceSpecialDiscountTitle.setOnClickListener(discountCLick);
		sumPriceSpecialDiscount.setOnClickListener(discountCLick);


		if(parentActivity.createType.equals("createTypeCart")) {
			emailBox.setVisibility(View.GONE);
			buyerNameBox.setVisibility(View.GONE);

		}
		buyerTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap testPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.test_slip4);
				PrinterUtil.getInstance().testPrint(testPhoto);
			}
		});
	}

	/**
	 * Opens the note editor with the current text, slides it from the bottom and puts it on the
	 * back stack.
	 */
	private void gotoEditDescription() {
		getActivity().getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.bottom_in, 0, 0, R.anim.top_out)
				.replace(R.id.contentContainer, EditCreateOrderDescriptionFragment.newInstance(detailText.getText().toString()))
				.addToBackStack(null)
				.commit();
	}

	/**
	 * Passes the current discount title and amount as string extras. onActivityResult with
	 * DISCOUNT_ACTIVITY_REQUEST applies what the activity returns.
	 */
	private void gotoDiscountAcitivity() {
		Intent intent = new Intent(getActivity(),CreateOrderDiscountActivity.class);
		if(setting!= null && setting.containsKey(settingType.specialDiscountTitle)){
			intent.putExtra("title",setting.get(settingType.specialDiscountTitle).toString());
		}
		if(setting!= null && setting.containsKey(settingType.specialDiscount)){
			intent.putExtra("price",setting.get(settingType.specialDiscount).toString());
		}
		this.startActivityForResult(intent,ShopManager.DISCOUNT_ACTIVITY_REQUEST);
		getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.no_change);
	}

	/**
	 * The flags are cleared so the dialog's EditText can take keyboard input, and the visible
	 * input state opens the keyboard as the dialog appears.
	 */
	private void openKeyBoardAndDialog(AlertDialog.Builder aBuilder){
		final AlertDialog dialog = aBuilder.create();
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	/**
	 * Passing the current isPay flips it, because toggleLnwPay takes the opposite meaning: with
	 * isPay "true", toggleLnwPay(true) sets "false" and reloads the cart.
	 */
	private void initChangeLnwPayButton(boolean isLnwPay) {
		if (!isLnwPay) {
			changeLnwPay.setVisibility(View.GONE);
		} else {
			changeLnwPay.setVisibility(View.VISIBLE);
			changeLnwPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					toggleLnwPay(Boolean.valueOf(setting.get(settingType.isPay).toString()));
				}
			});
			((View) changeLnwPay.getParent()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					toggleLnwPay(Boolean.valueOf(setting.get(settingType.isPay).toString()));
				}
			});
		}
	}

	/**
	 * The result arrives in onActivityResult with QR_ACTIVITY_REQUEST, which rebuilds the product
	 * rows and reloads prices.
	 */
	public void openScanner(){
		startActivityForResult(new Intent(getActivity(), CCQRActivity.class), ShopManager.QR_ACTIVITY_REQUEST);
		getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.no_change);
	}

	/**
	 * The address button acts on its label text: select opens the list, add opens an empty editor,
	 * and edit opens the editor with the Receiver in the button's tag. Any other label opens the
	 * list. The search box opens the list on the keyboard search action or the submit button, and
	 * its delete icon clears the text.
	 */
	private void initAddressActions() {
		addAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (addressButtonTitle.getText().toString().equals(getString(R.string.cosa_select_address))) {
					gotoAddressFragment();
				} else if (addressButtonTitle.getText().toString().equals(getString(R.string.cosa_add_address))) {
					gotoNewAddress(null);
				} else if (addressButtonTitle.getText().toString().equals(getString(R.string.co_address_edit))) {
					gotoNewAddress((Receiver) addAddress.getTag());
				}else{
					gotoAddressFragment();
				}
			}
		});

		// Submit search
		addressSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textEdit, int actionId, KeyEvent keyEvent) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					gotoAddressFragment();
					AppUtil.hideSoftKeyboard(getActivity());
					return true;
				}
				return false;
			}
		});
		// Search text changed
		addressSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				if (addressSearch.getText() != null && addressSearch.getText().length() > 0) {
					if (addressSearchDelete.getVisibility() == View.GONE) {
						addressSearchDelete.setVisibility(View.VISIBLE);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
		});
		// Clear search text
		addressSearchDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addressSearch.setText("");
				addressSearchDelete.setVisibility(View.GONE);
			}
		});
		addressSearchSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoAddressFragment();
				AppUtil.hideSoftKeyboard(getActivity());
			}
		});
	}

	/**
	 * A null contact opens the editor for a new address; otherwise the given receiver is edited.
	 */
	private void gotoNewAddress(Receiver contact) {
		CreateOrderActivity parentActivity = ((CreateOrderActivity) getActivity());
		parentActivity.getSupportActionBar().setTitle(getResources().getString(R.string.co_new_address_title));
		parentActivity.currentPage = CreateOrderPages.EditAddress;
		parentActivity.getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
				.replace(R.id.contentContainer, EditAddressFragment.newInstance(contact), EditAddressFragment.class.toString())
				.addToBackStack(null)
				.commit();
	}

	/**
	 * Opens the address list with the chosen address id and the search text. address_id must be in
	 * setting, which loadSetting ensures.
	 */
	private void gotoAddressFragment() {
		CreateOrderActivity parentActivity = (CreateOrderActivity) getActivity();
		parentActivity.currentPage = CreateOrderPages.SelectAddress;
		parentActivity.getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
				.replace(R.id.contentContainer, CreateOrderSelectAddressFragment.newInstance(setting.get(settingType.address_id).toString(),addressSearch.getText() == null ? "" : addressSearch.getText().toString()), CreateOrderSelectAddressFragment.class.toString())
				.addToBackStack(null)
				.commit();
	}

	/**
	 * Hands the current total to ShopManager before the payment picker opens.
	 */
	private void gotoPaymentFragment() {
		CreateOrderActivity parentActivity = ((CreateOrderActivity)getActivity());
		parentActivity.getSupportActionBar().setTitle(getResources().getString(R.string.co_payment_default));
		parentActivity.currentPage = CreateOrderPages.SelectPayment;
		ShopManager.getInstance().setTempPrice(getSummaryPrice());
			parentActivity.getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
					.replace(R.id.contentContainer, SelectCCPaymentLinkFragment.newInstance(null), SelectCCPaymentLinkFragment.class.toString())
					.addToBackStack(null)
					.commit();
	}

	/**
	 * Chooses which payment configuration ShopManager offers. POS uses a deep copy of the lnwpay
	 * config without bank_transfer. In the other modes, a shop with full but not lite, while
	 * lnwpayFlag is true, gets the lnwpay config. Lite but not full gets a copy whose
	 * bank_transfer comes from the shop config, with default and lang removed. Every other case,
	 * including both flags set, gets the shop's own config.
	 */
	private void setShopManagerTempPaymentList(boolean lnwpayFlag) {
		if(ShopManager.getInstance().getCachePrepare() == null){
			return;
		}
		shopSpecify = ShopManager.getInstance().getCachePrepare().getShop();
		CreateOrderActivity parentActivity = ((CreateOrderActivity) getActivity());
		if (parentActivity == null) {
			return;
		}
		if(parentActivity.createType.equals("createTypePOS")){
			JsonObject payment_config_lnwpay = ShopManager.getInstance().getCachePrepare().getPayment_config_lnwpay();
			if (payment_config_lnwpay != null) {
				JsonObject data = AppUtil.deepCopy(payment_config_lnwpay, JsonObject.class);
				if (data != null) {
					data.remove("bank_transfer");
				}
				ShopManager.getInstance().setTempPaymentList(data);
			}
		}else {
			if (shopSpecify.get("is_lnwpay_full").getAsBoolean() && !shopSpecify.get("is_lnwpay_lite").getAsBoolean() && lnwpayFlag) {
				// Full lnwpay
				ShopManager.getInstance().setTempPaymentList(ShopManager.getInstance().getCachePrepare().getPayment_config_lnwpay());
			} else if (shopSpecify.get("is_lnwpay_lite").getAsBoolean() && !shopSpecify.get("is_lnwpay_full").getAsBoolean() && lnwpayFlag) {
				// Lite lnwpay: lnwpay config with the shop's own bank transfer
				JsonObject payment_config_lnwshop = AppUtil.deepCopy(ShopManager.getInstance().getCachePrepare().getPayment_config_lnwpay(), JsonObject.class);
				if (payment_config_lnwshop != null) {
					payment_config_lnwshop.remove("bank_transfer");
					payment_config_lnwshop.add("bank_transfer", AppUtil.deepCopy(ShopManager.getInstance().getCachePrepare().getPayment_config_lnwshop().getAsJsonObject("bank_transfer"), JsonObject.class));
					payment_config_lnwshop.remove("default");
					payment_config_lnwshop.remove("lang");
				}
				ShopManager.getInstance().setTempPaymentList(payment_config_lnwshop);
			} else {
				// Shop's own payment config
				ShopManager.getInstance().setTempPaymentList(ShopManager.getInstance().getCachePrepare().getPayment_config_lnwshop());
			}
		}
		// The alert compares the local isPay with the server flag that chose the list just
		// installed.
		toggleAlert();
	}

    /**
     * An "qr" extra option opens the scanner once. It is cleared so a later recreation of the view
     * does not open it again.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final CreateOrderActivity activity = (CreateOrderActivity) getActivity();
        if (activity.extraOption != null && activity.extraOption.equals("qr")) {
            openScanner();
            activity.extraOption = null;
        }
    }

    /**
     * Hands the channel list to ShopManager and opens the picker with the stored channel id
     * marked. If the channel query throws, the table is recreated and no channel is marked.
     */
    private void gotoChannelFragment() {
        if (shop_channels == null) return;

        CreateOrderActivity coa = (CreateOrderActivity) getActivity();
        coa.currentPage = CreateOrderPages.SelectChannel;
        ArrayList<Channel> channels = Channel.getChannelListFromJsonArray(shop_channels, false);
        ShopManager.getInstance().setChannelList(channels);

        List<Channel> channelSel = null;
        Channel selChannel = null;
        try {
            channelSel = Channel.find(Channel.class, "SAVE_TYPE=? AND SHOP_ID=?", coa.createType, ShopManager.getInstance().getShop().getShopID());
            if (channelSel.size() > 0) {
                selChannel = channelSel.get(0);
            }
        } catch (Exception e) {
            Log.d("myapp", "do create table channel");
            Channel.resetChannelTable();
        }


        coa.getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
                .replace(R.id.contentContainer, SelectChannelFragment.newInstance(selChannel == null ? null : selChannel.getChannelId().toString()), SelectChannelFragment.class.toString())
                .addToBackStack(null)
                .commit();
    }


    /**
     * Removes every product row and shows the default hint. Callers that redraw the list call this
     * first, because initProducts only appends rows.
     */
    public void clearProductView() {
        productListBox.removeAllViews();
        summaryProductPrice.setVisibility(View.GONE);
        productHint.setVisibility(View.VISIBLE);
        productHint.setText(R.string.co_product_hint_default);
    }

    /**
     * Picks one of the two product hints at random.
     */
    private String getRandomProductHint() {
        Random r = new Random();
        int i = r.nextInt(productStrHints.length);
        String hint = productStrHints[i];
        return hint;
    }

    /**
     * Appends rows for the shop cart. A product with a parent id is skipped in the main loop. A
     * product with child ids draws each child found in the cart as a sub-row labelled with the
     * parent's name. A plain product gets a normal row. Each row click posts a
     * SelectProductViewEvent. Then it updates the product total, the item count and the summary.
     */
    public void initProducts(boolean loadShipping) {

        Context cxt = this.getContext();
        if (cxt == null) {
            cxt = this.getActivity();
        }
        if (cxt == null) return;

        final Map<String, Product> cart = ShopManager.getInstance().getShopCart();

        //product list
        if (cart.size() <= 0) {
            // An empty cart shows only the default hint.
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
                    // Child ids missing from the cart are skipped without a row.
                    for (String id : p.getChildIds()) {

                        Product cp = cart.get(id);

                        if (cp != null) {
                            CreateSubProductRowView cpv = new CreateSubProductRowView(cxt);
                            cpv.setProduct(cp, productGroupName);
                            productListBox.addView(cpv);
                            cpv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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

            // The label prefix is a fixed Thai string; the number is the local cart sum formatted
            // with number_format.
            summaryProductPrice.setText(
                   "รวมราคาสินค้า "+StringUtil.customFormat(cxt.getString(R.string.number_format), ShopManager.getInstance().getCo_sum_price()+"")+" "+getString(R.string.baht_sign)
            );

            showDiscountPrices();

        }

        // Shows the local item count from ShopManager.
        productSumAmount.setText(getString(R.string.product_amount)+" "+ShopManager.getInstance().getCo_sum_amount()+" "+getString(R.string.order_piece));

        if(!isLoading_Cart) {

            // With loadShipping true a cart update is sent, unless one is still in flight.
            if(loadShipping) this.updateShippingViewWithLoad(true);
        }

        updateSummaryView();
    }

    /**
     * Shows the discount rows and the total after product discounts. Both stay hidden until a
     * server price block with "pay" has arrived.
     */
    private void showDiscountPrices() {

        //sum after discount
        if(this.serverPrices == null || !this.serverPrices.has("pay")){
            // No server prices yet, so nothing computed by the server can be shown.
            firstDiscountPrice.setVisibility(View.GONE);
            summaryProductWithDiscount.setVisibility(View.GONE);
        } else{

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

    /**
     * Fills the discount rows from discounts and returns whether any are shown. firstDiscountPrice
     * shows the first useful entry. Existing rows in discountTexts are reused by index, and
     * missing ones are created in the same parent after the last row, with its text colour and
     * right alignment. For three useful discounts on a first call, rows 1 and 2 are created.
     */
    private boolean setDiscountView() {

        if(this.discounts != null && this.discounts.size() > 0){

            JsonArray usefulList = new JsonArray();
            for(int i = 0; i < this.discounts.size(); i++){

                JsonObject thisDiscount = this.discounts.get(i).getAsJsonObject();
                // the custom end-of-bill discount is not listed here
                if(thisDiscount.get("type").getAsString().contentEquals("custom") && thisDiscount.get("name").getAsString().contentEquals("ท้ายบิล")){
                } else{
                    // Every entry except the fixed custom one is kept for display.
                    usefulList.add(thisDiscount);
                }
            }

            if(usefulList.size() > 0) {

                JsonObject firstDiscount = usefulList.get(0).getAsJsonObject();
                setDiscountText(firstDiscount, firstDiscountPrice);
                firstDiscountPrice.setVisibility(View.VISIBLE);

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
                        parentLayout.addView(newTextRow, parentLayout.indexOfChild(discountTexts.get(discountTexts.size() - 1)) + 1);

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

                // When only the excluded entry is present, the section is hidden as if there were
                // no discounts.
                hideAllDiscounts();
                return false;
            }
        } else {
            hideAllDiscounts();
            return false;
        }
    }

    /**
     * Detaches and drops every added row, then drops firstDiscountPrice from the list while only
     * hiding it. The next setDiscountView adds it back as entry 0.
     */
    private void hideAllDiscounts() {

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

    /**
     * Writes a fixed Thai prefix, the discount's type and name, and "-" with its price formatted
     * in baht.
     */
    private void setDiscountText(JsonObject thisDiscount, TextView targetView) {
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

    /**
     * Returns the cached shipping types whose "active" is above 0, in cache order. Before any data
     * has loaded it returns null and shows a toast when a context is given. An empty result also
     * shows a toast. A parse error is logged, and the entries found so far are returned.
     */
    private JsonArray getShippingTypesArray(Context cxt) {

        if(shipping_types == null){

            if(cxt != null) {
                Toast.makeText(cxt, "shipping data is not ready", Toast.LENGTH_LONG).show();
            }
            return null;

        } else{

            JsonArray availableArray = new JsonArray();

            try{
                Iterator<Map.Entry<String, JsonElement>> iterator = shipping_types.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, JsonElement> entry = iterator.next();
                    JsonObject thisShippingJsonObject = entry.getValue().getAsJsonObject();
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

    /**
     * Syncs the email checkbox and wires the email and SMS toggles. toggleEmail(!stored) keeps the
     * stored value. Each tap passes the current value, which toggleEmail and toggleSms treat as
     * "turn off": stored "true" becomes "false", and a missing value also turns off.
     */
    private void initEmailAction() {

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
     * Shows the first stored channel of this mode and shop with its icon, or a grey placeholder. A
     * failed query recreates the channel table and shows the placeholder. "loading..." is shown
     * while shop_channels has not arrived. Returns early when the fragment is detached.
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
                channelIcon.setImageResource(0);
                channelTitle.setPadding(
                        0,
                        AppUtil.convertDpToPixel(14f, getActivity()),
                        0,
                        AppUtil.convertDpToPixel(13f, getActivity())
                );
            }
        } else{
            channelTitle.setText("loading...");
        }
    }

    /**
     * Puts the loading text into every price label while a cart update is pending.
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
     * With true, sends the draft to the server as a cart update and redraws from the reply. With
     * false, redraws the shipping row from the cache without a request. The cached redraw keeps
     * the selection when its type is active, clears it with a dialog when the server marked it
     * inactive, and shows the default or no-shipping label when nothing is chosen. Returns early
     * when the fragment is detached.
     */
    public void updateShippingViewWithLoad(boolean isFirstLoad) {
        if(!isAdded()){
            return;
        }
        if (isFirstLoad) {
            String skuJson = getProductJsonString();

            // Cleared by readUpdateShippingView or by the failure callback.
            isLoading_Cart = true;

            Shop shop = ShopManager.getInstance().getShop();

            Channel selChannel = getSelectedChannel();

            final CreateOrderActivity activity = (CreateOrderActivity) getActivity();
            //payment
            showValidatingPaymentUI(activity);

            // Price labels show the loading text until readUpdateShippingView redraws them.
            setAllLoading();

            // Extra discount rows are removed before the request, so the reply rebuilds them from
            // scratch; entry 0 stays.
            if(discountTexts != null) {
                for(int i = discountTexts.size() - 1; i >= 1; i--) {
                    if(discountTexts.get(i).getParent() != null){
                        ((ViewGroup)(discountTexts.get(i).getParent())).removeView(discountTexts.get(i));
                    }

                    discountTexts.remove(i);
                }
            }

            final Shop mShop = shop;

            // The isPay value is joined with "" so a missing entry reads as "null", which is false
            // and sends 0. Payment provider, install period and special discount are sent only
            // when set; otherwise "" is sent.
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
                            Boolean isPayCurrent = Boolean.valueOf(setting.get(settingType.isPay).toString());
                            if(jobj != null && jobj.has("cart")){
                                JsonObject cartJObj = jobj.get("cart").getAsJsonObject();

                                //recheck when change shipping
                                if (!isPayCurrent && cartJObj.get("lnwpay_flag").getAsInt() == 1) {
                                    // The server requires lnwpay for this cart while isPay is
                                    // "false". toggleLnwPay(false) sets isPay "true", which sends
                                    // another update marked with "lnwpay".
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
                                    // Passing the current value flips isPay toward the server
                                    // flag; the same holds in the branch below.
                                    toggleLnwPay(Boolean.valueOf(setting.get(settingType.isPay).toString()));
                                } else if (isPayCurrent && cartJObj.get("lnwpay_flag").getAsInt() == 0) {
                                    // The server disallows lnwpay while isPay is "true".
                                    // toggleLnwPay(true) sets it to "false" and reloads.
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
                            // Clears the in-flight flag and redraws the payment section; the price
                            // labels keep the loading text.
                            isLoading_Cart = false;

                            //update payment
                            updatePaymentView();


                        }
                    });
        } else {

            // The cache is empty until prepare data arrives, so the row shows the loading state.
            if(shipping_types == null){

                setShippingToLoading();

            } else if(shipping_types.entrySet().size() > 0){

                // The first cached entry is the sample for whether full details are loaded.
                // Entries without "type" and "price" leave the row in the loading state.
                JsonObject defaultShippingTypeObj = null;
                Iterator<Map.Entry<String, JsonElement>> iterator = shipping_types.entrySet().iterator();
                if (iterator.hasNext()) {
                    defaultShippingTypeObj = iterator.next().getValue().getAsJsonObject();
                }
                if(defaultShippingTypeObj != null && defaultShippingTypeObj.has("type") && defaultShippingTypeObj.has("price")){

                    // Looks up the chosen id. An id that is not cached resets the row to the
                    // placeholder.
                    if(setting.get(settingType.shipping_id).toString().length() > 0) {
                        JsonElement shippingObj = shipping_types.get(setting.get(settingType.shipping_id).toString());

                        JsonObject shipping = null;
                        if(shippingObj != null){
                            shipping = shippingObj.getAsJsonObject();
                        }

                        if(shipping == null){

                            setShippingToDefault();

                        } else if(shipping.has("active") && !shipping.get("active").isJsonNull() && Integer.valueOf(shipping.get("active").getAsString()) == 0) {
                            // Reads updateSampleReason to pick the message. The choice is cleared
                            // in memory only; saveData writes it later.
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
                        // Nothing chosen: the picker arrow shows only when at least one type is
                        // active.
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
                setShippingToDefault();
            }
            // The cached redraw also refreshes the summary.
            updateSummaryView();
        }
    }

    /**
     * Applies a cart update reply. An error above 0 shows a dialog, but the rest of the reply is
     * still applied. The shipping types are merged, then the price block, lnwpay flag, payment
     * list and discounts are stored. Product rows whose server price or stock differs are
     * corrected, and the summary is redrawn before the in-flight flag is cleared.
     */
    private void readUpdateShippingView(JsonObject serverCart) {
        if (shipping_types == null) {
            shipping_types = new JsonObject();
        }
        if (getActivity() == null) return;
        if (serverCart != null) {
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

        if (serverCart != null && serverCart.has("cart") && serverCart.get("cart") instanceof JsonObject) { //Cart
            JsonObject cart = serverCart.getAsJsonObject("cart");
            if (cart.has("shipping_types") && cart.isJsonObject()) {
                JsonElement shippingJson = cart.get("shipping_types");
                //check isArray
                if (shippingJson instanceof JsonArray) {
                    // Array form: known ids take format, active and price, new ids are added
                    // whole, and cached ids the array lacks are marked inactive below. An empty
                    // array also shows a toast.
                    JsonArray shipping_typesArray = (JsonArray) shippingJson;
                    if (shipping_typesArray.size() == 0) {
                        Toast.makeText(getActivity().getApplicationContext(), getString(R.string.cosa_no_shipping_type), Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < shipping_typesArray.size(); i++) {
                            JsonObject shiping_item = shipping_typesArray.get(i).getAsJsonObject();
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
                    // but marked inactive with "0", as in setShippingInactives. An empty array therefore
                    // marks every cached type inactive. Only the array form does this; the object form below leaves
                    // missing keys untouched.
                    for(Map.Entry<String,JsonElement> entry : shipping_types.entrySet()){
                        String didNotMatchServer = "";
                        for (int i = 0; i < shipping_typesArray.size(); i++) {
                            JsonObject shiping_item = shipping_typesArray.get(i).getAsJsonObject();
                            if (shiping_item.get("id").getAsString().contentEquals(entry.getKey())) {
                                didNotMatchServer = shiping_item.get("id").getAsString();
                                break;
                            }
                        }
                        if (didNotMatchServer.length() ==0) {
                            shipping_types.get(entry.getKey()).getAsJsonObject().addProperty("active", "0");
                            continue;
                        }
                    }
                } else {
                    //check isObject
                    JsonObject shiping_obj = (JsonObject)shippingJson;
                    // Object form keyed by id: known ids take format, active and price, and new
                    // ids are added whole.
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

                // Redraws the shipping row from the merged cache, which can clear a chosen type
                // that became inactive.
                updateShippingViewWithLoad(false);
            }
            if (cart.has("price")) {
                serverPrices = cart.getAsJsonObject("price");
            }

            // The reply's cart must carry lnwpay_flag as a number. It becomes isSampleLnwpay and
            // selects the payment list.
            isSampleLnwpay = cart.get("lnwpay_flag").getAsInt();
            boolean isForAll = isSampleLnwpay > 0;
            setShopManagerTempPaymentList(isForAll);

            if (cart.has("discounts")) {
                discounts = cart.getAsJsonArray("discounts");
            } else {
                discounts = null;
            }

            // server -> app : checking product amount between server & app
            if (cart.has("products") && cart.get("products") instanceof JsonObject) {
                // Compares each tagged product row with the server's entry under the same id. The
                // unit price is amount divided by quantity. A different price or remaining stock
                // replaces the product's price list with that one value and updates its stock,
                // unless the price equals the manual price. The product is then written back to
                // the cart and the recent list. changed becomes true for every row found on the
                // server, and then the list is redrawn.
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
                        // For amount 300 and quantity 3 the unit price is 100.0.
                        Double priceInServer = productJSON.get("amount").getAsDouble() / productJSON.get("quantity").getAsDouble();

                        //check price
                        if (!priceInServer.equals(product.getPrice()) || productJSON.get("remain").getAsInt() != Integer.valueOf(product.getRemain())) {
                            //if manual
                            if (product.getManualPrice() != null && priceInServer.equals(Double.valueOf(product.getManualPrice()))) {
                                continue;
                            }
                            ArrayList<Double> unitList = new ArrayList<>();
                            unitList.add(priceInServer);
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
                        changed = true;
                    }
                }
                // initProducts(false) is used so the redraw does not send another cart update.
                if (changed) {
                    clearProductView();
                    initProducts(false);
                }
            }
        }

        // Runs for every reply, including a null one, which leaves the last prices in place.
        showDiscountPrices();
        updateSummaryView();
        isLoading_Cart = false;
    }



    /**
     * Clears the chosen online payment when it no longer fits, in cart and POS modes only. That
     * happens when the payment list has no entry for it, or when, in cart mode, its lnwpay marker
     * no longer matches the server flag. A lite shop paying by transfer is exempt from that check.
     * It also happens when CCPaymentLinkAdapter2 returns a message for the current total. Nothing
     * happens until ShopManager holds a payment list.
     */
    private void validatePaymentWithNewPrice() {
        CreateOrderActivity a = (CreateOrderActivity) getActivity();
        if (a == null) {
            return;
        }
        if (ShopManager.getInstance().selectedPaymentList == null) {
            return;
        }

        if (a.createType.equals("createTypeCart")
            || a.createType.equals("createTypePOS")) {
            Object pp = setting.get(settingType.paymentProvider);
            if (pp != null) {
                String payment_provider = pp.toString();
                GetPaymentObject getPaymentObject = new GetPaymentObject().invoke();
                if (getPaymentObject.getPaymentObj() == null) {
                    resetPaymentWithMessage(getString(R.string.co_validate_payment_conflict) + "\n " + getString(R.string.co_validate_payment_reselect));
                    return;
                }

                if (a.createType.equals("createTypeCart") && setting.containsKey(settingType.paymentIsLnwPay)) {
                    // ">" binds tighter than "!=", so this compares (isSampleLnwpay > 0) with the
                    // stored marker. The marker is cast to boolean, so the entry must hold a
                    // Boolean, not a string.
                    if (
                            isSampleLnwpay != null && isSampleLnwpay > 0 != (boolean)setting.get(settingType.paymentIsLnwPay)
                            && !(ShopManager.getInstance().getShop().getIsLnwpayLite() > 0 && setting.containsKey(settingType.rootPaymentProvider) && setting.get(settingType.rootPaymentProvider).toString().contentEquals(SelectCCPaymentLinkFragment.paymentCode.transfer))
                            )
                    {
                        resetPaymentWithMessage(getString(R.string.co_validate_payment_conflict) + "\n " + getString(R.string.co_validate_payment_reselect));
                        return;
                    }
                }

                // A non-empty message means the chosen payment fails the adapter's check for the
                // current total and mode.
                String msg = CCPaymentLinkAdapter2.validatePayment(getPaymentObject.getPaymentObj(), getSummaryPrice(), getActivity(), getPaymentObject.mode, getSampleLnwPayFlag());
                if (msg != null && msg.length() > 0) {
                    resetPaymentWithMessage(msg  + "\n " + getString(R.string.co_validate_payment_reselect));
                }
            }
       }
    }

    /**
     * Shows the message only while a provider is stored, then drops the payment. The redraw
     * validates again, but finds no provider and stops there.
     */
    private void resetPaymentWithMessage(String msg) {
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

    /**
     * Removes the provider, root provider and install period from both preferences and setting, so
     * the next load also starts without an online payment.
     */
    private void removePayment() {
        CreateOrderActivity a = (CreateOrderActivity) getActivity();

        // setup path
        Shop shop = ShopManager.getInstance().getShop();
        SharedPreferences sharedPref = getActivity().getSharedPreferences(a.prefName + shop.getShopID(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(settingType.paymentProvider);
        editor.remove(settingType.rootPaymentProvider);
        editor.remove(settingType.paymentInstallPeriod);
        editor.commit();
        setting.remove(settingType.paymentProvider);
        setting.remove(settingType.rootPaymentProvider);
        setting.remove(settingType.paymentInstallPeriod);
    }

    /**
     * Shows the loading text and hides the picker arrow until shipping data can be shown.
     */
    private void setShippingToLoading() {
        shippingName.setText(getResources().getString(R.string.co_loading));
        shippingArrow.setVisibility(View.INVISIBLE);
        shippingPrice.setText("");
    }

    /**
     * Builds the cart JSON the server reads, keyed by product id. A cart holding product 12 twice
     * with a note gives {"12":{"id":12,"q":2,"d":"note"}}; "p" is added only with a manual price.
     * Parent products with child ids are left out because their children are listed themselves. An
     * empty cart gives "{}".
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

    /**
     * Shorthand that also reloads the cart from the server after the switch changes.
     */
    void toggleLnwPay(Boolean isUse) {
        toggleLnwPay(isUse, true);
    }

    /**
     * isUse true means the shop's own payment, and it stores isPay "false"; false stores "true".
     * Callers keep the current choice by passing !isPay and flip it by passing isPay. A shop
     * without any lnwpay flag, and POS mode, force the shop's own payment and hide the switch box.
     * With affectShipping true, the reload is marked "lnwpay" and sent.
     */
    void toggleLnwPay(Boolean isUse, Boolean affectShipping) {
        Shop shop = ShopManager.getInstance().getShop();

        if (shop.getLnwpayFlag() == 0 && shop.getIsLnwpayFull() == 0 && shop.getIsLnwpayLite() == 0) {
            isUse = true;
            systemBox.setVisibility(View.GONE);
        }

        if (((CreateOrderActivity) getActivity()).createType.equals("createTypePOS")) {
            isUse = true;
            systemBox.setVisibility(View.GONE);
        }

        if (isUse) {
            lnwPayLogo.setVisibility(View.GONE);
            payTitle.setText(R.string.use_shoppay);
            setting.put(settingType.isPay, Boolean.FALSE.toString());
        } else {
            lnwPayLogo.setVisibility(View.VISIBLE);
            payTitle.setText(R.string.use_lnwpay);
            setting.put(settingType.isPay, Boolean.TRUE.toString());
        }
        if (affectShipping) {
            updateSampleReason  = "lnwpay";
            updateShippingViewWithLoad(true);
        }
    }

    /**
     * Shows the summary shield at its natural width for true, or collapses it to width 0.
     */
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
     * Expands or collapses the price breakdown in 500 ms. Expanding measures the box at its
     * parent's width to find the target height. It grows from 0, for example to 150 px halfway to
     * a 300 px target, and ends at WRAP_CONTENT; meanwhile the collapsed header fades out and
     * sumArrow turns to 180°. Collapsing shrinks from the current height to GONE and fades the
     * header back in. Taps during an animation are ignored.
     */
    void toggleSummary() {

        if (isAnimatingSummary) {
            return;
        }
        CreateOrderActivity a = (CreateOrderActivity) getActivity();
        if (sumPriceBox.getVisibility() == View.GONE) {

            sumPriceBox.setVisibility(View.VISIBLE);
            // An unspecified height lets the box report its full content height while it still has
            // no space.
            sumPriceBox.measure(View.MeasureSpec.makeMeasureSpec(((View) sumPriceBox.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final int targetHeight = sumPriceBox.getMeasuredHeight();
            final boolean isSumArrowVisible = this.summaryArrow.getVisibility() == View.VISIBLE;
            isAnimatingSummary = true;
            // The animation runs on summaryTextRight only as a clock; each frame sets the box
            // height and alphas directly.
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

            // Before collapsing, the header text is placed left of the discount arrow when a
            // special discount exists, otherwise at the right edge.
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
                    if (interpolatedTime == 1){
                        sumPriceBox.setVisibility(View.GONE);
                        isAnimatingSummary = false;
                    }else{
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

    /**
     * Shows the summary alert while the local isPay differs from the server's lnwpay flag, and
     * hides it before the first server reply.
     */
    void toggleAlert() {
        if (isSampleLnwpay == null) {
            summaryAlert.setVisibility(View.GONE);
            return;
        }
        boolean useSamplePay = isSampleLnwpay > 0;
        boolean usePay = Boolean.valueOf(setting.get(settingType.isPay).toString());
        if (usePay != useSamplePay) {
            summaryAlert.setVisibility(View.VISIBLE);
        } else {
            summaryAlert.setVisibility(View.GONE);
        }
    }

    /**
     * isActive true unchecks the box and stores email "false"; false checks it and stores "true".
     * Callers pass the current value to flip it.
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

    /**
     * Same inverted meaning as toggleEmail, for the sms entry.
     */
    void toggleSms(Boolean isActive) {
        if (isActive) {
            checkSms.setChecked(false);
            setting.put(settingType.sms, Boolean.FALSE.toString());
        } else {
            checkSms.setChecked(true);
            setting.put(settingType.sms, Boolean.TRUE.toString());
        }
    }


    /**
     * Stores a shipping picked on the selection page and writes it to preferences. A manual
     * shipping price is dropped only when a different type replaces an earlier choice. The price
     * is stored only when the picked row has one. The row view is not redrawn here.
     */
    public void setShippingView(SelectShippingEvent selectShippingEvent) {
        if (setting.get(settingType.shipping_id).toString().length() > 0
                &&
                !selectShippingEvent.shipping.get("id").getAsString().equals(setting.get(settingType.shipping_id).toString())) {
            //Manual Price
            setting.remove(settingType.shippingManualPrice);
        }

        setting.put(settingType.shipping_id, selectShippingEvent.shipping.get("id").getAsString());
        if (selectShippingEvent.shipping.has("price")) {
            setting.put(settingType.shippingPrice, selectShippingEvent.shipping.get("price").getAsString());
        }

        saveData();
    }

    /**
     * Shows the chosen address card. A non-null contact is stamped with this shop and save type,
     * stored, and made the chosen id, and the method then calls itself with null to draw it. With
     * null, an empty id is treated as "0". A failed lookup, including a SQLiteException, falls
     * back to the default view.
     */
    public void setAddressView(Receiver contact) {
        if (((CreateOrderActivity) getActivity()).createType.equals("createTypePOS")) {
            return;
        }

        if (contact != null) { // new address
            setting.put(settingType.address_id, contact.getId() + "");
            contact.setShopId(ShopManager.getInstance().getShop().getShopID());
            contact.setSaveType(ShopManager.getInstance().getCurrentSaveType());
            contact.save();
            saveData();
            setAddressView(null);
        } else {
            String addr_id = setting.get(settingType.address_id).toString();
            if (addr_id.equals("")) addr_id = "0";

            Receiver contact_detail = null;
            try {
                contact_detail = Receiver.findById(Receiver.class, Long.valueOf(addr_id));
            } catch (SQLiteException e) {
                contact_detail = null;
            }
            if (contact_detail != null) {
                // The card is reused when addressFrame already has one; otherwise a new one is
                // added at the top of the frame.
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
                // A saved receiver gets the delete button. A receiver with id 0 gets an edit
                // button that opens the editor with the card's tag.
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
                // Address id "0" hides the add button; otherwise it sits below the card.
                if (addr_id.equals("0")) {
                    addAddress.setVisibility(View.GONE);
                } else {
                    addAddress.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)addAddress.getLayoutParams();
                    params.addRule(RelativeLayout.BELOW, av.getId());
                    addAddress.setLayoutParams(params);
                }

            } else {
                setDefaultAddressView();
            }

        }
    }




    /**
     * Returns the last AddressFullRowView child of addressFrame, or null.
     */
    private AddressFullRowView getAddressFullView() {
        for(int i = addressFrame.getChildCount() - 1; i >= 0; i --) {
            if (addressFrame.getChildAt(i) instanceof AddressFullRowView) {
                return (AddressFullRowView)addressFrame.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Removes the address card and restores the select-address button below the search field.
     * Skipped in POS mode.
     */
    public void setDefaultAddressView(){

        if(((CreateOrderActivity)getActivity()).createType.equals("createTypePOS"))
            return;
        AddressFullRowView addressFullView = getAddressFullView();

        if (addressFullView != null)
            addressFrame.removeView(addressFullView);

        addressButtonTitle.setText(getString(R.string.cosa_select_address));
        addressHint.setVisibility(View.VISIBLE);
        addAddress.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addAddress.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.co_search_address);
        addAddress.setLayoutParams(layoutParams);
    }

    /**
     * Orange marks a total changed by a special discount; blue is the plain total.
     */
    private int getSummaryPriceColor() {
        if (setting.containsKey(settingType.specialDiscount))
            return ContextCompat.getColor(getActivity(), R.color.discount_orange);
        else
            return ContextCompat.getColor(getActivity(), R.color.co_summary_price_blue);
    }

    /**
     * Redraws the summary from serverPrices. Each breakdown row shows only when its value is
     * non-zero. Rows turn orange when a manual product or shipping price is set. When a special
     * discount is applied, every amount moves left of the discount arrow and the total moves to
     * 26dp from the edge, instead of 4dp. Without serverPrices the labels show loading. It ends
     * with updatePaymentView, so the payment is checked against the new total.
     */
    public void updateSummaryView() {
        Double summaryTotalPrice = getSummaryPrice();
        int color = getSummaryPriceColor();
        summaryPrice.setTextColor(color);
        summaryPriceTitle.setTextColor(color);
        sumPriceTotal.setTextColor(color);
        sumPriceTotalTitle.setTextColor(color);
        // The collapsed header uses a fixed Thai currency word, while the breakdown uses the
        // baht_sign resource.
        summaryPrice.setText(toThaiBathFormat(summaryTotalPrice+""));

        if (setting.containsKey(settingType.specialDiscount)) {

            if (sumPriceBox.getVisibility() == View.GONE)
                summaryArrow.setVisibility(View.VISIBLE);
            sumAddSpecialDiscount.setVisibility(View.GONE);

            changeRuleToLeftOfArrow(summaryTextRight, R.id.co_summary_arrow);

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
            // A zero or null product total shows 0.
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

            // The shipping row needs a numeric, non-zero value.
            if(!serverPrices.get("shipping").isJsonNull() && StringUtil.isNumeric(serverPrices.get("shipping").getAsString()) && serverPrices.get("shipping").getAsDouble() != 0){
                sumPriceShipping.setVisibility(View.VISIBLE);
                sumPriceShippingTitle.setVisibility(View.VISIBLE);
                sumPriceShipping.setText(toBathFormat(serverPrices.get("shipping").getAsString()));

                // The row title takes the shipping name from the JsonObject that saveShippingData
                // tagged on shippingName.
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

            // A zero or null pay shows 0 as the total.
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

        if (serverPrices != null && serverPrices.has("after_shipping_discount") && !serverPrices.get("after_shipping_discount").isJsonNull() && serverPrices.get("after_shipping_discount").getAsDouble() != 0) {
            Integer i = 1;
            // The tag holds Integer 1 when the special discount text has been set from the server
            // value, and 0 when there is none.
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
     * Puts the view left of the given arrow. ALIGN_PARENT_RIGHT is removed first so the two rules
     * cannot conflict.
     */
    private void changeRuleToLeftOfArrow(final View view, final int arrowId) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.LEFT_OF, arrowId);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Reverse of changeRuleToLeftOfArrow: drops LEFT_OF and pins the view to the parent's right
     * edge.
     */
    private void changeRuleToParentRight(final View view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.LEFT_OF);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        view.setLayoutParams(layoutParams);
    }

    /**
     * True when any product row that would be drawn has a manual price. That means a plain product
     * itself, or a child of a grouped product found in the cart; child products are not checked on
     * their own.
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

    /**
     * Formats with number_format and appends the baht_sign resource.
     */
    private String toBathFormat(String origin) {
        return StringUtil.customFormat(getContext().getString(R.string.number_format), origin) + " " + getString(R.string.baht_sign);
    }

    private String toThaiBathFormat(String origin) {
        return StringUtil.customFormat(getContext().getString(R.string.number_format), origin) + " บาท";
    }

    /**
     * Uses the server's pay, then its net, and only without server prices the local total from
     * ShopManager. For example, {"net":500} alone gives 500.0.
     */
    public Double getSummaryPrice() {

        if(serverPrices!= null && serverPrices.has("pay"))
            return serverPrices.get("pay").getAsDouble();
        else if(serverPrices!= null && serverPrices.has("net"))
            return serverPrices.get("net").getAsDouble();
        else
            return ShopManager.getInstance().getCo_final_price((CreateOrderActivity)getActivity(), setting);
    }

    /**
     * Shows up to five thumbnails of cart products that have no child ids. With more than five,
     * the fifth slot is a "more" tile counting the rest: 8 products give 4 images and a tile
     * showing 4. Children at each index are reused when their kind matches and replaced otherwise,
     * and extra children are trimmed.
     */
    private void updateSummaryProductView() {
        Map<String, Product> shopCart = ShopManager.getInstance().getShopCart();

        if (shopCart.size() > 0) {
            Collection<Product> productValues = shopCart.values();
            Product[] products = productValues.toArray(new Product[productValues.size()]);
            int count = 0;
            List<Product> products2 = new ArrayList<>();
            for (Product product : products) {
                // only products without variants get a thumbnail
                if (product.getChildIds() == null) {
                    // Thumbnail order follows the cart map's iteration order.
                    products2.add(product);
                }
            }
            count = products2.size();

            int maxShow = 5;
            int countTemp = count;
            if (count > maxShow) countTemp = maxShow;

            int w = AppUtil.convertDpToPixel(30f, getContext());
            int margin = AppUtil.convertDpToPixel(4f, getContext());
            for (int i = 0; i < countTemp; i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
                layoutParams.leftMargin = margin;

                // The last slot becomes the "more" tile only when the count exceeds five.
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
                    // A stale "more" tile left at an image slot is removed before the image is
                    // placed there.
                    if (productSummaryList.getChildAt(i) instanceof ProductMoreView) {
                        productSummaryList.removeViewAt(i);
                    }
                    ImageView productSummaryImage;

                    if (productSummaryList.getChildCount() <= i) {
                        productSummaryImage = new ImageView(getContext());
                        productSummaryImage.setLayoutParams(layoutParams);

                        productSummaryList.addView(productSummaryImage);
                    } else {
                        productSummaryImage = (ImageView) productSummaryList.getChildAt(i);
                    }

                    ImageUtil.setThumbnailOrImage(productSummaryImage, products2.get(i));
                }
            }

            // Removes children left from a longer earlier list.
            while (productSummaryList.getChildCount() > countTemp) {
                int lastChild = productSummaryList.getChildCount() - 1;
                productSummaryList.removeViewAt(lastChild);
            }
        } else {
            productSummaryList.removeAllViews();
        }
    }

    /**
     * Shows the summary shield when isPay is "true".
     */
    private void updateSummaryShield() {
        if (setting.get(settingType.isPay).equals(Boolean.TRUE.toString())) {
            summaryPayShield.setVisibility(View.VISIBLE);
        } else {
            summaryPayShield.setVisibility(View.GONE);
        }
    }


    /**
     * Writes the draft to preferences each time the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        saveData();
    }

    /**
     * Clears the chosen address, deletes every stored Receiver row without a shop or type filter,
     * and restores the default address view.
     */
    @Subscribe
    public void onRemoveAddressEventReceive(RemoveAddressEvent rae) {
        setting.put(CreateOrderMainFragment.settingType.address_id, "");
        Receiver.deleteAll(Receiver.class);
        setDefaultAddressView();
    }

    /**
     * Keeps the search text handed back from the address list until the view is restored.
     */
    @Subscribe
    public void onGoBackSelectAddressEvent(GoBackSelectAddressEvent sae) {

        tempQuery = sae.query;
    }

    /**
     * Opens a numeric dialog to set or clear a product's manual price. After a change the product
     * goes back into the cart, the rows are redrawn, and a cart update is sent so the server
     * prices the manual value.
     */
    @Subscribe
    public void onEditProductPriceEvent(EditProductPriceEvent epp) {
        final EditText input = new EditText(getContext());

        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setSelectAllOnFocus(true);

        if (epp.product.getManualPrice() != null) {
            input.setText(epp.product.getManualPrice());
        }

        tempProduct = epp.product;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom).
                setMessage(R.string.co_manual_price_title).
                setView(input).
                setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (input.getText() != null && input.getText().length() > 0) {
                            tempProduct.setManualPrice(input.getText().toString());

                        } else {
                            tempProduct.setManualPrice(null);
                        }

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

        // Clearing is offered only while a manual price is set.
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

    /**
     * Writes tempProduct back into the cart with its parent, looked up by parent id when one is
     * set, so grouped children stay linked.
     */
    private void saveTempProduct() {
        Product parentProduct;
        if (tempProduct.getParentId() != null && tempProduct.getParentId().length() > 0) {
            parentProduct = ShopManager.getInstance().getShopCart().get(tempProduct.getParentId());
        } else {
            parentProduct = null;
        }

        ShopManager.getInstance().addToShopCart(tempProduct, parentProduct);
    }

    /**
     * Stores the scroll offset so onViewStateRestored can return to it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (scrollView != null) {
            int position = scrollView.getScrollY();
            outState.putInt(KEY_SCROLL_POSITION, position);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Restores the scroll offset and hands over pending values from other screens. The address
     * search text is filled once. A description entry ending in "_new" replaces the note and is
     * removed from setting.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            scrollView.scrollTo(0, savedInstanceState.getInt(KEY_SCROLL_POSITION));
        }


        if (tempQuery != null) {
            addressSearch.setText(tempQuery);
            tempQuery = null;
        }

        if(setting.containsKey(settingType.description + "_new")){
            String ans = (String) setting.get(settingType.description + "_new");
            detailText.setText(ans);
            setting.remove(settingType.description + "_new");
        }

    }

    /**
     * Stores the create time under LAST_TIME, which all three create methods read for their repeat
     * check. commit writes it before the request starts.
     */
    void saveCreateOrderTime(long currentTime){
        CreateOrderActivity co = (CreateOrderActivity) getActivity();
        SharedPreferences createOrderTime = getActivity().getSharedPreferences("CREATE_ORDER_TIME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = createOrderTime.edit();
        editor.putLong("LAST_TIME", currentTime);
        editor.commit();
    }

    /**
     * Sends the draft as a cart. An unsaved receiver with id 0 is sent inline with address id "0".
     * A payment entry with "detail" sends its key and account id; otherwise the stored provider
     * and install period are sent. Email and SMS go as 0. An empty cart is reported locally as
     * BUY-NO_ITEM. Every server reply goes to finishedAlert, and its choice rows clear the
     * in-flight flag.
     */
    public void createCart(){
        if (!isCreatingCart) {
            long timestamp = new Date().getTime();
            // block a repeated create within 2 seconds of the last one
            final long lastTime = getActivity().getSharedPreferences("CREATE_ORDER_TIME", Context.MODE_PRIVATE).getLong("LAST_TIME", 0);
            // A second tap within 2000 ms of the last create is refused: last 10000, now 11500
            // gives 1500 < 2000.
            if (timestamp - lastTime < 2000) {
                Toast.makeText(getActivity(), "ระบบป้องกันออเดอร์ซ้ำทำงาน", Toast.LENGTH_SHORT).show();
                return;
            }
            saveCreateOrderTime(timestamp);
            isCreatingCart = true;

            setting.get(settingType.address_id).toString();
            String dataJson = "";

            if (av != null && av.getTag() != null) {
                Receiver receiver = (Receiver) av.getTag();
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

            GetPaymentObject obj = new GetPaymentObject().invoke();
            String paymentProvider = null;
            String paymentInstallPeriod = null;
            String accountId = null;
            if (obj.getPaymentObj() != null && obj.getPaymentObj().has("detail")) {
                paymentProvider = obj.getPaymentObj().get("key").getAsString();
                // The account id is inserted as raw JSON, e.g. 7 gives {"account_id":7}.
                accountId = "{\"account_id\":" + obj.getPaymentObj().getAsJsonObject("detail").get("account_id") + "}";
            } else {
                paymentProvider     = setting.containsKey(settingType.paymentProvider)? setting.get(settingType.paymentProvider).toString():"";
                paymentInstallPeriod = setting.containsKey(settingType.paymentInstallPeriod)? setting.get(settingType.paymentInstallPeriod).toString():"";
            }

            String productJsonString = getProductJsonString();
            // Length 2 means "{}", an empty cart.
            if (productJsonString.length() == 2) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("error", 1);
                jsonObject.addProperty("error_key", "BUY-NO_ITEM");
                finishedAlert(jsonObject, ((CreateOrderActivity)getActivity()).createType);
                isCreatingCart = false;
            } else {
                Log.d("myapp", "isPay = " + (Boolean.valueOf(setting.get(CreateOrderMainFragment.settingType.isPay).toString()) ? "1" : "0"));
                openProgressBar();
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
                        isCreatingCart = false;
                    }
                });
            }
        }
    }

    /**
     * Sends the draft as a POS sale. isLnwPayFinal is true when lnwpay is valid and a provider is
     * chosen. Without a chosen provider, a cash payment record for the current total is sent.
     * After a reply, the progress bar closes 400 ms after any delay that finishedAlert returns.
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
                // Cash sale record with bank_id 0, the summary total, the current date and time
                // from DateUtil, and check_inform 1.
                if (!setting.containsKey(settingType.paymentProvider)) {
                    Date date = Calendar.getInstance().getTime();
                    strPaymentInfo = "{\"bank_id\":0,\"amount\":" + getSummaryPrice() +",\"payment_date\":\""+ DateUtil.getDateNum(date,getActivity())+"\",\"payment_time\":\""+DateUtil.getTimeNum(date,getActivity())+"\",\"check_inform\":1}";
                }

                openProgressBar();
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
                        // finishedAlert returns 500 while it fetches the payment link, so the bar
                        // closes after 900 ms instead of 400.
                        new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeProgressBar();
                            }
                        }, closeDelayMS + 400);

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

    /**
     * Reads the local isPay choice.
     */
    private boolean getLnwPayFlag() {
        return Boolean.valueOf(setting.get(CreateOrderMainFragment.settingType.isPay).toString());
    }
    /**
     * Prefers the server's lnwpay flag from the last cart update and falls back to the local
     * choice before any reply.
     */
    private boolean getSampleLnwPayFlag() {
        return isSampleLnwpay != null ? (isSampleLnwpay > 0) : getLnwPayFlag();
    }

    /**
     * Sends the draft as an order, with email and SMS flags and without a payment provider. The
     * address is handled as in createCart. Unlike the other two, it opens the progress bar before
     * the request in every case and does not check for an empty cart locally.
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
                // A receiver with id 0 exists only in the form, so its fields are sent inline.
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

                    closeProgressBar();
                    finishedAlert(jsonObject, "createTypeOrder");
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);

                    closeProgressBar();
                    isCreatingOrder = false;
                    isCreatingCart = false;
                    isCreatingPOS = false;
                }
            });
        }
    }

    /**
     * Returns 1 only when the SMS box is visible and the sms setting is "true".
     */
    private int getSmsFlag()
    {
        return (smsBox.getVisibility() == View.VISIBLE && Boolean.valueOf(setting.get(CreateOrderMainFragment.settingType.sms).toString())) ? 1:0;
    }
    /**
     * Returns the first stored channel for this mode and shop, or null. A failed query recreates
     * the channel table and returns null.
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

    /**
     * Shows the result of a create call and returns a delay in ms for closing the progress bar. On
     * success the price and payment codes are captured, the draft is reset and a dialog of actions
     * is shown. A POS lnwpay sale first fetches the order after 500 ms to add a QR code of its
     * payment link. On error a message is chosen by error_key, with a scroll target for the
     * section at fault.
     */
    public int finishedAlert(final JsonObject jsonObject, String create_type) {
        if (!isAdded()) {
            return 0;
        }

        int delayTime = 0;
        String[] actionList;
        // Action labels per mode. They are matched back by text in setChoiceViewByString, so two
        // modes can share a label and its handler.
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

        if (jsonObject != null && jsonObject.get("error").getAsInt() == 0) {
            final View titleView = getDialogTitleView();

            // Captured before resetData so the dialog shows this order's total.
            tempSumPriceForDisplay = getSummaryPrice();

            final View dialogView = getChoicesView(actionList, jsonObject, StringUtil.customFormat(getContext().getString(R.string.number_format), tempSumPriceForDisplay + ""));
            String payCode = null;
            String rootCode = null;
            // Read before resetData empties setting, because the delayed payment-link lookup needs
            // them.
            if (setting.get(settingType.paymentProvider) != null) {
                payCode = setting.get(settingType.paymentProvider).toString();
            }
            if (setting.get(settingType.rootPaymentProvider) != null) {
                rootCode = setting.get(settingType.rootPaymentProvider).toString();
            }
            resetData(true);
            if (create_type.equals("createTypePOS")) {
                if (isLnwPayFinal) {
                    final String payCodeFinal = payCode;
                    final String rootCodeFinal = rootCode;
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
                                            if (orderResponse != null && orderResponse.getOrder() != null) {
                                                // The QR image is built only from a link found in
                                                // the order's lnwpay links. Each fallback shows an
                                                // alert and then the dialog without the image.
                                                JsonObject payLinks = order.getLnwpayLinks();
                                                if(payLinks != null){
                                                    String paymentLink = getPayLinkFromPayLinks(payLinks, payCodeFinal, rootCodeFinal);
                                                    if (paymentLink != null) {
                                                        String imageUrl = null;
                                                        try {
                                                            imageUrl = AppUtil.getQRURL(paymentLink);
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
                    // Reported back so createPOS keeps the progress bar until the lookup has
                    // started.
                    delayTime = 500;
                } else {
                    showFinishedDialog(titleView, dialogView);
                }
            } else {
                showFinishedDialog(titleView, dialogView);
            }
        } else {
            if (jsonObject != null) {
                if (isJsonAddressError(jsonObject)) {
                    if (av != null) {
                        // Points 20 px above the address card, adding its parent's y because the
                        // card is nested in addressFrame.
                        navigatePosition = (int) (av.getY() + (((View) av.getParent()).getY()) - 20);
                    }
                }
            }

            // A missing body is reported as a missing product.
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
                // Unknown errors join error_key with each error_data value on its own line: "X"
                // with {"a":"b","c":"d"} gives "X\nb\nd".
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
                            // Scrolls to the section at fault once, then clears the target and the
                            // in-flight flags so the user can retry.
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
     * Explains that the order could not be read, then shows the result dialog without a QR image.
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

    /**
     * Explains that no payment link was found, then shows the result dialog without a QR image.
     */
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
     * Keeps the dialog in tempDialog so the choice rows can dismiss it.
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
     * Builds the dialog body: a centred line with the order id and price, followed by one row per
     * action in list order.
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

    /**
     * Inserts the QR image at index 1, right under the header line, as a square half the
     * fragment's width. ImageLoader fills it.
     */
    private void setImageToChoicesView(String imageUrl, LinearLayout choiceView) {
        ImageView imageView = new ImageView(getActivity());
        choiceView.addView(imageView, 1);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(getView().getWidth() / 2, getView().getWidth() / 2);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(param);
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
    }

    /**
     * Builds the row for an action label by matching its text. Continue reloads the form, clears
     * the flags and scrolls to the top, and in POS mode reopens the scanner. Copy puts the cart
     * link on the clipboard, preferring order_cc_url_v2, and opens the order. Open returns the
     * order id. Back finishes the activity. Inform-now returns the order id with INFORM_NOW. An
     * unmatched label returns null.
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
                    loadData();
                    isCreatingOrder = false;
                    isCreatingCart = false;
                    isCreatingPOS = false;
                    scrollView.scrollTo(0, 0);

                    if (tempDialog != null) {
                        tempDialog.dismiss();
                    }

                    CreateOrderActivity activity = (CreateOrderActivity) getActivity();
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
     * Returns the order id, and INFORM_NOW when asked, as an OK result to the caller, marks that a
     * new order exists and finishes the activity.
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

    /**
     * True when error_data is an object naming any address field such as name, province_id or
     * mobile; a primitive or missing error_data gives false.
     */
    private boolean isJsonAddressError(JsonObject jsonObject) {
        if (jsonObject.has("error_data") && !jsonObject.get("error_data").isJsonNull()) {
            if (jsonObject.get("error_data").isJsonPrimitive()) {
                return false;
            } else {
                JsonObject json = jsonObject.getAsJsonObject("error_data");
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

    /**
     * True when the note has any text.
     */
    public boolean isDetailTextValid() {
        return detailText.getText() != null && detailText.length() > 0;
    }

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

    /**
     * Adds the check menu only when the inherited menu holds exactly one item, so it is not added
     * twice.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (menu.size() == 1) {
            inflater.inflate(R.menu.menu_ic_check, menu);
        }
    }

    /**
     * Matches the item by its title text and runs the create call of the current mode.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle().equals(getString(R.string.cosa_save_address))) {
            CreateOrderActivity cra = (CreateOrderActivity) getActivity();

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

    /**
     * Finds the payment link of the chosen method. Credit card uses the link under the root code.
     * The listed grouped roots need the root key and then read the sub-map under the root code
     * plus "-sub" by payment code; for a root "x", that is payLinks["x-sub"][payCode]. Other
     * roots, or a missing sub-entry, give null.
     */
    private String getPayLinkFromPayLinks(JsonObject payLinks, String payCode, String rootCode) {
        if (rootCode.equals(SelectCCPaymentLinkFragment.paymentCode.creditCard)) {
            return payLinks.get(rootCode).getAsString();
        } else if (rootCode.equals(SelectCCPaymentLinkFragment.paymentCode.modern) || rootCode.equals(SelectCCPaymentLinkFragment.paymentCode.counter) || rootCode.equals(SelectCCPaymentLinkFragment.paymentCode.onlineAccount) || rootCode.equals(SelectCCPaymentLinkFragment.paymentCode.installment) || rootCode.equals(SelectCCPaymentLinkFragment.paymentCode.inform_payment) || rootCode.equals(SelectCCPaymentLinkFragment.paymentCode.mobileBanking)) {
            if (payLinks.has(rootCode)) {
                JsonObject subPayLinks = payLinks.get(rootCode + "-sub").getAsJsonObject();

                if (subPayLinks.has(payCode)) {
                    return subPayLinks.get(payCode).getAsString();
                }
            }
        }
        return null;
    }

    /**
     * Maps a payment code to its display name, or null for an unknown code. Transfer and
     * inform_payment share one name, as do the two KPLUS codes.
     */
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

        return modeMap.get(key);
    }

    /**
     * Finds the entries in ShopManager's temporary payment list that match a code, root and
     * install period. The no-argument form reads them from setting. invoke fills paymentObj, and
     * installmentObj for installments, and keeps mode for validatePayment.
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

        /**
         * Returns unchanged without a code. An install period that does not contain
         * "bank_transfer" searches under [root] for the payment and under [root, code] for the
         * period. With a root, it searches that root, except credit card, which searches the whole
         * list and also matches "key" to the period when one is set. Without a root, it searches
         * the whole list.
         */
        public GetPaymentObject invoke() {
            if (code == null)
                return this;

            if (installPeriod != null && !installPeriod.contains("bank_transfer")) {
                mode = new ArrayList<String>();
                mode.add(rootPayment);
                List<JsonObject> paymentsArr = ShopManager.getInstance().getTempPaymentList(mode);

                for (int i = 0; i < paymentsArr.size(); i++) {
                    JsonObject obj = paymentsArr.get(i);
                    String key = obj.get("keyname").getAsString();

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
                // Every code other than credit card is looked up within its root group.
                if (!code.contentEquals(SelectCCPaymentLinkFragment.paymentCode.creditCard)) {
                    searchMode = new ArrayList<>();
                    searchMode.add(rootPayment);
                }

                List<JsonObject> paymentsArr = ShopManager.getInstance().getTempPaymentList(searchMode);

                for (int i = 0; i < paymentsArr.size(); i++) {
                    JsonObject obj = paymentsArr.get(i);

                    String key = obj.get("keyname").getAsString();

                    if (key.contentEquals(code)) {
                        if (installPeriod == null || obj.get("key").getAsString().contentEquals(installPeriod)) {
                            paymentObj = obj;
                            break;
                        }
                    }
                }

            } else {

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

    /**
     * Returns the hint for a payment code, or null for a code not in the table. The installment
     * codes get a computed monthly amount: total × (1 + interest/100 × months) / months, so 1000
     * over 10 months at 0.85 gives 1000 × 1.085 / 10 = 108.50.
     */
    public String getSelectedPaymentHint(String psCode, int month, float totalPrice, float interestPercent) {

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

        return modeMap.get(psCode);
    }


    /**
     * Maps a payment code to its icon, with square variants when isSquare is true; a null code
     * gives null. An unknown code falls back to a case-insensitive search of Gateway.bankImgMap
     * and then to the unknown_payment icon.
     */
    public static Integer getPaymentImageID(String key, boolean isSquare) {
        if (key == null)
            return null;

        Map<String, Integer> canPayLink = new HashMap<>();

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
        } else {
            // The bank map holds mixed-case keys ("PayPal", "LnwPay"), so the case is ignored.
            imgID = R.drawable.unknown_payment;
            for (Map.Entry<String, Integer> bank : Gateway.bankImgMap.entrySet()) {
                if (bank.getKey().equalsIgnoreCase(key)) {
                    imgID = bank.getValue();
                }
            }
        }
        return imgID;
    }

    /**
     * QR results rebuild the product rows and reload prices. Discount results set or remove the
     * title and amount. A returned price is written only when it differs numerically, so "100" and
     * "100.0" count as equal, but a reload is sent either way. Removing an existing discount also
     * reloads, while having none before only redraws the summary.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ShopManager.QR_ACTIVITY_REQUEST) {
            clearProductView();
            initProducts(true);
        } else if (requestCode == ShopManager.DISCOUNT_ACTIVITY_REQUEST) {
            if (data != null) {

                if (data.hasExtra("title")) {
                    setting.put(CreateOrderMainFragment.settingType.specialDiscountTitle, data.getExtras().get("title"));
                } else {
                    setting.remove(CreateOrderMainFragment.settingType.specialDiscountTitle);
                }

                if (data.hasExtra("price")) {

                    if (setting.containsKey(CreateOrderMainFragment.settingType.specialDiscount)) {
                        if (!Double.valueOf(setting.get(CreateOrderMainFragment.settingType.specialDiscount).toString()).equals(Double.valueOf(data.getExtras().get("price").toString()))) {
                            setting.put(CreateOrderMainFragment.settingType.specialDiscount, data.getExtras().get("price"));
                        }
                    } else {
                        setting.put(CreateOrderMainFragment.settingType.specialDiscount, data.getExtras().get("price"));
                    }
                    updateShippingViewWithLoad(true);
                } else {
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
     * Returns the live map the fragment edits, so changes made through it affect the draft
     * directly.
     */
    public Map<String, Object> getSetting() {
        return setting;
    }
}
