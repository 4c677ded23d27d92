/*
 * Marker class with an empty constructor; it carries no data at all.
 */
package lnw.shopmanager.event;

public class CloseNotiEvent {

    public CloseNotiEvent(){

    }
}
