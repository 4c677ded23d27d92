/*
 * Gson target for a response whose "products" JSON field is read into a ProductList, in addition
 * to the ActionResponse fields.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import lnw.lnwaccount.dao.ActionResponse;

public class ProductResponse extends ActionResponse {

    @SerializedName("products")
    private ProductList productList;

    public ProductList getProductList() {
        return productList;
    }

    public void setProductList(ProductList productList) {
        this.productList = productList;
    }

}
