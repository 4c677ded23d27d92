/*
 * Carries a customer id string in a public field that starts out empty.
 */
package lnw.shopmanager.event;

public class GoToCustomerDetailEvent {
    public String customerId = "";

    public GoToCustomerDetailEvent(String customerId) {
        this.customerId = customerId;
    }
}
