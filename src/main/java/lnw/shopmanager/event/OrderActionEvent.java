/*
 * Tells what to do with an Order using an int action code, optionally with an extra payload of any
 * type. Codes 1 to 4 act on the order itself and codes 5 to 7 act on shipping entries. The code,
 * the order and the extra all stay mutable through setters.
 */
package lnw.shopmanager.event;

import lnw.shopmanager.dao.Order;

public class OrderActionEvent {

    /**
     * The codes start at 1, so the field's default of 0 matches no action.
     */
    public static final int CANCEL_ORDER  = 1;
    public static final int INFORM_ORDER  = 2;
    public static final int SHIPPING_ORDER  = 3;
    public static final int FILTER_ORDER  = 4;

    public static final int SHIPPING_EDIT  = 5;
    public static final int SHIPPING_DELETE  = 6;
    public static final int SHIPPING_ADD  = 7;

    int eventType = 0;
    Order order;
    /**
     * This field is untyped, so a receiver must cast it to whatever the sender stored. It stays
     * null when the two-argument constructor is used.
     */
    Object eventExtra = null;

    public OrderActionEvent(int eventType, Order order){
        this.eventType = eventType;
        this.order = order;
    }

    public OrderActionEvent(int eventType, Order order, Object eventExtra){
        this.eventExtra = eventExtra;
        this.eventType = eventType;
        this.order = order;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public Order getOrder(){
        return this.order;
    }

    public void setOrder(Order order){
        this.order = order;
    }

    public Object getEventExtra() {
        return eventExtra;
    }

    public void setEventExtra(Object eventExtra) {
        this.eventExtra = eventExtra;
    }
}
