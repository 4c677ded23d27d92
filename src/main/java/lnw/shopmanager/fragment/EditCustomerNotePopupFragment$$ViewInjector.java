/*
 * Binds the note EditText of the edit-note popup by its resource id on inject, and sets it back to
 * null on reset so the fragment drops the view reference.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class EditCustomerNotePopupFragment$$ViewInjector<T extends lnw.shopmanager.fragment.EditCustomerNotePopupFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.etNote = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.etNote, "field 'etNote'"), R.id.etNote, "field 'etNote'");
  }

  @Override public void reset(T target) {
    target.etNote = null;
  }
}
