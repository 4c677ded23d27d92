package lnw.shopmanager.dao;

/**
 * The "options" of a push message: the same notification the list shows (Noti keys).
 */
public class GCMNotiDetail extends Noti {

    public String getNotificationId() {
        return getId();
    }
}
