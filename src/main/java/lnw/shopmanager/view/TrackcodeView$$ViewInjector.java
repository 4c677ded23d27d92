/*
 * Wires a TrackcodeView's code text, description text and provider image fields to the views with
 * ids trackCode, trackDescription and trackImage; each lookup requires its id to exist, and reset
 * nulls all three fields.
 */
package lnw.shopmanager.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class TrackcodeView$$ViewInjector<T extends TrackcodeView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.trackCode, "field 'trackCode'");
    target.trackCode = finder.castView(view, R.id.trackCode, "field 'trackCode'");
    view = finder.findRequiredView(source, R.id.trackDescription, "field 'trackDescription'");
    target.trackDescription = finder.castView(view, R.id.trackDescription, "field 'trackDescription'");
    // castView converts the found view to the field's type, so this id must belong to an ImageView
    // in the layout.
    view = finder.findRequiredView(source, R.id.trackImage, "field 'trackImage'");
    target.trackImage = finder.castView(view, R.id.trackImage, "field 'trackImage'");
  }

  @Override public void reset(T target) {
    target.trackCode = null;
    target.trackDescription = null;
    target.trackImage = null;
  }
}
