/*
 * Binds the three view fields of ChannelAdapter.LinkItem1ViewHolder to child views found by id in
 * the source, and clears them again. inject looks up each id with findRequiredView, which reports
 * the quoted field name if the view is missing, then casts it to the field's type; reset nulls the
 * same three fields.
 */
package lnw.shopmanager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class ChannelAdapter$LinkItem1ViewHolder$$ViewInjector<T extends ChannelAdapter.LinkItem1ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channel_text, "field 'channelText'");
    target.channelText = finder.castView(view, R.id.channel_text, "field 'channelText'");
    view = finder.findRequiredView(source, R.id.channel_image, "field 'channelImage'");
    target.channelImage = finder.castView(view, R.id.channel_image, "field 'channelImage'");
    view = finder.findRequiredView(source, R.id.channel_layout, "field 'channelLayout'");
    target.channelLayout = finder.castView(view, R.id.channel_layout, "field 'channelLayout'");
  }

  @Override public void reset(T target) {
    target.channelText = null;
    target.channelImage = null;
    target.channelLayout = null;
  }
}
