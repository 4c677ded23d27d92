/*
 * Carries a search query string in a public field, defaulting to empty.
 */
package lnw.shopmanager.event;

public class GoBackSelectAddressEvent {

    public String query = "";

    public GoBackSelectAddressEvent(String query) {
        this.query = query;
    }
}
