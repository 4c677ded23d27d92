/*
 * Binds ImageWithAmountView's imageView1 and textView1. inject finds both required ids in the
 * source, casts them and assigns them, and reset sets both back to null.
 */
package lnw.shopmanager.view;

import android.view.View;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class ImageWithAmountView$$ViewInjector<T extends ImageWithAmountView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.imageView1 = finder.castView((View) finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'"), R.id.imageView1, "field 'imageView1'");
    target.textView1 = finder.castView((View) finder.findRequiredView(source, R.id.textView1, "field 'textView1'"), R.id.textView1, "field 'textView1'");
  }

  @Override public void reset(T target) {
    target.imageView1 = null;
    target.textView1 = null;
  }
}
