package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a product search: the hits, the number of hits (numeric text) and the page size.
 */
public class SearchResponse extends lnw.lnwaccount.dao.ActionResponse {
    @SerializedName("products")
    private List<Product> productList = new ArrayList<>();
    @SerializedName("product_num")
    private String product_num;
    @SerializedName("limit")
    private int limit;

    public List<Product> getProductList() {
        return productList;
    }

    public String getProduct_num() {
        return product_num;
    }

    public int getLimit() {
        return limit;
    }
}
