/*
 * Pairs a Payment with an int action code. Both are fixed after construction because the class has
 * no setters.
 */
package lnw.shopmanager.event;

import lnw.shopmanager.dao.Payment;

public class PaymentActionEvent {

    /**
     * The codes start at 0, so ACCEPT_PAYMENT has the same value as an int field's default.
     */
    public static final int ACCEPT_PAYMENT = 0;
    public static final int REJECT_PAYMENT = 1;
    public static final int CANCEL_PAYMENT = 2;
    public static final int FILTER_PAYMENT = 3;
    public static final int LIST_RELOAD = 4;


    int eventType;
    Payment payment;

    public PaymentActionEvent(int eventType, Payment payment){
        this.eventType = eventType;
        this.payment = payment;
    }

    public int getEventType() {
        return eventType;
    }

    public Payment getPayment(){
        return this.payment;
    }
}
