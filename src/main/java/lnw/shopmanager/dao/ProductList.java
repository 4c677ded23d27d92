package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of products: the number of matching products, the number of pages and the page size.
 */
public class ProductList {
    @SerializedName("products")
    private List<Product> products = new ArrayList<>();
    @SerializedName("all_num")
    private int allNum;
    @SerializedName("page_num")
    private int pageNum;
    @SerializedName("limit")
    private int limit;

    public List<Product> getProducts() {
        return products;
    }

    public int getAllNum() {
        return allNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getLimit() {
        return limit;
    }
}
