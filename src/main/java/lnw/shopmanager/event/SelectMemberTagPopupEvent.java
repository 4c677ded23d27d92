/*
 * Carries one customer id string in a public field, empty by default.
 */
package lnw.shopmanager.event;

public class SelectMemberTagPopupEvent {
    public String customerId = "";

    public SelectMemberTagPopupEvent(String customerId) {
        this.customerId = customerId;
    }
}
