/*
 * Holds typed references to the seven views of the create_order_discount layout: two EditText
 * inputs, four TextViews and a RelativeLayout. The constructor only stores the views a subclass
 * passes in. The static inflate and bind overloads set the layout id and the binding component,
 * then hand off to ViewDataBinding. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). Overloads without a parent inflate with a null root and
 * attachToRoot false.
 */
package lnw.shopmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lnw.shopmanager.R;

/**
 * The constructor takes the views in the same order as the fields are declared. A subclass must
 * pass each view in the matching position. Otherwise a field of the right type, say one of the
 * four TextViews, ends up pointing at the wrong widget with no compile error.
 */
public abstract class CreateOrderDiscountBinding extends ViewDataBinding {
  @NonNull
  public final TextView coSpBaht;

  @NonNull
  public final TextView coSpDelete;

  @NonNull
  public final TextView coSpdPtt;

  @NonNull
  public final TextView coSpdTt;

  /**
   * These two inputs return their live Editable text. The binding keeps no copy, so each read
   * reflects what the user has typed so far.
   */
  @NonNull
  public final EditText coSpecialDiscountPrice;

  @NonNull
  public final EditText coSpecialDiscountTitle;

  /**
   * In the subclass shown, this RelativeLayout is the layout's root view, so it is the same object
   * that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout coSpecialDiscountView;

  protected CreateOrderDiscountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView coSpBaht, TextView coSpDelete, TextView coSpdPtt, TextView coSpdTt,
      EditText coSpecialDiscountPrice, EditText coSpecialDiscountTitle,
      RelativeLayout coSpecialDiscountView) {
    // Java requires the base constructor to run before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.coSpBaht = coSpBaht;
    this.coSpDelete = coSpDelete;
    this.coSpdPtt = coSpdPtt;
    this.coSpdTt = coSpdTt;
    this.coSpecialDiscountPrice = coSpecialDiscountPrice;
    this.coSpecialDiscountTitle = coSpecialDiscountTitle;
    this.coSpecialDiscountView = coSpecialDiscountView;
  }

  @NonNull
  public static CreateOrderDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Pass the parent with attachToRoot false to get its layout params without adding the view,
    // for example when the caller inserts the view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static CreateOrderDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CreateOrderDiscountBinding>inflateInternal(inflater, R.layout.create_order_discount, root, attachToRoot, component);
  }

  @NonNull
  public static CreateOrderDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static CreateOrderDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false attachToRoot here match the one-argument overload above.
    return ViewDataBinding.<CreateOrderDiscountBinding>inflateInternal(inflater, R.layout.create_order_discount, null, false, component);
  }

  public static CreateOrderDiscountBinding bind(@NonNull View view) {
    // Binds to a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static CreateOrderDiscountBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from create_order_discount. A view from another layout does
    // not yield this type.
    return (CreateOrderDiscountBinding)bind(component, view, R.layout.create_order_discount);
  }
}
