/*
 * Binds five views from the customer message list layout into CustomerMessageListFragment's
 * fields, and clears them again. inject looks up each ID and casts it to the type of its field.
 * reset sets every field to null, and the fragment's onDestroyView calls it through
 * ButterKnife.reset.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import lnw.shopmanager.R;
import lnw.shopmanager.view.RoundRectImageView;

public class CustomerMessageListFragment$$ViewInjector<T extends lnw.shopmanager.fragment.CustomerMessageListFragment> implements ButterKnife.Injector<T> {
  /**
   * Every view is found with findRequiredView, so a missing ID fails at once, with the field name
   * in the message, instead of leaving a null field.
   */
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profileImage, "field 'profileImage'");
    target.profileImage = (CircleImageView) finder.castView(view, R.id.profileImage, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.tvCustomerName, "field 'tvCustomerName'");
    target.tvCustomerName = (TextView) finder.castView(view, R.id.tvCustomerName, "field 'tvCustomerName'");
    view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
    target.tvCount = (TextView) finder.castView(view, R.id.tvCount, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.ivShopAvatar, "field 'ivShopAvatar'");
    target.ivShopAvatar = (RoundRectImageView) finder.castView(view, R.id.ivShopAvatar, "field 'ivShopAvatar'");
    view = finder.findRequiredView(source, R.id.tvShopName, "field 'tvShopName'");
    target.tvShopName = (TextView) finder.castView(view, R.id.tvShopName, "field 'tvShopName'");
  }

  /**
   * Drops the references so the fragment does not hold views after its layout is destroyed.
   */
  @Override public void reset(T target) {
    target.profileImage = null;
    target.tvCustomerName = null;
    target.tvCount = null;
    target.ivShopAvatar = null;
    target.tvShopName = null;
  }
}
