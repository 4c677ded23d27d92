/*
 * Binds the three views that SelectGatewayFragment uses, looking each one up by its layout id in
 * the given source and casting it to the field's type. reset clears the same fields, so the
 * fragment keeps no views once its view is gone.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class SelectGatewayFragment$$ViewInjector<T extends SelectGatewayFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.bankTitle = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.select_bank_title, "field 'bankTitle'"), R.id.select_bank_title, "field 'bankTitle'");
        target.rvBankList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rvBankList, "field 'rvBankList'"), R.id.rvBankList, "field 'rvBankList'");
        target.icBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icBack, "field 'icBack'"), R.id.icBack, "field 'icBack'");
    }

    @Override
    public void reset(T target) {
        // Called through ButterKnife.reset in onDestroyView. It must null every field that inject
        // sets.
        target.bankTitle = null;
        target.rvBankList = null;
        target.icBack = null;
    }
}
