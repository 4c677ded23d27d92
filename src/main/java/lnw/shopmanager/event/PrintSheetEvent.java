/*
 * Pairs a Shop with an order id string. Both fields are public and mutable.
 */
package lnw.shopmanager.event;

import lnw.lnwaccount.dao.Shop;

public class PrintSheetEvent {

    public Shop shop;
    public String orderID;

    public PrintSheetEvent(Shop shop, String orderID){
        this.shop = shop;
        this.orderID = orderID;
    }
}
