/*
 * Binds the eight child views of a SubProductItemView layout to its fields, after first letting
 * the ProductItemView injector bind the fields of that parent class. The Finder looks up each
 * field by resource id, rejects a missing id and casts the view to the field's type. reset works
 * in the same order: the parent's fields first, then these eight set to null.
 */
package lnw.shopmanager.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class SubProductItemView$$ViewInjector<T extends SubProductItemView> extends ProductItemView$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Because the parent's bindings run first, a failure there stops injection before any subclass
    // field is set.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.product_background, "field 'productBackground'");
    target.productBackground = finder.castView(view, R.id.product_background, "field 'productBackground'");
    view = finder.findRequiredView(source, R.id.product_image, "field 'productImage'");
    target.productImage = finder.castView(view, R.id.product_image, "field 'productImage'");
    view = finder.findRequiredView(source, R.id.product_amount, "field 'productAmount'");
    target.productAmount = finder.castView(view, R.id.product_amount, "field 'productAmount'");
    view = finder.findRequiredView(source, R.id.product_edit, "field 'productEdit'");
    target.productEdit = finder.castView(view, R.id.product_edit, "field 'productEdit'");
    view = finder.findRequiredView(source, R.id.product_remain_text, "field 'productRemainText'");
    target.productRemainText = finder.castView(view, R.id.product_remain_text, "field 'productRemainText'");
    // castView converts the found view to the field's declared type, so the view with this id must
    // be a FrameLayout.
    view = finder.findRequiredView(source, R.id.product_remain_frame, "field 'productRemainFrame'");
    target.productRemainFrame = finder.castView(view, R.id.product_remain_frame, "field 'productRemainFrame'");
    view = finder.findRequiredView(source, R.id.product_name, "field 'productName'");
    target.productName = finder.castView(view, R.id.product_name, "field 'productName'");
    view = finder.findRequiredView(source, R.id.product_code, "field 'productCode'");
    target.productCode = finder.castView(view, R.id.product_code, "field 'productCode'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.productBackground = null;
    target.productImage = null;
    target.productAmount = null;
    target.productEdit = null;
    target.productRemainText = null;
    target.productRemainFrame = null;
    target.productName = null;
    target.productCode = null;
  }
}
