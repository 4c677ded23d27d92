/*
 * Hosts the create_order_discount layout through its data-binding class. Every constructor
 * inflates that layout into this LinearLayout. The true argument attaches the inflated views as
 * children of this view. The binding field keeps the handles to those children for code that reads
 * or fills them.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import lnw.shopmanager.databinding.CreateOrderDiscountBinding;

public class CreateOrderSpecialDiscountView extends LinearLayout {

    CreateOrderDiscountBinding binding;

    public CreateOrderSpecialDiscountView(Context context) {
        super(context);
        initInstances();
    }

    public CreateOrderSpecialDiscountView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initInstances();
    }

    public CreateOrderSpecialDiscountView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initInstances();
    }

    private void initInstances() {

        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        binding = CreateOrderDiscountBinding.inflate(inflater, this, true);
    }

}
