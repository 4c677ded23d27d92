/*
 * Binds the tag name, selection mark and progress frame fields of a
 * MemberLevelAdapter.MemberTagViewHolder to views in a member tag row, and sets them to null on
 * reset.
 */
package lnw.shopmanager.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class MemberLevelAdapter$MemberTagViewHolder$$ViewInjector<T extends MemberLevelAdapter.MemberTagViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Uses findRequiredView, so a row missing any of these ids fails at binding time.
        // mFrameLayout is not bound here; the holder's constructor sets it.
        view = finder.findRequiredView(source, R.id.tvTagName, "field 'tvTagName'");
        target.tvTagName = (TextView) finder.castView(view, R.id.tvTagName, "field 'tvTagName'");
        view = finder.findRequiredView(source, R.id.ivSelected, "field 'ivSelected'");
        target.ivSelected = (ImageView) finder.castView(view, R.id.ivSelected, "field 'ivSelected'");
        view = finder.findRequiredView(source, R.id.progress_bar_frame, "field 'progressBarFrame'");
        target.progressBarFrame = (FrameLayout) finder.castView(view, R.id.progress_bar_frame, "field 'progressBarFrame'");
    }

    @Override public void reset(T target) {
        target.tvTagName = null;
        target.ivSelected = null;
        target.progressBarFrame = null;
    }
}
