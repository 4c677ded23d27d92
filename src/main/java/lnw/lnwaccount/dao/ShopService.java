/*
 * Gson-mapped set of per-service settings for a shop, each kept as an untyped JsonObject so
 * callers read the keys they need. ShopAndServices reads "is_enabled", "is_full" and "is_lite"
 * from the lnwpay object.
 */
package lnw.lnwaccount.dao;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class ShopService extends ActionResponse {

    /**
     * Stays null when the response has no "lnwpay" key; ShopAndServices.getShop calls methods on
     * it without checking for null.
     */
    @SerializedName("lnwpay")
    private JsonObject lnwpayService;

    @SerializedName("print_sheet")
    private JsonObject printSheetService;

    @SerializedName("gointer")
    private JsonObject gointerService;

    public JsonObject getLnwpayService() {
        return lnwpayService;
    }

    public void setLnwpayService(JsonObject lnwpayService) {
        this.lnwpayService = lnwpayService;
    }

    public JsonObject getPrintSheetService() {
        return printSheetService;
    }

    public void setPrintSheetService(JsonObject printSheetService) {
        this.printSheetService = printSheetService;
    }

    public JsonObject getGointerService() {
        return gointerService;
    }

    public void setGointerService(JsonObject gointerService) {
        this.gointerService = gointerService;
    }
}
