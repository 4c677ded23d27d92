/*
 * Wraps the payments key in a PaymentList. The constructor presets an empty one, and Gson runs
 * that constructor, so the getter is non-null when the key is absent.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

public class PaymentCollectionResponse extends lnw.lnwaccount.dao.ActionResponse {
    @SerializedName("payments")
    private PaymentList paymentList;

    public PaymentCollectionResponse() {
        this.paymentList = new PaymentList();
    }

    public PaymentList getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(PaymentList paymentList) {
        this.paymentList = paymentList;
    }
}
