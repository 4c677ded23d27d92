/*
 * Binds the three child views of AddressEditRowView by resource id and clears them again.
 * ButterKnife.inject calls inject, which looks up each id in the source and casts the result to
 * the field's type. reset nulls the same three fields.
 */
package lnw.shopmanager.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class AddressEditRowView$$ViewInjector<T extends AddressEditRowView> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // missing any of these ids cannot be bound.
    view = (View) finder.findRequiredView(source, R.id.address_detail, "field 'addressDetail'");
    target.addressDetail = (AppCompatAutoCompleteTextView) finder.castView(view, R.id.address_detail, "field 'addressDetail'");
    view = (View) finder.findRequiredView(source, R.id.address_title, "field 'addressTitle'");
    target.addressTitle = (TextView) finder.castView(view, R.id.address_title, "field 'addressTitle'");
    view = (View) finder.findRequiredView(source, R.id.address_remove, "field 'addressRemove'");
    target.addressRemove = (ImageView) finder.castView(view, R.id.address_remove, "field 'addressRemove'");
  }

  @Override
  public void reset(T target) {
    target.addressDetail = null;
    target.addressTitle = null;
    target.addressRemove = null;
  }
}
