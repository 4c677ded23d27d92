package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of customers, with the page number and the number of pages.
 */
public class CustomerList {
    @SerializedName("customers")
    private List<Customer> customerList = new ArrayList<>();
    @SerializedName("page")
    private int page;
    @SerializedName("page_num")
    private int pageNum;

    public List<Customer> getCustomerList() {
        return customerList;
    }

    public int getPage() {
        return page;
    }

    public int getPageNum() {
        return pageNum;
    }
}
