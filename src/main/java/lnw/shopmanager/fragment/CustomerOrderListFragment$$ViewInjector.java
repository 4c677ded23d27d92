/*
 * Binds the customer-order screen's three header views from an inflated layout into the fragment's
 * fields, and clears them again. inject must run on the view before those fields are read, and
 * reset is called once that view is gone.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import lnw.shopmanager.R;

public class CustomerOrderListFragment$$ViewInjector<T extends lnw.shopmanager.fragment.CustomerOrderListFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is found by id and cast to its field type. findRequiredView fails when an id is
   * absent, so the layout must contain all three views.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profileImage, "field 'profileImage'");
    target.profileImage = (CircleImageView) finder.castView(view, R.id.profileImage, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.tvCustomerName, "field 'tvCustomerName'");
    target.tvCustomerName = (TextView) finder.castView(view, R.id.tvCustomerName, "field 'tvCustomerName'");
    view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
    target.tvCount = (TextView) finder.castView(view, R.id.tvCount, "field 'tvCount'");
  }

  @Override public void reset(T target) {
    target.profileImage = null;
    target.tvCustomerName = null;
    target.tvCount = null;
  }
}
