/*
 * Binds the image, name, price and amount views of a QRPopupNoiView by id, each required and
 * checked against its field type. reset nulls all four, so readData and getProductData need the
 * view injected again.
 */
package lnw.shopmanager.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class QRPopupNoiView$$ViewInjector<T extends QRPopupNoiView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.qrImage = (ImageView) finder.castView(finder.findRequiredView(source, R.id.qr_image, "field 'qrImage'"), R.id.qr_image, "field 'qrImage'");
    target.qrName = (TextView) finder.castView(finder.findRequiredView(source, R.id.qr_name, "field 'qrName'"), R.id.qr_name, "field 'qrName'");
    target.qrPrice = (TextView) finder.castView(finder.findRequiredView(source, R.id.qr_price, "field 'qrPrice'"), R.id.qr_price, "field 'qrPrice'");
    target.qrAmount = (TextView) finder.castView(finder.findRequiredView(source, R.id.qr_popup_amount, "field 'qrAmount'"), R.id.qr_popup_amount, "field 'qrAmount'");
  }

  @Override public void reset(T target) {
    target.qrImage = null;
    target.qrName = null;
    target.qrPrice = null;
    target.qrAmount = null;
  }
}
