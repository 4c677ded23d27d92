package lnw.shopmanager.event;

/**
 * Opens the detail a notification points to: type is Constants.NOTY_ORDER, NOTY_PAYMENT or
 * NOTY_MESSAGE, id that order's, payment's or message's id.
 */
public class NotiDetailEvent {

    int type;
    String id;

    public NotiDetailEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
