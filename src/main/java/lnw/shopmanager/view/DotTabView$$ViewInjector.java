/*
 * Finds the layoutDots container in the inflated layout, casts it into the target's layoutDots
 * field, and sets that field back to null on reset.
 */
package lnw.shopmanager.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class DotTabView$$ViewInjector<T extends DotTabView> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layoutDots, "field 'layoutDots'");
        target.layoutDots = finder.castView(view, R.id.layoutDots, "field 'layoutDots'");
    }

    @Override public void reset(T target) {
        target.layoutDots = null;
    }
}
