/*
 * Marker class with an empty constructor and no fields at all.
 */
package lnw.shopmanager.event;

public class LogoutEvent {

    public LogoutEvent(){

    }
}
