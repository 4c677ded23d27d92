/*
 * Adds one payment to the account reply envelope; payment stays null when the reply has no payment
 * key.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of one payment's detail.
 */
public class PaymentResponse extends lnw.lnwaccount.dao.ActionResponse {
    @SerializedName("payment")
    private Payment payment;

    public Payment getPayment() {
        return payment;
    }
}
