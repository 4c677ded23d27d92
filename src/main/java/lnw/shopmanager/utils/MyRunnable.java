/*
 * Waits until a product's stored due time passes, then puts its list item into edit display. The
 * time sits in ShopManager's showEdit map under the product id as a string; while it is still
 * ahead, run posts a fresh instance delayed by the remaining milliseconds.
 */
package lnw.shopmanager.utils;

import android.os.Handler;

import java.util.Date;

import lnw.shopmanager.dao.Product;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.view.ProductItemView;

public class MyRunnable implements Runnable {

    private Object o1;
    private Object o2;

    public MyRunnable(Object o1, Object o2){
        this.o1 = o1;
        this.o2 = o2;
    }

    @Override
    public void run() {
        if (o1 instanceof ProductItemView){
            ProductItemView itemView = (ProductItemView) o1;
            Product product = (Product) o2;
            if (itemView == null || itemView.getParent() == null){
                return;
            }

            Long curr = new Date().getTime();
            Long last = ShopManager.getInstance().getShowEdit().get(product.getId() + "");
            // A missing map entry throws NullPointerException on unboxing; storing 1L marks the
            // product as handled, so later checks pass at once.
            if (curr >= last){
                itemView.setShowEdit(2);
                ShopManager.getInstance().getShowEdit().put(product.getId() + "", 1L);
            }else {
                // not yet due, check again when the stored time is reached
                MyRunnable runnable = new MyRunnable(itemView, product);
                new Handler().postDelayed(runnable, last - curr);
            }
        }

    }
}
