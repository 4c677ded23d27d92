/*
 * Shows a parent product as a row with its picture and name. The constructors inflate
 * create_order_parent_product_row and then inject the two child views, in that order, because
 * injection needs the inflated children. After construction, setProduct can rebind the row to any
 * Product, which suits rows that a list recycles.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Product;

public class CreateParentProductRowView extends LinearLayout {

    ImageView productImage;

    TextView productName;

    public CreateParentProductRowView(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public CreateParentProductRowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initInflate();
        initInstances();
        initWithAttrs(attributeSet);
    }

    public CreateParentProductRowView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attributeSet);
    }

    private void initInflate() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.create_order_parent_product_row, this);
    }

    private void initInstances() {
        ButterKnife.inject(this);
    }

    private void initWithAttrs(AttributeSet attributeSet) {
    }

    public void setProduct(Product product) {

        // The thumbnail wins whenever one is present. Only when it is null and the image array has
        // at least one entry is the first full image loaded. Otherwise the null thumbnail is
        // passed on to ImageLoader.
        if (product.getThumbnail() == null && product.getImage() != null && product.getImage().length > 0) {
            ImageLoader.getInstance().displayImage(product.getImage()[0], productImage);
        } else {
            ImageLoader.getInstance().displayImage(product.getThumbnail(), productImage);
        }

        // The name is set after the image request; ImageLoader fills the image view on its own,
        // while the name appears at once.
        productName.setText(product.getName());
    }

    /**
     * Returns the image view's drawing cache rather than the loaded picture, so the result depends
     * on what Android has cached for that view.
     */
    public Bitmap getImage() {
        return productImage.getDrawingCache();
    }

}
