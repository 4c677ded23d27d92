package lnw.shopmanager.event;

/**
 * Opens the customer detail of userId; orderId is the order it was opened from, or "".
 */
public class GoToOrderPersonInfoEvent {

    String orderId;
    String userId;

    public GoToOrderPersonInfoEvent(String orderId, String userId) {
        this.orderId = orderId;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
