package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of orders: the page number, the number of pages and the number of matching orders.
 */
public class OrderList {
    @SerializedName("orders")
    private List<Order> orders = new ArrayList<>();
    @SerializedName("page")
    private int page;
    @SerializedName("page_num")
    private int pageNum;
    @SerializedName("all_num")
    private int allNum;

    public List<Order> getOrders() {
        return orders;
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
