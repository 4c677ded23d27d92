/*
 * Renders the shopping cart as a flat list: a clear-cart button first, one row per top-level
 * product in the middle, and the cart's total price last. setDatas walks the cart products and
 * builds two index tables, one mapping middle rows back to data entries and one holding their view
 * types. The count, type and bind methods read those tables, so setDatas must run before the list
 * is shown. Products with children are drawn as a grouped row holding the parent plus its
 * children, which are fetched from ShopManager's cart. Row taps post SelectProductViewEvent on
 * MainBus, and confirming the button empties the cart, resets the tables and calls onClearCart.
 */
package lnw.shopmanager.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.event.SelectProductViewEvent;
import lnw.shopmanager.listener.MyListener;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.view.CreateProductRowView;
import lnw.shopmanager.view.CreateSubProductRowView;
import lnw.shopmanager.view.CreateSumPriceView;
import lnw.shopmanager.view.CreateSumSubProductRowView;

public class COSPSelectedItemAdapter extends COSelectProductItemAdapter {

	/**
	 * Number of top-level products, which is the number of middle rows between the button and the
	 * total.
	 */
	int sizeCount;
	/**
	 * For each data index, the middle row it is drawn at, or -1 for a child product that is shown
	 * inside its parent's row.
	 */
	ArrayList<Integer> positionMapper;
	/**
	 * View type of each middle row in display order, read by getItemViewType at position - 1.
	 */
	ArrayList<Integer> typeMapper;

	public static class ProductRowViewHolder extends RecyclerView.ViewHolder {
		public CreateProductRowView proRowView;
		public ProductRowViewHolder(CreateProductRowView v) {
			super(v);
			proRowView = v;
		}
	}

	public static class SubProductRowViewHolder extends RecyclerView.ViewHolder {
		public CreateSumSubProductRowView proRowView;
		public SubProductRowViewHolder(CreateSumSubProductRowView v) {
			super(v);
			proRowView = v;
		}
	}

	public static class DeleteRowViewHolder extends RecyclerView.ViewHolder {
		public Button deleteButton;
		public DeleteRowViewHolder(Button v) {
			super(v);
			deleteButton = v;
		}
	}

	public static class SumPriceViewHolder extends RecyclerView.ViewHolder {
		public CreateSumPriceView priceView;
		public SumPriceViewHolder(CreateSumPriceView v) {
			super(v);
			priceView = v;
		}
	}

	/**
	 * Must be set through setOnClearCart before the clear dialog is confirmed, because the confirm
	 * handler calls it directly.
	 */
	MyListener onClearCart;

	public void setOnClearCart(MyListener mlistener){
		onClearCart = mlistener;
	}

	@Override
	public int getItemCount() {
		// Two fixed rows surround the products. With 2 top-level products the count is 4: position
		// 0 is the button, 1 and 2 are products and 3 is the total.
		return sizeCount + 2;
	}

	@Override
	public void setDatas(ArrayList<Object> arr){
		super.setDatas(arr);

		positionMapper = new ArrayList<>();
		typeMapper = new ArrayList<>();

		sizeCount = 0;

		// Every entry is cast to Product. Example: [A top-level, B top-level with childIds [c], C
		// with parentId B] gives positionMapper [0, 1, -1], typeMapper [PRODUCT_TYPE,
		// SUBPRODUCT_TYPE] and sizeCount 2, and C gets no row of its own.
		for(int i=0;i<arr.size();i++){
			Product pro = (Product) arr.get(i);

			if(pro.getParentId() == null){
				positionMapper.add(sizeCount);
				sizeCount++;
			}else{
				positionMapper.add(-1);
			}

			// Having child ids selects the grouped row type. A child with no children of its own
			// adds no type entry.
			if(pro.getChildIds() != null){
				typeMapper.add(SUBPRODUCT_TYPE);
			}else{
				if(pro.getParentId() == null) {
					typeMapper.add(PRODUCT_TYPE);
				}
			}
		}
	}

	@Override
	public int getItemViewType(int position) {

		// LOADING_TYPE is reused as the button's type, so onCreateViewHolder builds a Button for
		// position 0.
		if (position == 0) {
			return LOADING_TYPE; //for delete button
		}
		else if(position == sizeCount+1){
			return SUMPRICE_TYPE;
		}
		return typeMapper.get(position-1);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {


		if(viewType == PRODUCT_TYPE) {
			final CreateProductRowView v = new CreateProductRowView(parent.getContext());

			ProductRowViewHolder vh = new ProductRowViewHolder(v);

			return vh;
		}
		else if(viewType == SUBPRODUCT_TYPE) {
			final CreateSumSubProductRowView v = new CreateSumSubProductRowView(parent.getContext());

			SubProductRowViewHolder vh = new SubProductRowViewHolder(v);
			return vh;

		} else if(viewType == SUMPRICE_TYPE) {
			final CreateSumPriceView v = new CreateSumPriceView(parent.getContext());

			SumPriceViewHolder vh = new SumPriceViewHolder(v);
			return vh;

		}else if(viewType == LOADING_TYPE) {
			// The button is built and wired only here, and binding position 0 does nothing more.
			Button btn = new Button(parent.getContext());
			btn.setText(parent.getContext().getString(R.string.cosp_clear_cart));
			btn.setTextColor(ContextCompat.getColor(parent.getContext(), android.R.color.holo_red_light));
			btn.setTextSize(17);
			btn.setBackground(null);

			DeleteRowViewHolder vh = new DeleteRowViewHolder(btn);

			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new AlertDialog.Builder(parent.getContext(), R.style.AlertDialogCustom)
							.setMessage(R.string.cosp_ask_clear_cart)
							.setPositiveButton(parent.getContext().getResources().getString(R.string.ok),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The order matters: the cart is emptied and the
											// tables are reset before notifyDataSetChanged, so the
											// refresh sees a count of 2 and shows only the button
											// and the total row.
											ShopManager.getInstance().clearShopCart();

											myResetAdapter();

											notifyDataSetChanged();

											onClearCart.callMe();

											Toast.makeText(parent.getContext(),parent.getContext().getString(R.string.cosp_clear_cart_complete),Toast.LENGTH_SHORT).show();

										}
									}
							)
							.setNegativeButton(parent.getContext().getResources().getString(R.string.cancel),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									}
							)
							.show();
				}
			});

			return vh;
		}

		return null;
	}

	/**
	 * Empties the index tables and sizeCount but leaves datas alone. With sizeCount 0 no middle
	 * row is bound, so the old datas is never read.
	 */
	private void myResetAdapter(){
		positionMapper = new ArrayList<>();
		typeMapper = new ArrayList<>();
		sizeCount = 0;
		super.setIsLastItemLoaded(false);
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {



		if (position == 0) {
			return;
		}else if(position == sizeCount+1){
			SumPriceViewHolder p = (SumPriceViewHolder)holder;
			// The total is read from ShopManager at bind time and turned into text by string
			// concatenation.
			p.priceView.setPrice(ShopManager.getInstance().getCo_sum_price()+"");
			return;
		}
		else
		{
			// Reverse lookup that finds the data index whose middle-row index equals position - 1.
			// In the example above, position 2 looks for 1 and gets B.
			Object o = datas.get(positionMapper.indexOf(position-1));


			if(o instanceof Product) {
				final Product p = (Product)o;

				if (holder instanceof ProductRowViewHolder) {
					final ProductRowViewHolder proViewHolder = (ProductRowViewHolder) holder;

					final CreateProductRowView proRowView = proViewHolder.proRowView;
					proRowView.setProduct(p);

					proRowView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							// A plain product row posts an event carrying only the row view.
							MainBus.getInstance().post(new SelectProductViewEvent<>(proRowView));

						}
					});

				}else if (holder instanceof SubProductRowViewHolder) {
					final SubProductRowViewHolder subProViewHolder = (SubProductRowViewHolder) holder;
					CreateSumSubProductRowView proRowView = subProViewHolder.proRowView;

					List<String> childIds = p.getChildIds();

					//get all childs, convert to Object Product
					List<Product> childProducts = new ArrayList<Product>();

					// The parent goes first, followed by each child id resolved against
					// ShopManager's cart in the order given by getChildIds.
					childProducts.add(p); //add parent just first one

					for(String cid:childIds){
						childProducts.add(ShopManager.getInstance().getShopCart().get(cid));
					}

					proRowView.setProducts(childProducts);

					// After setProducts has built its children, each CreateSubProductRowView child
					// gets a listener that posts the tapped view together with the parent product
					// p.
					int children = proRowView.getChildCount();

					for (int i = 0; i < children; i++) {
						if (proRowView.getChildAt(i) instanceof CreateSubProductRowView) {

							proRowView.getChildAt(i).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {


									MainBus.getInstance().post(new SelectProductViewEvent<>((CreateSubProductRowView)view,p));

								}
							});

						}

					}
				}
			}
		}
	}
}
