package lnw.shopmanager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import lnw.shopmanager.dao.Order;
import lnw.shopmanager.dao.filter.OrderFilter;
import lnw.shopmanager.event.ReloadEvent;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.view.FilterHeaderView;
import lnw.shopmanager.view.LoadingRowView;
import lnw.shopmanager.view.OrderRowView;

/**
 * The row layout is: position 0 is the filter header, orders fill positions 1..n, and the loading
 * row is last.
 */
public class OrderListAdapter extends RecyclerView.Adapter {

    RecyclerView listView;

    boolean showHeader = true;
    boolean isLastItemLoaded = false;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public OrderRowView mOrderRowView;

        public OrderViewHolder(OrderRowView v) {
            super(v);
            mOrderRowView = v;
        }
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class LastItemViewHolder extends RecyclerView.ViewHolder {

        public LoadingRowView loadingRowView;

        public LastItemViewHolder(LoadingRowView v) {
            super(v);
            loadingRowView = v;
        }
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public FilterHeaderView filterHeaderView;

        public HeaderViewHolder(FilterHeaderView v) {
            super(v);
            filterHeaderView = v;
        }
    }

    @Override
    public int getItemCount() {
        // With no orders, the header is kept only while a filter is active, leaving header plus
        // loading row. Otherwise the single row is the loading row, because position 0 is also the
        // last position and the last-position check wins.
        if (ShopManager.getInstance().getOrderList() == null || ShopManager.getInstance().getOrderList().size() == 0) {
            if (ShopManager.getInstance().getOrderFilter().isFiltering()) {
                return 2;
            } else {
                return 1;
            }
        }
        // Adds one for the header and one for the loading row. For example, 3 orders give 5 rows.
        return ShopManager.getInstance().getOrderList().size() + 1 + 1;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 2) {
            LoadingRowView view = new LoadingRowView(parent.getContext());
            LastItemViewHolder mLastItemViewHolder = new LastItemViewHolder(view);
            return mLastItemViewHolder;
        } else if (viewType == 0) {
            FilterHeaderView view = new FilterHeaderView(parent.getContext());
            // The header is stretched to the full screen width.
            view.setLayoutParams(new LinearLayout.LayoutParams(AppUtil.getScreenWidth(parent.getContext()),
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            HeaderViewHolder mHeaderViewHolder = new HeaderViewHolder(view);
            return mHeaderViewHolder;
        } else {
            OrderRowView view = new OrderRowView(parent.getContext());
            OrderViewHolder mOrderViewHolder = new OrderViewHolder(view);
            return mOrderViewHolder;
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // This must be checked before position 0, so that a one-row list binds the loading row and
        // not the header.
        if (position == getItemCount() - 1) {
            LastItemViewHolder mLastItemViewHolder = (LastItemViewHolder) holder;
            mLastItemViewHolder.loadingRowView.setLastItemStatus(isLastItemLoaded);
            // Once all pages are loaded under a filter, the loading row offers a button. It clears
            // the filter by replacing it with a new empty OrderFilter and posts a reload.
            if (ShopManager.getInstance().getOrderFilter().isFiltering() && isLastItemLoaded) {
                mLastItemViewHolder.loadingRowView.setButtonAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShopManager.getInstance().setOrderFilter(new OrderFilter());
                        MainBus.getInstance().post(new ReloadEvent(true));
                    }
                });
                mLastItemViewHolder.loadingRowView.showButtonAction();
            } else {
                mLastItemViewHolder.loadingRowView.hideButtonAction();
            }
        } else if (position == 0) {
            HeaderViewHolder mHeaderViewHolder = (HeaderViewHolder) holder;
            // When the header is hidden, its row still occupies position 0 with both views gone,
            // so order indices keep their -1 offset.
            if (showHeader) {
                if (ShopManager.getInstance().getOrderFilter().isFiltering()) {
                    mHeaderViewHolder.filterHeaderView.filterView.setVisibility(View.GONE);
                    mHeaderViewHolder.filterHeaderView.filteredView.setVisibility(View.VISIBLE);
                } else {
                    mHeaderViewHolder.filterHeaderView.filterView.setVisibility(View.VISIBLE);
                    mHeaderViewHolder.filterHeaderView.filteredView.setVisibility(View.GONE);
                }
                mHeaderViewHolder.filterHeaderView.filterView.setFilter(ShopManager.getInstance().getOrderFilter());
                mHeaderViewHolder.filterHeaderView.filteredView.setFilter(ShopManager.getInstance().getOrderFilter());
            } else {
                mHeaderViewHolder.filterHeaderView.filterView.setVisibility(View.GONE);
                mHeaderViewHolder.filterHeaderView.filteredView.setVisibility(View.GONE);
            }
        } else {
            OrderViewHolder mOrderViewHolder = (OrderViewHolder) holder;
            // Subtract one to skip the header row.
            Order order = ShopManager.getInstance().getOrderList().get(position - 1);
            mOrderViewHolder.mOrderRowView.setOrder(order, 1);
            mOrderViewHolder.mOrderRowView.setOrderListView(listView);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return 2;
        } else if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setIsLastItemLoaded(boolean isLastItemLoaded) {
        // Does not notify. The loading row shows the new value only the next time it is bound.
        this.isLastItemLoaded = isLastItemLoaded;
    }

    public void setListView(RecyclerView listView) {
        this.listView = listView;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }
}
