package lnw.shopmanager.event;

/**
 * Opens the list of one customer's payments.
 */
public class GoToPaymentListEvent {
    public String customerId = "";

    public GoToPaymentListEvent(String customerId) {
        this.customerId = customerId;
    }
}
