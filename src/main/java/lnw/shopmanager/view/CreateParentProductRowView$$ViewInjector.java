/*
 * Binds the image and name views of a CreateParentProductRowView, finding each required id in
 * source and casting it to the field's type; reset nulls both fields. The row must have inflated
 * create_order_parent_product_row first, or the required lookups fail.
 */
package lnw.shopmanager.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class CreateParentProductRowView$$ViewInjector<T extends lnw.shopmanager.view.CreateParentProductRowView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_image, "field \'productImage\'");
    target.productImage = finder.<ImageView>castView(view, R.id.product_image, "field \'productImage\'");
    view = finder.findRequiredView(source, R.id.product_name, "field \'productName\'");
    target.productName = finder.<TextView>castView(view, R.id.product_name, "field \'productName\'");
  }

  @Override public void reset(T target) {
    target.productImage = null;
    target.productName = null;
  }
}
