/*
 * Binds the eight child views of a ProductItemView to its fields, and clears them again.
 * ButterKnife.inject calls inject with a finder and a source view to search, and reset undoes that
 * binding.
 */
package lnw.shopmanager.view;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

/**
 * T may be ProductItemView or any subclass of it, but only the fields declared in ProductItemView
 * are set.
 */
public class ProductItemView$$ViewInjector<T extends ProductItemView> implements ButterKnife.Injector<T> {
  /**
   * Each line finds one view by id in source with findRequiredView, which fails with the quoted
   * field description if the id is absent. castView then checks that the view has the field's
   * widget type. The inflated layout must therefore hold all eight ids with matching classes, or
   * binding stops at the first one that is missing.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.productBackground = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.product_background, "field 'productBackground'"), R.id.product_background, "field 'productBackground'");
    target.productImage = (ImageView) finder.castView(finder.findRequiredView(source, R.id.product_image, "field 'productImage'"), R.id.product_image, "field 'productImage'");
    target.productAmount = (TextView) finder.castView(finder.findRequiredView(source, R.id.product_amount, "field 'productAmount'"), R.id.product_amount, "field 'productAmount'");
    target.productEdit = (ImageView) finder.castView(finder.findRequiredView(source, R.id.product_edit, "field 'productEdit'"), R.id.product_edit, "field 'productEdit'");
    target.productRemainText = (TextView) finder.castView(finder.findRequiredView(source, R.id.product_remain_text, "field 'productRemainText'"), R.id.product_remain_text, "field 'productRemainText'");
    target.productRemainFrame = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.product_remain_frame, "field 'productRemainFrame'"), R.id.product_remain_frame, "field 'productRemainFrame'");
    target.productIDView = (TextView) finder.castView(finder.findRequiredView(source, R.id.product_id_string, "field 'productIDView'"), R.id.product_id_string, "field 'productIDView'");
    target.productCode = (TextView) finder.castView(finder.findRequiredView(source, R.id.product_code, "field 'productCode'"), R.id.product_code, "field 'productCode'");
  }

  /**
   * Nulls every bound field, so the target no longer holds its views. setProductView and the other
   * setters dereference these fields, so the view must be injected again before they are used.
   */
  @Override public void reset(T target) {
    target.productBackground = null;
    target.productImage = null;
    target.productAmount = null;
    target.productEdit = null;
    target.productRemainText = null;
    target.productRemainFrame = null;
    target.productIDView = null;
    target.productCode = null;
  }
}
