/*
 * Extends the account reply envelope, so the error fields are read along with the data. Both list
 * fields start empty, so a reply that lacks them reads as empty; category stays null when absent.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's category tree; the per-category reply also carries the category itself and one page
 * of its products.
 */
public class CategoryResponse extends lnw.lnwaccount.dao.ActionResponse {
    @SerializedName("category")
    private Category category;
    @SerializedName("categories")
    private List<Category> categoryList = new ArrayList<>();
    @SerializedName("products")
    private List<Product> productList = new ArrayList<>();
    /**
     * page and limit are ints, so they stay 0 when the reply omits them.
     */
    @SerializedName("page")
    private int page;
    @SerializedName("limit")
    private int limit;

    public Category getCategory() {
        return category;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    /**
     * categoryList is the only field with a setter, so it is the one a caller can replace after
     * parsing.
     */
    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public int getPage() {
        return page;
    }

    public int getLimit() {
        return limit;
    }
}
