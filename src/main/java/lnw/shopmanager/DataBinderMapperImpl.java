/*
 * Maps layouts that use data binding to their binding classes for the four layouts listed here.
 * getDataBinder turns a layout resource id into a local code from 1 to 4 through
 * INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag before building the matching binding.
 * getLayoutId goes the other way, from tag to resource id, through InnerLayoutIdLookup.
 * collectDependencies returns the library's base adapters mapper as this mapper's only dependency.
 */
package lnw.shopmanager;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lnw.shopmanager.databinding.ConsentOverlayBindingImpl;
import lnw.shopmanager.databinding.CreateOrderDiscountBindingImpl;
import lnw.shopmanager.databinding.CreateProductMainBindingImpl;
import lnw.shopmanager.databinding.OrderShippingProviderItemBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_CONSENTOVERLAY = 1;

  private static final int LAYOUT_CREATEORDERDISCOUNT = 2;

  private static final int LAYOUT_CREATEPRODUCTMAIN = 3;

  private static final int LAYOUT_ORDERSHIPPINGPROVIDERITEM = 4;

  /**
   * Keys are R.layout ids and values are the local codes 1 to 4, so the switch statements below
   * can use constant case labels.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consent_overlay, LAYOUT_CONSENTOVERLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.create_order_discount, LAYOUT_CREATEORDERDISCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.create_product_main, LAYOUT_CREATEPRODUCTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_shipping_provider_item, LAYOUT_ORDERSHIPPINGPROVIDERITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so a layout not registered here fails the >
    // 0 test and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout the tag is required; a null tag throws before any binding is chosen.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CONSENTOVERLAY: {
          // The tag must equal "layout/<name>_0" exactly. Any other tag on a known layout throws
          // IllegalArgumentException instead of returning null.
          if ("layout/consent_overlay_0".equals(tag)) {
            return new ConsentOverlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for consent_overlay is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATEORDERDISCOUNT: {
          if ("layout/create_order_discount_0".equals(tag)) {
            return new CreateOrderDiscountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for create_order_discount is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATEPRODUCTMAIN: {
          if ("layout/create_product_main_0".equals(tag)) {
            return new CreateProductMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for create_product_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERSHIPPINGPROVIDERITEM: {
          if ("layout/order_shipping_provider_item_0".equals(tag)) {
            return new OrderShippingProviderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_shipping_provider_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so even a registered layout returns null here. A null tag on the
      // first view still throws first.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A missing tag yields null, which is mapped to 0 so it is never unboxed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Keys are the same tag strings that getDataBinder checks, so both lookups agree for each of the
   * four layouts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/consent_overlay_0", lnw.shopmanager.R.layout.consent_overlay);
      sKeys.put("layout/create_order_discount_0", lnw.shopmanager.R.layout.create_order_discount);
      sKeys.put("layout/create_product_main_0", lnw.shopmanager.R.layout.create_product_main);
      sKeys.put("layout/order_shipping_provider_item_0", lnw.shopmanager.R.layout.order_shipping_provider_item);
    }
  }
}
