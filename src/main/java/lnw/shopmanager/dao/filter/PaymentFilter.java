package lnw.shopmanager.dao.filter;

import com.google.gson.annotations.SerializedName;

import lnw.shopmanager.dao.Gateway;

/**
 * Payment-list filter. The account (the chosen gateway's id) is sent as "bank", which toMap
 * renames to "bank_id"; the gateway itself is not sent.
 */
public class PaymentFilter extends BasePriceDateFilter {
    @SerializedName("customer_id")
    String customerId = "";
    @SerializedName("order_id")
    String orderId = "";
    @SerializedName("stage")
    String stage = "";
    @SerializedName("bank")
    String account = "";

    transient Gateway selectedGateway = null;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Clears every other criterion first, as OrderFilter does, so a search by order id runs alone.
     */
    public void setOrderId(String orderId) {
        customerId = "";
        stage = "";
        account = "";
        selectedGateway = null;
        priceMin = "";
        priceMax = "";
        dateFrom = null;
        dateTo = null;
        this.orderId = orderId;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Gateway getSelectedGateway() {
        return selectedGateway;
    }

    /**
     * Choosing no gateway (all accounts) also clears the account.
     */
    public void setSelectedGateway(Gateway selectedGateway) {
        this.selectedGateway = selectedGateway;
        if (selectedGateway == null) account = "";
    }

    @Override
    public PaymentFilter clone() throws CloneNotSupportedException {
        return (PaymentFilter) super.clone();
    }
}
