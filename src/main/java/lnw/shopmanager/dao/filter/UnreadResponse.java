/*
 * Gson target for unread counts of orders, payments and messages, each left at 0 when the response
 * omits it.
 */
package lnw.shopmanager.dao.filter;

import com.google.gson.annotations.SerializedName;

import lnw.lnwaccount.dao.ActionResponse;

public class UnreadResponse extends ActionResponse {
    @SerializedName("order")
    int order;
    @SerializedName("payment")
    int payment;
    @SerializedName("message")
    int message;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

}
