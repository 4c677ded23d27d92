/*
 * Gson-mapped response that carries a shop and its services as separate JSON objects. getShop
 * joins the two on first access, attaching the services to the shop and copying the lnwpay flags
 * onto it.
 */
package lnw.lnwaccount.dao;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class ShopAndServices extends ActionResponse {

    @SerializedName("shop")
    private Shop shop;

    @SerializedName("service")
    private ShopService service;

    /**
     * The merge runs only while the shop has no services attached. Setting services first makes
     * later calls skip it, so the flags are copied once. The lnwpay object must be present and
     * contain "is_enabled", or the chained get and getAsInt calls throw; "is_full" and "is_lite"
     * are applied only when present, so otherwise the shop keeps its earlier values.
     */
    public Shop getShop() {
        if (this.shop != null && this.shop.getServices() == null && this.service != null) {
            this.shop.setServices(this.service);

            JsonObject lnwpayService = this.service.getLnwpayService();
            this.shop.setLnwpayFlag(lnwpayService.get("is_enabled").getAsInt());

            if (lnwpayService.has("is_full")) {
                int isFull = lnwpayService.get("is_full").getAsInt();
                this.shop.setIsLnwpayFull(isFull);
            }

            if (lnwpayService.has("is_lite")) {
                int isLite = lnwpayService.get("is_lite").getAsInt();
                this.shop.setIsLnwpayLite(isLite);
            }
        }

        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public ShopService getService() {
        return service;
    }

    public void setService(ShopService service) {
        this.service = service;
    }
}
