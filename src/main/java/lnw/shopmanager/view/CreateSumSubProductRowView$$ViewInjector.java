/*
 * Binds the view with id parent_product from the inflated layout into the target's
 * parentProductView field, and sets that field back to null on reset; because the lookup is
 * required, a layout without that id makes inject fail.
 */
package lnw.shopmanager.view;

import android.view.View;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class CreateSumSubProductRowView$$ViewInjector<T extends CreateSumSubProductRowView> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.parent_product, "field 'parentProductView'");
        target.parentProductView = finder.castView(view, R.id.parent_product, "field 'parentProductView'");
    }

    @Override public void reset(T target) {
        target.parentProductView = null;
    }
}
