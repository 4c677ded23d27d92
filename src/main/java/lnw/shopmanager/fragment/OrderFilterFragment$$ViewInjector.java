/*
 * Binds the views of the order filter screen to the fields of an OrderFilterFragment and unbinds
 * them again. inject looks up each view by its resource id in the given source, casts it to the
 * field's declared widget type and assigns it directly to the target. reset sets the same fields
 * back to null. The fragment is expected to call inject once its layout is inflated and reset when
 * that layout is torn down, so no field keeps a view from a destroyed layout.
 */
package lnw.shopmanager.fragment;

import android.view.View;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

/**
 * Assigns the target's fields directly, so those fields must be visible from this package and not
 * private; the type bound ties the binder to OrderFilterFragment and its subclasses.
 */
public class OrderFilterFragment$$ViewInjector<T extends lnw.shopmanager.fragment.OrderFilterFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is required: findRequiredView fails with an error naming the field (the quoted
   * description) when the id is absent from the source, and castView fails when the found view is
   * not of the field's type. Binding therefore stops at the first missing or mistyped view, and
   * fields later in the list stay unassigned. Adding a field to the fragment needs a matching line
   * here and in reset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Pattern for every line below: find by id, then cast to the declared widget type, both
    // reporting the same field name on failure.
    target.ivSave = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivSave, "field 'ivSave'"), R.id.ivSave, "field 'ivSave'");
    target.ivCancel = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivCancel, "field 'ivCancel'"), R.id.ivCancel, "field 'ivCancel'");
    target.tvFromDateLabel = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvFromDateLabel, "field 'tvFromDateLabel'"), R.id.tvFromDateLabel, "field 'tvFromDateLabel'");
    target.tvFromDate = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvFromDate, "field 'tvFromDate'"), R.id.tvFromDate, "field 'tvFromDate'");
    target.tvToDateLabel = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvToDateLabel, "field 'tvToDateLabel'"), R.id.tvToDateLabel, "field 'tvToDateLabel'");
    target.tvToDate = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvToDate, "field 'tvToDate'"), R.id.tvToDate, "field 'tvToDate'");
    target.ivRemoveFrom = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivRemoveFrom, "field 'ivRemoveFrom'"), R.id.ivRemoveFrom, "field 'ivRemoveFrom'");
    target.ivRemoveTo = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivRemoveTo, "field 'ivRemoveTo'"), R.id.ivRemoveTo, "field 'ivRemoveTo'");
    target.minPrice = (android.widget.EditText) finder.castView((View) finder.findRequiredView(source, R.id.minPrice, "field 'minPrice'"), R.id.minPrice, "field 'minPrice'");
    target.maxPrice = (android.widget.EditText) finder.castView((View) finder.findRequiredView(source, R.id.maxPrice, "field 'maxPrice'"), R.id.maxPrice, "field 'maxPrice'");
    target.flSave = (android.widget.Button) finder.castView((View) finder.findRequiredView(source, R.id.flSave, "field 'flSave'"), R.id.flSave, "field 'flSave'");
    target.btnReset = (android.widget.Button) finder.castView((View) finder.findRequiredView(source, R.id.btnReset, "field 'btnReset'"), R.id.btnReset, "field 'btnReset'");
    target.layoutStatus = (android.widget.RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutStatus, "field 'layoutStatus'"), R.id.layoutStatus, "field 'layoutStatus'");
    target.icStatus = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icStatus, "field 'icStatus'"), R.id.icStatus, "field 'icStatus'");
    target.tvStatus = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvStatus, "field 'tvStatus'"), R.id.tvStatus, "field 'tvStatus'");
    target.ivRemovePriceFrom = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivRemovePriceFrom, "field 'ivRemovePriceFrom'"), R.id.ivRemovePriceFrom, "field 'ivRemovePriceFrom'");
    target.ivRemovePriceTo = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivRemovePriceTo, "field 'ivRemovePriceTo'"), R.id.ivRemovePriceTo, "field 'ivRemovePriceTo'");
    target.layoutRemoveMinPrice = (android.widget.FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutRemoveMinPrice, "field 'layoutRemoveMinPrice'"), R.id.layoutRemoveMinPrice, "field 'layoutRemoveMinPrice'");
    target.layoutRemoveMaxPrice = (android.widget.FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutRemoveMaxPrice, "field 'layoutRemoveMaxPrice'"), R.id.layoutRemoveMaxPrice, "field 'layoutRemoveMaxPrice'");
    target.layoutChannel = (android.widget.RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutChannel, "field 'layoutChannel'"), R.id.layoutChannel, "field 'layoutChannel'");
    target.icChannel = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icChannel, "field 'icChannel'"), R.id.icChannel, "field 'icChannel'");
    target.tvChannel = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvChannel, "field 'tvChannel'"), R.id.tvChannel, "field 'tvChannel'");
    target.layoutDate = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutDate, "field 'layoutDate'"), R.id.layoutDate, "field 'layoutDate'");
  }

  /**
   * Clears every field assigned in inject, one for one, so the fragment holds no views after its
   * view hierarchy is gone. Code that runs later, such as a network callback, must then check
   * these fields for null before using them.
   */
  @Override public void reset(T target) {
    target.ivSave = null;
    target.ivCancel = null;
    target.tvFromDateLabel = null;
    target.tvFromDate = null;
    target.tvToDateLabel = null;
    target.tvToDate = null;
    target.ivRemoveFrom = null;
    target.ivRemoveTo = null;
    target.minPrice = null;
    target.maxPrice = null;
    target.flSave = null;
    target.btnReset = null;
    target.layoutStatus = null;
    target.icStatus = null;
    target.tvStatus = null;
    target.ivRemovePriceFrom = null;
    target.ivRemovePriceTo = null;
    target.layoutRemoveMinPrice = null;
    target.layoutRemoveMaxPrice = null;
    target.layoutChannel = null;
    target.icChannel = null;
    target.tvChannel = null;
    target.layoutDate = null;
  }
}
