package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of payments: the page number, the number of pages and the number of matching payments.
 */
public class PaymentList {
    @SerializedName("payments")
    private List<Payment> payments = new ArrayList<>();
    @SerializedName("page")
    private int page;
    @SerializedName("page_num")
    private int pageNum;
    @SerializedName("all_num")
    private int allNum;

    public List<Payment> getPayments() {
        return payments;
    }

    public int getPage() {
        return page;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getAllNum() {
        return allNum;
    }
}
