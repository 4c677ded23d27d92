/*
 * Marker class with an empty constructor; its type is its only content.
 */
package lnw.shopmanager.event;

public class LoginEvent {

    public LoginEvent(){

    }

}
