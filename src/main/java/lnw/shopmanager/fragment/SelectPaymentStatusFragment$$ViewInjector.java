/*
 * Binds the thirteen views of the payment status filter screen by resource ID into a
 * SelectPaymentStatusFragment, and clears them again. Besides the back icon there are four rows:
 * all, waiting for verification, accepted and rejected. Each row has a status icon, a selection
 * mark and a clickable layout. inject finds each required view in the source and casts it to its
 * field's type. reset nulls every field it set.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class SelectPaymentStatusFragment$$ViewInjector<T extends lnw.shopmanager.fragment.SelectPaymentStatusFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is required, so a layout without one of these IDs fails here instead of leaving a
   * null field. Each cast goes to the declared field type, so an ID pointing at another kind of
   * view fails as well.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.icBack = finder.castView((View) finder.findRequiredView(source, R.id.icBack, "field 'icBack'"), R.id.icBack, "field 'icBack'");
    target.icStatusAll = finder.castView((View) finder.findRequiredView(source, R.id.icStatusAll, "field 'icStatusAll'"), R.id.icStatusAll, "field 'icStatusAll'");
    // icSelectedO is the selection mark of the "all" row. The fragment shows it when the stored
    // stage is the empty string.
    target.icSelectedO = finder.castView((View) finder.findRequiredView(source, R.id.icSelectedO, "field 'icSelectedO'"), R.id.icSelectedO, "field 'icSelectedO'");
    target.layoutSelectAll = finder.castView((View) finder.findRequiredView(source, R.id.layoutSelectAll, "field 'layoutSelectAll'"), R.id.layoutSelectAll, "field 'layoutSelectAll'");
    target.icStatus1 = finder.castView((View) finder.findRequiredView(source, R.id.icStatus1, "field 'icStatus1'"), R.id.icStatus1, "field 'icStatus1'");
    target.icSelected1 = finder.castView((View) finder.findRequiredView(source, R.id.icSelected1, "field 'icSelected1'"), R.id.icSelected1, "field 'icSelected1'");
    target.layoutSelectWaitPaymentVerify = finder.castView((View) finder.findRequiredView(source, R.id.layoutSelectWaitPaymentVerify, "field 'layoutSelectWaitPaymentVerify'"), R.id.layoutSelectWaitPaymentVerify, "field 'layoutSelectWaitPaymentVerify'");
    target.icStatus2 = finder.castView((View) finder.findRequiredView(source, R.id.icStatus2, "field 'icStatus2'"), R.id.icStatus2, "field 'icStatus2'");
    target.icSelected2 = finder.castView((View) finder.findRequiredView(source, R.id.icSelected2, "field 'icSelected2'"), R.id.icSelected2, "field 'icSelected2'");
    target.layoutSelectPaymentAccept = finder.castView((View) finder.findRequiredView(source, R.id.layoutSelectPaymentAccept, "field 'layoutSelectPaymentAccept'"), R.id.layoutSelectPaymentAccept, "field 'layoutSelectPaymentAccept'");
    target.icStatus3 = finder.castView((View) finder.findRequiredView(source, R.id.icStatus3, "field 'icStatus3'"), R.id.icStatus3, "field 'icStatus3'");
    target.icSelected3 = finder.castView((View) finder.findRequiredView(source, R.id.icSelected3, "field 'icSelected3'"), R.id.icSelected3, "field 'icSelected3'");
    target.layoutSelectReject = finder.castView((View) finder.findRequiredView(source, R.id.layoutSelectReject, "field 'layoutSelectReject'"), R.id.layoutSelectReject, "field 'layoutSelectReject'");
  }

  /**
   * Every field set in inject is cleared, so the fragment keeps no views after its view is
   * destroyed.
   */
  @Override public void reset(T target) {
    target.icBack = null;
    target.icStatusAll = null;
    target.icSelectedO = null;
    target.layoutSelectAll = null;
    target.icStatus1 = null;
    target.icSelected1 = null;
    target.layoutSelectWaitPaymentVerify = null;
    target.icStatus2 = null;
    target.icSelected2 = null;
    target.layoutSelectPaymentAccept = null;
    target.icStatus3 = null;
    target.icSelected3 = null;
    target.layoutSelectReject = null;
  }
}
