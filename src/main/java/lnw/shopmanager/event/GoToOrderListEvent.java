package lnw.shopmanager.event;

/**
 * Opens the list of one customer's orders.
 */
public class GoToOrderListEvent {
    public String customerId = "";

    public GoToOrderListEvent(String customerId) {
        this.customerId = customerId;
    }
}
