/*
 * Shows ShopManager's current message list with the sender profile hidden, followed by one loading
 * row whose state comes from setIsLastItemLoaded. The last position is type 2 and becomes a
 * LoadingRowView. Every other position is type 1 and becomes a MessageView bound to the matching
 * message.
 */
package lnw.shopmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import lnw.shopmanager.dao.Message;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.view.LoadingRowView;
import lnw.shopmanager.view.MessageView;

public class MessageForCustomerAdapter extends RecyclerView.Adapter {
    boolean isLastItemLoaded = false;
    RecyclerView listView;

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public MessageView messageView;

        public MessageViewHolder(MessageView v) {
            super(v);
            ButterKnife.inject(this, v);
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
     * Returns the message at the same position in ShopManager's list. onBindViewHolder never
     * passes the last position, which belongs to the loading row.
     */
    public Message getItem(int i) {
        return ShopManager.getInstance().getMessageList().getMessageList().get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A missing list, a null inner list or an empty one still counts the loading row, so the
        // count is at least 1; three messages give a count of 4.
        if (ShopManager.getInstance().getMessageList() == null || ShopManager.getInstance().getMessageList().getMessageList() == null ||
                ShopManager.getInstance().getMessageList().getMessageList().size() == 0)
            return 1;

        return ShopManager.getInstance().getMessageList().getMessageList().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type split here must agree with the position test in onBindViewHolder, since that
        // method casts the holder according to position.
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
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            MessageView sv = new MessageView(parent.getContext());
            holder = new MessageViewHolder(sv);

            // Profiles are hidden once, when the view is created, and binding does not undo this,
            // so recycled rows keep the setting.
            sv.hideProfile();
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

            Message message = getItem(position);

            holder.messageView.setMessage(message);
        }
    }

    /**
     * Stores the flag and redraws only the last row, which reads the flag in onBindViewHolder.
     */
    public void setIsLastItemLoaded(boolean b) {
        isLastItemLoaded = b;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setListView(RecyclerView messageRv) {
        this.listView = messageRv;
    }
}
