/*
 * Holds one shop order as the server sends it: Gson fills the annotated fields, and the getters
 * turn them into display values. The static maps turn stage, sales channel and shipping provider
 * codes into Android drawable, string and colour resource ids. The stage, channel and image
 * getters look codes up in those maps and catch any exception to return a placeholder resource.
 * Several getters fall back from flat fields to nested objects or to other fields: customer and
 * receiver data, order time, share URL. The nested objects also start out non-null. equals and
 * hashCode both rely on the id string.
 */
package lnw.shopmanager.dao;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lnw.shopmanager.R;
import lnw.shopmanager.utils.StringUtil;

public class Order implements AccountItem {
    /**
     * Stage codes as they arrive in the stage field; they key stageImgMap, statusDescMap and
     * statusColorMap. getStage rewrites a raw "refund" to REFUNDED so that it matches these keys.
     */
    static final public String WAIT_ORDER = "wait_order",
            WAIT_ORDER_CONFIRM = "wait_order_confirm",
            WAIT_PAYMENT = "wait_payment",
            WAIT_PAYMENT_VERIFY = "wait_payment_verify",
            WAIT_SEND = "wait_send",
            PACKING = "packing",
            SENT = "sent",
            WAIT_RECEIVE = "wait_receive",
            WAIT_CONFIRM = "wait_confirm",
            COMPLETED = "completed",
            SUSPENDED = "suspended",
            EXPIRED = "expired",
            BUYER_CANCELLED = "buyer_cancelled",
            SELLER_CANCELLED = "seller_cancelled",
            REFUNDED = "refunded";
    /**
     * Stage code to drawable id, read by getStageImage. SENT and WAIT_RECEIVE share one image, as
     * do SUSPENDED and EXPIRED. The empty-string key gives the image for the all-stages entry and
     * the null key gives the no_image placeholder.
     */
    public static final Map<String, Integer> stageImgMap;
    /**
     * Shipping provider code to display string id. The keys use the same text as the SHIP_
     * constants below.
     */
    public static final Map<String, Integer> providerTextMap;
    /**
     * Shipping provider code to logo drawable id. "other" gets the unselected icon rather than a
     * logo.
     */
    public static final Map<String, Integer> providerImageMap;

    static {
        Map<String, Integer> aMap = new HashMap<String, Integer>();
        aMap.put(Order.WAIT_ORDER, R.drawable.order_stage_wait_order);
        aMap.put(Order.WAIT_ORDER_CONFIRM, R.drawable.order_stage_wait_order_confirm);
        aMap.put(Order.WAIT_PAYMENT, R.drawable.order_stage_wait_payment);
        aMap.put(Order.WAIT_PAYMENT_VERIFY, R.drawable.order_stage_wait_payment_verify);
        aMap.put(Order.WAIT_SEND, R.drawable.order_stage_wait_send);
        aMap.put(Order.PACKING, R.drawable.order_stage_packing);
        aMap.put(Order.WAIT_RECEIVE, R.drawable.order_stage_wait_receive);
        aMap.put(Order.SENT, R.drawable.order_stage_wait_receive);
        aMap.put(Order.WAIT_CONFIRM, R.drawable.order_stage_wait_complete);
        aMap.put(Order.COMPLETED, R.drawable.order_stage_completed);
        aMap.put(Order.SUSPENDED, R.drawable.order_stage_expired);
        aMap.put(Order.EXPIRED, R.drawable.order_stage_expired);
        aMap.put(Order.BUYER_CANCELLED, R.drawable.order_stage_buyer_cancelled);
        aMap.put(Order.SELLER_CANCELLED, R.drawable.order_stage_cancelled);
        aMap.put(Order.REFUNDED, R.drawable.order_stage_refund);
        aMap.put("", R.drawable.order_stage_all);
        aMap.put(null, R.drawable.no_image);
        stageImgMap = Collections.unmodifiableMap(aMap);
        // A second diamond-typed map, filled with the same provider codes as the image map further
        // down.
        Map<String, Integer> pMap = new HashMap<>();
        pMap.put("thailandpost", R.string.ship_thaipost);
        pMap.put("kerryexpress", R.string.ship_kerry);
        pMap.put("dhlecommerce", R.string.ship_dhl);
        pMap.put("nimexpress", R.string.ship_nim);
        pMap.put("alphafast", R.string.ship_alpha);
        pMap.put("scgexpress", R.string.ship_scgexpress);
        pMap.put("cjlogistics", R.string.ship_cjlogistics);
        pMap.put("ninjavan", R.string.ship_ninjavan);
        pMap.put("bwexpress", R.string.ship_bwexpress);
        pMap.put("flashexpress", R.string.ship_flashexpress);
        pMap.put("tntexpress", R.string.ship_tntexpress);
        pMap.put("thaiparcels", R.string.ship_thaiparcels);
        pMap.put("bestinc", R.string.ship_bestinc);
        pMap.put("cttexpress", R.string.ship_cttexpress);
        pMap.put("jtexpress", R.string.ship_jtexpress);
        pMap.put("lazadaexpress", R.string.ship_lazadaexpress);
        pMap.put("shopeexpress", R.string.ship_shopeexpress);
        pMap.put("smoothexpress", R.string.ship_smoothexpress);
        pMap.put("hopexpress", R.string.ship_hopexpress);
        pMap.put("speedd", R.string.ship_speedd);
        pMap.put("quantiumsolutions", R.string.ship_quantiumsolutions);
        pMap.put("iel", R.string.ship_iel);
        pMap.put("beeexpress", R.string.ship_beeexpress);
        pMap.put("other", R.string.ship_other);
        providerTextMap = Collections.unmodifiableMap(pMap);
        Map<String, Integer> iMap = new HashMap<>();
        iMap.put("thailandpost", R.drawable.thailandpost);
        iMap.put("kerryexpress", R.drawable.kerryexpress);
        iMap.put("dhlecommerce", R.drawable.dhlecommerce);
        iMap.put("nimexpress", R.drawable.nimexpress);
        iMap.put("alphafast", R.drawable.alphafast);
        iMap.put("other", R.drawable.ic_unselected);
        iMap.put("scgexpress", R.drawable.scgexpress);
        iMap.put("cjlogistics", R.drawable.cjlogistics);
        iMap.put("ninjavan", R.drawable.ninjavan);
        iMap.put("bwexpress", R.drawable.bwexpress);
        iMap.put("flashexpress", R.drawable.flashexpress);
        iMap.put("tntexpress", R.drawable.tntexpress);
        iMap.put("thaiparcels", R.drawable.thaiparcels);
        // Both bestinc and bestexpress point to one logo. The text map has only bestinc, so
        // looking up bestexpress there returns null.
        iMap.put("bestinc", R.drawable.bestexpress);
        iMap.put("bestexpress", R.drawable.bestexpress);
        iMap.put("cttexpress", R.drawable.cttexpress);
        iMap.put("jtexpress", R.drawable.jtexpress);
        iMap.put("lazadaexpress", R.drawable.lazadaexpress);
        iMap.put("shopeexpress", R.drawable.shopeexpress);
        iMap.put("smoothexpress", R.drawable.smoothexpress);
        iMap.put("hopexpress", R.drawable.hopexpress);
        iMap.put("speedd", R.drawable.speedd);
        iMap.put("quantiumsolutions", R.drawable.quantiumsolutions);
        iMap.put("iel", R.drawable.iel);
        iMap.put("beeexpress", R.drawable.beeexpress);
        providerImageMap = Collections.unmodifiableMap(iMap);
    }

    /**
     * Stage code to description string id, read by getStageDesc. The null key gives an empty
     * string resource.
     */
    public static final Map<String, Integer> statusDescMap;

    static {
        Map<String, Integer> aMap = new HashMap<String, Integer>();
        aMap.put(Order.WAIT_ORDER, R.string.order_stage_wait_order);
        aMap.put(Order.WAIT_ORDER_CONFIRM,
                R.string.order_stage_order_confirm);
        aMap.put(Order.WAIT_PAYMENT, R.string.order_stage_wait_payment);
        aMap.put(Order.WAIT_PAYMENT_VERIFY,
                R.string.order_stage_wait_payment_verify);
        aMap.put(Order.WAIT_SEND, R.string.order_stage_wait_send);
        aMap.put(Order.PACKING, R.string.order_stage_packing);
        aMap.put(Order.WAIT_RECEIVE, R.string.order_stage_wait_receive);
        aMap.put(Order.SENT, R.string.order_stage_sent);
        aMap.put(Order.WAIT_CONFIRM, R.string.order_stage_wait_confirm);
        aMap.put(Order.COMPLETED, R.string.order_stage_completed);
        aMap.put(Order.SUSPENDED, R.string.order_stage_suspended);
        aMap.put(Order.EXPIRED, R.string.order_stage_expired);
        aMap.put(Order.BUYER_CANCELLED, R.string.order_stage_buyer_cancelled);
        aMap.put(Order.SELLER_CANCELLED, R.string.order_stage_seller_cancelled);
        aMap.put(Order.REFUNDED, R.string.order_stage_refund);
        aMap.put("", R.string.order_stage_all);
        aMap.put(null, R.string.empty_string);
        statusDescMap = Collections.unmodifiableMap(aMap);
    }

    /**
     * Stage code to colour id, read by getStageColor. Stages are grouped by colour: PACKING shares
     * the WAIT_SEND colour, and SENT, WAIT_CONFIRM and WAIT_ORDER_CONFIRM share the wait_receive
     * colour. All five end stages other than COMPLETED share order_not_complete_end.
     */
    public static final Map<String, Integer> statusColorMap;

    static {
        Map<String, Integer> aMap = new HashMap<String, Integer>();
        aMap.put(Order.WAIT_ORDER, R.color.order_stage_wait_order);
        aMap.put(Order.WAIT_ORDER_CONFIRM,
                R.color.order_stage_wait_receive);
        aMap.put(Order.WAIT_PAYMENT, R.color.order_stage_wait_payment);
        aMap.put(Order.WAIT_PAYMENT_VERIFY,
                R.color.order_stage_wait_payment_verify);
        aMap.put(Order.WAIT_SEND, R.color.order_stage_wait_send);
        aMap.put(Order.PACKING, R.color.order_stage_wait_send);
        aMap.put(Order.WAIT_RECEIVE, R.color.order_stage_wait_receive);
        aMap.put(Order.SENT, R.color.order_stage_wait_receive);
        aMap.put(Order.WAIT_CONFIRM, R.color.order_stage_wait_receive);
        aMap.put(Order.COMPLETED, R.color.order_stage_completed);
        aMap.put(Order.SUSPENDED, R.color.order_not_complete_end);
        aMap.put(Order.EXPIRED, R.color.order_not_complete_end);
        aMap.put(Order.BUYER_CANCELLED, R.color.order_not_complete_end);
        aMap.put(Order.SELLER_CANCELLED, R.color.order_not_complete_end);
        aMap.put(Order.REFUNDED, R.color.order_not_complete_end);
        aMap.put("", R.color.black);
        aMap.put(null, R.color.textgray);
        statusColorMap = Collections.unmodifiableMap(aMap);
    }

    /**
     * Sales channel codes, followed by shipping provider codes. Several SHIP_ codes, such as
     * nikoslogistics, grabexpress, lalamove and skootar, have no key in either provider map, so
     * lookups with them return null.
     */
    static final public String LNWSHOP = "lnwshop",
            LNWMALL = "lnwmall",
            LNWMALLX = "lnwmallx",
            PAYMALL = "paymall",
            LNWPAY = "lnwpay",
            ANDROID = "android",
            IOS = "ios",
            YOUR_ANDROID = "my_android",
            YOUR_IOS = "my_ios",
            MANAGER_ANDROID = "manager_android",
            MANAGER_IOS = "manager_ios",
            LNWX = "channel_lnwx",
            GOOGLE_ADS = "google_ads",
            FACEBOOK = "facebook",
            LAZADA = "lazada",
            YOUTUBE = "youtube",
            FACEBOOK_SHOP = "facebook_shop",
            JDCENTRAL = "jdcentral",
            SHIP_THAIPOST = "thailandpost",
            SHIP_KERRY = "kerryexpress",
            SHIP_DHL = "dhlecommerce",
            SHIP_NIM = "nimexpress",
            SHIP_ALPHA = "alphafast",
            SHIP_SCG = "scgexpress",
            SHIP_CJ = "cjlogistics",
            SHIP_NINJAVAN = "ninjavan",
            SHIP_BW = "bwexpress",
            SHIP_FLASH = "flashexpress",
            SHIP_TNT = "tntexpress",
            SHIP_THAIPARCELS = "thaiparcels",
            SHIP_BESTINC = "bestinc",
            SHIP_SHOPEEXPRESS = "shopeexpress",
            SHIP_LAZADAEXPRESS = "lazadaexpress",
            SHIP_JTEXPRESS = "jtexpress",
            SHIP_CTTEXPRESS = "cttexpress",
            SHIP_SMOOTHEXPRESS = "smoothexpress",
            SHIP_BESTEXPRESS = "bestexpress",
            SHIP_NIKO = "nikoslogistics",
            SHIP_GRAB = "grabexpress",
            SHIP_HOPEXPRESS = "hopexpress",
            SHIP_SPEEDD = "speedd",
            SHIP_LALAMOVE = "lalamove",
            SHIP_SKOOTAR = "skootar",
            SHIP_QUANTIUMSOLUTIONS = "quantiumsolutions",
            SHIP_IEL = "iel",
            SHIP_BEEEXPRESS = "beeexpress",
            SHIP_OTHER = "other";
    /**
     * Channel code to description string id, read by getChannelDesc. LNWMALLX and PAYMALL reuse
     * the LNWMALL text. Codes with no key, such as LAZADA or LNWX, give a null lookup, which
     * getChannelDesc turns into the empty string resource.
     */
    public static final Map<String, Integer> channelDescMap;

    static {
        Map<String, Integer> aMap = new HashMap<String, Integer>();
        aMap.put("", R.string.channel_all);
        aMap.put(Order.LNWSHOP, R.string.channel_lnwshop);
        aMap.put(Order.LNWMALL, R.string.channel_lnwmall);
        aMap.put(Order.LNWMALLX, R.string.channel_lnwmall);
        aMap.put(Order.PAYMALL, R.string.channel_lnwmall);
        aMap.put(Order.ANDROID, R.string.channel_android);
        aMap.put(Order.IOS, R.string.channel_ios);
        aMap.put(Order.YOUR_ANDROID, R.string.channel_my_android);
        aMap.put(Order.YOUR_IOS, R.string.channel_my_ios);
        aMap.put(Order.LNWPAY, R.string.channel_lnwpay);
        aMap.put(Order.FACEBOOK, R.string.channel_facebook);
        aMap.put(null, R.string.empty_string);
        aMap.put(Order.MANAGER_ANDROID, R.string.channel_manage_android);
        aMap.put(Order.MANAGER_IOS, R.string.channel_manage_ios);
        channelDescMap = Collections.unmodifiableMap(aMap);
    }

    /**
     * Channel image lookup. It holds raw channel codes, matched against the channel field, and
     * "channel_"-prefixed keys, which getChannelImage builds from the shop channel's image key or
     * name.
     */
    public static final Map<String, Integer> channelImgMap;

    static {
        Map<String, Integer> aMap = new HashMap<>();
        aMap.put("", R.drawable.ic_channel_all);
        aMap.put("", R.drawable.ic_channel_all);
        aMap.put(Order.LNWSHOP, R.drawable.channel_lnwshop);
        aMap.put(Order.LNWMALL, R.drawable.channel_lnwmall);
        aMap.put(Order.LNWMALLX, R.drawable.channel_lnwmall);
        aMap.put(Order.PAYMALL, R.drawable.channel_lnwmall);
        aMap.put(Order.LNWX, R.drawable.channel_lnwx);
        aMap.put(Order.GOOGLE_ADS, R.drawable.channel_google);
        // Google Ads is registered under both its raw code and its prefixed form, so either lookup
        // path in getChannelImage finds the same image.
        aMap.put("channel_" + Order.GOOGLE_ADS, R.drawable.channel_google);
        aMap.put(Order.ANDROID, R.drawable.channel_android);
        aMap.put(Order.IOS, R.drawable.channel_ios);
        aMap.put(Order.YOUR_ANDROID, R.drawable.channel_your_android);
        aMap.put(Order.YOUR_IOS, R.drawable.channel_your_ios);
        aMap.put("lnwshop_app", R.drawable.channel_myapp);
        aMap.put(Order.LNWPAY, R.drawable.channel_lnwpay);
        aMap.put(Order.FACEBOOK, R.drawable.channel_facebook);
        aMap.put(Order.LAZADA, R.drawable.channel_lazada);
        aMap.put(Order.YOUTUBE, R.drawable.channel_youtube);
        aMap.put(Order.JDCENTRAL, R.drawable.channel_jdcentral);
        aMap.put(Order.MANAGER_ANDROID, R.drawable.channel_manage_all);
        aMap.put(Order.MANAGER_IOS, R.drawable.channel_manage_all);
        aMap.put(Order.FACEBOOK_SHOP, R.drawable.facebook_long);
        aMap.put(null, R.drawable.no_image);
        // The prefixed Facebook key maps to a different drawable than the raw FACEBOOK code.
        // Orders matched through the shop channel therefore show channel_facebook2, and orders
        // matched through the flat channel code show channel_facebook.
        aMap.put("channel_facebook", R.drawable.channel_facebook2);
        aMap.put("channel_line", R.drawable.channel_line);
        aMap.put("channel_11street", R.drawable.channel_11street);
        aMap.put("channel_amazon", R.drawable.channel_amazon);
        aMap.put("channel_ebay", R.drawable.channel_ebay);
        aMap.put("channel_etsy", R.drawable.channel_etsy);
        aMap.put("channel_instagram", R.drawable.channel_instagram);
        aMap.put("channel_lazada", R.drawable.channel_lazada);
        aMap.put("channel_shopee", R.drawable.channel_shopee);
        aMap.put("channel_tarad", R.drawable.channel_tarad);
        aMap.put("channel_twitter", R.drawable.channel_twitter);
        aMap.put("channel_wemall", R.drawable.channel_wemall);
        aMap.put("channel_beauticool", R.drawable.ch_beauticool);
        aMap.put("channel_blisby", R.drawable.ch_blisby);
        aMap.put("channel_jdcentral", R.drawable.ch_jdcentral);
        aMap.put("channel_pinkoi", R.drawable.ch_pinkoi);
        aMap.put("channel_pomelo", R.drawable.ch_pomelo);
        aMap.put("channel_season", R.drawable.ch_season);
        aMap.put("channel_shein", R.drawable.ch_shein);
        aMap.put("channel_shopat24", R.drawable.ch_shopat24);
        aMap.put("channel_shopspot", R.drawable.ch_shopspot);
        aMap.put("channel_thisshop", R.drawable.ch_thisshop);
        aMap.put("channel_zilingo", R.drawable.ch_zilingo);
        channelImgMap = Collections.unmodifiableMap(aMap);
    }

    @SerializedName("id")
    private String id;

    @SerializedName("price")
    private String price;

    @SerializedName("pay_price")
    private String pay_price;

    @SerializedName("lnwpoint_price")
    private String lnwpoint_price;

    /**
     * getSortDate returns this field as it is. getOrderTime falls back to cartTime when it is
     * null.
     */
    @SerializedName("order_time")
    private Date orderTime;

    @SerializedName("expire_time")
    private Date expireTime;

    @SerializedName("payment_time")
    private Date paymentTime;

    @SerializedName("note")
    private String note;

    @SerializedName("detail")
    private String detail;

    /**
     * Starts as an empty Channel, so getShopChannel is non-null unless Gson or setShopChannel
     * replaces it.
     */
    @SerializedName("shop_channel")
    private Channel shopChannel = new Channel();

    @SerializedName("channel")
    private String channel;

    /**
     * Starts empty, so getPiece returns 0 for an order without products.
     */
    @SerializedName("products")
    private List<Product> products = new ArrayList<Product>();

    /**
     * Defaults to 1. An order whose JSON has no read_flag keeps 1.
     */
    @SerializedName("read_flag")
    private int readFlag = 1;

    @SerializedName("lnwpay_flag")
    private int lnwpayFlag;

    @SerializedName("owner_create_flag")
    private int ownerFlag;

    @SerializedName("customer_id")
    private String customerId;

    @SerializedName("customer_name")
    private String customerName;

    @SerializedName("customer_thumbnail")
    private String customerThumbnail;

    /**
     * Starts non-null. getCustomer rebuilds it from the flat customer fields only if it has become
     * null.
     */
    @SerializedName("customer")
    private Customer customer = new Customer();

    @SerializedName("receiver_email")
    private String receiverEmail;

    @SerializedName("receiver_name")
    private String receiverName;

    @SerializedName("receiver_mobile")
    private String receiverMobile;

    @SerializedName("payment")
    private Payment payment;

    /**
     * Starts non-null. getReceiver builds one from the flat receiver fields only if this is null.
     */
    @SerializedName("receiver")
    private Receiver receiver = new Receiver();

    @SerializedName("discount_price")
    private String discountPrice;

    @SerializedName("product_price")
    private String productPrice;

    @SerializedName("shipping_price")
    private String shippingPrice;

    @SerializedName("shipping_time")
    private Date shippingTime;

    @SerializedName("shipping_description")
    private String shippingDetail;

    /**
     * Starts empty. getTrackcodesString returns "" for null or empty.
     */
    @SerializedName("trackcodes")
    private List<TrackCode> shippingTrackcodes = new ArrayList<>();

    @SerializedName("shipping_type_text")
    private String shippingTypeText;

    /**
     * getStage calls equals on this field directly, so the stage, image, description and colour
     * getters all depend on it being set.
     */
    @SerializedName("stage")
    private String stage;

    @SerializedName("cc_url")
    private String ccUrl;

    @SerializedName("cc_url_v2")
    private String ccUrlV2;

    @SerializedName("share_url")
    private String shareUrl;

    @SerializedName("discounts")
    private JsonArray discounts;

    @SerializedName("is_lnwpay")
    private Integer isLnwpay;

    @SerializedName("is_lnwpay_lite")
    private Integer isLnwpayLite;

    @SerializedName("lnwpay_link")
    private JsonObject lnwpayLinks;

    @SerializedName("is_dealer")
    private int isDealer;

    @SerializedName("sender")
    private Sender sender;

    @SerializedName("can_cancel")
    private boolean can_cancel;

    @SerializedName("can_remove")
    private boolean can_remove;

    @SerializedName("can_refund")
    private boolean can_refund;

    @SerializedName("can_edit_expire_time")
    private boolean can_edit_expire_time;

    @SerializedName("can_edit_receiver_contact")
    private boolean can_edit_receiver_contact;

    @SerializedName("can_receipt_contact")
    private boolean can_receipt_contact;

    @SerializedName("can_edit_product")
    private boolean can_edit_product;

    @SerializedName("can_confirm_fulfillment_shipping")
    private boolean can_confirm_fulfillment_shipping;

    @SerializedName("can_hold_fulfillment_shipping")
    private boolean can_hold_fulfillment_shipping;

    @SerializedName("can_cancel_fulfillment_shipping")
    private boolean can_cancel_fulfillment_shipping;

    @SerializedName("can_shipping")
    private boolean can_shipping;

    @SerializedName("can_edit_shipping")
    private boolean can_edit_shipping;

    @SerializedName("can_add_track_code")
    private boolean can_add_track_code;

    @SerializedName("can_remove_track_code")
    private boolean can_remove_track_code;

    @SerializedName("can_edit_shipping_description")
    private boolean can_edit_shipping_description;

    @SerializedName("can_undo_sending")
    private boolean can_undo_sending;

    /**
     * Used only as the fallback in getOrderTime when orderTime is null.
     */
    @SerializedName("cart_time")
    private Date cartTime;

    @SerializedName("want_receipt")
    private int wantReceipt;

    @SerializedName("receipt")
    private Receipt receipt;

    @SerializedName("default_shipping_provider")
    private String default_shipping_provider;

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public String getLnwpoint_price() {
        return lnwpoint_price;
    }

    public void setLnwpoint_price(String lnwpoint_price) {
        this.lnwpoint_price = lnwpoint_price;
    }

    @Override
    public Date getSortDate() {
        return orderTime;
    }

    /**
     * Sums the quantity strings of all products. For example, quantities "2" and "3" give 5. A
     * quantity that does not parse as an int throws NumberFormatException out of this method.
     */
    public int getPiece() {
        int p = 0;
        for (int i = 0; i < products.size(); i++) {
            p += Integer.parseInt(products.get(i).getQuantity());
        }
        return p;
    }

    public String getId() {
        return id;
    }

    /**
     * The id as the lists show it, zero-padded like the detail screen's title.
     */
    public String getIdDisplay() {
        return StringUtil.getZeroLpad(id);
    }

    /**
     * Any failure gives no_image. That covers a null stage making getStage throw, and an unknown
     * stage making get return null, which then fails on unboxing to int.
     */
    public int getStageImage() {
        try {
            return stageImgMap.get(getStage());
        } catch (Exception e) {
            return R.drawable.no_image;
        }
    }

    /**
     * Works like getStageImage. An unknown or null stage ends in the catch and yields the empty
     * string resource.
     */
    public int getStageDesc() {
        try {
            return statusDescMap.get(getStage());
        } catch (Exception e) {
            return R.string.empty_string;
        }
    }

    /**
     * Works like getStageImage. An unknown or null stage ends in the catch and yields the grey
     * text colour.
     */
    public int getStageColor() {
        try {
            return statusColorMap.get(getStage());
        } catch (Exception e) {
            return R.color.textgray;
        }
    }

    /**
     * A channel code missing from channelDescMap unboxes null, fails, and gives the empty string
     * resource.
     */
    public int getChannelDesc() {
        try {
            return channelDescMap.get(getChannel());
        } catch (Exception e) {
            return R.string.empty_string;
        }
    }

    /**
     * LNWMALL and PAYMALL get the square mall icon instead of their map entry. LNWMALLX is not in
     * that check, so it still gets the channelImgMap image. A null code returns the no_image
     * entry, and an unknown code returns null.
     */
    public static Integer getChannelImageMap(String code) {
        if (code != null) {
            if (code.equals(Order.LNWMALL) || code.equals(Order.PAYMALL))
                return R.drawable.lnwmall_square_icon;
        }
        return channelImgMap.get(code);
    }

    /**
     * Tries three keys in order and returns the first drawable found. First it tries "channel_"
     * plus the shop channel's image key, or else its name, in lower case. Next it tries the shop
     * channel name in lower case with spaces removed. Last it tries the flat channel code. For
     * example, a shop channel named "Shopee" with no image key gives "channel_shopee" and matches
     * on the first try. Any exception, including a null name in the second lookup or no match at
     * the end, gives no_image.
     */
    public int getChannelImage() {
        try {
            // The flat code is kept apart because channelKey may be replaced by a prefixed key
            // before the first lookup.
            String channelCode = getChannel();
            String channelKey = getChannel();
            if (getShopChannel() != null && getShopChannel().getImageKey() != null) {
                channelKey = "channel_" + getShopChannel().getImageKey().toLowerCase();
            } else if (getShopChannel() != null && getShopChannel().getName() != null) {
                channelKey = "channel_" + getShopChannel().getName().toLowerCase();
            }
            Integer count = channelImgMap.get(channelKey);
            if (count != null)
                return count.intValue();
            // Only reached when the prefixed key misses. It needs a non-null shop channel name, or
            // it throws into the catch.
            count = channelImgMap.get(getShopChannel().getName().toLowerCase().replace(" ", ""));
            if (count != null)
                return count.intValue();
            count = channelImgMap.get(channelCode);
            // If the flat code also has no entry, count is null here and the unboxing falls into
            // the catch.
            return count.intValue();
        } catch (Exception e) {
            return R.drawable.no_image;
        }
    }


    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * When the flat id is null or empty, returns the nested customer's id. If the nested customer
     * is null, returns the flat value, which is null or empty.
     */
    public String getCustomerId() {
        if (customerId == null || customerId.equals("")) {
            if (customer != null) {
                return customer.getId();
            }
        }
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * The nested fallback applies when the flat name is null or empty. That fallback value is
     * returned without unescaping; only the flat name is unescaped.
     */
    public String getCustomerName() {
        if (customerName == null || customerName.equals("")) {
            if (customer != null)
                return customer.getName();
        }
        return StringUtil.unescapeSpecialChar(customerName);
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDetail() {
        return StringUtil.unescapeSpecialChar(detail);
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int isLnwpayFlag() {
        return lnwpayFlag;
    }

    public void setLnwpayFlag(int lnwpayFlag) {
        this.lnwpayFlag = lnwpayFlag;
    }

    public String getNote() {
        return StringUtil.unescapeSpecialChar(note);
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Prefers the order time and falls back to the cart time. It returns null only when both are
     * missing.
     */
    public Date getOrderTime() {
        if (orderTime != null)
            return orderTime;
        if (cartTime != null)
            return cartTime;
        return null;
    }

    public void setOrderTime(Date orderTime) {
        this.orderTime = orderTime;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }

    public Date getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(Date paymentTime) {
        this.paymentTime = paymentTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public int isReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public String getReceiverEmail() {
        return receiverEmail;
    }

    public void setReceiverEmail(String receiverEmail) {
        this.receiverEmail = receiverEmail;
    }

    /**
     * Uses the same fallback as getCustomerName: a non-empty flat name comes back unescaped, and
     * otherwise the nested receiver's name comes back as it is.
     */
    public String getReceiverName() {
        if (receiverName == null || receiverName.equals("")) {
            if (receiver != null)
                return receiver.getName();
        }
        return StringUtil.unescapeSpecialChar(receiverName);
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    /**
     * Rebuilds the nested customer from the flat id, name and thumbnail only when it is null. The
     * rebuilt object is stored, so later calls return the same instance.
     */
    public Customer getCustomer() {
        if (customer == null) {
            customer = new Customer();
            customer.setId(customerId);
            customer.setName(customerName);
            customer.setThumbnail(customerThumbnail);
        }
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    /**
     * When the receiver is null, builds one from the flat name and email and stores it. Because
     * the receiver is null at that moment, getReceiverName returns the flat name unescaped.
     */
    public Receiver getReceiver() {
        if (receiver == null) {
            receiver = new Receiver();
            receiver.setName(getReceiverName());
            receiver.setEmail(getReceiverEmail());
        }
        return receiver;
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getShippingPrice() {
        return shippingPrice;
    }

    public void setShippingPrice(String shippingPrice) {
        this.shippingPrice = shippingPrice;
    }

    public Date getShippingTime() {
        return shippingTime;
    }

    public void setShippingTime(Date shippingTime) {
        this.shippingTime = shippingTime;
    }

    public String getShippingTypeText() {
        return shippingTypeText;
    }

    public void setShippingTypeText(String shippingTypeText) {
        this.shippingTypeText = shippingTypeText;
    }

    public String getShippingDetail() {
        return shippingDetail;
    }

    public void setShippingDetail(String shippingDetail) {
        this.shippingDetail = shippingDetail;
    }

    public List<TrackCode> getShippingTrackcodes() {
        return shippingTrackcodes;
    }

    /**
     * Joins the codes with commas. For example, codes A and B give "A,B". The comma is added only
     * once the text built so far is non-empty, so an empty leading code adds no separator.
     */
    public String getTrackcodesString() {
        if (shippingTrackcodes == null || shippingTrackcodes.size() == 0)
            return "";
        String trackcodes = "";
        for (int i = 0; i < shippingTrackcodes.size(); i++) {
            trackcodes += (trackcodes.equals("") ? "" : ",") + shippingTrackcodes.get(i).getCode();
        }
        return trackcodes;
    }

    public void setShippingTrackcodes(List<TrackCode> shippingTrackcodes) {
        this.shippingTrackcodes = shippingTrackcodes;
    }

    public String getCustomerThumbnail() {
        return customerThumbnail;
    }

    public void setCustomerThumbnail(String customerThumbnail) {
        this.customerThumbnail = customerThumbnail;
    }

    public int getLnwpayFlag() {
        return lnwpayFlag;
    }

    public int getReadFlag() {
        return readFlag;
    }

    /**
     * Rewrites the raw value "refund" to "refunded" so it matches REFUNDED in the stage maps.
     * Every other value is passed through.
     */
    @Override
    public String getStage() {
        if (stage.equals("refund"))
            return "refunded";
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    /**
     * Two orders are equal when their id strings are equal. This matches hashCode, which is
     * derived from the id alone.
     */
    public boolean equals(Object object) {
        if (!(object instanceof Order))
            return false;
        return ((Order) object).getId().equals(this.getId());
    }

    /**
     * Uses the numeric value of the id as the hash. For example, "00123" gives 123. An id that
     * does not parse is logged and hashes to 0. Equal ids still give equal hashes, because both
     * come from the same string.
     */
    public int hashCode() {
        try {
            return Integer.parseInt(id);
        } catch (Exception e) {
            Log.e("OrderHashCode", e.getMessage());
        }
        return 0;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public int getOwnerFlag() {
        return ownerFlag;
    }

    public void setOwnerFlag(int ownerFlag) {
        this.ownerFlag = ownerFlag;
    }

    public JsonObject getLnwpayLinks() {
        return lnwpayLinks;
    }

    public void setLnwpayLinks(JsonObject lnwpayLinks) {
        this.lnwpayLinks = lnwpayLinks;
    }

    public String getCcUrl() {
        return ccUrl;
    }

    public String getCcUrlV2() {
        return ccUrlV2;
    }

    public void setCcUrlV2(String ccUrlV2) {
        this.ccUrlV2 = ccUrlV2;
    }

    public void setCcUrl(String ccUrl) {
        this.ccUrl = ccUrl;
    }

    /**
     * Returns ccUrlV2 when it is non-empty and share_url otherwise. A blank ccUrlV2 therefore
     * falls through to the older field.
     */
    public String getShareUrl() {
        if (ccUrlV2 != null && ccUrlV2.length() > 0)
            return ccUrlV2;
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public Channel getShopChannel() {
        return shopChannel;
    }

    public void setShopChannel(Channel shopChannel) {
        this.shopChannel = shopChannel;
    }

    public JsonArray getDiscounts() {
        return discounts;
    }

    public void setDiscounts(JsonArray discounts) {
        this.discounts = discounts;
    }

    public Integer getLnwpay() {
        return isLnwpay;
    }

    public Integer getLnwpayLite() {
        return isLnwpayLite;
    }

    public int getIsDealer() {
        return isDealer;
    }

    public void setIsDealer(int isDealer) {
        this.isDealer = isDealer;
    }

    public Sender getSender() {
        return sender;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public boolean isCan_cancel() {
        return can_cancel;
    }

    public boolean isCan_remove() {
        return can_remove;
    }

    public boolean isCan_refund() {
        return can_refund;
    }

    public boolean isCan_edit_expire_time() {
        return can_edit_expire_time;
    }

    public boolean isCan_edit_receiver_contact() {
        return can_edit_receiver_contact;
    }

    public boolean isCan_receipt_contact() {
        return can_receipt_contact;
    }

    public boolean isCan_edit_product() {
        return can_edit_product;
    }

    public boolean isCan_confirm_fulfillment_shipping() {
        return can_confirm_fulfillment_shipping;
    }

    public boolean isCan_hold_fulfillment_shipping() {
        return can_hold_fulfillment_shipping;
    }

    public boolean isCan_cancel_fulfillment_shipping() {
        return can_cancel_fulfillment_shipping;
    }

    public boolean isCan_shipping() {
        return can_shipping;
    }

    public boolean isCan_edit_shipping() {
        return can_edit_shipping;
    }

    public boolean isCan_add_track_code() {
        return can_add_track_code;
    }

    public boolean isCan_remove_track_code() {
        return can_remove_track_code;
    }

    public boolean isCan_edit_shipping_description() {
        return can_edit_shipping_description;
    }

    public boolean isCan_undo_sending() {
        return can_undo_sending;
    }

    /**
     * When the shop channel is present and its type is not "other" (a null type also passes),
     * decides from its lower-cased name. Otherwise it decides from the flat channel code.
     */
    public boolean isSystemChannel() {
        if (getShopChannel() != null && (getShopChannel().getType() == null || (getShopChannel().getType() != null && !getShopChannel().getType().equals("other"))))
            return isStringSystemChannel(getShopChannel().getName().toLowerCase());
        return isStringSystemChannel(getChannel());
    }

    /**
     * True only for the nine codes listed: LNWSHOP, LNWMALL, LNWMALLX, PAYMALL, LNWPAY, ANDROID,
     * IOS, YOUR_ANDROID and YOUR_IOS. Manager app codes and outside channels return false.
     */
    public boolean isStringSystemChannel(String str) {
        return str.equals(Order.LNWSHOP) || str.equals(Order.LNWMALL) || str.equals(Order.LNWPAY) || str.equals(Order.PAYMALL) || str.equals(Order.ANDROID) || str.equals(Order.IOS) || str.equals(Order.YOUR_ANDROID) || str.equals(Order.YOUR_IOS) || str.equals(Order.LNWMALLX);
    }

    public int getWantReceipt() {
        return wantReceipt;
    }

    public void setWantReceipt(int wantReceipt) {
        this.wantReceipt = wantReceipt;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    public void setReceipt(Receipt receipt) {
        this.receipt = receipt;
    }

    public String getDefault_shipping_provider() {
        return default_shipping_provider;
    }

    public void setDefault_shipping_provider(String default_shipping_provider) {
        this.default_shipping_provider = default_shipping_provider;
    }

    /**
     * Always returns null. The order's state is read through getStage.
     */
    public String getStatus() {
        return null;
    }
}
