package lnw.shopmanager.event;

/**
 * Opens a detail screen: type 1 is an order, 2 a payment (Constants.NOTY_ORDER, NOTY_PAYMENT).
 * status is the order or payment stage, or "true" to inform a payment at once.
 */
public class DetailEvent {

    int detailType;
    String id;
    String status;

    public DetailEvent(int detailType, String id, String status) {
        this.detailType = detailType;
        this.id = id;
        this.status = status;
    }

    public int getDetailType() {
        return detailType;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
