/*
 * Wraps one Product in a public field, stored as a reference, not a copy.
 */
package lnw.shopmanager.event;

import lnw.shopmanager.dao.Product;

public class EditProductPriceEvent {

    public Product product = null;

    public EditProductPriceEvent(Product product){
        this.product = product;
    }

}
