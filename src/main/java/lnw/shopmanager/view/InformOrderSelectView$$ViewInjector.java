/*
 * Binds the child views of an InformOrderSelectView to its fields and clears them again; inject
 * runs once the layout has been inflated, and reset undoes it.
 */
package lnw.shopmanager.view;

import butterknife.ButterKnife;

public class InformOrderSelectView$$ViewInjector<T extends InformOrderSelectView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required: ButterKnife throws an exception naming the field if the id is
    // absent, and castView converts the view to the field's type. The refresh layout field takes
    // the view with id account_list.
    target.swipeRefreshLayout = finder.castView(finder.findRequiredView(source, lnw.shopmanager.R.id.account_list, "field 'swipeRefreshLayout'"), lnw.shopmanager.R.id.account_list, "field 'swipeRefreshLayout'");
    target.listView = finder.castView(finder.findRequiredView(source, lnw.shopmanager.R.id.listView, "field 'listView'"), lnw.shopmanager.R.id.listView, "field 'listView'");
    target.profileImage = finder.castView(finder.findRequiredView(source, lnw.shopmanager.R.id.profileImage, "field 'profileImage'"), lnw.shopmanager.R.id.profileImage, "field 'profileImage'");
    target.orderListOf = finder.castView(finder.findRequiredView(source, lnw.shopmanager.R.id.orderListOf, "field 'orderListOf'"), lnw.shopmanager.R.id.orderListOf, "field 'orderListOf'");
    target.tvOrderList = finder.castView(finder.findRequiredView(source, lnw.shopmanager.R.id.orderList, "field 'tvOrderList'"), lnw.shopmanager.R.id.orderList, "field 'tvOrderList'");
  }

  @Override public void reset(T target) {
    target.swipeRefreshLayout = null;
    target.listView = null;
    target.profileImage = null;
    target.orderListOf = null;
    target.tvOrderList = null;
  }
}
