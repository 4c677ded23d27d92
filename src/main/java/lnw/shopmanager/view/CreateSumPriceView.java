/*
 * Builds a two-column row in code: a title that takes the spare width and a right-aligned price.
 * setPrice formats the price with StringUtil.customFormat and adds the baht sign.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import lnw.shopmanager.R;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.StringUtil;

/**
 * Last row of the selected products: the total price of the cart.
 */
public class CreateSumPriceView extends LinearLayout {

    TextView tvPrice;

    public CreateSumPriceView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = AppUtil.convertDpToPixel(16, context);
        setPadding(padding, padding, padding, padding);
        // The row sets its own full-width layout params rather than waiting for a parent to supply
        // them.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView tvTitle = new TextView(context);
        tvTitle.setText(R.string.co_toal_price);
        // Width 0 with weight 1 gives the title whatever the price leaves over, which pushes the
        // price to the right edge.
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        tvPrice = new TextView(context);
        tvPrice.setGravity(Gravity.END);
        addView(tvPrice, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * price is a number as text, shown with number_format and the baht sign.
     */
    public void setPrice(String price) {
        // Text that is not a number is shown unchanged. A null price shows only a space and the
        // baht sign.
        tvPrice.setText(StringUtil.customFormat(getContext().getString(R.string.number_format), price)
                + " " + getContext().getString(R.string.baht_sign));
    }
}
