/*
 * Shows ShopManager's current message list followed by one loading row at the end. getItemCount
 * adds that extra row, and getItemViewType gives it type 2 and every message type 1.
 * onCreateViewHolder and onBindViewHolder use the same split to build a LoadingRowView or a
 * MessageView.
 */
package lnw.shopmanager.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import lnw.shopmanager.dao.Message;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.view.LoadingRowView;
import lnw.shopmanager.view.MessageView;

public class MessageAdapter extends RecyclerView.Adapter {
    boolean isLastItemLoaded = false;
    RecyclerView listView;

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public MessageView messageView;

        public MessageViewHolder(MessageView v) {
            super(v);
            messageView = v;
        }
    }

    public static class LastItemViewHolder extends RecyclerView.ViewHolder {
        public LoadingRowView loadingRowView;

        public LastItemViewHolder(LoadingRowView v) {
            super(v);
            loadingRowView = v;
        }
    }

    /**
     * Positions map one to one onto ShopManager's message list; onBindViewHolder never passes the
     * loading row's position here.
     */
    public Message getItem(int position) {
        return ShopManager.getInstance().getMessageList().getMessageList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // With no message list, a null inner list or an empty one, only the loading row is
        // counted, so the count is never below 1.
        if (ShopManager.getInstance().getMessageList() == null || ShopManager.getInstance().getMessageList().getMessageList() == null ||
                ShopManager.getInstance().getMessageList().getMessageList().size() == 0)
            return 1;

        return ShopManager.getInstance().getMessageList().getMessageList().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position always holds the loading row: with 5 messages the count is 6, and
        // position 5 gets type 2.
        if (position == getItemCount() - 1)
            return 2;
        else
            return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == 2) {
            LoadingRowView lrView = new LoadingRowView(parent.getContext());
            holder = new LastItemViewHolder(lrView);
        } else {
            MessageView sv = new MessageView(parent.getContext());
            holder = new MessageViewHolder(sv);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        if (position == getItemCount() - 1) {
            LastItemViewHolder holder = (LastItemViewHolder) vh;
            holder.loadingRowView.setLastItemStatus(isLastItemLoaded);
        } else {
            MessageViewHolder holder = (MessageViewHolder) vh;

            holder.messageView.setMessage(getItem(position));
            // Each message view is given the RecyclerView that was set through setListView.
            holder.messageView.setMessageListView(listView);
        }

    }

    /**
     * Only the last row is redrawn, because that is the loading row that reads this flag.
     */
    public void setIsLastItemLoaded(boolean b) {
        isLastItemLoaded = b;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setListView(RecyclerView messageRv) {
        this.listView = messageRv;
    }
}
