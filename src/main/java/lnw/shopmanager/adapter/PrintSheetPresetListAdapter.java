/*
 * Lists print-sheet presets from a JSON array and shows each one by name on a shipping row view
 * with its extra parts hidden. Tapping a row posts a PrintSheetConfirmEvent carrying the preset's
 * id as a string.
 */
package lnw.shopmanager.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import lnw.shopmanager.R;
import lnw.shopmanager.event.PrintSheetConfirmEvent;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.view.ShippingRowView;

public class PrintSheetPresetListAdapter extends RecyclerView.Adapter {
    RecyclerView listView;
    /**
     * Assigned directly by callers. Each element must be an object with a name string and an
     * integer id.
     */
    public JsonArray presetList;
    public String selectedID;

    public PrintSheetPresetListAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A shipping row is reused as the preset row. The truck icon, price and arrow are hidden
        // so only the name remains.
        ShippingRowView v = new ShippingRowView(parent.getContext());
        v.findViewById(R.id.co_truck_icon).setVisibility(View.GONE);
        v.findViewById(R.id.co_shipping_price).setVisibility(View.GONE);
        v.findViewById(R.id.co_ship_arrow).setVisibility(View.GONE);

        // reposition name view
        View nameView = v.findViewById(R.id.co_shipping_name);
        RelativeLayout.LayoutParams nameLP = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
        // 8dp converted to pixels. The left margin is doubled, so the name sits 16dp from the left
        // and 8dp from the other sides.
        int marginSize = AppUtil.convertDpToPixel(8,parent.getContext());
        nameLP.setMargins(marginSize*2,marginSize,marginSize,marginSize);
        nameView.setLayoutParams(nameLP);

        ShippingViewHolder vh = new ShippingViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any JSON problem, such as a non-object element or a missing name or id, is caught and
        // logged. The row then keeps whatever it showed before.
        try {
            ShippingViewHolder vh = (ShippingViewHolder) holder;
            JsonObject itemJObj = presetList.get(position).getAsJsonObject();
            TextView nameText = (TextView) vh.mShippingRowView.findViewById(R.id.co_shipping_name);
            nameText.setText(itemJObj.get("name").getAsString());
            // The id is stored as an Integer tag. The click turns it back into a string, so id 12
            // is posted as "12".
            vh.mShippingRowView.setTag(itemJObj.get("id").getAsInt());
            vh.mShippingRowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        MainBus.getInstance().post(new PrintSheetConfirmEvent(v.getTag().toString()));
                    }
                }
            });

        }catch (Exception e){
            Log.d("preset adapter", "onBindViewHolder: cannot get json data");
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null array counts as an empty list.
        if (presetList == null)
            return 0;
        else
            return presetList.size();
    }

    public static class ShippingViewHolder extends RecyclerView.ViewHolder {
        public ShippingRowView mShippingRowView;

        public ShippingViewHolder(ShippingRowView v) {
            super(v);
            mShippingRowView = v;
        }
    }

    public void setListView(RecyclerView list){
        this.listView = list;
    }

}
