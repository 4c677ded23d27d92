/*
 * Pairs a product with its parent product, and the parent can still be replaced after
 * construction.
 */
package lnw.shopmanager.event;

import lnw.shopmanager.dao.Product;

public class OpenEditProductEvent {

    public Product product = null;
    public Product parentProduct = null;

    public OpenEditProductEvent(Product product, Product parentProduct){
        this.product = product;
        this.parentProduct = parentProduct;
    }

    /**
     * Lets a receiver attach or change the parent after the event has been built, without creating
     * a new one.
     */
    public void setParentProduct(Product pp){
        this.parentProduct = pp;
    }
}
