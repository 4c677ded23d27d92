/*
 * Carries one of four row view types and, for sub-product rows, the parent Product. Each
 * constructor sets a single view field. getView and getProductTag find that field by checking all
 * four in a fixed order and using the first non-null one. getProductTag returns the view's tag
 * cast to Product.
 */
package lnw.shopmanager.event;

import android.view.View;

import lnw.shopmanager.dao.Product;
import lnw.shopmanager.view.CreateProductRowView;
import lnw.shopmanager.view.CreateSubProductRowView;
import lnw.shopmanager.view.ProductItemView;
import lnw.shopmanager.view.SubProductItemView;

public class SelectProductViewEvent<T extends View> {

    private ProductItemView productView = null;
    private CreateProductRowView cProductView = null;

    private SubProductItemView subProductView = null;
    private CreateSubProductRowView cSubProductView = null;

    /**
     * This field is public and settable, and the two single-argument constructors leave it null.
     */
    public Product parentProduct = null;

    public SelectProductViewEvent(ProductItemView productView){
        this.productView = productView;
    }

    public SelectProductViewEvent(SubProductItemView productView, Product parentProduct){
        this.subProductView = productView;
        this.parentProduct = parentProduct;
    }

    public SelectProductViewEvent(CreateProductRowView cProductView){
        this.cProductView = cProductView;
    }

    public SelectProductViewEvent(CreateSubProductRowView cSubProductView, Product parentProduct){
        this.cSubProductView = cSubProductView;
        this.parentProduct = parentProduct;
    }

    /**
     * The final branch returns cSubProductView without checking it, so the result is null when the
     * constructor was given a null view.
     */
    public View getView(){

        if(productView != null){
            return productView;
        }else if(subProductView != null){
            return  subProductView;
        }else if(cProductView != null){
            return  cProductView;
        }else{
            return  cSubProductView;
        }
    }

    /**
     * A view whose tag is null makes the method return null. A tag that is not a Product makes the
     * cast throw ClassCastException.
     */
    public Product getProductTag(){

        if(productView != null && productView.getTag() != null){
            return (Product)productView.getTag();
        }else if(subProductView != null && subProductView.getTag() != null){
            return  (Product) subProductView.getTag();
        }else if(cProductView != null && cProductView.getTag() != null){
            return  (Product)cProductView.getTag();
        }else if(cSubProductView != null && cSubProductView.getTag() != null){
            return  (Product)cSubProductView.getTag();
        }

        return null;
    }

    public void setParentProduct(Product pp){
        this.parentProduct = pp;
    }

}
