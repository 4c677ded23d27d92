/*
 * Renders one product row with an image, name, quantity, price and optional HTML detail. Each
 * constructor inflates short_product_detail_item before binding, since injection needs those
 * children to be present. Each setter fills one view. getSummaryString reads the displayed text
 * back, so it reflects only what has been set. Tapping the image sends an analytics event and
 * posts GotoProductDetailEvent with the id given to setIvProduct.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.event.GotoProductDetailEvent;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.StringUtil;

public class ProductRowView extends RelativeLayout {
	@InjectView(R.id.ivProduct)
	ImageView ivProduct;
	@InjectView(R.id.tvProductName)
	TextView tvProductName;
	@InjectView(R.id.tvPiece)
	TextView tvPiece;
	@InjectView(R.id.tvPrice)
	TextView tvPrice;
	@InjectView(R.id.tvDetail)
	TextView tvDetail;

	public ProductRowView(Context context) {
		super(context);
		initInflate();
		initInstances();
	}

	public ProductRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initInflate();
		initInstances();
		initWithAttrs(attrs);
	}

	public ProductRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initInflate();
		initInstances();
		initWithAttrs(attrs);
	}

	// Init
	private void initInflate() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.short_product_detail_item, this);

	}

	private void initInstances() {
		ButterKnife.inject(this);
	}

	private void initWithAttrs(AttributeSet attrs) {

	}

	// Custom Method
	public void setIvProduct(String uri, final String productId) {
		ImageLoader.getInstance().displayImage(uri, ivProduct);
		ivProduct.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyGoogleAnalyticHelper.doTrack("Open Product detail webview", "open link", "Product");
				MainBus.getInstance().post(new GotoProductDetailEvent(productId));
			}
		});
	}

	public void setTvProductName(String name) {
		tvProductName.setText(name);
	}

	/**
	 * For example, "3" becomes "3" followed by a space and the order_piece string.
	 */
	public void setTvPiece(String quantity) {
		tvPiece.setText(quantity + " " + this.getResources().getString(R.string.order_piece));
	}

	/**
	 * The raw price string is reformatted with number_format and then followed by a space and the
	 * baht_sign string.
	 */
	public void setTvPrice(String price_str) {
		price_str = StringUtil.customFormat(getResources().getString(R.string.number_format), price_str);
		tvPrice.setText(price_str + " " + this.getResources().getString(R.string.baht_sign));
	}

	/**
	 * Null or empty text removes the detail from the layout and returns before setText, so any
	 * earlier text stays in the hidden view. Otherwise the text is rendered as HTML through
	 * AppUtil.fromHtml.
	 */
	public void setTvDetail(String text) {
		if (text != null && text.length() > 0) {
			tvDetail.setVisibility(View.VISIBLE);
		} else {
			tvDetail.setVisibility(View.GONE);
			return;
		}
		tvDetail.setText(AppUtil.fromHtml(text));
	}

	/**
	 * Builds the summary from name, pieces and price, separated by spaces. The baht_sign inside
	 * the displayed price is swapped for the baht string.
	 */
	public String getSummaryString() {
		return tvProductName.getText() + " " + tvPiece.getText() + " " + tvPrice.getText().toString().replace(getContext().getString(R.string.baht_sign), this.getContext().getString(R.string.baht));
	}
}
