/*
 * Marker class with no fields; the event's type alone carries meaning.
 */
package lnw.shopmanager.event;

public class BackEvent {

    public BackEvent(){

    }

}
