/*
 * Shows one shipping provider as an image, a name and an unselected marker. The item layout is
 * inflated through data binding into this view at construction. setSp stores the provider and
 * fills the three bound views from it.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Order;
import lnw.shopmanager.dao.ShippingProvider;
import lnw.shopmanager.databinding.OrderShippingProviderItemBinding;

public class OrderShippingProviderView extends RelativeLayout {
  ShippingProvider sp;
  public OrderShippingProviderItemBinding binding;

  public OrderShippingProviderView(Context context) {
    super(context);
    initInstances();
  }

  public OrderShippingProviderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initInstances();
  }

  public OrderShippingProviderView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initInstances();
  }


  private void initInstances() {
    binding = OrderShippingProviderItemBinding.inflate(
        (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), this, true
    );
  }

  public ShippingProvider getSp() {
    return sp;
  }

  public void setSp(ShippingProvider sp) {
    this.sp = sp;

    // A key missing from providerImageMap, or mapped to 0, falls back to the unselected drawable.
    // setImageResource therefore never receives a null or empty id.
    Integer img = Order.providerImageMap.get(sp.getKey());
    if (img == null || img == 0) img = R.drawable.ic_unselected;
    binding.pvImage.setImageResource(img);
    binding.pvText.setText(sp.getName());
    binding.pvSelected.setImageResource(R.drawable.ic_unselected);
  }
}
