/*
 * Shows one variant of a product in an order: the parent's name, an arrow-marked sub-product line
 * with code and name, the quantity, the price with an optional struck-out list price, a stock
 * warning and a comment. Each constructor inflates create_order_sub_product_row and injects the
 * views. setProduct binds the Product and stores it as the tag. checkShowOverAmount and the price
 * click handler both read that tag; the handler posts an EditProductPriceEvent on MainBus for the
 * product currently shown.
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

public class CreateSubProductRowView extends LinearLayout {

    ImageView productImage;

    TextView productName;

    TextView subProductName;

    TextView productAmount;

    TextView productPrice;

    TextView productCrossedPrice;

    TextView productComment;

    TextView productOverAmount;

    public CreateSubProductRowView(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public CreateSubProductRowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initInflate();
        initInstances();
        initWithAttrs(attributeSet);
    }

    public CreateSubProductRowView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attributeSet);
    }

    private void initInflate() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.create_order_sub_product_row, this);
    }

    private void initInstances() {
        ButterKnife.inject(this);
    }

    private void initWithAttrs(AttributeSet attributeSet) {
    }

    public void setProduct(Product product, String parentName) {

        // The thumbnail is preferred. The first full image is used only when the thumbnail is null
        // and the image array is non-empty; otherwise the null thumbnail is passed on.
        if (product.getThumbnail() == null && product.getImage() != null && product.getImage().length > 0) {
            ImageLoader.getInstance().displayImage(product.getImage()[0], productImage);
        } else {
            ImageLoader.getInstance().displayImage(product.getThumbnail(), productImage);
        }

        // The top line shows the caller's parentName, not any field of the product.
        productName.setText(parentName);

        // The arrow is always there and the code prefix is optional, so code B2 and name Red give
        // "↳ B2 : Red", and with no code give "↳ Red".
        String newProductName = "↳ " + (product.getCode() != null ? (product.getCode() + " : ") : "");
        subProductName.setText(newProductName + product.getName());

        // The count becomes text with + "" and is formatted through StringUtil.customFormat with
        // the number_format pattern; a fixed unit word follows.
        productAmount.setText(StringUtil.customFormat(getContext().getString(R.string.number_format), product.getCount() + "") + " ชิ้น");

        // The manual price is shown as given, while the list price is multiplied by the count. A
        // manual price of 90, a price of 50 and a count of 2 show 90, plus 100 struck through.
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
            // With no manual price, the crossed view stays hidden and price × count is shown; if
            // the price is also null, the price text is not touched.
            if(product.getPrice() != null)
                productPrice.setText(StringUtil.customFormat(getContext().getString(R.string.number_format), (product.getPrice() * product.getCount()) + "") + " " + getContext().getString(R.string.baht_sign));
        }

        productPrice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The tag is read when the click happens, so a recycled row posts the product
                // bound last, not the one from an earlier bind.
                Object tag = getTag();
                if (tag != null && tag instanceof Product) {
                    Product product = (Product) tag;
                    MainBus.getInstance().post(
                            new EditProductPriceEvent(product));
                }
            }
        });

        // This must precede checkShowOverAmount, which casts the tag back to a Product.
        setTag(product);

        // A null remain skips the stock check; otherwise Integer.valueOf converts the remaining
        // stock for the comparison.
        if (product.getRemain() != null) {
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

        // Precondition: setProduct has already stored a Product as the tag, or the cast or the
        // count read fails.
        Product product = (Product) getTag();

        // Only a count above remain warns. A count of 4 with 2 remaining turns the amount red and
        // shows "(4/2)"; a count of 2 with 2 remaining clears the warning.
        if (remain != null && product.getCount() > remain) {
            productAmount.setTextColor(ContextCompat
                    .getColor(getContext(), R.color.red));
            productOverAmount.setVisibility(VISIBLE);
            productOverAmount.setText(getResources()
                    .getString(R.string.co_not_enough_product) + " (" + product.getCount() + "/" + product.getRemain() + ")");

        } else {
            // The amount copies the parent name's current colour, so a reused row drops any
            // earlier red.
            productAmount.setTextColor(productName.getCurrentTextColor());
            productOverAmount.setVisibility(GONE);
        }
    }

    /**
     * Returns the image view's drawing cache rather than the picture given to ImageLoader.
     */
    public Bitmap getImage() {
        return productImage.getDrawingCache();
    }
}
