/*
 * Shows one order line: the product picture, code and name, quantity, price with an optional
 * struck-out list price, a stock warning and a comment. Each constructor inflates
 * create_order_product_row and injects the views. setProduct then binds a Product and stores it as
 * the view's tag. checkShowOverAmount reads that tag, so it works only after setProduct. The price
 * click handler also reads the tag, and posts an EditProductPriceEvent on MainBus for the product
 * currently shown.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.event.EditProductPriceEvent;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.StringUtil;

public class CreateProductRowView extends LinearLayout {

    ImageView productImage;

    TextView productName;

    TextView productAmount;

    TextView productPrice;

    TextView productCrossedPrice;

    TextView productComment;

    TextView productOverAmount;

    public CreateProductRowView(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public CreateProductRowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initInflate();
        initInstances();
        initWithAttrs(attributeSet);
    }

    public CreateProductRowView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attributeSet);
    }

    private void initInflate() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.create_order_product_row, this);
    }

    private void initInstances() {
        ButterKnife.inject(this);
    }

    private void initWithAttrs(AttributeSet attributeSet) {
    }

    public void setProduct(final Product product) {
        // The thumbnail is preferred. The first full image is used only when the thumbnail is null
        // and the image array is non-empty; otherwise the null thumbnail is passed on.
        if (product.getThumbnail() == null && product.getImage() != null && product.getImage().length > 0) {
            ImageLoader.getInstance().displayImage(product.getImage()[0], productImage);
        } else {
            ImageLoader.getInstance().displayImage(product.getThumbnail(), productImage);
        }

        // A code adds a "code : " prefix, so code A1 and name Shirt show "A1 : Shirt"; with no
        // code only the name shows.
        String newProductName = product.getCode() != null ? (product.getCode() + " : ") : "";

        productName.setText(newProductName + product.getName());
        // The count is turned into text with + "" and passed to StringUtil.customFormat with the
        // number_format pattern; a fixed unit word follows.
        productAmount.setText(StringUtil.customFormat(getContext().getString(R.string.number_format), product.getCount() + "") + " ชิ้น");
        // The manual price is shown as given, while the list price is multiplied by the count. For
        // example, a manual price of 90, a price of 50 and a count of 2 show 90, plus 100 struck
        // through.
        if (product.getManualPrice() != null) {
            productPrice.setText(StringUtil.customFormat(getContext().getString(R.string.number_format), product.getManualPrice() + "") + " " + getContext().getString(R.string.baht_sign));
            if (product.getPrice() != null) {
                productCrossedPrice.setVisibility(VISIBLE);
                productCrossedPrice.setText(StringUtil.customFormat(getContext().getString(R.string.number_format), (product.getPrice() * product.getCount()) + "") + " " + getContext().getString(R.string.baht_sign));
                productCrossedPrice.setPaintFlags(productCrossedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                productCrossedPrice.setVisibility(GONE);
            }
        } else {
            productCrossedPrice.setVisibility(GONE);
            // With no manual price, the crossed view is hidden and price × count is shown; if the
            // price is null as well, the price text is not touched.
            if(product.getPrice() != null)
                productPrice.setText(StringUtil.customFormat(getContext().getString(R.string.number_format), (product.getPrice() * product.getCount()) + "") + " " + getContext().getString(R.string.baht_sign));
        }

        productPrice.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The tag is read at click time, not the product captured when the row was
                        // bound, so a reused row posts the product it shows now.
                        Object tag = getTag();
                        if (tag != null && tag instanceof Product) {
                            Product product = (Product) tag;
                            MainBus.getInstance().post(
                                    new EditProductPriceEvent(product));
                        }
                    }
                }
        );

        // This must come before checkShowOverAmount, which reads the product back from the tag.
        setTag(product);

        if (product.getRemain() != null) {
            // Integer.valueOf converts the remaining stock for the check; a null remain means no
            // stock limit, so no warning is shown.
            checkShowOverAmount(Integer.valueOf(product.getRemain()));
        } else {
            checkShowOverAmount(null);
        }

        checkShowComment(product);
    }

    public void checkShowComment(Product product) {
        // A null or empty comment hides the view; otherwise a fixed label is placed before the
        // comment text.
        if (product.getComment() != null && product.getComment().length() > 0) {
            productComment.setVisibility(VISIBLE);
            productComment.setText("หมายเหตุ : " + product.getComment());
        } else {
            productComment.setVisibility(GONE);
        }
    }

    public void checkShowOverAmount(Integer remain) {

        // Precondition: the tag must be a Product set by setProduct, or the cast or the getCount
        // call fails.
        Product product = (Product) getTag();

        // The warning appears only when the count strictly exceeds remain. A count of 5 with 3
        // remaining turns the amount red and shows "(5/3)"; a count of 3 with 3 remaining does
        // not.
        if (remain != null && product.getCount() > remain) {
            productAmount.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            productOverAmount.setVisibility(VISIBLE);
            productOverAmount.setText(getResources().getString(R.string.co_not_enough_product) + " (" + product.getCount() + "/" + product.getRemain() + ")");
        } else {
            // The amount takes the name's current colour again, so a reused row loses any earlier
            // red.
            productAmount.setTextColor(productName.getCurrentTextColor());
            productOverAmount.setVisibility(GONE);
        }
    }

    /**
     * Returns the image view's drawing cache, not the picture given to ImageLoader.
     */
    public Bitmap getImage() {
        return productImage.getDrawingCache();
    }
}
