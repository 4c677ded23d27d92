/*
 * Feeds a RecyclerView of receiver addresses for one receiver type. It reads the list straight
 * from the ShopManager singleton on every count, type and bind call instead of holding a copy. One
 * extra row after the addresses is a loading row, whose state comes from isLastItemLoaded. The
 * address whose id equals selectedID is drawn with the full row view and every other one with the
 * compact row, so calling setSelectedID and then refreshing the adapter changes which row is
 * expanded. findSelectedItem looks the selected receiver up again in the same list.
 */
package lnw.shopmanager.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import lnw.shopmanager.dao.Receiver;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.view.AddressFullRowView;
import lnw.shopmanager.view.AddressRowView;
import lnw.shopmanager.view.LoadingRowView;

public class COSAAdapter extends RecyclerView.Adapter
{
    boolean isLastItemLoaded = false;
    RecyclerView listView;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    int VIEW_TYPE_ADDRESS_ROW = 0;
    int VIEW_TYPE_ADDRESS_FULL = 1;
    int VIEW_TYPE_LOADING = 2;

    /**
     * Id of the expanded address, compared with each receiver's id string. findSelectedItem
     * returns null while this is null or empty.
     */
    String selectedID = "";
    /**
     * Chooses which address list ShopManager returns. Changing it through setReceiverType switches
     * the data source for every later call.
     */
    int receiverType = 0;

    public COSAAdapter(int receiverType){
        this.receiverType = receiverType;
    }

    @Override
    public long getItemId(int position){
        // Row ids are just positions, so they change whenever the list shifts.
        return position;
    }

    public Receiver getItem(int position){
        return ShopManager.getInstance().getAddressList(receiverType).get(position);
    }

    @Override
    public int getItemCount() {

        // Adds one for the trailing loading row: with 3 addresses the count is 4 and position 3 is
        // the loading row.
        return ShopManager.getInstance().getAddressList(receiverType).size()+1;
    }

    @Override
    public int getItemViewType(int position) {

        // The loading check comes first because the last position has no receiver, and indexing
        // the list there would go past its end.
        if(position == getItemCount()-1){
            return VIEW_TYPE_LOADING;
        }
        if(selectedID.equals(ShopManager.getInstance().getAddressList(receiverType).get(position).getId().toString())){
            return VIEW_TYPE_ADDRESS_FULL;
        }
        return VIEW_TYPE_ADDRESS_ROW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        if(viewType == VIEW_TYPE_LOADING) {
            LoadingRowView v = new LoadingRowView(parent.getContext());

            LastItemViewHolder vh = new LastItemViewHolder(v);
            return vh;
        }else if(viewType == VIEW_TYPE_ADDRESS_FULL) {
            AddressFullRowView v = new AddressFullRowView(parent.getContext());

            AddressFullViewHolder vh = new AddressFullViewHolder(v);
            return vh;
        }else{
            AddressRowView v = new AddressRowView(parent.getContext());

            AddressViewHolder vh = new AddressViewHolder(v);
            return vh;
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        //此onBindViewHolder()會一直被呼叫


        if (position == getItemCount() - 1) {
            // getItemViewType gives the last position the loading type, so this holder was created
            // as a LastItemViewHolder.
            LastItemViewHolder lastViewHolder = (LastItemViewHolder) holder;
            lastViewHolder.loadingRowView.setLastItemStatus(isLastItemLoaded);
        }
        else{
            // getItemViewType already compared this row with selectedID, so the holder class
            // decides which view receives the receiver.
            if(holder instanceof AddressFullViewHolder){
                ((AddressFullViewHolder)holder).addressFullRowView.setAddressView(ShopManager.getInstance().getAddressList(receiverType).get(position));
            }else {
                ((AddressViewHolder) holder).addressRowView.setAddressView(ShopManager.getInstance().getAddressList(receiverType).get(position));
            }
        }
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        public AddressRowView addressRowView;
        public AddressViewHolder(AddressRowView v) {
            super(v);
            addressRowView = v;
        }
    }

    public static class AddressFullViewHolder extends RecyclerView.ViewHolder {
        public AddressFullRowView addressFullRowView;
        public AddressFullViewHolder(AddressFullRowView v) {
            super(v);
            addressFullRowView = v;
        }
    }

    public static class LastItemViewHolder extends RecyclerView.ViewHolder {
        public LoadingRowView loadingRowView;

        public LastItemViewHolder(LoadingRowView v) {
            super(v);
            loadingRowView = v;
        }
    }

    public void setIsLastItemLoaded(boolean aDefault) {
        isLastItemLoaded = aDefault;
    }

    public boolean isLastItemLoaded(){
        return isLastItemLoaded;
    }

    public void setListView(RecyclerView rcv) {
        listView = rcv;
    }

    public void setSelectedID(String id){
        selectedID = id;
    }

    public Receiver findSelectedItem(){
        // A linear scan of the current list. The first receiver whose id string equals selectedID
        // is returned, and null comes back if none matches or no id is set.
        if(selectedID != null && !selectedID.equals("")){
            for(Receiver row:ShopManager.getInstance().getAddressList(receiverType)){
                if(selectedID.equals(row.getId().toString())){
                    return row;
                }
            }
        }
        return null;
    }

    public int getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(int receiverType) {
        this.receiverType = receiverType;
    }
}
