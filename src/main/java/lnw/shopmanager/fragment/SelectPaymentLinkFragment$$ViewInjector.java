/*
 * Binds the three views of the payment link screen into a SelectPaymentLinkFragment by resource
 * ID, and clears them again. inject finds each required view in the source through the ButterKnife
 * finder and casts it to the field's type. reset nulls the same fields so the fragment holds no
 * views once its view is gone.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class SelectPaymentLinkFragment$$ViewInjector<T extends lnw.shopmanager.fragment.SelectPaymentLinkFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.rvBankList = finder.castView((View) finder.findRequiredView(source, R.id.rvBankList, "field 'rvBankList'"), R.id.rvBankList, "field 'rvBankList'");
    target.icBack = finder.castView((View) finder.findRequiredView(source, R.id.icBack, "field 'icBack'"), R.id.icBack, "field 'icBack'");
    // barTitle is bound to the icBarTitle ID, not to an ID named after the field.
    target.barTitle = finder.castView((View) finder.findRequiredView(source, R.id.icBarTitle, "field 'barTitle'"), R.id.icBarTitle, "field 'barTitle'");
  }

  @Override public void reset(T target) {
    target.rvBankList = null;
    target.icBack = null;
    target.barTitle = null;
  }
}
