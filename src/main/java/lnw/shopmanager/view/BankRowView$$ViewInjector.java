/*
 * Binds the six child views of a BankRowView to its fields, and clears them again on reset. inject
 * looks up each id in source through the finder and casts the result to the field's widget type.
 * The quoted field name goes into any error the finder raises for a missing or mistyped view.
 * reset nulls the same fields, so the two methods must change together whenever a field is added
 * or removed.
 */
package lnw.shopmanager.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class BankRowView$$ViewInjector<T extends lnw.shopmanager.view.BankRowView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so the row must have inflated inform_bank_row before
    // injection runs.
    view = finder.findRequiredView(source, R.id.bankIcon, "field \'bankIcon\'");
    target.bankIcon = finder.<ImageView>castView(view, R.id.bankIcon, "field \'bankIcon\'");
    view = finder.findRequiredView(source, R.id.tvBankName, "field \'tvBankName\'");
    target.tvBankName = finder.<TextView>castView(view, R.id.tvBankName, "field \'tvBankName\'");
    view = finder.findRequiredView(source, R.id.tvBranchName, "field \'tvBranchName\'");
    target.tvBranchName = finder.<TextView>castView(view, R.id.tvBranchName, "field \'tvBranchName\'");
    view = finder.findRequiredView(source, R.id.tvBankAccountNo, "field \'tvBankAccountNo\'");
    target.tvBankAccountNo = finder.<TextView>castView(view, R.id.tvBankAccountNo, "field \'tvBankAccountNo\'");
    view = finder.findRequiredView(source, R.id.icSelectedO, "field \'icSelectedO\'");
    target.icSelectedO = finder.<ImageView>castView(view, R.id.icSelectedO, "field \'icSelectedO\'");
    view = finder.findRequiredView(source, R.id.layoutSelectAll, "field \'layoutSelectAll\'");
    target.layoutSelectAll = finder.<RelativeLayout>castView(view, R.id.layoutSelectAll, "field \'layoutSelectAll\'");
  }

  @Override public void reset(T target) {
    target.bankIcon = null;
    target.tvBankName = null;
    target.tvBranchName = null;
    target.tvBankAccountNo = null;
    target.icSelectedO = null;
    target.layoutSelectAll = null;
  }
}
