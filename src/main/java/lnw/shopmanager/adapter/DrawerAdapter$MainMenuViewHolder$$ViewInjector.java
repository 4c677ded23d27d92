/*
 * Fills the drawer's label view holder for ButterKnife: inject looks up the required tvLabelName
 * view in the holder's layout, casts it and assigns it, and reset clears that field again.
 */
package lnw.shopmanager.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class DrawerAdapter$MainMenuViewHolder$$ViewInjector<T extends DrawerAdapter.MainMenuViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvLabelName, "field 'tvLabelName'");
    target.tvLabelName = finder.castView(view, R.id.tvLabelName, "field 'tvLabelName'");
  }

  @Override public void reset(T target) {
    target.tvLabelName = null;
  }
}
