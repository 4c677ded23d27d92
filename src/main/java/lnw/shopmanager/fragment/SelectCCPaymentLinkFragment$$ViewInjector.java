/*
 * Binds SelectCCPaymentLinkFragment's list, back button and title bar from its inflated layout.
 * Each id is fetched as a required view, so injection fails if one is absent, and is then cast to
 * the field's type.
 */
package lnw.shopmanager.fragment;

import android.view.View;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class SelectCCPaymentLinkFragment$$ViewInjector<T extends lnw.shopmanager.fragment.SelectCCPaymentLinkFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvBankList, "field 'rvBankList'");
    target.rvBankList = finder.castView(view, R.id.rvBankList, "field 'rvBankList'");
    view = finder.findRequiredView(source, R.id.icBack, "field 'icBack'");
    target.icBack = finder.castView(view, R.id.icBack, "field 'icBack'");
    view = finder.findRequiredView(source, R.id.select_bank_title, "field 'selectBankTitle'");
    target.selectBankTitle = finder.castView(view, R.id.select_bank_title, "field 'selectBankTitle'");
  }

  /**
   * Nulls the same three fields. The fragment triggers this through ButterKnife.reset in
   * onDestroyView, so it holds no views after that.
   */
  @Override public void reset(T target) {
    target.rvBankList = null;
    target.icBack = null;
    target.selectBankTitle = null;
  }
}
