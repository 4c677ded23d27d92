package lnw.shopmanager.event;

/**
 * Opens the list of one customer's messages.
 */
public class GoToCustomerMessageEvent {
    public String customerId = "";

    public GoToCustomerMessageEvent(String customerId) {
        this.customerId = customerId;
    }
}
