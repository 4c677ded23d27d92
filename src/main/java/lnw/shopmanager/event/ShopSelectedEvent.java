/*
 * Marker class with an empty constructor and no fields.
 */
package lnw.shopmanager.event;

public class ShopSelectedEvent {
    public ShopSelectedEvent(){

    }
}
