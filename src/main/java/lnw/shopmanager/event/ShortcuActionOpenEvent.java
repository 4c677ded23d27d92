/*
 * Marker class with an empty constructor; it carries nothing else.
 */
package lnw.shopmanager.event;

public class ShortcuActionOpenEvent {
    public ShortcuActionOpenEvent(){

    }
}
