/*
 * Binds the image, name, quantity, price and detail views of a ProductRowView by id. Each lookup
 * fails if the id is missing or the view has another type. reset nulls all five fields, so the row
 * holds no views until it is injected again.
 */
package lnw.shopmanager.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class ProductRowView$$ViewInjector<T extends ProductRowView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivProduct = (ImageView) finder.castView(finder.findRequiredView(source, R.id.ivProduct, "field 'ivProduct'"), R.id.ivProduct, "field 'ivProduct'");
    target.tvProductName = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvProductName, "field 'tvProductName'"), R.id.tvProductName, "field 'tvProductName'");
    target.tvPiece = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvPiece, "field 'tvPiece'"), R.id.tvPiece, "field 'tvPiece'");
    target.tvPrice = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'"), R.id.tvPrice, "field 'tvPrice'");
    target.tvDetail = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvDetail, "field 'tvDetail'"), R.id.tvDetail, "field 'tvDetail'");
  }

  @Override public void reset(T target) {
    target.ivProduct = null;
    target.tvProductName = null;
    target.tvPiece = null;
    target.tvPrice = null;
    target.tvDetail = null;
  }
}
