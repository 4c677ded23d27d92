/*
 * A RelativeLayout row that inflates the order discount layout into itself and binds its two text
 * views; every constructor does the same setup and none reads the attributes.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class OrderDiscountView extends RelativeLayout {

    TextView tvDiscount;

    TextView tvDiscountAmount;

    public OrderDiscountView(Context context) {
        super(context);

        initInstances();
    }

    public OrderDiscountView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initInstances();
    }

    public OrderDiscountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initInstances();
    }

    private void initInstances() {
        LayoutInflater layoutInflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this view must come before injection, since the text views are looked up
        // among the children it adds.
        layoutInflater.inflate(R.layout.order_detail_discount, this);
        // findViewById here
        ButterKnife.inject(this);
    }
}
