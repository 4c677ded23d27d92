/*
 * Describes a chosen payment option either by code strings or by JSON objects, with up to three
 * levels: parent, main and optional. The string constructors store the codes directly. The JSON
 * constructors read the main code from the "keyname" member and the flag from "is_lnwpay" when
 * that member is present.
 */
package lnw.shopmanager.event;

import com.google.gson.JsonObject;

public class SelectPaymentLinkEvent {
    /**
     * This is a boxed Boolean, so it stays null rather than false when no JSON was given or the
     * JSON lacks "is_lnwpay".
     */
    public Boolean isLnwPay;
    public JsonObject payObj = null;
    public JsonObject parentPayObj = null;
    public JsonObject optionalPayObj = null;
    public String code;
    public String parentCode;
    public String optionalCode;

    public SelectPaymentLinkEvent(String code){
        this.code = code;
    }

    public SelectPaymentLinkEvent(String parentCode, String code){
        this.parentCode = parentCode;
        this.code = code;
    }

    public SelectPaymentLinkEvent(String parentCode, String code, String optionalCode){
        this.parentCode = parentCode;
        this.code = code;
        this.optionalCode = optionalCode;
    }

    public SelectPaymentLinkEvent(JsonObject payObj){
        this.payObj = payObj;
        if (payObj != null) {
            // A non-null payObj must contain "keyname". Otherwise get returns null and the
            // getAsString call throws.
            this.code = payObj.get("keyname").getAsString();
        }
        if (payObj != null && payObj.has("is_lnwpay")) {
            this.isLnwPay = payObj.get("is_lnwpay").getAsBoolean();
        }
        // optionalCode is copied from "key" only when that member exists, is not JSON null and
        // contains "bank_transfer". For example, a key of "bank_transfer_x" is copied whole, while
        // any other key leaves optionalCode null.
        if (payObj != null && payObj.has("key") && !payObj.get("key").isJsonNull() && payObj.get("key").getAsString().contains("bank_transfer")) {
            this.optionalCode = payObj.get("key").getAsString();
        }
    }

    public SelectPaymentLinkEvent(JsonObject parentPayObj, JsonObject payObj){
        this.payObj = payObj;
        if (payObj != null) {
            this.code = payObj.get("keyname").getAsString();
        }
        if (payObj != null && payObj.has("is_lnwpay")) {
            this.isLnwPay = payObj.get("is_lnwpay").getAsBoolean();
        }
        this.parentPayObj = parentPayObj;
    }

    public SelectPaymentLinkEvent(JsonObject parentPayObj, JsonObject payObj, JsonObject optionalPayObj){
        this.payObj = payObj;
        if (payObj != null) {
            this.code = payObj.get("keyname").getAsString();
        }
        if (payObj != null && payObj.has("is_lnwpay")) {
            this.isLnwPay = payObj.get("is_lnwpay").getAsBoolean();
        }
        this.parentPayObj = parentPayObj;
        this.optionalPayObj = optionalPayObj;
        // optionalPayObj is read here without a null check, so callers must pass a non-null object
        // that holds "keyname".
        this.optionalCode = optionalPayObj.get("keyname").getAsString();
    }

}
