/*
 * Gson-mapped shop record from the shop API, plus the client's own tracking strings for the last
 * seen and last loaded order, payment and message. Several values can come from two JSON keys
 * ("url" or "domain", "shopname" or "name", "shop_id" or "id"), and the getters choose the first
 * non-empty one. update copies server data into an existing instance and leaves the tracking
 * fields alone. compareTo orders shops by their resolved ID string.
 */
package lnw.lnwaccount.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lnw.lnwaccount.Util.StringUtil;

public class Shop extends ActionResponse implements Comparable {

    @SerializedName("domain")
    private String domain;

    @SerializedName("category_id")
    private String categoryId;

    @SerializedName("category_name")
    private String category_name;

    @SerializedName("verify_level")
    private int verifyLevel;

    @SerializedName("verify_badge")
    private int verifyBadge;

    @SerializedName("email")
    private String email;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("closed")
    private String closed;

    @SerializedName("lnwpay_flag")
    private int lnwpayFlag;

    @SerializedName("social")
    private Social social;

    @SerializedName("stat_pageview")
    private String statPageView;

    @SerializedName("stat_visits")
    private String statVisits;

    @SerializedName("stat_opendate")
    private String statOpendate;

    @SerializedName("join_num")
    private String joinNum;

    @SerializedName("addresses")
    private List<Address> addresses;

    @SerializedName("inactive_day")
    private int inactiveDay;

    /**
     * Read from the "url" key, unlike the plain "domain" field; getShopDomain prefers this value
     * and getDomain uses it as a fallback.
     */
    @SerializedName("url")
    private String shopDomain;

    @SerializedName("shopname")
    private String shopName;

    @SerializedName("shop_id")
    private String shopID;

    @SerializedName("avatar")
    private String shopAvatar;

    @SerializedName("description")
    private String shopDescription;

    /**
     * Has no SerializedName, so Gson reads it from a "services" key; ShopAndServices can also fill
     * it from a separate service object.
     */
    private ShopService services;

    @SerializedName("shipping_exclusive")
    private List<String> shippingExclusive;

    @SerializedName("is_lnwpay_full")
    private int isLnwpayFull;

    @SerializedName("is_lnwpay_lite")
    private int isLnwpayLite;

    @SerializedName("is_lnwx")
    private int is_lnwx;

    /**
     * These three start as empty strings rather than null when the JSON omits them; update never
     * overwrites them.
     */
    @SerializedName("last_seen_order")
    private String lastSeenOrder = "";

    @SerializedName("last_seen_payment")
    private String lastSeenPayment  = "";

    @SerializedName("last_seen_message")
    private String lastSeenMessage  = "";

    /**
     * The last-loaded trackers default to "0" and are package-private; like the last-seen values
     * they survive update.
     */
    @SerializedName("last_loaded_order")
    String lastLoadedOrder = "0";

    @SerializedName("last_loaded_payment")
    String lastLoadedPayment = "0";

    @SerializedName("last_loaded_message")
    String lastLoadedMessage = "0";

    /**
     * Starts as an empty ShopLastId so callers can read its IDs before any server data arrives.
     */
    @SerializedName("last_id")
    private ShopLastId shopLastId = new ShopLastId();

    /**
     * Alternate keys "name" and "id" act as fallbacks for shopName and shopID in getShopName and
     * getShopID.
     */
    @SerializedName("name")
    private String shopName2;

    @SerializedName("id")
    private String shopID2;

    /**
     * Copies every server-provided field by reference, so the lists and objects become shared with
     * the argument. categoryId, is_lnwx, all last-seen and last-loaded values, shopLastId and the
     * inherited fields keep their current values.
     */
    public void update(Shop shop) {

        this.domain = shop.domain;
        this.category_name = shop.category_name;
        this.verifyLevel = shop.verifyLevel;
        this.verifyBadge = shop.verifyBadge;
        this.email = shop.email;
        this.mobile = shop.mobile;
        this.closed = shop.closed;
        this.lnwpayFlag = shop.lnwpayFlag;
        this.social = shop.social;
        this.statPageView = shop.statPageView;
        this.statVisits = shop.statVisits;
        this.statOpendate = shop.statOpendate;
        this.joinNum = shop.joinNum;
        this.addresses = shop.addresses;
        this.inactiveDay = shop.inactiveDay;
        this.shopDomain = shop.shopDomain;
        this.shopName = shop.shopName;
        this.shopID = shop.shopID;
        this.shopAvatar = shop.shopAvatar;
        this.shopDescription = shop.shopDescription;
        this.isLnwpayFull = shop.isLnwpayFull;
        this.isLnwpayLite = shop.isLnwpayLite;
        this.shopID2 = shop.shopID2;
        this.shopName2 = shop.shopName2;
        this.services = shop.services;
        this.shippingExclusive = shop.shippingExclusive;

    }

    /**
     * Returns the "url" value whenever it is non-null, even if empty; otherwise it returns domain,
     * which may also be null.
     */
    public String getShopDomain() {

        if (this.shopDomain != null) {
            return this.shopDomain;
        }

        return this.domain;
    }

    /**
     * Built from getShopID, so it follows the same shopID-then-shopID2 fallback.
     */
    public String getApiDomain() {
        return "open.shopapi.example/" + this.getShopID();
    }

    public String getShopApiDomain() {

        return this.getShopID();
    }

    public void setShopDomain(String shopDomain) {
        this.shopDomain = shopDomain;
    }

    /**
     * Returns the first non-empty value of shopName or shopName2, unescaped. If both are null or
     * empty, it returns shopName unchanged; for example, shopName "" with shopName2 null returns
     * "" without unescaping.
     */
    public String getShopName() {

        if (this.shopName != null && this.shopName.length() > 0) {
            return StringUtil.unescapeSpecialChar(this.shopName);
        }

        if (this.shopName2 != null && this.shopName2.length() > 0) {
            return StringUtil.unescapeSpecialChar(this.shopName2);
        }

        return this.shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Prefers a non-empty shopID, then a non-empty shopID2; otherwise it returns shopID as it is,
     * which is either null or "".
     */
    public String getShopID() {

        if (this.shopID != null && this.shopID.length() > 0) {
            return this.shopID;
        }

        if (this.shopID2 != null && this.shopID2.length() > 0) {
            return this.shopID2;
        }

        return this.shopID;
    }

    public void setShopID(String shopID) {
        this.shopID = shopID;
    }

    public String getShopAvatar() {
        return shopAvatar;
    }

    public void setShopAvatar(String shopAvatar) {
        this.shopAvatar = shopAvatar;
    }

    public String getShopDescription() {
        return shopDescription;
    }

    public void setShopDescription(String shopDescription) {
        this.shopDescription = shopDescription;
    }

    /**
     * Any non-empty closed string counts as closed. For example, null or "" gives 1, while "0" or
     * "1" both give 0.
     */
    public int getIsOpen() {
        if (this.closed == null || this.closed.equals("")) {
            return 1;
        }
        return 0;
    }

    /**
     * Both overrides only read or write the inherited error field, the same field that toString in
     * ShopLastId prints.
     */
    @Override
    public int getError() {
        return this.error;
    }

    @Override
    public void setError(int error) {
        this.error = error;
    }

    public String getDomain() {
        String domain = this.domain;
        if (domain == null && this.shopDomain != null) {
            domain = this.shopDomain.replace("http://", "").replace("https://", "");
        }
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getVerifyLevel() {
        return verifyLevel;
    }

    public void setVerifyLevel(int verifyLevel) {
        this.verifyLevel = verifyLevel;
    }

    public int getVerifyBadge() {
        return verifyBadge;
    }

    public void setVerifyBadge(int verifyBadge) {
        this.verifyBadge = verifyBadge;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Social getSocial() {
        return social;
    }

    public void setSocial(Social social) {
        this.social = social;
    }

    public String getStatPageView() {
        return statPageView;
    }

    public void setStatPageView(String statPageView) {
        this.statPageView = statPageView;
    }

    public String getStatVisits() {
        return statVisits;
    }

    public void setStatVisits(String statVisits) {
        this.statVisits = statVisits;
    }

    public String getStatOpendate() {
        return statOpendate;
    }

    public void setStatOpendate(String statOpendate) {
        this.statOpendate = statOpendate;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    public int getInactiveDay() {
        return inactiveDay;
    }

    public void setInactiveDay(int inactiveDay) {
        this.inactiveDay = inactiveDay;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public String getClosed() {
        return this.closed;
    }

    public String getLastSeenOrder() {
        return lastSeenOrder;
    }

    public void setLastSeenOrder(String lastSeenOrder) {
        this.lastSeenOrder = lastSeenOrder;
    }

    public String getLastSeenPayment() {
        return lastSeenPayment;
    }

    public void setLastSeenPayment(String lastSeenPayment) {
        this.lastSeenPayment = lastSeenPayment;
    }

    public String getLastSeenMessage() {
        return lastSeenMessage;
    }

    public void setLastSeenMessage(String lastSeenMessage) {
        this.lastSeenMessage = lastSeenMessage;
    }

    public String getLastLoadedOrder() {
        return lastLoadedOrder;
    }

    public void setLastLoadedOrder(String lastLoadedOrder) {
        this.lastLoadedOrder = lastLoadedOrder;
    }

    public String getLastLoadedPayment() {
        return lastLoadedPayment;
    }

    public void setLastLoadedPayment(String lastLoadedPayment) {
        this.lastLoadedPayment = lastLoadedPayment;
    }

    public String getLastLoadedMessage() {
        return lastLoadedMessage;
    }

    public void setLastLoadedMessage(String lastLoadedMessage) {
        this.lastLoadedMessage = lastLoadedMessage;
    }

    public ShopLastId getShopLastId() {
        return shopLastId;
    }

    public void setShopLastId(ShopLastId shopLastId) {
        this.shopLastId = shopLastId;
    }

    public int getLnwpayFlag() {
        return lnwpayFlag;
    }

    public void setLnwpayFlag(int lnwpayFlag) {
        this.lnwpayFlag = lnwpayFlag;
    }

    /**
     * Takes Object because Comparable is used raw, and it rejects non-Shop arguments with
     * ClassCastException. IDs are compared as strings, so "10" sorts before "9", and this shop's
     * resolved ID must be non-null.
     */
    @Override
    public int compareTo(Object another) throws ClassCastException {
        if (!(another instanceof Shop))  throw new ClassCastException("A Person object expected.");
        String anotherShopID = ((Shop) another).getShopID();
        return this.getShopID().compareTo(anotherShopID);
    }


    public int getIsLnwpayFull() {
        return isLnwpayFull;
    }

    public void setIsLnwpayFull(int isLnwpayFull) {
        this.isLnwpayFull = isLnwpayFull;
    }

    public int getIsLnwpayLite() {
        return isLnwpayLite;
    }

    public void setIsLnwpayLite(int isLnwpayLite) {
        this.isLnwpayLite = isLnwpayLite;
    }

    public List<String> getShippingExclusive() {
        return shippingExclusive;
    }

    public void setShippingExclusive(List<String> shippingExclusive) {
        this.shippingExclusive = shippingExclusive;
    }

    public ShopService getServices() {
        return services;
    }

    public void setServices(ShopService services) {
        this.services = services;
    }

    public String getShopName2() {
        return shopName2;
    }

    public void setShopName2(String shopName2) {
        this.shopName2 = shopName2;
    }

    public String getShopID2() {
        return shopID2;
    }

    public void setShopID2(String shopID2) {
        this.shopID2 = shopID2;
    }

    /**
     * There is no setter; the value is filled only from the "is_lnwx" key and is not copied by
     * update.
     */
    public int getIs_lnwx() {
        return is_lnwx;
    }
}
