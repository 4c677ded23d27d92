/*
 * Binds the level list and the save and cancel image views of SelectMemberTypePopupFragment by
 * their layout ids, casting each to its field type. reset nulls the same three fields;
 * onDestroyView calls it so the fragment keeps no views after its view is destroyed.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class SelectMemberTypePopupFragment$$ViewInjector<T extends SelectMemberTypePopupFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.rvLevelList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rvLevelList, "field 'rvLevelList'"), R.id.rvLevelList, "field 'rvLevelList'");
        target.tvSave = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tvSave, "field 'tvSave'"), R.id.tvSave, "field 'tvSave'");
        target.tvCancel = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel'"), R.id.tvCancel, "field 'tvCancel'");
    }

    @Override
    public void reset(T target) {
        // These must match the fields set in inject one for one.
        target.rvLevelList = null;
        target.tvSave = null;
        target.tvCancel = null;
    }
}
