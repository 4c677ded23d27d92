/*
 * Binds the four views SelectChannelFragment uses from its inflated layout. Each id is fetched as
 * a required view, so a missing id fails at injection, and is then cast to the field's type;
 * sbTitle comes from select_bank_title and barTitle from icBarTitle.
 */
package lnw.shopmanager.fragment;

import android.view.View;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class SelectChannelFragment$$ViewInjector<T extends lnw.shopmanager.fragment.SelectChannelFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_bank_title, "field 'sbTitle'");
    target.sbTitle = finder.castView(view, R.id.select_bank_title, "field 'sbTitle'");
    view = finder.findRequiredView(source, R.id.rvBankList, "field 'rvBankList'");
    target.rvBankList = finder.castView(view, R.id.rvBankList, "field 'rvBankList'");
    view = finder.findRequiredView(source, R.id.icBack, "field 'icBack'");
    target.icBack = finder.castView(view, R.id.icBack, "field 'icBack'");
    view = finder.findRequiredView(source, R.id.icBarTitle, "field 'barTitle'");
    target.barTitle = finder.castView(view, R.id.icBarTitle, "field 'barTitle'");
  }

  /**
   * Clears every bound field so the fragment keeps no views once ButterKnife.reset runs in
   * onDestroyView.
   */
  @Override public void reset(T target) {
    target.sbTitle = null;
    target.rvBankList = null;
    target.icBack = null;
    target.barTitle = null;
  }
}
