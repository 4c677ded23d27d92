/*
 * Carries a toolbar title as a CharSequence, so styled text passes through unchanged.
 */
package lnw.shopmanager.event;

public class SetToolbarTitleEvent {
    public CharSequence title = null;
    public SetToolbarTitleEvent(CharSequence title) {
        this.title = title;
    }
}
