/*
 * Binds shipping options from ShopManager's shared shipping list into ShippingRowView rows and
 * marks the row whose "id" matches selectedID. Rows are read by position from the same list that
 * getItemCount sizes, so after that list changes the adapter has to be notified before the next
 * bind.
 */
package lnw.shopmanager.adapter;

import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.view.ShippingRowView;

public class ShippingListAdapter extends RecyclerView.Adapter {

    RecyclerView listView;
    /**
     * Id of the row to show as selected. Each bind compares it with the row's "id" string. When it
     * is null, no row matches, because equals(null) is false.
     */
    public String selectedID;

    public static class ShippingViewHolder extends RecyclerView.ViewHolder {
        public ShippingRowView mShippingRowView;

        public ShippingViewHolder(ShippingRowView shippingRowView) {
            super(shippingRowView);
            mShippingRowView = shippingRowView;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        ShippingRowView v = new ShippingRowView(viewGroup.getContext());
        ShippingListAdapter.ShippingViewHolder vh = new ShippingListAdapter.ShippingViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        try {
            ShippingListAdapter.ShippingViewHolder shippingViewHolder = (ShippingListAdapter.ShippingViewHolder) viewHolder;
            // The list entry at this position must be a JSON object. Otherwise getAsJsonObject
            // throws and the catch below handles it.
            JsonObject shippingJson = ShopManager.getInstance().getShippingList().get(position).getAsJsonObject();
            shippingViewHolder.mShippingRowView.setShipping(shippingJson);

            // A row without an "id" field is always shown unselected, even if selectedID is set.
            if (shippingJson.has("id")) {
                if (shippingJson.get("id").getAsString().equals(selectedID)) {
                    shippingViewHolder.mShippingRowView.setSelectShipping(true);
                } else {
                    shippingViewHolder.mShippingRowView.setSelectShipping(false);
                }
            } else {
                shippingViewHolder.mShippingRowView.setSelectShipping(false);
            }
        } catch (Exception e) {
            Log.d("shipping adapter", "onBindViewHolder: cannot get json data");
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null shipping list yields zero rows instead of a crash.
        if (ShopManager.getInstance().getShippingList() == null) {
            return 0;
        } else {
            return ShopManager.getInstance().getShippingList().size();
        }
    }

    public void setListView(RecyclerView listView) {
        this.listView = listView;
    }


}
