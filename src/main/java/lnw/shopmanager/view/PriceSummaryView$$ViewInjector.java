/*
 * Binds the fourteen child views of a PriceSummaryView to its package-private fields by resource
 * id, and clears them again. PriceSummaryView reaches this class through ButterKnife.inject(this)
 * in its initInstances, after the summary layout is inflated. inject assigns each field from a
 * required lookup cast to the field's type, and reset sets the same fields to null.
 */
package lnw.shopmanager.view;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class PriceSummaryView$$ViewInjector<T extends lnw.shopmanager.view.PriceSummaryView> implements ButterKnife.Injector<T>
{
  /**
   * A missing id, or a view of another type, makes the finder throw with the quoted field
   * description. Most field names match their ids, but layoutLinear is bound to the
   * product_price_summary_view id. That is the container into which PriceSummaryView later inserts
   * extra discount rows.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    target.tvSendType = finder.castView(finder.findRequiredView(source, R.id.tvSendType, "field 'tvSendType'"), R.id.tvSendType, "field 'tvSendType'");
    target.tvSendCost = finder.castView(finder.findRequiredView(source, R.id.tvSendCost, "field 'tvSendCost'"), R.id.tvSendCost, "field 'tvSendCost'");
    target.tvDiscount = finder.castView(finder.findRequiredView(source, R.id.tvDiscount, "field 'tvDiscount'"), R.id.tvDiscount, "field 'tvDiscount'");
    target.tvDiscountAmount = finder.castView(finder.findRequiredView(source, R.id.tvDiscountAmount, "field 'tvDiscountAmount'"), R.id.tvDiscountAmount, "field 'tvDiscountAmount'");
    target.tvTotalPrice = finder.castView(finder.findRequiredView(source, R.id.tvTotalPrice, "field 'tvTotalPrice'"), R.id.tvTotalPrice, "field 'tvTotalPrice'");
    target.sendTypeBox = finder.castView(finder.findRequiredView(source, R.id.sendTypeBox, "field 'sendTypeBox'"), R.id.sendTypeBox, "field 'sendTypeBox'");
    target.tvPayFrame = finder.castView(finder.findRequiredView(source, R.id.tvPayFrame, "field 'tvPayFrame'"), R.id.tvPayFrame, "field 'tvPayFrame'");
    target.tvPointFrame = finder.castView(finder.findRequiredView(source, R.id.tvPointFrame, "field 'tvPointFrame'"), R.id.tvPointFrame, "field 'tvPointFrame'");
    target.tvPointType = finder.castView(finder.findRequiredView(source, R.id.tvPointType, "field 'tvPointType'"), R.id.tvPointType, "field 'tvPointType'");
    target.tvPayType = finder.castView(finder.findRequiredView(source, R.id.tvPayType, "field 'tvPayType'"), R.id.tvPayType, "field 'tvPayType'");
    target.tvPayCost = finder.castView(finder.findRequiredView(source, R.id.tvPayCost, "field 'tvPayCost'"), R.id.tvPayCost, "field 'tvPayCost'");
    target.tvPointCost = finder.castView(finder.findRequiredView(source, R.id.tvPointCost, "field 'tvPointCost'"), R.id.tvPointCost, "field 'tvPointCost'");
    target.layoutDiscount = finder.castView(finder.findRequiredView(source, R.id.layoutDiscount, "field 'layoutDiscount'"), R.id.layoutDiscount, "field 'layoutDiscount'");
    target.layoutLinear = finder.castView(finder.findRequiredView(source, R.id.product_price_summary_view, "field 'layoutLinear'"), R.id.product_price_summary_view, "field 'layoutLinear'");
  }

  /**
   * Releases every reference that inject assigned. A field added to inject needs a matching null
   * assignment here.
   */
  @Override public void reset(T target)
  {
    target.tvSendType = null;
    target.tvSendCost = null;
    target.tvDiscount = null;
    target.tvDiscountAmount = null;
    target.tvTotalPrice = null;
    target.sendTypeBox = null;
    target.tvPayFrame = null;
    target.tvPointFrame = null;
    target.tvPointType = null;
    target.tvPayType = null;
    target.tvPayCost = null;
    target.tvPointCost = null;
    target.layoutDiscount = null;
    target.layoutLinear = null;
  }
}
