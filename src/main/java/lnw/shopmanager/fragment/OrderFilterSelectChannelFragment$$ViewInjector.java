/*
 * Binds the views of the channel-selection layout to the fields of an
 * OrderFilterSelectChannelFragment, and clears them again. inject looks up seventeen view ids in
 * source through the ButterKnife Finder, casts each view to its field's type and stores it on the
 * target. reset sets the same seventeen fields to null. inject must run before the target uses any
 * of these fields, and after reset every field holds null until inject runs again.
 */
package lnw.shopmanager.fragment;

import android.view.View;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

/**
 * The bound on T lets inject and reset write the package-private fields of the fragment, or of any
 * subclass, directly.
 */
public class OrderFilterSelectChannelFragment$$ViewInjector<T extends lnw.shopmanager.fragment.OrderFilterSelectChannelFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the root view that finder searches. Each field is set in two steps: a lookup that
   * must find the id, then a cast to the field's declared type, with the quoted text naming the
   * field in any failure message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup never yields null. If the layout lacks this id, injection stops with an
    // exception, so fields before it are set and those after it are untouched.
    view = finder.findRequiredView(source, R.id.layoutSelectAll, "field 'layoutSelectAll'");
    // The cast target is inferred from the field, so layoutSelectAll receives a RelativeLayout. A
    // view of another class fails here rather than later inside the fragment.
    target.layoutSelectAll = finder.castView(view, R.id.layoutSelectAll, "field 'layoutSelectAll'");
    view = finder.findRequiredView(source, R.id.layoutChannelLnwShop, "field 'layoutChannelLnwShop'");
    target.layoutChannelLnwShop = finder.castView(view, R.id.layoutChannelLnwShop, "field 'layoutChannelLnwShop'");
    view = finder.findRequiredView(source, R.id.layoutChannelLnwMall, "field 'layoutChannelLnwMall'");
    target.layoutChannelLnwMall = finder.castView(view, R.id.layoutChannelLnwMall, "field 'layoutChannelLnwMall'");
    view = finder.findRequiredView(source, R.id.layoutChannelAndroid, "field 'layoutChannelAndroid'");
    target.layoutChannelAndroid = finder.castView(view, R.id.layoutChannelAndroid, "field 'layoutChannelAndroid'");
    view = finder.findRequiredView(source, R.id.layoutChanneliOS, "field 'layoutChanneliOS'");
    target.layoutChanneliOS = finder.castView(view, R.id.layoutChanneliOS, "field 'layoutChanneliOS'");
    view = finder.findRequiredView(source, R.id.layoutChannelMyAndroid, "field 'layoutChannelMyAndroid'");
    target.layoutChannelMyAndroid = finder.castView(view, R.id.layoutChannelMyAndroid, "field 'layoutChannelMyAndroid'");
    view = finder.findRequiredView(source, R.id.layoutChannelMyiOS, "field 'layoutChannelMyiOS'");
    target.layoutChannelMyiOS = finder.castView(view, R.id.layoutChannelMyiOS, "field 'layoutChannelMyiOS'");
    view = finder.findRequiredView(source, R.id.layoutChannelFacebook, "field 'layoutChannelFacebook'");
    target.layoutChannelFacebook = finder.castView(view, R.id.layoutChannelFacebook, "field 'layoutChannelFacebook'");
    // The mark icons are bound the same way. Which channel each icon marks is set only by the
    // fragment's status map, not by the digit in its id.
    view = finder.findRequiredView(source, R.id.icSelectedO, "field 'icSelectedO'");
    target.icSelectedO = finder.castView(view, R.id.icSelectedO, "field 'icSelectedO'");
    view = finder.findRequiredView(source, R.id.icSelected1, "field 'icSelected1'");
    target.icSelected1 = finder.castView(view, R.id.icSelected1, "field 'icSelected1'");
    view = finder.findRequiredView(source, R.id.icSelected2, "field 'icSelected2'");
    target.icSelected2 = finder.castView(view, R.id.icSelected2, "field 'icSelected2'");
    view = finder.findRequiredView(source, R.id.icSelected3, "field 'icSelected3'");
    target.icSelected3 = finder.castView(view, R.id.icSelected3, "field 'icSelected3'");
    view = finder.findRequiredView(source, R.id.icSelected4, "field 'icSelected4'");
    target.icSelected4 = finder.castView(view, R.id.icSelected4, "field 'icSelected4'");
    view = finder.findRequiredView(source, R.id.icSelected5, "field 'icSelected5'");
    target.icSelected5 = finder.castView(view, R.id.icSelected5, "field 'icSelected5'");
    view = finder.findRequiredView(source, R.id.icSelected6, "field 'icSelected6'");
    target.icSelected6 = finder.castView(view, R.id.icSelected6, "field 'icSelected6'");
    view = finder.findRequiredView(source, R.id.icSelected8, "field 'icSelected8'");
    target.icSelected8 = finder.castView(view, R.id.icSelected8, "field 'icSelected8'");
    view = finder.findRequiredView(source, R.id.icBack, "field 'icBack'");
    target.icBack = finder.castView(view, R.id.icBack, "field 'icBack'");
  }

  /**
   * Drops every reference set by inject, so the fragment stops holding the old views, and any
   * later read of these fields sees null.
   */
  @Override public void reset(T target) {
    target.layoutSelectAll = null;
    target.layoutChannelLnwShop = null;
    target.layoutChannelLnwMall = null;
    target.layoutChannelAndroid = null;
    target.layoutChanneliOS = null;
    target.layoutChannelMyAndroid = null;
    target.layoutChannelMyiOS = null;
    target.layoutChannelFacebook = null;
    target.icSelectedO = null;
    target.icSelected1 = null;
    target.icSelected2 = null;
    target.icSelected3 = null;
    target.icSelected4 = null;
    target.icSelected5 = null;
    target.icSelected6 = null;
    target.icSelected8 = null;
    target.icBack = null;
  }
}
