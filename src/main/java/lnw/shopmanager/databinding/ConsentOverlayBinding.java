/*
 * Binds the consent_overlay layout and holds its two buttons and one text view as final fields, so
 * callers can reach them without looking up views. Each inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout id. Overloads that
 * take no component pass DataBindingUtil's default component instead.
 */
package lnw.shopmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lnw.shopmanager.R;

/**
 * The class is abstract, so only a subclass that maps the layout's views can create an instance;
 * the fields below are set once and never change.
 */
public abstract class ConsentOverlayBinding extends ViewDataBinding {
  @NonNull
  public final Button acceptConsent;

  @NonNull
  public final Button rejectConsent;

  @NonNull
  public final TextView requiredConsent;

  protected ConsentOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button acceptConsent, Button rejectConsent, TextView requiredConsent) {
    // The base class must be set up first. _localFieldCount is the number of observable local
    // fields it will track.
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptConsent = acceptConsent;
    this.rejectConsent = rejectConsent;
    this.requiredConsent = requiredConsent;
  }

  @NonNull
  public static ConsentOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root. When root is given but not
    // attached to, it is still used to build the layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ConsentOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ConsentOverlayBinding>inflateInternal(inflater, R.layout.consent_overlay, root, attachToRoot, component);
  }

  @NonNull
  public static ConsentOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a view
    // hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ConsentOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ConsentOverlayBinding>inflateInternal(inflater, R.layout.consent_overlay, null, false, component);
  }

  public static ConsentOverlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ConsentOverlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the base bind is cast to this type, so the view must come from consent_overlay
    // for the cast to succeed.
    return (ConsentOverlayBinding)bind(component, view, R.layout.consent_overlay);
  }
}
