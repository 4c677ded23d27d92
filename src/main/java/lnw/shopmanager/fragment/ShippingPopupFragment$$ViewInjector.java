/*
 * Binds the shipping popup's views from an inflated layout onto the matching fields of
 * ShippingPopupFragment, and clears them again. inject looks up each resource id in source, checks
 * the view's type and writes it into the target's package-visible field. reset nulls the same
 * fourteen fields. Both methods must cover the same field set, so a field added to one needs
 * adding to the other.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

/**
 * Generic over T so the same binding also serves subclasses of the fragment; it writes the fields
 * directly, which works because it lives in the fragment's package.
 */
public class ShippingPopupFragment$$ViewInjector<T extends ShippingPopupFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the root view given to ButterKnife.inject; every lookup is required, so a layout
   * lacking any of these ids makes inject fail with the quoted description naming the field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvSave, "field 'tvSave'");
    target.tvSave = (ImageView) finder.castView(view, R.id.tvSave, "field 'tvSave'");
    view = finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel'");
    target.tvCancel = (ImageView) finder.castView(view, R.id.tvCancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.etNote, "field 'etNote'");
    target.etNote = (EditText) finder.castView(view, R.id.etNote, "field 'etNote'");
    // The layout id barcodeButton feeds the field bcButton; the description names the field so an
    // error points at the Java side.
    view = finder.findRequiredView(source, R.id.barcodeButton, "field 'bcButton'");
    target.bcButton = (ImageView) finder.castView(view, R.id.barcodeButton, "field 'bcButton'");
    view = finder.findRequiredView(source, R.id.layoutProvider, "field 'layoutProvider'");
    target.layoutProvider = (RelativeLayout) finder.castView(view, R.id.layoutProvider, "field 'layoutProvider'");
    view = finder.findRequiredView(source, R.id.providerImage, "field 'providerImage'");
    target.providerImage = (ImageView) finder.castView(view, R.id.providerImage, "field 'providerImage'");
    view = finder.findRequiredView(source, R.id.providerText, "field 'providerText'");
    target.providerText = (TextView) finder.castView(view, R.id.providerText, "field 'providerText'");
    view = finder.findRequiredView(source, R.id.providerArrow, "field 'providerArrow'");
    target.providerArrow = (ImageView) finder.castView(view, R.id.providerArrow, "field 'providerArrow'");
    // trackCodeLine is kept as a plain View, so no cast step is needed.
    view = finder.findRequiredView(source, R.id.layoutTrackCodeLine, "field 'trackCodeLine'");
    target.trackCodeLine = view;
    view = finder.findRequiredView(source, R.id.layoutTrackCodeAuto, "field 'layoutTrackCodeAuto'");
    target.layoutTrackCodeAuto = (ViewGroup) finder.castView(view, R.id.layoutTrackCodeAuto, "field 'layoutTrackCodeAuto'");
    view = finder.findRequiredView(source, R.id.checkTrackCodeAuto, "field 'checkTrackCodeAuto'");
    target.checkTrackCodeAuto = (CheckBox) finder.castView(view, R.id.checkTrackCodeAuto, "field 'checkTrackCodeAuto'");
    view = finder.findRequiredView(source, R.id.textTrackCodeAuto, "field 'textTrackCodeAuto'");
    target.textTrackCodeAuto = (TextView) finder.castView(view, R.id.textTrackCodeAuto, "field 'textTrackCodeAuto'");
    view = finder.findRequiredView(source, R.id.layoutTrackCode, "field 'layoutTrackCode'");
    target.layoutTrackCode = (ViewGroup) finder.castView(view, R.id.layoutTrackCode, "field 'layoutTrackCode'");
  }

  /**
   * Drops every reference inject set, so the fragment holds none of a discarded view hierarchy.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.tvSave = null;
    target.tvCancel = null;
    target.etNote = null;
    target.bcButton = null;
    target.layoutProvider = null;
    target.providerImage = null;
    target.providerText = null;
    target.providerArrow = null;
    target.trackCodeLine = null;
    target.layoutTrackCodeAuto = null;
    target.checkTrackCodeAuto = null;
    target.textTrackCodeAuto = null;
    target.layoutTrackCode = null;
  }
}
