/*
 * Binds the fragment's profile image and two text views from the inflated layout by resource id,
 * and clears them again; ButterKnife.inject and ButterKnife.reset call into it.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import lnw.shopmanager.R;

public class CustomerPaymentListFragment$$ViewInjector<T extends lnw.shopmanager.fragment.CustomerPaymentListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails, naming the quoted field, if the id is missing from the layout, and
    // castView checks the view's type before the assignment.
    target.profileImage = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.profileImage, "field 'profileImage'"), R.id.profileImage, "field 'profileImage'");
    target.tvCustomerName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvCustomerName, "field 'tvCustomerName'"), R.id.tvCustomerName, "field 'tvCustomerName'");
    target.tvCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'"), R.id.tvCount, "field 'tvCount'");
  }

  @Override public void reset(T target) {
    target.profileImage = null;
    target.tvCustomerName = null;
    target.tvCount = null;
  }
}
