/*
 * Shows a selectable list of payment gateways in a RecyclerView, optionally preceded by an "all"
 * row that stands for no selection. getItem maps adapter positions to gateways, and
 * onBindViewHolder fills each row and marks the one matching selectedGateway. A click on a row
 * stores that row's gateway, redraws every row and posts a SelectGatewayEvent on MainBus. Callers
 * feed it through setGatewayList, setSelectedGateway and setAllowNoneSelect, and none of these
 * refresh the list themselves.
 */
package lnw.shopmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.dao.Gateway;
import lnw.shopmanager.event.SelectGatewayEvent;
import lnw.shopmanager.manager.bus.MainBus;

public class GatewayAdapter extends RecyclerView.Adapter {
    List<Gateway> gatewayList = new ArrayList<Gateway>();
    Gateway selectedGateway;
    /**
     * Stays false until setGatewayList runs, which keeps the "all" row's tick hidden while no list
     * has arrived yet.
     */
    boolean everSetGatewayList = false;

    /**
     * Both strings are read from resources in onCreateViewHolder, so they stay empty until the
     * first row is created.
     */
    String bankPrefix = "";
    String allBankString = "";

    boolean allowNoneSelect = true;

    /**
     * When allowNoneSelect is true, position 0 is the "all" row and returns null, and the other
     * positions shift down by one. For example, with three gateways, positions 1 to 3 give list
     * entries 0 to 2.
     */
    public Gateway getItem(int i) {
        if (allowNoneSelect) {
            if (i == 0)
                return null;
            return gatewayList.get(i - 1);
        }

        return gatewayList.get(i);
    }

    @Override
    public int getItemCount() {
        if (allowNoneSelect)
            return gatewayList.size() + 1; // + 1 for All Bank row
        else
            return gatewayList.size();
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
        FrameLayout view;

        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = (FrameLayout) inflater.inflate(R.layout.inform_bank_row, null);

        bankPrefix = parent.getContext().getResources().getString(R.string.bank);
        allBankString = parent.getContext().getResources().getString(R.string.filter_all_bank);

        final GatewayViewHolder holder = new GatewayViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
        GatewayViewHolder holder = (GatewayViewHolder) holder2;

        Gateway gateway = getItem(position);

        if (gateway == null) {
            String gatewayName = allBankString;

            // The "all" row is ticked only when the list has been set and either nothing is
            // selected or the selected gateway's id is empty.
            if (selectedGateway != null && !selectedGateway.getId().equals("")) {
                holder.icSelectedO.setVisibility(View.INVISIBLE);
            } else {
                // gateway list never set
                if (!everSetGatewayList) {
                    holder.icSelectedO.setVisibility(View.INVISIBLE);
                } else {
                    holder.icSelectedO.setVisibility(View.VISIBLE);
                }
            }

            holder.bankIcon.setImageResource(R.drawable.order_stage_all);

            holder.tvBankName.setText(gatewayName);
            holder.tvBankAccountNo.setText("");
            holder.tvBranchName.setText("");
            holder.tvBranchName.setVisibility(View.GONE);

        } else {
            // Icons are looked up in Gateway.bankImgMap by gateway key; a key with no entry falls
            // back to the no_image drawable.
            Integer imgId = Gateway.bankImgMap.get(gateway.getGatewayKey());
            if (imgId == null)
                holder.bankIcon.setImageResource(R.drawable.no_image);
            else
                holder.bankIcon.setImageResource(imgId);

            String gatewayName;
            // An isBank value of 1 puts the bank prefix string in front of the gateway name.
            if (gateway.getIsBank() == 1) {
                gatewayName = bankPrefix + gateway.getGatewayName();
            } else {
                gatewayName = gateway.getGatewayName();
            }

            holder.tvBankName.setText(gatewayName);
            holder.tvBankAccountNo.setText(gateway.getNumber());
            holder.tvBranchName.setText(gateway.getGatewayBranch());
            holder.tvBranchName.setVisibility(View.VISIBLE);

            // This is a reference comparison, so setSelectedGateway must be given an object taken
            // from the same list for its row to show the tick.
            if (selectedGateway == gateway)
                holder.icSelectedO.setVisibility(View.VISIBLE);
            else
                holder.icSelectedO.setVisibility(View.INVISIBLE);
        }

        // The tag carries the row's gateway, or null for the "all" row, so the click handler reads
        // whichever gateway the view was last bound to.
        holder.layoutSelectAll.setTag(gateway);
        holder.layoutSelectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Select Gateway", "click", "Inform");

                Gateway clicked = (Gateway) v.getTag();
                // notifyDataSetChanged is needed because the tick on the previously selected row
                // must be hidden as well. The event then passes the clicked gateway to listeners,
                // which is null when the "all" row was clicked.
                selectedGateway = clicked;
                notifyDataSetChanged();

                MainBus.getInstance().post(new SelectGatewayEvent(clicked));

            }
        });

    }

    public Gateway getSelectedGateway() {
        return selectedGateway;
    }

    public void setGatewayList(List<Gateway> gatewayList) {
        this.gatewayList = gatewayList;
        everSetGatewayList = true;
    }

    public void setSelectedGateway(Gateway selectedGateway) {
        this.selectedGateway = selectedGateway;
    }

    static class GatewayViewHolder extends RecyclerView.ViewHolder {
        ImageView bankIcon;
        TextView tvBankName;
        TextView tvBranchName;
        TextView tvBankAccountNo;
        ImageView icSelectedO;
        RelativeLayout layoutSelectAll;

        public GatewayViewHolder(View v) {
            super(v);

            ButterKnife.inject(this, v);
        }
    }

    public void setAllowNoneSelect(boolean allowNoneSelect) {
        this.allowNoneSelect = allowNoneSelect;
    }
}
