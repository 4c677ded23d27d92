/*
 * Binds the views of PaymentFilterFragment's inflated layout to its package-visible fields and
 * unbinds them again, for the Butter Knife library. inject looks up each view by its resource id
 * in the given source and assigns it to the field of the same name. reset clears the same set of
 * fields. The fragment calls inject when its view is created and reset when its view is destroyed,
 * so the fields are non-null only between those two calls.
 */
package lnw.shopmanager.fragment;

import android.view.View;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

/**
 * Generic over the fragment type so that the same binder also serves subclasses of
 * PaymentFilterFragment, whose inherited fields it fills.
 */
public class PaymentFilterFragment$$ViewInjector<T extends lnw.shopmanager.fragment.PaymentFilterFragment> implements ButterKnife.Injector<T> {

  /**
   * Every lookup is a required one, so the layout must contain every id listed here. A missing id,
   * or a view that cannot be cast to its field's type, makes Butter Knife fail, and the quoted
   * field description goes into its error message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView returns a plain View, and castView then narrows it to the declared type of
    // the target field, such as ImageView for ivSave or EditText for minPrice.
    target.ivSave = finder.castView((View) finder.findRequiredView(source, R.id.ivSave, "field 'ivSave'"), R.id.ivSave, "field 'ivSave'");
    target.ivCancel = finder.castView((View) finder.findRequiredView(source, R.id.ivCancel, "field 'ivCancel'"), R.id.ivCancel, "field 'ivCancel'");
    target.tvFromDateLabel = finder.castView((View) finder.findRequiredView(source, R.id.tvFromDateLabel, "field 'tvFromDateLabel'"), R.id.tvFromDateLabel, "field 'tvFromDateLabel'");
    target.tvFromDate = finder.castView((View) finder.findRequiredView(source, R.id.tvFromDate, "field 'tvFromDate'"), R.id.tvFromDate, "field 'tvFromDate'");
    target.tvToDateLabel = finder.castView((View) finder.findRequiredView(source, R.id.tvToDateLabel, "field 'tvToDateLabel'"), R.id.tvToDateLabel, "field 'tvToDateLabel'");
    target.tvToDate = finder.castView((View) finder.findRequiredView(source, R.id.tvToDate, "field 'tvToDate'"), R.id.tvToDate, "field 'tvToDate'");
    target.minPrice = finder.castView((View) finder.findRequiredView(source, R.id.minPrice, "field 'minPrice'"), R.id.minPrice, "field 'minPrice'");
    target.maxPrice = finder.castView((View) finder.findRequiredView(source, R.id.maxPrice, "field 'maxPrice'"), R.id.maxPrice, "field 'maxPrice'");
    target.flSave = finder.castView((View) finder.findRequiredView(source, R.id.flSave, "field 'flSave'"), R.id.flSave, "field 'flSave'");
    target.btnReset = finder.castView((View) finder.findRequiredView(source, R.id.btnReset, "field 'btnReset'"), R.id.btnReset, "field 'btnReset'");
    target.icStatus = finder.castView((View) finder.findRequiredView(source, R.id.icStatus, "field 'icStatus'"), R.id.icStatus, "field 'icStatus'");
    target.tvStatus = finder.castView((View) finder.findRequiredView(source, R.id.tvStatus, "field 'tvStatus'"), R.id.tvStatus, "field 'tvStatus'");
    target.layoutStatus = finder.castView((View) finder.findRequiredView(source, R.id.layoutStatus, "field 'layoutStatus'"), R.id.layoutStatus, "field 'layoutStatus'");
    target.ivRemovePriceFrom = finder.castView((View) finder.findRequiredView(source, R.id.ivRemovePriceFrom, "field 'ivRemovePriceFrom'"), R.id.ivRemovePriceFrom, "field 'ivRemovePriceFrom'");
    target.layoutRemoveMinPrice = finder.castView((View) finder.findRequiredView(source, R.id.layoutRemoveMinPrice, "field 'layoutRemoveMinPrice'"), R.id.layoutRemoveMinPrice, "field 'layoutRemoveMinPrice'");
    target.ivRemovePriceTo = finder.castView((View) finder.findRequiredView(source, R.id.ivRemovePriceTo, "field 'ivRemovePriceTo'"), R.id.ivRemovePriceTo, "field 'ivRemovePriceTo'");
    target.layoutRemoveMaxPrice = finder.castView((View) finder.findRequiredView(source, R.id.layoutRemoveMaxPrice, "field 'layoutRemoveMaxPrice'"), R.id.layoutRemoveMaxPrice, "field 'layoutRemoveMaxPrice'");
    target.icGateway = finder.castView((View) finder.findRequiredView(source, R.id.icGateway, "field 'icGateway'"), R.id.icGateway, "field 'icGateway'");
    target.tvGateway = finder.castView((View) finder.findRequiredView(source, R.id.tvGateway, "field 'tvGateway'"), R.id.tvGateway, "field 'tvGateway'");
    target.layoutGateway = finder.castView((View) finder.findRequiredView(source, R.id.layoutGateway, "field 'layoutGateway'"), R.id.layoutGateway, "field 'layoutGateway'");
    target.ivRemoveFrom = finder.castView((View) finder.findRequiredView(source, R.id.ivRemoveFrom, "field 'ivRemoveFrom'"), R.id.ivRemoveFrom, "field 'ivRemoveFrom'");
    target.ivRemoveTo = finder.castView((View) finder.findRequiredView(source, R.id.ivRemoveTo, "field 'ivRemoveTo'"), R.id.ivRemoveTo, "field 'ivRemoveTo'");
    target.layoutDate = finder.castView((View) finder.findRequiredView(source, R.id.layoutDate, "field 'layoutDate'"), R.id.layoutDate, "field 'layoutDate'");
  }

  /**
   * Sets to null each field that inject assigned, in the same order, so the fragment holds no
   * views after its view hierarchy is gone. Code that can still run after this, such as focus
   * callbacks, has to check these fields for null.
   */
  @Override public void reset(T target) {
    target.ivSave = null;
    target.ivCancel = null;
    target.tvFromDateLabel = null;
    target.tvFromDate = null;
    target.tvToDateLabel = null;
    target.tvToDate = null;
    target.minPrice = null;
    target.maxPrice = null;
    target.flSave = null;
    target.btnReset = null;
    target.icStatus = null;
    target.tvStatus = null;
    target.layoutStatus = null;
    target.ivRemovePriceFrom = null;
    target.layoutRemoveMinPrice = null;
    target.ivRemovePriceTo = null;
    target.layoutRemoveMaxPrice = null;
    target.icGateway = null;
    target.tvGateway = null;
    target.layoutGateway = null;
    target.ivRemoveFrom = null;
    target.ivRemoveTo = null;
    target.layoutDate = null;
  }
}
