/*
 * Shows the products of one order as rows with a thumbnail, name, quantity and price. The order is
 * looked up in ShopManager by id when the adapter is constructed and can be replaced later with
 * setOrder. Both getItemCount and onBindViewHolder read order.getProducts() directly, so the order
 * must be non-null before the list is attached.
 */
package lnw.shopmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Order;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.manager.ShopManager;

public class ProductInOrderListAdapter extends RecyclerView.Adapter {
    Order order;
    String orderId;

    public ProductInOrderListAdapter(String oid) {
        this.orderId = oid;
        this.order = ShopManager.getInstance().findOrderById(orderId);
    }

    /**
     * Replaces the order without notifying, so the caller must refresh the adapter.
     */
    public void setOrder(Order order){
        this.order = order;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater =
                (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.short_product_detail_item, null);
        ProductViewHolder vh = new ProductViewHolder(layout);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Product product = order.getProducts().get(position);

        ProductViewHolder vh = (ProductViewHolder) holder;
        // ImageLoader loads the thumbnail URL into the row's image view.
        ImageLoader.getInstance().displayImage(product.getThumbnail(), vh.ivProduct);
        vh.tvProductName.setText(product.getName());
        vh.tvPiece.setText(product.getQuantity());
        // The price text is followed by the baht sign from resources. For example, a price of 100
        // shows as "100" and then the sign.
        vh.tvPrice.setText(product.getPrice() + vh.mLinearLayout.getResources().getString(R.string.baht_sign));

    }

    @Override
    public int getItemCount() {
        return order.getProducts().size();
    }

    /**
     * Looks up the row's views once in the constructor so that binding does not search the layout
     * again.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView tvProductName,tvPiece,tvPrice;
        public ImageView ivProduct;
        public LinearLayout mLinearLayout;

        public ProductViewHolder(LinearLayout v) {
            super(v);
            ivProduct = (ImageView) v.findViewById(R.id.ivProduct);
            tvProductName = (TextView) v.findViewById(R.id.tvProductName);
            tvPiece = (TextView) v.findViewById(R.id.tvPiece);
            tvPrice = (TextView) v.findViewById(R.id.tvPrice);
            mLinearLayout = v;
        }
    }

}
