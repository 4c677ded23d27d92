/*
 * Lists the member tags of one customer as rows that can be toggled on and off, and records the
 * chosen tag ids in a set shared with the caller. Rows are read from ShopManager by customerId on
 * every getItem and getItemCount call. Each tap flips the row's mark and adds or removes its
 * parsed id in selectedTags directly, without refreshing the list.
 */
package lnw.shopmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.Set;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.dao.Customer;
import lnw.shopmanager.dao.MemberTag;
import lnw.shopmanager.manager.ShopManager;

public class MemberLevelAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference from setSelectedTags, so taps change the caller's own set. It must be set
     * before any row binds, because onBindViewHolder calls contains on it.
     */
    Set<Integer> selectedTags;

    String customerId = null;

    public MemberLevelAdapter(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Looks the customer up again on each call, so rows follow whatever ShopManager holds at that
     * moment. A missing customer gives null, which onBindViewHolder treats as nothing to draw.
     */
    public MemberTag getItem(int i) {
        Customer customer = ShopManager.getInstance().findCustomerById(customerId);
        if (customer == null)
            return null;

        return customer.getMemberTagList().get(i);
    }

    @Override
    public int getItemCount() {
        Customer customer = ShopManager.getInstance().findCustomerById(customerId);
        if (customer == null || customer.getMemberTagList() == null)
            return 0;
        return customer.getMemberTagList().size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout rowView = (FrameLayout) inflater.inflate(R.layout.member_tag, null);

        return new MemberTagViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        MemberTagViewHolder holder = (MemberTagViewHolder) vh;

        MemberTag memberTag = getItem(position);

        if (memberTag == null)
            return;

        holder.tvTagName.setText(memberTag.getName());
        holder.tagId = memberTag.getId();

        // Tag ids are strings holding integers, and they are parsed to match the Integer set, so
        // an id such as "12" matches 12.
        if (selectedTags.contains(Integer.parseInt(memberTag.getId()))) {
            holder.ivSelected.setVisibility(View.VISIBLE);
            holder.isSelected = true;
        } else {
            holder.ivSelected.setVisibility(View.GONE);
            holder.isSelected = false;
        }

        // The holder is stored as the view's tag so the shared click logic can reach the row's
        // tagId and isSelected state.
        holder.mFrameLayout.setTag(holder);
        holder.mFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Select/Unselect Member tag", "click", "Customer");
                MemberTagViewHolder holder = (MemberTagViewHolder) v.getTag();

                // The holder's isSelected flag, not the set, decides which way the tap goes. The
                // flag is flipped after the set is updated, so the two stay in step.
                if (!holder.isSelected) {
                    holder.ivSelected.setVisibility(View.VISIBLE);

                    // add Member Tag
                    selectedTags.add(Integer.parseInt(holder.tagId));
                } else {
                    holder.ivSelected.setVisibility(View.GONE);

                    // remove Member Tag
                    selectedTags.remove(Integer.parseInt(holder.tagId));
                }

                holder.isSelected = !holder.isSelected;
            }
        });
    }

    public void setCustomerId(String id) {
        customerId = id;
    }

    public Set<Integer> getSelectedTags() {
        return selectedTags;
    }

    public void setSelectedTags(Set<Integer> selectedTags) {
        this.selectedTags = selectedTags;
    }

    static class MemberTagViewHolder extends RecyclerView.ViewHolder {
        FrameLayout mFrameLayout;

        TextView tvTagName;

        ImageView ivSelected;

        FrameLayout progressBarFrame;

        String tagId;
        boolean isSelected = false;

        public MemberTagViewHolder(FrameLayout v) {
            super(v);
            mFrameLayout = v;

            ButterKnife.inject(this, v);
        }
    }
}
