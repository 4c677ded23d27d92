/*
 * Binds the four child views of the QR popup layout to the package-visible fields of a QRPopupView
 * by resource id, and reset sets the same four fields back to null.
 */
package lnw.shopmanager.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class QRPopupView$$ViewInjector<T extends QRPopupView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so a layout that
    // lacks any of these ids stops injection at that lookup, and the quoted field name appears in
    // the failure.
    view = finder.findRequiredView(source, R.id.qr_image, "field 'qrImage'");
    target.qrImage = finder.castView(view, R.id.qr_image, "field 'qrImage'");
    view = finder.findRequiredView(source, R.id.qr_name, "field 'qrName'");
    target.qrName = finder.castView(view, R.id.qr_name, "field 'qrName'");
    view = finder.findRequiredView(source, R.id.qr_amount, "field 'qrAmount'");
    target.qrAmount = finder.castView(view, R.id.qr_amount, "field 'qrAmount'");
    view = finder.findRequiredView(source, R.id.qr_edit, "field 'qrEdit'");
    target.qrEdit = finder.castView(view, R.id.qr_edit, "field 'qrEdit'");
  }

  @Override public void reset(T target) {
    target.qrImage = null;
    target.qrName = null;
    target.qrAmount = null;
    target.qrEdit = null;
  }
}
