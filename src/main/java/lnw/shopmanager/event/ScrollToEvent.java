/*
 * Carries one int position, read through getPosition and fixed after construction.
 */
package lnw.shopmanager.event;

public class ScrollToEvent {

    int position = 0;

    public ScrollToEvent(int position){
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
