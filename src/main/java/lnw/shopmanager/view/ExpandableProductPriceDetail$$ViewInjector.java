/*
 * Binds the views of ExpandableProductPriceDetail to its package-visible fields after its layout
 * is inflated, and clears them again. inject looks each id up in source and casts it to the
 * field's type, in one fixed order. reset sets the same 23 fields back to null. Calls pair as
 * inject then reset, since after reset every field stays null until the next inject.
 */
package lnw.shopmanager.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

/**
 * T is bound to ExpandableProductPriceDetail so the assignments can reach its fields directly;
 * those fields must stay non-private and keep these names and types.
 */
public class ExpandableProductPriceDetail$$ViewInjector<T extends ExpandableProductPriceDetail> implements ButterKnife.Injector<T> {
  /**
   * Each step asks finder for a required view under source and then casts it. With ButterKnife, a
   * missing id or a view of the wrong class throws, and the quoted text names the field in that
   * error. Steps run top to bottom, so the fields before a failing id are already set when it
   * throws.
   */
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvOrderIdDisplay = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvOrderIdDisplay, "field 'tvOrderIdDisplay'"), R.id.tvOrderIdDisplay, "field 'tvOrderIdDisplay'");
    target.tvOrderDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvOrderDate, "field 'tvOrderDate'"), R.id.tvOrderDate, "field 'tvOrderDate'");
    target.lbTotalAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.lbTotalAmount, "field 'lbTotalAmount'"), R.id.lbTotalAmount, "field 'lbTotalAmount'");
    target.tvAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvAmount, "field 'tvAmount'"), R.id.tvAmount, "field 'tvAmount'");
    target.tvPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'"), R.id.tvPrice, "field 'tvPrice'");
    target.layoutExpandCollapse = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutExpandCollapse, "field 'layoutExpandCollapse'"), R.id.layoutExpandCollapse, "field 'layoutExpandCollapse'");
    target.icExpandCollapse = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icExpandCollapse, "field 'icExpandCollapse'"), R.id.icExpandCollapse, "field 'icExpandCollapse'");
    target.layoutProductSmallShow = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutProductSmallShow, "field 'layoutProductSmallShow'"), R.id.layoutProductSmallShow, "field 'layoutProductSmallShow'");
    target.ivProduct1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivProduct1, "field 'ivProduct1'"), R.id.ivProduct1, "field 'ivProduct1'");
    target.ivProduct2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivProduct2, "field 'ivProduct2'"), R.id.ivProduct2, "field 'ivProduct2'");
    target.ivProduct3 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivProduct3, "field 'ivProduct3'"), R.id.ivProduct3, "field 'ivProduct3'");
    target.ivProduct4 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivProduct4, "field 'ivProduct4'"), R.id.ivProduct4, "field 'ivProduct4'");
    target.ivProduct5 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivProduct5, "field 'ivProduct5'"), R.id.ivProduct5, "field 'ivProduct5'");
    target.ivProduct6 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivProduct6, "field 'ivProduct6'"), R.id.ivProduct6, "field 'ivProduct6'");
    target.ivProduct7 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivProduct7, "field 'ivProduct7'"), R.id.ivProduct7, "field 'ivProduct7'");
    target.ivProduct8 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivProduct8, "field 'ivProduct8'"), R.id.ivProduct8, "field 'ivProduct8'");
    target.layoutMoreProduct = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutMoreProduct, "field 'layoutMoreProduct'"), R.id.layoutMoreProduct, "field 'layoutMoreProduct'");
    target.tvMore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvMore, "field 'tvMore'"), R.id.tvMore, "field 'tvMore'");
    target.layoutProductDetail = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutProductDetail, "field 'layoutProductDetail'"), R.id.layoutProductDetail, "field 'layoutProductDetail'");
    target.layoutProductsList = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutProductsList, "field 'layoutProductsList'"), R.id.layoutProductsList, "field 'layoutProductsList'");
    // The layout must place a PriceSummaryView, the package's own view class, under this id, or
    // the cast fails.
    target.priceSummaryView = (PriceSummaryView) finder.castView((View) finder.findRequiredView(source, R.id.priceSummaryView, "field 'priceSummaryView'"), R.id.priceSummaryView, "field 'priceSummaryView'");
    // Here the resource id and the field name differ: the id is progress_bar_frame while the
    // description quotes the field, so renaming one does not rename the other.
    target.progressBarFrame = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_frame, "field 'progressBarFrame'"), R.id.progress_bar_frame, "field 'progressBarFrame'");
    target.btnViewPriceDetail = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btnViewPriceDetail, "field 'btnViewPriceDetail'"), R.id.btnViewPriceDetail, "field 'btnViewPriceDetail'");
  }

  /**
   * Nulls exactly the fields inject assigns, one for one. A field added to inject needs a matching
   * line here, and code that reads these fields after reset sees null.
   */
  public void reset(T target) {
    target.tvOrderIdDisplay = null;
    target.tvOrderDate = null;
    target.lbTotalAmount = null;
    target.tvAmount = null;
    target.tvPrice = null;
    target.layoutExpandCollapse = null;
    target.icExpandCollapse = null;
    target.layoutProductSmallShow = null;
    target.ivProduct1 = null;
    target.ivProduct2 = null;
    target.ivProduct3 = null;
    target.ivProduct4 = null;
    target.ivProduct5 = null;
    target.ivProduct6 = null;
    target.ivProduct7 = null;
    target.ivProduct8 = null;
    target.layoutMoreProduct = null;
    target.tvMore = null;
    target.layoutProductDetail = null;
    target.layoutProductsList = null;
    target.priceSummaryView = null;
    target.progressBarFrame = null;
    target.btnViewPriceDetail = null;
  }
}
