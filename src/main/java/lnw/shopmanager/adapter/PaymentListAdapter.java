/*
 * Lays out the payment list as a filter header at row 0, payment rows in between, and a loading or
 * status row in the last position. Counts and row contents are read from the ShopManager singleton
 * on every call, so the adapter keeps no copy of the payments. getItemViewType and
 * onBindViewHolder both decide a row's kind by comparing its position with getItemCount, checking
 * the last row first. When filtering and the last page is loaded, the status row offers a button
 * that clears the filter and posts a ReloadEvent.
 */
package lnw.shopmanager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import lnw.shopmanager.dao.Payment;
import lnw.shopmanager.dao.filter.PaymentFilter;
import lnw.shopmanager.event.ReloadEvent;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.view.FilterHeaderView;
import lnw.shopmanager.view.FilterView;
import lnw.shopmanager.view.LoadingRowView;
import lnw.shopmanager.view.PaymentRowView;

public class PaymentListAdapter extends RecyclerView.Adapter {
    /**
     * Passed to every payment row view when it is bound.
     */
    RecyclerView listView;
    FilterView filterView;
    /**
     * Read only when the header holder is created, so a change affects headers created after it.
     */
    boolean showHeader = true;
    /**
     * Set by the caller to tell the status row whether all items are loaded. This flag controls
     * both the row's status and whether the clear-filter button appears.
     */
    boolean isLastItemLoaded = false;

    public PaymentListAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header is sized to the screen width. When hidden it is also GONE with height 0, so
        // it takes no space but still occupies position 0.
        if(viewType == 0) {
            FilterHeaderView v = new FilterHeaderView(parent.getContext());
            v.setLayoutParams(new LinearLayout.LayoutParams(AppUtil.getScreenWidth(parent.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT));
            HeaderViewHolder vh = new HeaderViewHolder(v);
            if(showHeader) {
                vh.filterHeaderView.setVisibility(View.VISIBLE);
                vh.filterHeaderView.setLayoutParams(new LinearLayout.LayoutParams(AppUtil.getScreenWidth(parent.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT));
            }else {
                vh.filterHeaderView.setVisibility(View.GONE);
                vh.filterHeaderView.setLayoutParams(new LinearLayout.LayoutParams(AppUtil.getScreenWidth(parent.getContext()), 0));
            }
            return vh;
        }else if(viewType == 2){
            LoadingRowView v = new LoadingRowView(parent.getContext());
            LastItemViewHolder vh = new LastItemViewHolder(v);
            return vh;
        }else {
            PaymentRowView v = new PaymentRowView(parent.getContext());
            PaymentViewHolder vh = new PaymentViewHolder(v);
            return vh;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The last row is checked before row 0, matching getItemViewType. With an empty list and
        // no filter the count is 1, so row 0 becomes the status row and no header is shown.
        if(position == (getItemCount() - 1)){

            LastItemViewHolder holder = (LastItemViewHolder) viewHolder;
            holder.loadingRowView.setLastItemStatus(isLastItemLoaded);

            // The button appears only while a filter is active and the last page is loaded.
            // Tapping it installs a fresh PaymentFilter and posts ReloadEvent(true) to reload the
            // list.
            if(ShopManager.getInstance().getPaymentFilter().isFiltering()) {
                if(isLastItemLoaded) {
                    holder.loadingRowView.setButtonAction(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShopManager.getInstance().setPaymentFilter(new PaymentFilter());
                            MainBus.getInstance().post(new ReloadEvent(true));
                        }
                    });
                    holder.loadingRowView.showButtonAction();
                }else
                    holder.loadingRowView.hideButtonAction();
            }else {
                holder.loadingRowView.hideButtonAction();
            }

        }else if(position == 0){

            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;

            // Exactly one of the two header views is visible, depending on whether a filter is
            // active. Both receive the current filter so either can be shown.
            if(ShopManager.getInstance().getPaymentFilter().isFiltering()){
                holder.filterHeaderView.filterView.setVisibility(View.GONE);
                holder.filterHeaderView.filteredView.setVisibility(View.VISIBLE);
            }else {
                holder.filterHeaderView.filterView.setVisibility(View.VISIBLE);
                holder.filterHeaderView.filteredView.setVisibility(View.GONE);
            }

            holder.filterHeaderView.filterView.setFilter(ShopManager.getInstance().getPaymentFilter());
            holder.filterHeaderView.filteredView.setFilter(ShopManager.getInstance().getPaymentFilter());

        }else {
            PaymentViewHolder holder = (PaymentViewHolder) viewHolder;
            // Subtracts one because the header occupies row 0. Row 1 therefore shows payment index
            // 0.
            Payment payment = ShopManager.getInstance().getPaymentList().get(position - 1);

            holder.mPaymentRowView.setPaymentListView(listView);
            holder.mPaymentRowView.setPayment(payment);

            // Reuses the row's existing layout params when present, forcing full width and
            // wrap-content height. New params are created only if the view has none.
            RecyclerView.LayoutParams token = (RecyclerView.LayoutParams) holder.mPaymentRowView.getLayoutParams();
            if(token == null)
                token = new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            else{
                token.width = LinearLayout.LayoutParams.MATCH_PARENT;
                token.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }

            holder.mPaymentRowView.setLayoutParams(token);

        }

    }

    @Override
    public int getItemCount() {
        // With no payments, the count is 2 while filtering (header plus status row) and 1
        // otherwise.
        if(ShopManager.getInstance().getPaymentList() == null || ShopManager.getInstance().getPaymentList().size() == 0) {
            if(ShopManager.getInstance().getPaymentFilter().isFiltering())
                return 2;//status row
            return 1;//show header
        }
        // Adds the header and the status row to the payments. For example, 5 payments give 7 rows:
        // the header at 0, payments at 1 to 5 and status at 6.
        return ShopManager.getInstance().getPaymentList().size() + 1 + 1;//status row + show header
    }

    public static class PaymentViewHolder extends RecyclerView.ViewHolder {
        public PaymentRowView mPaymentRowView;

        public PaymentViewHolder(PaymentRowView v) {
            super(v);
            mPaymentRowView = v;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public FilterHeaderView filterHeaderView;

        public HeaderViewHolder(FilterHeaderView v) {
            super(v);
            filterHeaderView = v;
        }
    }

    public static class LastItemViewHolder extends RecyclerView.ViewHolder {
        public LoadingRowView loadingRowView;

        public LastItemViewHolder(LoadingRowView v) {
            super(v);
            loadingRowView = v;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not follow individual payments.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Type 2 is the status row, type 0 the header and type 1 a payment. The last-row test must
        // stay first to agree with onBindViewHolder.
        if(position == (getItemCount() - 1)){
            return 2;
        }else if(position == 0){
            return 0;
        }else {
            return 1;
        }

    }

    public void setListView(RecyclerView list, FilterView fv){
        this.listView = list;
        this.filterView = fv;
    }
    public void setIsLastItemLoaded(boolean isLastItemLoaded){
        this.isLastItemLoaded = isLastItemLoaded;
    }
    /**
     * Takes effect only for header holders created afterwards. A header that already exists keeps
     * its visibility.
     */
    public void setShowHeader(boolean showHeader){
        this.showHeader = showHeader;
    }
}
