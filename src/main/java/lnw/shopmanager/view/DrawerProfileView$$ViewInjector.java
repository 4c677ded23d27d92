/*
 * Binds the three views of the profile layout, imageView1, tvName and tvMail, into the target
 * fields of the same names by id, and sets all three back to null on reset. Each lookup is
 * required, so inject fails if the layout lacks any of these ids.
 */
package lnw.shopmanager.view;

import android.view.View;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class DrawerProfileView$$ViewInjector<T extends DrawerProfileView> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
        target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tvMail, "field 'tvMail'");
        target.tvMail = finder.castView(view, R.id.tvMail, "field 'tvMail'");
    }

    @Override public void reset(T target) {
        target.imageView1 = null;
        target.tvName = null;
        target.tvMail = null;
    }
}
