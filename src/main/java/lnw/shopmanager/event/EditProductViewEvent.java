/*
 * Pairs a product with its parent product. Either field may be null, since the constructor stores
 * both exactly as given.
 */
package lnw.shopmanager.event;

import lnw.shopmanager.dao.Product;

public class EditProductViewEvent {
    public Product productView = null;
    public Product parentProduct = null;

    public EditProductViewEvent(Product productView, Product parentProduct){
        this.productView = productView;
        this.parentProduct = parentProduct;
    }

}
