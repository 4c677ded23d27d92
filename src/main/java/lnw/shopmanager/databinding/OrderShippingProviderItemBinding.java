/*
 * Wraps one inflated order_shipping_provider_item view with typed references to its
 * RelativeLayout, two ImageViews and a TextView. Each static overload sets the layout id and uses
 * either DataBindingUtil's default component or the one given. It then returns the result of
 * ViewDataBinding.inflateInternal or bind. The class has no static fields, so instances share no
 * state.
 */
package lnw.shopmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lnw.shopmanager.R;

/**
 * The class is abstract, so a subclass has to supply the four views.
 */
public abstract class OrderShippingProviderItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layoutThaiPost;

  /**
   * pvImage and pvSelected are both ImageViews. Only the constructor's argument order decides
   * which view each one refers to.
   */
  @NonNull
  public final ImageView pvImage;

  @NonNull
  public final ImageView pvSelected;

  @NonNull
  public final TextView pvText;

  /**
   * The constructor stores the views in the order given, after the base class is set up, as Java
   * requires.
   */
  protected OrderShippingProviderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout layoutThaiPost, ImageView pvImage, ImageView pvSelected,
      TextView pvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutThaiPost = layoutThaiPost;
    this.pvImage = pvImage;
    this.pvSelected = pvSelected;
    this.pvText = pvText;
  }

  @NonNull
  public static OrderShippingProviderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // For a list row, pass the list as root with attachToRoot false. The row then gets the list's
    // layout params, and the list stays in charge of adding it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static OrderShippingProviderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OrderShippingProviderItemBinding>inflateInternal(inflater, R.layout.order_shipping_provider_item, root, attachToRoot, component);
  }

  @NonNull
  public static OrderShippingProviderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row has no layout params until it is added to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static OrderShippingProviderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, matching the one-argument overload.
    return ViewDataBinding.<OrderShippingProviderItemBinding>inflateInternal(inflater, R.layout.order_shipping_provider_item, null, false, component);
  }

  public static OrderShippingProviderItemBinding bind(@NonNull View view) {
    // Binds a row view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static OrderShippingProviderItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from order_shipping_provider_item.
    return (OrderShippingProviderItemBinding)bind(component, view, R.layout.order_shipping_provider_item);
  }
}
