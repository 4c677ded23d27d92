/*
 * Carries a page number in a public mutable field that defaults to zero.
 */
package lnw.shopmanager.event;

public class ChangePageEvent {
    public int newPage = 0;

    public ChangePageEvent(int newPage) {
        this.newPage = newPage;
    }
}
