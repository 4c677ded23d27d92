package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of informpayment: the id of the payment it recorded.
 */
public class InformResponse extends lnw.lnwaccount.dao.ActionResponse {
    @SerializedName("payment_id")
    private String paymentId;

    public String getPaymentId() {
        return paymentId;
    }
}
