package lnw.shopmanager.event;

public class SelectPaymentStatusEvent {
    /**
     * No payload; subscribers act on the event type alone.
     */
    public SelectPaymentStatusEvent(){

    }
}
