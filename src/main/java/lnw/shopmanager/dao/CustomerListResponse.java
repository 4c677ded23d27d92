/*
 * Gson response wrapping a customers object. It starts as an empty CustomerList, so it is non-null
 * unless the JSON sends null.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

public class CustomerListResponse extends lnw.lnwaccount.dao.ActionResponse {

    @SerializedName("customers")
    private CustomerList customerList = new CustomerList();

    public CustomerList getCustomerList() {
        return customerList;
    }

    public void setCustomerList(CustomerList customerList) {
        this.customerList = customerList;
    }
}
