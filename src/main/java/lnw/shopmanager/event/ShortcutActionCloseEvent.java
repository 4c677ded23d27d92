/*
 * Marker class with an empty constructor, holding no data.
 */
package lnw.shopmanager.event;

public class ShortcutActionCloseEvent {

    public ShortcutActionCloseEvent(){

    }

}
