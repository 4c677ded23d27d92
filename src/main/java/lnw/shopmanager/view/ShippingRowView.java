/*
 * One selectable row in a list of shipping options, filled from a JSON object. setShipping stores
 * the object, writes its name and formatted price, and installs a click listener that posts a
 * SelectShippingEvent carrying the stored object on the main bus. setSelectShipping colours both
 * texts dark green or black to mark the chosen row. Deciding which row is selected is left to
 * whoever handles the event.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import lnw.shopmanager.R;
import lnw.shopmanager.event.SelectShippingEvent;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.StringUtil;

public class ShippingRowView extends RelativeLayout {
    TextView shippingName;

    TextView shippingPrice;

    /**
     * The listener reads this field at click time, not when the listener is created, so a later
     * setShipping on the same row changes what a click reports.
     */
    JsonObject currentShipping;

    public ShippingRowView(Context context) {
        super(context);
        initInflateAndInstances();
    }

    public ShippingRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflateAndInstances();
    }

    public ShippingRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflateAndInstances();
    }

    public ShippingRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initInflateAndInstances();
    }

    void initInflateAndInstances(){
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.create_order_shipping_item, this);
        ButterKnife.inject(this);
    }

    public void setShipping(JsonObject ship){
        currentShipping = ship;
        setClickAction();
        // Both keys are optional; a missing name or price leaves the text from the layout or from
        // an earlier setShipping untouched.
        if(ship.has("name")){
            shippingName.setText(ship.get("name").getAsString());
        }
        if(ship.has("price")){
            // The price string is formatted with the number_format resource pattern, and the baht
            // sign resource is then appended.
            String money = StringUtil.customFormat(getResources().getString(R.string.number_format), ship.get("price").getAsString());
            String baht = money + getResources().getString(R.string.baht_sign);
            shippingPrice.setText(baht);
        }
        // Only the price colour is reset to black here; the name keeps whatever colour
        // setSelectShipping last gave it.
        shippingPrice.setTextColor(ContextCompat.getColor(getContext(),R.color.black));

    }

    public void setSelectShipping(boolean flag){
        if(flag){
            shippingName.setTextColor(ContextCompat.getColor(getContext(),R.color.darkgreen));
            shippingPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgreen));
        }else {
            shippingName.setTextColor(ContextCompat.getColor(getContext(),R.color.black));
            shippingPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        }
    }

    public void setClickAction(){
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainBus.getInstance().post(new SelectShippingEvent(currentShipping));
            }
        });
    }

}
