/*
 * Binds the four view fields of CO_SP_SettingFragment, three setting rows and a summary TextView,
 * from an inflated view tree, and clears them again. inject looks up each id as a required view
 * and casts it to the field's type; reset nulls the same fields so the fragment stops holding
 * views after they go away.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;
import lnw.shopmanager.view.COSPSettingView;

// Generated code from Butter Knife. Do not modify!
public class CO_SP_SettingFragment$$ViewInjector<T extends CO_SP_SettingFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so the layout
   * passed in must contain all four ids.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.settingRow1 = finder.castView((View)finder.findRequiredView(source, R.id.setting_row_1, "field 'settingRow1'"), R.id.setting_row_1, "field 'settingRow1'");
    target.settingRow2 = finder.castView((View)finder.findRequiredView(source, R.id.setting_row_2, "field 'settingRow2'"), R.id.setting_row_2, "field 'settingRow2'");
    target.settingRow3 = finder.castView((View)finder.findRequiredView(source, R.id.setting_row_3, "field 'settingRow3'"), R.id.setting_row_3, "field 'settingRow3'");
    target.settingSummary = finder.castView((View)finder.findRequiredView(source, R.id.setting_summary, "field 'settingSummary'"), R.id.setting_summary, "field 'settingSummary'");
  }

  @Override public void reset(T target) {
    target.settingRow1 = null;
    target.settingRow2 = null;
    target.settingRow3 = null;
    target.settingSummary = null;
  }
}
