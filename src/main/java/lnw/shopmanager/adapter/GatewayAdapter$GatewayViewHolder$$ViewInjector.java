/*
 * Binds the six view fields of a GatewayAdapter.GatewayViewHolder to the matching views found in a
 * row, and clears them again on reset. GatewayViewHolder's constructor reaches this code through
 * ButterKnife.inject, so the fields are filled before the adapter binds any data to the row.
 */
package lnw.shopmanager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class GatewayAdapter$GatewayViewHolder$$ViewInjector<T extends GatewayAdapter.GatewayViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup uses findRequiredView, so a row layout that lacks any of these ids fails
        // here instead of leaving a null field behind. The quoted string names the field in that
        // failure message.
        view = finder.findRequiredView(source, R.id.bankIcon, "field 'bankIcon'");
        target.bankIcon = (ImageView) finder.castView(view, R.id.bankIcon, "field 'bankIcon'");
        view = finder.findRequiredView(source, R.id.tvBankName, "field 'tvBankName'");
        target.tvBankName = (TextView) finder.castView(view, R.id.tvBankName, "field 'tvBankName'");
        view = finder.findRequiredView(source, R.id.tvBranchName, "field 'tvBranchName'");
        target.tvBranchName = (TextView) finder.castView(view, R.id.tvBranchName, "field 'tvBranchName'");
        view = finder.findRequiredView(source, R.id.tvBankAccountNo, "field 'tvBankAccountNo'");
        target.tvBankAccountNo = (TextView) finder.castView(view, R.id.tvBankAccountNo, "field 'tvBankAccountNo'");
        view = finder.findRequiredView(source, R.id.icSelectedO, "field 'icSelectedO'");
        target.icSelectedO = (ImageView) finder.castView(view, R.id.icSelectedO, "field 'icSelectedO'");
        view = finder.findRequiredView(source, R.id.layoutSelectAll, "field 'layoutSelectAll'");
        target.layoutSelectAll = (RelativeLayout) finder.castView(view, R.id.layoutSelectAll, "field 'layoutSelectAll'");
    }

    /**
     * Setting every field to null lets the holder drop its references to the row's views.
     */
    @Override public void reset(T target) {
        target.bankIcon = null;
        target.tvBankName = null;
        target.tvBranchName = null;
        target.tvBankAccountNo = null;
        target.icSelectedO = null;
        target.layoutSelectAll = null;
    }
}
