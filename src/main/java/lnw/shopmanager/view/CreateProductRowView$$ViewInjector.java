/*
 * Binds the seven views of a CreateProductRowView: image, name, amount, price, crossed-out price,
 * comment and over-amount warning. inject finds each required id in source and casts it to the
 * field's type, and the quoted field name goes into any error the finder raises. reset nulls the
 * same seven fields. The ids must all exist in create_order_product_row, which the row inflates
 * before it injects.
 */
package lnw.shopmanager.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class CreateProductRowView$$ViewInjector<T extends lnw.shopmanager.view.CreateProductRowView> implements ButterKnife.Injector<T> {
  @java.lang.Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in field order; a missing id stops injection at that field.
    view = finder.findRequiredView(source, R.id.product_image, "field \'productImage\'");
    target.productImage = finder.<ImageView>castView(view, R.id.product_image, "field \'productImage\'");
    view = finder.findRequiredView(source, R.id.product_name, "field \'productName\'");
    target.productName = finder.<TextView>castView(view, R.id.product_name, "field \'productName\'");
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
   * Keep this list in step with inject so that no field still holds a view after the row is
   * unbound.
   */
  @java.lang.Override public void reset(T target) {
    target.productImage = null;
    target.productName = null;
    target.productAmount = null;
    target.productPrice = null;
    target.productCrossedPrice = null;
    target.productComment = null;
    target.productOverAmount = null;
  }
}
