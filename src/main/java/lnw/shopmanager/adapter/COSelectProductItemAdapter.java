/*
 * Feeds a RecyclerView from a mixed list of Category and Product objects, followed by one extra
 * loading row after the last element. getItemCount adds one slot past the data when the list is
 * non-empty, and getItemViewType maps that slot to LOADING_TYPE and each element to a type by its
 * class. onCreateViewHolder builds the matching holder and onBindViewHolder fills it. Category
 * rows and the loading row are stretched across every column when a StaggeredGridLayoutManager
 * lays them out. The isLastItemLoaded flag is handed to the loading row on each bind, and
 * resetAdapter clears the list and that flag together.
 */
package lnw.shopmanager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Category;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.view.CategoryItemView;
import lnw.shopmanager.view.LoadingRowView;
import lnw.shopmanager.view.ProductItemView;

public class COSelectProductItemAdapter extends RecyclerView.Adapter {
    public ArrayList<Object> getDatas() {
        return datas;
    }

    /**
     * Swaps the list reference without notifying, so the caller must call a notify method
     * afterwards; getDatas hands back this same list, so edits through it change what the adapter
     * shows.
     */
    public void setDatas(ArrayList<Object> datas) {
        this.datas = datas;
    }

    ArrayList<Object> datas = new ArrayList<>();
    /**
     * Passed to the loading row through setLastItemStatus each time that row is bound.
     */
    boolean isLastItemLoaded = false;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder;
     * SUBPRODUCT_TYPE and SUMPRICE_TYPE are not returned by any method here.
     */
    int CATEGORY_TYPE = 0;
    int PRODUCT_TYPE = 1;
    int SUBPRODUCT_TYPE = 3;
    int LOADING_TYPE = 2;
    int SUMPRICE_TYPE = 4;

    GridView gridView;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CategoryItemView catRowView;


        public CategoryViewHolder(CategoryItemView v) {
            super(v);
            catRowView = v;

        }
    }

    public static class ProductItemViewHolder extends RecyclerView.ViewHolder {
        public ProductItemView proRowView;

        public ProductItemViewHolder(ProductItemView v) {
            super(v);
            proRowView = v;
        }
    }

    public static class LastItemViewHolder extends RecyclerView.ViewHolder {
        public LoadingRowView loadingRowView;

        public LastItemViewHolder(LoadingRowView v) {
            super(v);
            loadingRowView = v;
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        if (viewType == CATEGORY_TYPE) {
            // Inflated against the parent without attaching, so the parent's layout params apply
            // to the category row before initWithParent sets it up.
            CategoryItemView v = (CategoryItemView) LayoutInflater.from(parent.getContext()).inflate(R.layout.cosp_category_item, parent, false);
            v.initWithParent(parent.getContext(), parent);
            RecyclerView.ViewHolder vh = new CategoryViewHolder(v);
            return vh;
        } else if (viewType == PRODUCT_TYPE) {
            ProductItemView v = new ProductItemView(parent.getContext());
            RecyclerView.ViewHolder vh = new ProductItemViewHolder(v);
            return vh;
        } else if (viewType == LOADING_TYPE) {
            LoadingRowView v = new LoadingRowView(parent.getContext());
            RecyclerView.ViewHolder vh = new LastItemViewHolder(v);
            return vh;
        }
        // Any view type other than category, product or loading yields null.
        return null;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element


        if (this instanceof COSPSelectSubProductAdapter) {
            // Binding is skipped entirely when this adapter is a COSPSelectSubProductAdapter.
            return;
        }

        // With a non-empty list the last position equals datas.size(), which getItemViewType maps
        // to LOADING_TYPE, so this cast relies on that holder having been created for it.
        if (position == getItemCount() - 1) {
            LastItemViewHolder lastItemView = (LastItemViewHolder) holder;
            lastItemView.loadingRowView.setLastItemStatus(isLastItemLoaded);
            setFullSpanToView(lastItemView.loadingRowView);
        } else if (datas.size() > position) {
            Object obj = datas.get(position);
            if (obj instanceof Product) {
                Product product = (Product) obj;
                ProductItemViewHolder productHolder = (ProductItemViewHolder) holder;
                productHolder.proRowView.setProductView(product);
            } else if (obj instanceof Category) {
                CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
                CategoryItemView catView = categoryHolder.catRowView;
                catView.setCategoryView((Category) obj);
                setFullSpanToView(catView);
            }
        }

    }

    /**
     * Makes the view span every column of a StaggeredGridLayoutManager; if the view's own params
     * are not staggered ones it tries its direct parent's params instead, and under any other
     * layout manager nothing changes.
     */
    protected void setFullSpanToView(final View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;
            sglp.setFullSpan(true);
            view.setLayoutParams(sglp);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                ViewGroup.LayoutParams p = parent.getLayoutParams();
                if (p instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) p;
                    sglp.setFullSpan(true);
                    parent.setLayoutParams(sglp);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        Object obj = datas.get(position);
        if (obj instanceof Product) {
            return ((Product) obj).getId();
        } else if (obj instanceof Category) {
            // The Category id is parsed as a long, so a non-numeric id throws
            // NumberFormatException.
            return Long.valueOf(((Category) obj).getId());
        }
        return position;
    }

    // Size of the dataset plus the trailing loading row (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // For example, three items give four rows, the fourth being the loading row; an empty list
        // gives zero, so no loading row appears either.
        if (datas.size() == 0)
            return 0;
        else
            return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == datas.size())
            return LOADING_TYPE;
        Object obj = datas.get(position);
        if (obj instanceof Category) {
            return CATEGORY_TYPE;
        } else if (obj instanceof Product) {
            return PRODUCT_TYPE;
        }
        // Objects of any other class fall back to 0, the same value as CATEGORY_TYPE.
        return 0;
    }

    public void setIsLastItemLoaded(boolean isLastItemLoaded) {
        this.isLastItemLoaded = isLastItemLoaded;
    }

    public boolean isLastItemLoaded() {
        return isLastItemLoaded;
    }

    /**
     * Only clears state; the caller still has to notify the RecyclerView for the rows to
     * disappear.
     */
    public void resetAdapter() {
        datas.clear();
        this.setIsLastItemLoaded(false);
    }
}
