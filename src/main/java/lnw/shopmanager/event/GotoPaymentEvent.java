package lnw.shopmanager.event;

/**
 * Opens the payment detail of paymentId.
 */
public class GotoPaymentEvent {

    String paymentId;

    public GotoPaymentEvent(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPaymentId() {
        return paymentId;
    }
}
