/*
 * Shows a customer list in a RecyclerView, backed by the customer list held in the ShopManager
 * singleton rather than by a list kept in the adapter. Rows are laid out as a filter header at
 * position 0, one row per customer, then a loading row at the end. getItemCount, getItemViewType
 * and onBindViewHolder all work out a row's kind from the same position tests, so they must stay
 * in step. Tapping a customer row posts an event on MainBus carrying that customer's id, and
 * setIsLastItemLoaded updates only the trailing loading row.
 */
package lnw.shopmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.dao.Customer;
import lnw.shopmanager.dao.filter.CustomerFilter;
import lnw.shopmanager.event.GoToOrderPersonInfoEvent;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.view.FilterHeaderView;
import lnw.shopmanager.view.LoadingRowView;

public class CustomerAdapter extends RecyclerView.Adapter {

    /**
     * Filter handed to the header row's filter view on every bind of position 0.
     */
    CustomerFilter cf;

    /**
     * State passed to the trailing loading row; it changes only through setIsLastItemLoaded.
     */
    boolean isLastItemLoaded = false;

    /**
     * Holds the views of one inflated customer row; customerView is the row's root and also
     * carries the bound Customer as its tag.
     */
    public static class CustomerViewHolder extends RecyclerView.ViewHolder{
        CircleImageView profile;
        TextView name;
        TextView  tvMemberTag;
        public LinearLayout customerView;

        public CustomerViewHolder(LinearLayout v){
            super(v);
            profile = (CircleImageView) v.findViewById(R.id.profileImage);
            name = (TextView) v.findViewById(R.id.name);
            tvMemberTag = (TextView) v.findViewById(R.id.tvMemberTag);
            customerView = v;
        }
    }
    public static class HeaderViewHolder extends RecyclerView.ViewHolder{
        public FilterHeaderView filterHeaderView;
        public HeaderViewHolder(FilterHeaderView v){
            super(v);
            filterHeaderView = v;
        }
    }

    public static class LastItemViewHolder extends RecyclerView.ViewHolder{
        public LoadingRowView loadingRowView;
        public LastItemViewHolder(LoadingRowView v){
            super(v);
            loadingRowView = v;
        }
    }
    private static String TAG = "CustomerAdapter";
    public CustomerAdapter(final CustomerFilter cf){
        this.cf = cf;

    }

    @Override
    public int getItemCount() {
        // With 3 customers this returns 3 + 1 + 1 = 5: position 0 is the header, positions 1 to 3
        // are customers 0 to 2, and position 4 is the loading row.
        if(ShopManager.getInstance().getCustomerListResponse() != null
                && ShopManager.getInstance().getCustomerListResponse().getCustomerList() != null
                && ShopManager.getInstance().getCustomerListResponse().getCustomerList().getCustomerList() != null
                && ShopManager.getInstance().getCustomerListResponse().getCustomerList().getCustomerList().size() != 0){
            //We add 1 more row for filter list, and 1 more for loading view
            return
                    ShopManager.getInstance().getCustomerListResponse().getCustomerList().getCustomerList().size() +
                            1 +
                            1;
        }
        else{
            // A null or empty list gives one row, and as that row is also the last position it is
            // shown as the loading row, not the header.
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The viewType numbers come from getItemViewType: 2 is the loading row, 0 is the header,
        // and any other value gets a customer row.
        if(viewType == 2){
            LoadingRowView view = new LoadingRowView(parent.getContext());
            LastItemViewHolder holder = new LastItemViewHolder(view);
            return holder;
        }
        if(viewType == 0){
            FilterHeaderView view = new FilterHeaderView(parent.getContext());
            // The header is given the full screen width, and reuseForCustomer runs once when the
            // holder is created, not on each bind.
            view.setLayoutParams(new LinearLayout.LayoutParams(AppUtil.getScreenWidth(parent.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT));
            HeaderViewHolder holder = new HeaderViewHolder(view);
            holder.filterHeaderView.reuseForCustomer();
            return holder;
        }

        LinearLayout view = (LinearLayout) ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.customer_item, null);
        CustomerViewHolder holder = new CustomerViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // The casts below depend on getItemViewType using the same tests in the same order, so
        // each position receives the holder type created for it.
        if(position == getItemCount()-1){
            ((LastItemViewHolder)holder1).loadingRowView.setLastItemStatus(isLastItemLoaded);
        }
        else{
            if(position == 0){
                HeaderViewHolder holder = (HeaderViewHolder)holder1;
                // Each header bind resets it to show the filter view and hide the filtered view.
                holder.filterHeaderView.filterView.setVisibility(View.VISIBLE);
                holder.filterHeaderView.filteredView.setVisibility(View.GONE);
                holder.filterHeaderView.filterView.setFilter(cf);
            }
            else {
                //We have filter row at position 0, so we need to get position at position -1
                Customer customer = ShopManager.getInstance().getCustomerListResponse().getCustomerList().getCustomerList().get(position - 1);
                CustomerViewHolder holder = (CustomerViewHolder)holder1;
                //bind UI data
                ImageLoader.getInstance().displayImage(customer.getThumbnail(), holder.profile);
                holder.name.setText(customer.getName());

                // Both branches set a colour because holders are recycled, so a dealer's colour
                // must not carry over to the next customer bound to that holder.
                if (customer.getIsDealer() == 1) {
                    holder.name.setTextColor(ContextCompat.getColor(holder.customerView.getContext(), R.color.customer_dealer));
                } else {
                    holder.name.setTextColor(ContextCompat.getColor(holder.customerView.getContext(), R.color.black));
                }

                //Show member icon
                if (customer.getIsJoin() == 1 && customer.getTags().size() == 0) {
                    // The joined-member icon shows only for joined customers with no tags;
                    // otherwise the drawable is cleared for the same recycling reason.
                    holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.member_joined, 0);
                } else {
                    holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                //Show customer tag
                String nameTags = "";
                String tagConnect = "";
                // At most two tag names are joined with commas; tags A, B and C give "A,B" here,
                // then "A,B..." after the check below, and no tags gives an empty string.
                for (int i = 0; i < customer.getTags().size() && i < 2; i++) {
                    nameTags = nameTags + tagConnect + customer.getTags().get(i).getName();
                    tagConnect = ",";
                }
                if (customer.getTags().size() > 2) {
                    nameTags += "...";
                }

                holder.tvMemberTag.setText(nameTags);
                // The click listener reads the customer from this tag, so a recycled row opens the
                // customer bound to it most recently.
                holder.customerView.setTag(customer);

                holder.customerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyGoogleAnalyticHelper.doTrack("Go to customer detail", "click", "Customer");
                        Customer selectedCustomer = (Customer) v.getTag();
                        // The event takes an empty string as its first argument and the selected
                        // customer's id as its second.
                        MainBus.getInstance().post(new GoToOrderPersonInfoEvent("", selectedCustomer.getId()));
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is tested first, so with a single row position 0 becomes the loading
        // row instead of the header.
        if(position == getItemCount()-1){
            return 2;
        }
        else{
            if(position == 0){
                return 0;
            }
            else{
                return 1;
            }
        }
    }

    public void setIsLastItemLoaded(boolean isLoaded){
        isLastItemLoaded = isLoaded;
        // Only the last row is rebound, which passes the new flag to its LoadingRowView.
        notifyItemChanged(getItemCount()-1);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes whenever rows are inserted or removed before
        // it.
        return position;
    }
}
