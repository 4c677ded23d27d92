/*
 * Shows the sub-products of one parent product as selectable rows followed by a loading row, using
 * the data list and loading state from the base adapter. Every position except the last is created
 * as a SubProductItemView, and the last is the loading row. Tapping a visible row posts a
 * SelectProductViewEvent on MainBus carrying the row view and parentProduct. Listeners on the bus
 * therefore learn both which option was picked and which parent it belongs to.
 */
package lnw.shopmanager.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import lnw.shopmanager.dao.Category;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.event.SelectProductViewEvent;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.view.CategoryItemView;
import lnw.shopmanager.view.LoadingRowView;
import lnw.shopmanager.view.ProductNumItemRow;
import lnw.shopmanager.view.SubProductItemView;

public class COSPSelectSubProductAdapter extends COSelectProductItemAdapter {

    /**
     * Parent sent with each selection event. The click handler reads this field at tap time, so
     * setParentProduct also affects rows that are already bound.
     */
    public Product parentProduct;

    public static class ProductNumItemViewHolder extends RecyclerView.ViewHolder {
        public ProductNumItemRow proNumRowView;
        public ProductNumItemViewHolder(ProductNumItemRow v) {
            super(v);
            proNumRowView = v;
        }
    }

    public static class SubProductItemViewHolder extends RecyclerView.ViewHolder {
        public SubProductItemView proRowView;
        public SubProductItemViewHolder(SubProductItemView v) {
            super(v);
            proRowView = v;
        }
    }

    public COSPSelectSubProductAdapter(Product parent){
        super();
        this.parentProduct = parent;
    }

    public Product getParentProduct() {
        return parentProduct;
    }

    public void setParentProduct(Product parentProduct) {
        this.parentProduct = parentProduct;
    }

    @Override
    public int getItemCount() {
        // One extra position for the loading row: with 2 sub-products the count is 3 and position
        // 2 is loading.
        return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
            // Only two types are produced, so every row except the last gets a
            // SubProductItemViewHolder.
            if (position == getItemCount() - 1) {
                return LOADING_TYPE;
            } else {
                return PRODUCT_TYPE;
            }
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == PRODUCT_TYPE) {
            final SubProductItemView v = new SubProductItemView(parent.getContext());

            SubProductItemViewHolder vh = new SubProductItemViewHolder(v);
            return vh;

        } else if (viewType == LOADING_TYPE) {
            LoadingRowView v = new LoadingRowView(parent.getContext());

            LastItemViewHolder vh = new LastItemViewHolder(v);
            return vh;
        }

        return null;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position == getItemCount() - 1) {
            LastItemViewHolder lastViewHolder = (LastItemViewHolder) holder;
            lastViewHolder.loadingRowView.setLastItemStatus(isLastItemLoaded);

            setFullSpanToView(lastViewHolder.loadingRowView);
        } else if (datas.size() > position) {
            Object o = datas.get(position);

            if (o instanceof Product) {
                SubProductItemViewHolder proViewHolder = (SubProductItemViewHolder) holder;

                Product pro = (Product) o;
                final SubProductItemView proRowView = proViewHolder.proRowView;
                proRowView.setProductView(pro);

                proRowView.setVisibility(View.VISIBLE);

                // The listener is set again on every bind, replacing the one from the row's
                // previous use, so the posted event always carries the row as it was last bound.
                proRowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rows hidden by the branch below keep their listener, and this check
                        // stops them from posting.
                        if(proRowView.getVisibility() == View.VISIBLE){
                            MainBus.getInstance().post(new SelectProductViewEvent(proRowView, parentProduct));
                        }
                    }
                });


            } else if (o instanceof Category) {
                CategoryViewHolder catViewHolder = (CategoryViewHolder) holder;
                CategoryItemView catRowView = catViewHolder.catRowView;
                catRowView.setCategoryView((Category) o);

                setFullSpanToView(catRowView);
            }
        } else {
            // A product row bound past the end of datas is hidden, which also turns off its click
            // through the visibility check above.
            if (holder instanceof SubProductItemViewHolder) {
                ((SubProductItemViewHolder) holder).proRowView.setVisibility(View.GONE);
            }
        }
    }
}
