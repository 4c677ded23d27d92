/*
 * Gson-mapped holder for the newest order, payment and message IDs of a shop. Its getters turn
 * null into "", while toString prints the raw fields together with the inherited error details.
 */
package lnw.lnwaccount.dao;

import com.google.gson.annotations.SerializedName;

public class ShopLastId extends ActionResponse {

    @SerializedName("order_id")
    String orderId = "";

    @SerializedName("payment_id")
    String paymentId = "";

    @SerializedName("message_id")
    String messageId = "";

    /**
     * The getters return "" rather than null, which covers JSON that sends an explicit null and
     * overrides the "" defaults.
     */
    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPaymentId() {
        return paymentId == null ? "" : paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getMessageId() {
        return messageId == null ? "" : messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public String toString() {
        // Uses the raw fields, not the getters, so a null ID prints as "null" here even though its
        // getter would return "".
        return "order_id:" + orderId + " , payment_id:" + paymentId + " , message_id:" + messageId + " , error:" + error + " , error_key:" + errorCode + " , error_data:" + (getErrorData() != null ? getErrorData().toString(): "");
    }
}
