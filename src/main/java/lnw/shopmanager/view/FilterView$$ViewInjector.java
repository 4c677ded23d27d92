/*
 * Binds FilterView's widget fields from its inflated layout. inject looks up each id through the
 * finder in the source, casts it to the field's declared type and writes it straight into the
 * target's package-private field. reset nulls every field so the target stops holding its views.
 */
package lnw.shopmanager.view;

import android.view.View;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class FilterView$$ViewInjector<T extends FilterView> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a layout missing any of the six ids fails here with the field name
   * in the message instead of leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.etSearch = finder.castView((View) finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'"), R.id.etSearch, "field 'etSearch'");
    target.btnAdvanceSearch = finder.castView((View) finder.findRequiredView(source, R.id.btnAdvanceSearch, "field 'btnAdvanceSearch'"), R.id.btnAdvanceSearch, "field 'btnAdvanceSearch'");
    target.ivResetFilter = finder.castView((View) finder.findRequiredView(source, R.id.ivResetFilter, "field 'ivResetFilter'"), R.id.ivResetFilter, "field 'ivResetFilter'");
    target.icFilter = finder.castView((View) finder.findRequiredView(source, R.id.icFilter, "field 'icFilter'"), R.id.icFilter, "field 'icFilter'");
    target.layoutSearchBox = finder.castView((View) finder.findRequiredView(source, R.id.layoutSearchBox, "field 'layoutSearchBox'"), R.id.layoutSearchBox, "field 'layoutSearchBox'");
    // The field is named qrButton but is bound to the ivOrderQR id, not to an id of the same name.
    target.qrButton = finder.castView((View) finder.findRequiredView(source, R.id.ivOrderQR, "field 'qrButton'"), R.id.ivOrderQR, "field 'qrButton'");
  }

  @Override public void reset(T target) {
    target.etSearch = null;
    target.btnAdvanceSearch = null;
    target.ivResetFilter = null;
    target.icFilter = null;
    target.layoutSearchBox = null;
    target.qrButton = null;
  }
}
