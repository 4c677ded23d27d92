/*
 * Gson holder for a customer's order count, completed order count and selling volume. All three
 * are kept as strings exactly as sent, so callers must parse them before doing arithmetic.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

public class CustomerStat {

    @SerializedName("orders")
    String orders;
    @SerializedName("completed_orders")
    String completedOrder;
    /**
     * The field and its accessors spell it Volumn, while the JSON key is selling_volume; keep both
     * spellings as they are.
     */
    @SerializedName("selling_volume")
    String sellingVolumn;

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getCompletedOrder() {
        return completedOrder;
    }

    public void setCompletedOrder(String completedOrder) {
        this.completedOrder = completedOrder;
    }

    public String getSellingVolumn() {
        return sellingVolumn;
    }

    public void setSellingVolumn(String sellingVolumn) {
        this.sellingVolumn = sellingVolumn;
    }
}
