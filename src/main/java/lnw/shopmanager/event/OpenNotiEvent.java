/*
 * Marker class with an empty constructor that carries no data.
 */
package lnw.shopmanager.event;

public class OpenNotiEvent {

    public OpenNotiEvent(){

    }
}
