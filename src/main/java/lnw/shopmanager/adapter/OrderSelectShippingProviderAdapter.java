/*
 * Lists the entries of a caller-supplied list as OrderShippingProviderView rows. Entries that are
 * ShippingProvider objects show that provider, and a click posts a SelectProviderEvent with it on
 * MainBus. Any other entry shows a fixed label with unselected images and no click action. The
 * list and the selected provider code arrive together through setData.
 */
package lnw.shopmanager.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.ShippingProvider;
import lnw.shopmanager.event.SelectProviderEvent;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.view.OrderShippingProviderView;

public class OrderSelectShippingProviderAdapter extends RecyclerView.Adapter {

    /**
     * Untyped, so it may mix ShippingProvider objects with other entries. It is null until setData
     * runs, so setData must come before the list asks for its count.
     */
    ArrayList data;
    String selected;

    public ArrayList getData() {
        return data;
    }

    /**
     * Replaces both the list and the selection, then redraws every row.
     */
    public void setData(ArrayList data, String providerCode) {
        this.data = data;
        this.selected = providerCode;
        notifyDataSetChanged();
    }

    public String getSelected() {
        return selected;
    }

    /**
     * Unlike setData, this does not notify, so rows already on screen are not redrawn.
     */
    public void setSelected(String selected) {
        this.selected = selected;
    }

    static class ProviderViewHolder extends RecyclerView.ViewHolder {
        public ProviderViewHolder(OrderShippingProviderView itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OrderShippingProviderView view = new OrderShippingProviderView(parent.getContext());
        OrderSelectShippingProviderAdapter.ProviderViewHolder mProviderViewHolder = new OrderSelectShippingProviderAdapter.ProviderViewHolder(view);
        return mProviderViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // itemView is the OrderShippingProviderView passed in at creation.
        OrderShippingProviderView ospv = (OrderShippingProviderView) holder.itemView;
        if (data.get(position) instanceof ShippingProvider) {
            ospv.setSp((ShippingProvider) data.get(position));
            ospv.binding.layoutThaiPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The provider is read from the view when the click happens, so a recycled and
                    // rebound row posts its current provider.
                    MainBus.getInstance().post(new SelectProviderEvent(ospv.getSp()));
                }
            });
        } else {
            ospv.binding.pvImage.setImageResource(R.drawable.ic_unselected);
            ospv.binding.pvText.setText("อื่นๆ");
            ospv.binding.pvSelected.setImageResource(R.drawable.ic_unselected);
            // Removing the listener stops a recycled provider row from still posting a selection
            // when it shows a non-provider entry.
            ospv.binding.layoutThaiPost.setOnClickListener(null);
        }
    }

}
