/*
 * Gson model for a drop-ship record covering request and approval state, level and discount data,
 * order totals, three level configs, contact details and unit labels. Each field maps to a JSON
 * key through SerializedName and has a plain getter and setter, with no validation or derived
 * values. Most values stay strings as sent, while the progress, order counts and price arrive as
 * numbers. Nested objects are read into DropShipLevelConfig and DropShipContact.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

public class DropShip{
    /**
     * Flags, ids, level and discount are strings, so compare them with equals, not as numbers. A
     * missing key leaves them null.
     */
    @SerializedName("request_flag")
    private String requestFlag;
    @SerializedName("id")
    private String id;
    @SerializedName("status")
    private String status;
    @SerializedName("fixed_level")
    private String fixedLevel;
    @SerializedName("level")
    private String level;
    @SerializedName("level_name")
    private String levelName;
    @SerializedName("level_discount")
    private String levelDiscount;
    /**
     * Primitive int, so a missing next_progress_percent reads as 0, not null, and 0 cannot tell an
     * absent value from a real zero.
     */
    @SerializedName("next_progress_percent")
    private int nextProgressPercent;
    /**
     * Times are stored as the raw strings sent; no date parsing happens here.
     */
    @SerializedName("request_time")
    private String request_time;
    @SerializedName("approve_time")
    private String approve_time;
    /**
     * order_amount, order_price and order_number are primitives and default to 0 when absent.
     * order_price is a double, so values such as 0.1 are not held exactly and sums can drift by
     * tiny fractions.
     */
    @SerializedName("order_amount")
    private int order_amount;
    @SerializedName("order_price")
    private double order_price;
    @SerializedName("order_number")
    private int order_number;
    /**
     * level_config, real_level_config and next_level_config are parsed independently and may
     * differ or be null. Nothing here ties them to level or fixedLevel.
     */
    @SerializedName("level_config")
    private DropShipLevelConfig level_config;

    @SerializedName("real_level_config")
    private DropShipLevelConfig real_level_config;

    @SerializedName("next_level_config")
    private DropShipLevelConfig next_level_config;

    /**
     * fixed_level_id and fixed_level_discount are separate keys from fixed_level, and this class
     * does not keep the three consistent.
     */
    @SerializedName("fixed_level_id")
    private String fixed_level_id;
    @SerializedName("fixed_level_discount")
    private String fixed_level_discount;


    /**
     * Flat email, mobile and line strings sit alongside the nested contact object. Both come from
     * the JSON independently and may hold different values.
     */
    @SerializedName("email")
    private String email;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("line")
    private String line;
    @SerializedName("contact")
    private DropShipContact contact;
    @SerializedName("message")
    private String message;

    /**
     * Unit labels for numbers and discounts, kept as plain strings with no conversion.
     */
    @SerializedName("number_unit")
    private String number_unit;
    @SerializedName("discount_unit")
    private String discount_unit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRequestFlag() {
        return requestFlag;
    }

    public void setRequestFlag(String requestFlag) {
        this.requestFlag = requestFlag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getFixedLevel() {
        return fixedLevel;
    }

    public void setFixedLevel(String fixedLevel) {
        this.fixedLevel = fixedLevel;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelDiscount() {
        return levelDiscount;
    }

    public void setLevelDiscount(String levelDiscount) {
        this.levelDiscount = levelDiscount;
    }

    public int getNextProgressPercent() {
        return nextProgressPercent;
    }

    public void setNextProgressPercent(int nextProgressPercent) {
        this.nextProgressPercent = nextProgressPercent;
    }

    public String getRequest_time() {
        return request_time;
    }

    public void setRequest_time(String request_time) {
        this.request_time = request_time;
    }

    public String getApprove_time() {
        return approve_time;
    }

    public void setApprove_time(String approve_time) {
        this.approve_time = approve_time;
    }

    public int getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(int order_amount) {
        this.order_amount = order_amount;
    }

    public double getOrder_price() {
        return order_price;
    }

    public void setOrder_price(double order_price) {
        this.order_price = order_price;
    }

    public int getOrder_number() {
        return order_number;
    }

    public void setOrder_number(int order_number) {
        this.order_number = order_number;
    }

    public DropShipLevelConfig getLevel_config() {
        return level_config;
    }

    public void setLevel_config(DropShipLevelConfig level_config) {
        this.level_config = level_config;
    }

    public DropShipLevelConfig getReal_level_config() {
        return real_level_config;
    }

    public void setReal_level_config(DropShipLevelConfig real_level_config) {
        this.real_level_config = real_level_config;
    }

    public DropShipLevelConfig getNext_level_config() {
        return next_level_config;
    }

    public void setNext_level_config(DropShipLevelConfig next_level_config) {
        this.next_level_config = next_level_config;
    }

    public String getFixed_level_id() {
        return fixed_level_id;
    }

    public void setFixed_level_id(String fixed_level_id) {
        this.fixed_level_id = fixed_level_id;
    }

    public String getFixed_level_discount() {
        return fixed_level_discount;
    }

    public void setFixed_level_discount(String fixed_level_discount) {
        this.fixed_level_discount = fixed_level_discount;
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

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public DropShipContact getContact() {
        return contact;
    }

    public void setContact(DropShipContact contact) {
        this.contact = contact;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNumber_unit() {
        return number_unit;
    }

    public void setNumber_unit(String number_unit) {
        this.number_unit = number_unit;
    }

    public String getDiscount_unit() {
        return discount_unit;
    }

    public void setDiscount_unit(String discount_unit) {
        this.discount_unit = discount_unit;
    }
}
