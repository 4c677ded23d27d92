package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import lnw.lnwaccount.dao.ActionResponse;

/**
 * Same shape as ProductResponse, but the list comes from the "subproducts" key.
 */
public class SubProductResponse extends ActionResponse {

    @SerializedName("subproducts")
    private ProductList productList;

    public ProductList getProductList() {
        return productList;
    }

    public void setProductList(ProductList productList) {
        this.productList = productList;
    }
}
