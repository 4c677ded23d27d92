/*
 * Binds a BaseListFragment's refresh layout and list view from its inflated layout through
 * ButterKnife's finder, and sets both fields back to null on reset.
 */
package lnw.shopmanager.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

/**
 * Used for every BaseListFragment subclass that has no injector of its own, so their layouts must
 * contain both ids.
 */
public class BaseListFragment$$ViewInjector<T extends lnw.shopmanager.fragment.BaseListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, and castView
    // fails when the view has another type, so a wrong layout fails here rather than on first use.
    view = finder.findRequiredView(source, R.id.swipeRefreshList, "field 'swipeRefreshList'");
    target.swipeRefreshList = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshList, "field 'swipeRefreshList'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (RecyclerView) finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void reset(T target) {
    // After reset both fields are null, so code that runs once the views are released must not use
    // them.
    target.swipeRefreshList = null;
    target.listView = null;
  }
}
