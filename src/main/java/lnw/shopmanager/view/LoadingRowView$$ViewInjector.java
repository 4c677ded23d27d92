/*
 * Binds LoadingRowView's message text, progress bar and action button to its fields, and reset
 * clears them.
 */
package lnw.shopmanager.view;

import butterknife.ButterKnife;

public class LoadingRowView$$ViewInjector<T extends LoadingRowView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Each view is required; a missing id or a view of the wrong type ends in an exception naming
    // the field, and the progress bar comes from the id progress_bar.
    target.tvMessage = finder.castView(finder.findRequiredView(source, lnw.shopmanager.R.id.tvMessage, "field 'tvMessage'"), lnw.shopmanager.R.id.tvMessage, "field 'tvMessage'");
    target.progressBar = finder.castView(finder.findRequiredView(source, lnw.shopmanager.R.id.progress_bar, "field 'progressBar'"), lnw.shopmanager.R.id.progress_bar, "field 'progressBar'");
    target.btnLastListAction = finder.castView(finder.findRequiredView(source, lnw.shopmanager.R.id.btnLastListAction, "field 'btnLastListAction'"), lnw.shopmanager.R.id.btnLastListAction, "field 'btnLastListAction'");
  }

  @Override public void reset(T target) {
    target.tvMessage = null;
    target.progressBar = null;
    target.btnLastListAction = null;
  }
}
