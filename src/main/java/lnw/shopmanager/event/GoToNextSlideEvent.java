/*
 * Marker class with an empty constructor and no data.
 */
package lnw.shopmanager.event;

public class GoToNextSlideEvent {

    public GoToNextSlideEvent(){

    }

}
