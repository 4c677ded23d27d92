/*
 * Lists products for selection, with a header row on top and a loading row at the bottom, building
 * on the base adapter's data list and holder types. Position 0 shows the String held in datas[0]
 * through a ProductNumItemRow, the middle positions show product rows, and the last position shows
 * the loading state. When onAskToClearRecent is set, the header switches to mode 1, and a long
 * press on its right-hand text calls that listener.
 */
package lnw.shopmanager.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import lnw.shopmanager.dao.Category;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.listener.MyListener;
import lnw.shopmanager.view.CategoryItemView;
import lnw.shopmanager.view.LoadingRowView;
import lnw.shopmanager.view.ProductItemView;
import lnw.shopmanager.view.ProductNumItemRow;

public class COSPAllItemAdapter extends COSelectProductItemAdapter {


	public MyListener onAskToClearRecent;
	/**
	 * Type code for the header row, separate from the base types used for the other rows.
	 */
	int PRODUCT_NUM_TYPE = 3;

	public static class ProductNumItemViewHolder extends RecyclerView.ViewHolder {
		public ProductNumItemRow proNumRowView;
		public ProductNumItemViewHolder(ProductNumItemRow v) {
			super(v);
			proNumRowView = v;
		}
	}


	@Override
	public int getItemCount() {
		// The header is stored in datas at index 0, so only the loading row is added. With datas
		// of size 4 the count is 5: position 0 is the header, 1 to 3 are products and 4 is
		// loading.
		return datas.size()+1;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is tested first, so when datas is empty the single row is a header.
		if(position == 0){
			return PRODUCT_NUM_TYPE;
		}else if (position == getItemCount() - 1 ) {
			return LOADING_TYPE;
		}else{
			return PRODUCT_TYPE;
		}
	}

	// Create new views (invoked by the layout manager)
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {

		if(viewType==PRODUCT_NUM_TYPE){
			final ProductNumItemRow v = new ProductNumItemRow(parent.getContext());
			v.initWithParent(parent.getContext(), parent);

			ProductNumItemViewHolder vh = new ProductNumItemViewHolder(v);

			v.textRight.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if(onAskToClearRecent != null) {
						onAskToClearRecent.callMe();
					}
					// Returning false leaves the long press unconsumed after the listener has been
					// notified.
					return false;
				}
			});


			return vh;
		}
		else if(viewType == PRODUCT_TYPE) {
			final ProductItemView v = new ProductItemView(parent.getContext());

			ProductItemViewHolder vh = new ProductItemViewHolder(v);
			return vh;

		}
		else if(viewType == LOADING_TYPE) {
			LoadingRowView v = new LoadingRowView(parent.getContext());

			LastItemViewHolder vh = new LastItemViewHolder(v);
			return vh;
		}

		return null;
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The count check keeps a lone row from being bound as loading. With an empty datas the
		// count is 1, and position 0 falls through every branch without being bound.
		if (position == getItemCount() - 1 && getItemCount() > 1)
		{
			LastItemViewHolder lastViewHolder = (LastItemViewHolder)holder;
			lastViewHolder.loadingRowView.setLastItemStatus(isLastItemLoaded);

			setFullSpanToView(lastViewHolder.loadingRowView);
		}
		else if(datas.size()>position)
		{
			if(position==0){
				ProductNumItemViewHolder proNumViewHolder = (ProductNumItemViewHolder)holder;
				// datas[0] must be a String for this cast to succeed.
				proNumViewHolder.proNumRowView.setProductNumView((String)datas.get(position));
				// The mode follows whether a clear-recent listener is installed, which matches the
				// long-press hook set up in onCreateViewHolder.
				if(onAskToClearRecent != null) {
					proNumViewHolder.proNumRowView.setMode(1);
				}else{
					proNumViewHolder.proNumRowView.setMode(0);
				}
				setFullSpanToView(proNumViewHolder.proNumRowView);
			}
			else{
				Object o = datas.get(position);

				if(o instanceof Product){
					ProductItemViewHolder proViewHolder = (ProductItemViewHolder) holder;

					Product pro = (Product) o;
					ProductItemView proRowView = proViewHolder.proRowView;
					proRowView.setProductView(pro);

					proRowView.setVisibility(View.VISIBLE);
				}
				else if(o instanceof Category){
					CategoryViewHolder catViewHolder = (CategoryViewHolder) holder;
					CategoryItemView catRowView = catViewHolder.catRowView;
					catRowView.setCategoryView((Category) o);

					setFullSpanToView(catRowView);
				}
			}
		}
		else{
			// A product row at a position past datas is hidden, so it does not keep showing
			// content from its previous use.
			if(holder instanceof ProductItemViewHolder){
				((ProductItemViewHolder) holder).proRowView.setVisibility(View.GONE);
			}
		}
	}
}
