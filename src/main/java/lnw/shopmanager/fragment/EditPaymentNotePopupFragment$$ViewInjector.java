/*
 * Binds the payment note popup's layoutHeader and etNote fields to the views with those ids in the
 * source, casting each one to the field's type. reset then sets both fields back to null.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class EditPaymentNotePopupFragment$$ViewInjector<T extends EditPaymentNotePopupFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutHeader, "field 'layoutHeader'");
    target.layoutHeader = finder.castView(view, R.id.layoutHeader, "field 'layoutHeader'");
    view = finder.findRequiredView(source, R.id.etNote, "field 'etNote'");
    target.etNote = finder.castView(view, R.id.etNote, "field 'etNote'");
  }

  @Override public void reset(T target) {
    target.layoutHeader = null;
    target.etNote = null;
  }
}
