package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of one product's detail; product is null when the shop has no such product.
 */
public class ProductSingleResponse extends lnw.lnwaccount.dao.ActionResponse {
    @SerializedName("product")
    private Product product;

    public Product getProduct() {
        return product;
    }
}
