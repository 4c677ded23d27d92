/*
 * Holds a customer id string in a package-visible field, empty by default.
 */
package lnw.shopmanager.event;

public class RefreshCustomerData {

    String customerId = "";

    public RefreshCustomerData(String customerId){
        this.customerId = customerId;
    }
}
