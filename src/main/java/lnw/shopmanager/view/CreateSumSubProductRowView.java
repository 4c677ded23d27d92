/*
 * Builds one summary row for an order: a parent product view from the inflated layout, followed by
 * one sub-product row for each product that has no child ids. setProducts rebuilds these sub-rows
 * on every call, labels each with the first parent's name, and tags the whole row with the first
 * list entry. Injection runs after inflation so that parentProductView can be found among the
 * children just added.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import java.util.List;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Product;

public class CreateSumSubProductRowView extends LinearLayout {

    CreateParentProductRowView parentProductView;

    public CreateSumSubProductRowView(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public CreateSumSubProductRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public CreateSumSubProductRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }


    private void initInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.create_order_sum_product_row, this);
        setOrientation(VERTICAL);
    }

    private void initInstances() {
        ButterKnife.inject(this);
    }

    private void initWithAttrs(AttributeSet attrs) {
    }


    public void setProducts(List<Product> products) {
        int i;
        // Walks the children backwards so that removing one does not shift the indices still to
        // visit; only sub-product rows are removed, and the parent view from the layout stays.
        for (i=getChildCount()-1;i>=0;i--) {
            View v = getChildAt(i);
            if (v instanceof CreateSubProductRowView) {
                removeView(v);
            }
        }
        
        // Name of the first parent product (one that has child ids)
        String parentId = "";
        // Null entries are skipped here and in the next loop; if no product has child ids,
        // parentId stays empty.
        for (Product p : products) {
            if (p==null) {
                continue;
            }
            if (p.getChildIds()!=null) {
                parentId = p.getName();
                break;
            }
        }

        // Every product with child ids is passed to the single parentProductView, so when there
        // are several, the last one's data is what it shows.
        for (Product p : products) {
            if (p==null) {
                continue;
            }
            if (p.getChildIds()!=null) {
                parentProductView.setProduct(p);
            } else {
                CreateSubProductRowView v = new CreateSubProductRowView(getContext());
                v.setProduct(p, parentId);
                // The product tag lets callers get back from a row to the product it shows.
                v.setTag(p);
                addView(v);
            }
        }

        // Tags the row with the first entry as given, null included; an empty list leaves the
        // previous tag in place.
        if (products.size()>0)
            setTag(products.get(0));
    }

}
