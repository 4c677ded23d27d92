/*
 * Looks up the basket_text view by id in a QRSummaryView's layout and assigns it to basketText;
 * reset sets the field back to null.
 */
package lnw.shopmanager.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class QRSummaryView$$ViewInjector<T extends QRSummaryView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.basket_text, "field 'basketText'");
    target.basketText = finder.castView(view, R.id.basket_text, "field 'basketText'");
  }

  @Override public void reset(T target) {
    target.basketText = null;
  }
}
