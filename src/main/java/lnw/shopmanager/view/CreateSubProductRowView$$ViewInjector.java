/*
 * Binds the eight views of a CreateSubProductRowView: image, parent name, sub-product name,
 * amount, price, crossed-out price, comment and over-amount warning. inject finds each required id
 * in source and casts it to the field's widget type, and the quoted field name goes into any error
 * the finder raises. reset nulls all eight fields. The ids must exist in
 * create_order_sub_product_row, which the row inflates before it injects, and inject and reset
 * must list the same fields.
 */
package lnw.shopmanager.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class CreateSubProductRowView$$ViewInjector<T extends lnw.shopmanager.view.CreateSubProductRowView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_image, "field \'productImage\'");
    target.productImage = finder.<ImageView>castView(view, R.id.product_image, "field \'productImage\'");
    view = finder.findRequiredView(source, R.id.product_name, "field \'productName\'");
    target.productName = finder.<TextView>castView(view, R.id.product_name, "field \'productName\'");
    // sub_product_name is the one view this row has beyond the plain product row's set.
    view = finder.findRequiredView(source, R.id.sub_product_name, "field \'subProductName\'");
    target.subProductName = finder.<TextView>castView(view, R.id.sub_product_name, "field \'subProductName\'");
    view = finder.findRequiredView(source, R.id.product_amount, "field \'productAmount\'");
    target.productAmount = finder.<TextView>castView(view, R.id.product_amount, "field \'productAmount\'");
    view = finder.findRequiredView(source, R.id.product_price, "field \'productPrice\'");
    target.productPrice = finder.<TextView>castView(view, R.id.product_price, "field \'productPrice\'");
    view = finder.findRequiredView(source, R.id.product_crossed_price, "field \'productCrossedPrice\'");
    target.productCrossedPrice = finder.<TextView>castView(view, R.id.product_crossed_price, "field \'productCrossedPrice\'");
    view = finder.findRequiredView(source, R.id.product_comment, "field \'productComment\'");
    target.productComment = finder.<TextView>castView(view, R.id.product_comment, "field \'productComment\'");
    view = finder.findRequiredView(source, R.id.product_over_amount, "field \'productOverAmount\'");
    target.productOverAmount = finder.<TextView>castView(view, R.id.product_over_amount, "field \'productOverAmount\'");
  }

  /**
   * Clearing every field drops the references to the row's views once it is unbound.
   */
  @Override public void reset(T target) {
    target.productImage = null;
    target.productName = null;
    target.subProductName = null;
    target.productAmount = null;
    target.productPrice = null;
    target.productCrossedPrice = null;
    target.productComment = null;
    target.productOverAmount = null;
  }
}
