/*
 * Wraps any object in a public field, so receivers must check its type.
 */
package lnw.shopmanager.event;

public class ScrollToMeEvent {
    public Object object = null;
    public ScrollToMeEvent(Object obj) {
        object = obj;
    }
}
