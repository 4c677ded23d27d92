/*
 * Gson response holding the raw JSON parts that order creation reads: shipping types, shop
 * channels, two payment configs, shop data, an owner flag and an SMS flag. Most parts stay as
 * JsonArray or JsonObject, so callers parse them later. shop_channels has the array shape that
 * Channel.getChannelListFromJsonArray takes. clone gives a shallow copy.
 */
package lnw.shopmanager.dao;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class CreateOrderPrepareResponse extends ActionResponse implements Cloneable{

    /**
     * Defaults to false, so a response without can_send_sms still gives a non-null Boolean. The
     * JsonArray and JsonObject fields have no default and are null when their keys are absent.
     */
    @SerializedName("can_send_sms")
    private Boolean can_send_sms = false;
    @SerializedName("shipping_types")
    private JsonArray shipping_types;
    @SerializedName("shop_channels")
    private JsonArray shop_channels;
    @SerializedName("payment_config_lnwshop")
    private JsonObject payment_config_lnwshop;
    @SerializedName("payment_config_lnwpay")
    private JsonObject payment_config_lnwpay;
    @SerializedName("shop")
    private JsonObject shop;
    /**
     * Boxed Integer, so it is null when the key is missing; unboxing it straight into an int would
     * then throw NullPointerException.
     */
    @SerializedName("owner_create_flag")
    private Integer owner_create_flag;

    /**
     * Object.clone makes a shallow copy: both copies share the same JsonArray and JsonObject
     * instances, so editing nested JSON in one changes the other. Because the class implements
     * Cloneable, the declared exception is not thrown, and the cast holds because super.clone
     * keeps the runtime class.
     */
    @Override
    public CreateOrderPrepareResponse clone() throws CloneNotSupportedException {
        return (CreateOrderPrepareResponse) super.clone();
    }

    public JsonArray getShipping_types() {
        return shipping_types;
    }

    public void setShipping_types(JsonArray shipping_types) {
        this.shipping_types = shipping_types;
    }

    public JsonArray getShop_channels() {
        return shop_channels;
    }

    public void setShop_channels(JsonArray shop_channels) {
        this.shop_channels = shop_channels;
    }

    public JsonObject getPayment_config_lnwpay() {
        return payment_config_lnwpay;
    }

    public void setPayment_config_lnwpay(JsonObject payment_config_lnwpay) {
        this.payment_config_lnwpay = payment_config_lnwpay;
    }

    public JsonObject getPayment_config_lnwshop() {
        return payment_config_lnwshop;
    }

    public void setPayment_config_lnwshop(JsonObject payment_config_lnwshop) {
        this.payment_config_lnwshop = payment_config_lnwshop;
    }

    public JsonObject getShop() {
        return shop;
    }

    public void setShop(JsonObject shop) {
        this.shop = shop;
    }

    public Integer getOwner_create_flag() {
        return owner_create_flag;
    }

    public void setOwner_create_flag(Integer owner_create_flag) {
        this.owner_create_flag = owner_create_flag;
    }

    public Boolean getCan_send_sms() {
        return can_send_sms;
    }

    public void setCan_send_sms(Boolean can_send_sms) {
        this.can_send_sms = can_send_sms;
    }
}
