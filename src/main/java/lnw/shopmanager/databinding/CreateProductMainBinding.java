/*
 * Exposes 36 views of the create_product_main layout as final typed fields. Among them are a
 * SwipeRefreshLayout, a NestedScrollView, several EditText inputs, discount Buttons, a CheckBox
 * and a save Button. The layout's outer root is not one of these fields and is reached through
 * getRoot(). The static overloads set the layout id and choose a binding component before handing
 * off to ViewDataBinding. The constructor only stores the views a subclass supplies.
 */
package lnw.shopmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lnw.shopmanager.R;

/**
 * No field holds a value apart from a view, so all input state such as text, checked state and
 * selection lives in the widgets themselves. Code reading it must go through these references.
 */
public abstract class CreateProductMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout coMainContent;

  @NonNull
  public final RelativeLayout coSummaryBox;

  /**
   * The numbered arrows, boxes and discount rows are separate views, each mapped from its own id.
   * The digit is part of the id and is not an index into anything in this class.
   */
  @NonNull
  public final ImageView cpCategoryArrow1;

  @NonNull
  public final ImageView cpCategoryArrow2;

  @NonNull
  public final RelativeLayout cpCategoryBox1;

  @NonNull
  public final RelativeLayout cpCategoryBox2;

  /**
   * The EditText fields return their current text as an Editable. Any numeric meaning, such as a
   * price or an amount, has to be parsed by the caller.
   */
  @NonNull
  public final EditText cpDescriptionText;

  @NonNull
  public final TextView cpDescriptionTitle;

  @NonNull
  public final EditText cpDiscountAmount;

  /**
   * The four discount Buttons are independent views. This class keeps no selection between them,
   * so any toggling between choices must be handled by the caller.
   */
  @NonNull
  public final Button cpDiscountBaht;

  @NonNull
  public final Button cpDiscountPercent;

  @NonNull
  public final Button cpDiscountTo;

  @NonNull
  public final Button cpDiscountWith;

  @NonNull
  public final TextView cpIntroSubproduct;

  /**
   * cpOriginalPrice, cpDiscountAmount and cpTotalPrice are separate inputs. Nothing here links one
   * value to another.
   */
  @NonNull
  public final EditText cpOriginalPrice;

  @NonNull
  public final Button cpPictureButton;

  @NonNull
  public final FrameLayout cpPictureButtonBox;

  @NonNull
  public final TextView cpPictureTitle;

  @NonNull
  public final ImageView cpPriceArrow1;

  @NonNull
  public final RelativeLayout cpPriceBox1;

  @NonNull
  public final RelativeLayout cpPriceBox2;

  @NonNull
  public final RelativeLayout cpPriceBox3;

  @NonNull
  public final RelativeLayout cpPriceDiscount1;

  @NonNull
  public final RelativeLayout cpPriceDiscount2;

  @NonNull
  public final RelativeLayout cpPriceDiscount3;

  @NonNull
  public final RelativeLayout cpProductImageList;

  @NonNull
  public final EditText cpProductName;

  @NonNull
  public final Button cpSaveButton;

  /**
   * The checked state is read straight from the CheckBox. The binding holds no copy and sets no
   * listener.
   */
  @NonNull
  public final CheckBox cpShowPictureCheck;

  @NonNull
  public final TextView cpSubproductTitle;

  @NonNull
  public final EditText cpTotalPrice;

  /**
   * The field's type is NestedScrollView from androidx.core, so scroll calls go to that class, not
   * to android.widget.ScrollView.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * The type is plain View, so only View methods are available on this divider without a cast.
   */
  @NonNull
  public final View selectTypeDivider;

  @NonNull
  public final FrameLayout selectTypeLeft;

  @NonNull
  public final FrameLayout selectTypeRight;

  /**
   * No refresh listener or spinner state is set by the binding. The caller must set both on this
   * reference.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * The parameters follow the field order exactly. Seven RelativeLayout parameters come in a row
   * (three price boxes, three discount rows and the image list), so a swapped pair still compiles
   * but wires the wrong view. Check any edit against the field list.
   */
  protected CreateProductMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout coMainContent, RelativeLayout coSummaryBox, ImageView cpCategoryArrow1,
      ImageView cpCategoryArrow2, RelativeLayout cpCategoryBox1, RelativeLayout cpCategoryBox2,
      EditText cpDescriptionText, TextView cpDescriptionTitle, EditText cpDiscountAmount,
      Button cpDiscountBaht, Button cpDiscountPercent, Button cpDiscountTo, Button cpDiscountWith,
      TextView cpIntroSubproduct, EditText cpOriginalPrice, Button cpPictureButton,
      FrameLayout cpPictureButtonBox, TextView cpPictureTitle, ImageView cpPriceArrow1,
      RelativeLayout cpPriceBox1, RelativeLayout cpPriceBox2, RelativeLayout cpPriceBox3,
      RelativeLayout cpPriceDiscount1, RelativeLayout cpPriceDiscount2,
      RelativeLayout cpPriceDiscount3, RelativeLayout cpProductImageList, EditText cpProductName,
      Button cpSaveButton, CheckBox cpShowPictureCheck, TextView cpSubproductTitle,
      EditText cpTotalPrice, NestedScrollView scrollView, View selectTypeDivider,
      FrameLayout selectTypeLeft, FrameLayout selectTypeRight,
      SwipeRefreshLayout swipeRefreshLayout) {
    // The base class is set up before any field is assigned, as Java requires.
    super(_bindingComponent, _root, _localFieldCount);
    this.coMainContent = coMainContent;
    this.coSummaryBox = coSummaryBox;
    this.cpCategoryArrow1 = cpCategoryArrow1;
    this.cpCategoryArrow2 = cpCategoryArrow2;
    this.cpCategoryBox1 = cpCategoryBox1;
    this.cpCategoryBox2 = cpCategoryBox2;
    this.cpDescriptionText = cpDescriptionText;
    this.cpDescriptionTitle = cpDescriptionTitle;
    this.cpDiscountAmount = cpDiscountAmount;
    this.cpDiscountBaht = cpDiscountBaht;
    this.cpDiscountPercent = cpDiscountPercent;
    this.cpDiscountTo = cpDiscountTo;
    this.cpDiscountWith = cpDiscountWith;
    this.cpIntroSubproduct = cpIntroSubproduct;
    this.cpOriginalPrice = cpOriginalPrice;
    this.cpPictureButton = cpPictureButton;
    this.cpPictureButtonBox = cpPictureButtonBox;
    this.cpPictureTitle = cpPictureTitle;
    this.cpPriceArrow1 = cpPriceArrow1;
    this.cpPriceBox1 = cpPriceBox1;
    this.cpPriceBox2 = cpPriceBox2;
    this.cpPriceBox3 = cpPriceBox3;
    this.cpPriceDiscount1 = cpPriceDiscount1;
    this.cpPriceDiscount2 = cpPriceDiscount2;
    this.cpPriceDiscount3 = cpPriceDiscount3;
    this.cpProductImageList = cpProductImageList;
    this.cpProductName = cpProductName;
    this.cpSaveButton = cpSaveButton;
    this.cpShowPictureCheck = cpShowPictureCheck;
    this.cpSubproductTitle = cpSubproductTitle;
    this.cpTotalPrice = cpTotalPrice;
    this.scrollView = scrollView;
    this.selectTypeDivider = selectTypeDivider;
    this.selectTypeLeft = selectTypeLeft;
    this.selectTypeRight = selectTypeRight;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public static CreateProductMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static CreateProductMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root. With false, root only supplies the layout
    // params.
    return ViewDataBinding.<CreateProductMainBinding>inflateInternal(inflater, R.layout.create_product_main, root, attachToRoot, component);
  }

  @NonNull
  public static CreateProductMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a view
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static CreateProductMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, matching the one-argument overload.
    return ViewDataBinding.<CreateProductMainBinding>inflateInternal(inflater, R.layout.create_product_main, null, false, component);
  }

  public static CreateProductMainBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static CreateProductMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view from create_product_main.
    return (CreateProductMainBinding)bind(component, view, R.layout.create_product_main);
  }
}
