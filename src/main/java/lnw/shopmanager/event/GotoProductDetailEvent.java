/*
 * Holds a product id string that is package-visible and read only through getProductId.
 */
package lnw.shopmanager.event;

public class GotoProductDetailEvent {

    String productId = null;

    public GotoProductDetailEvent(String productId){
        this.productId = productId;
    }

    public String getProductId(){
        return this.productId;
    }
}
