/*
 * Shows a list of Channel rows, each with an icon and a label, and posts a SelectChannelEvent on
 * MainBus when a row is tapped. setChannelList swaps in the list that getItemCount and
 * onBindViewHolder read. Every row uses the single view type and a LinkItem1ViewHolder whose
 * fields ButterKnife.inject fills. The icon comes from SelectChannelFragment.getChannelImageID,
 * first by image key and then by name.
 */
package lnw.shopmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Channel;
import lnw.shopmanager.event.SelectChannelEvent;
import lnw.shopmanager.fragment.SelectChannelFragment;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;

public class ChannelAdapter extends RecyclerView.Adapter {

    /**
     * setChannelList replaces this reference without notifying, so the caller must trigger a
     * refresh itself.
     */
    List<Channel> channelList = new ArrayList<>();

    static class LinkItem1ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.channel_text) TextView channelText;
        @InjectView(R.id.channel_image) ImageView channelImage;
        @InjectView(R.id.channel_layout) ViewGroup channelLayout;

        public LinkItem1ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow a channel whose position changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the row's layout attributes from XML are not resolved
        // against the RecyclerView.
        RelativeLayout chRowLayout = (RelativeLayout) inflater.inflate(R.layout.co_channel_row, null);
        return new ChannelAdapter.LinkItem1ViewHolder(chRowLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ChannelAdapter.LinkItem1ViewHolder) {
            ChannelAdapter.LinkItem1ViewHolder linkItemView1 = (ChannelAdapter.LinkItem1ViewHolder) holder;
            // Kept final so the click listener below captures the channel for this row.
            final Channel targetCH = channelList.get(position);

            int imageID = SelectChannelFragment.getChannelImageID(targetCH.getImageKey());

            //If there is no json-defined imagekey for the channel, try to get image from name key.
            if (imageID == R.drawable.circle_gray) {
                imageID = SelectChannelFragment.getChannelImageID(targetCH.getName());
            }

            linkItemView1.channelImage.setImageResource(imageID);

            // Label choice in order: a default channel shows its name plus a fixed suffix; the
            // channel named "lnwshop" shows "LnwX" when the current shop exists and getIs_lnwx()
            // is above 0; any other channel shows its plain name.
            if (targetCH.isDefaultFlag()) {
                linkItemView1.channelText.setText(targetCH.getName() + " (กำหนดเอง)");
            } else if (targetCH.getName().equals("lnwshop")
                    && ShopManager.getInstance().getShop() != null
                    && ShopManager.getInstance().getShop().getIs_lnwx() > 0) {
                linkItemView1.channelText.setText("LnwX");
            } else {
                linkItemView1.channelText.setText(targetCH.getName());
            }

            // A fresh listener is set on each bind, replacing the one left by the row's previous
            // channel, so a recycled row always posts its current channel.
            linkItemView1.channelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainBus.getInstance().post(new SelectChannelEvent(targetCH));
                }
            });
        }
    }

    public void setChannelList(List<Channel> chList) {
        this.channelList = chList;
    }
}
