/*
 * Renders a popup card for one Product, showing its image, name, count and total price. readData
 * fills the views and stores the Product as the tag of the name view. That tag is the only place
 * the click listener and getProductData read the product from. Tapping the card posts
 * OpenEditProductEvent on MainBus with that product and a null second argument.
 */
package lnw.shopmanager.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.event.OpenEditProductEvent;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.StringUtil;

public class QRPopupNoiView extends RelativeLayout {

	@InjectView(R.id.qr_image)
	ImageView qrImage;

	@InjectView(R.id.qr_name)
	TextView qrName;

	@InjectView(R.id.qr_price)
	TextView qrPrice;

	@InjectView(R.id.qr_popup_amount)
	TextView qrAmount;

	public QRPopupNoiView(Context context) {
		super(context);
		initInstances();
	}

	public QRPopupNoiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initInstances();
	}

	public QRPopupNoiView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initInstances();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public QRPopupNoiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initInstances();
	}

	private void initInstances() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cosp_qr_popup_new, this);
		ButterKnife.inject(this);
		// The cast is valid because the listener is set on this view itself. Before readData runs
		// the tag is null, so the event would carry a null product.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				QRPopupNoiView item = (QRPopupNoiView) v;
				Product product = (Product) item.qrName.getTag();
				MainBus.getInstance().post(new OpenEditProductEvent(product, null));
			}
		});
	}

	/**
	 * The thumbnail is used if present, else the first image, else null is handed to ImageLoader.
	 * The tag is set last, after all views are filled.
	 */
	public void readData(Product p) {
		if (p.getThumbnail() != null) {
			ImageLoader.getInstance().displayImage(p.getThumbnail(), qrImage);

		} else if (p.getImage() != null && p.getImage().length > 0) {
			ImageLoader.getInstance().displayImage(p.getImage()[0], qrImage);
		} else {
			ImageLoader.getInstance().displayImage(null, qrImage);
		}
		qrName.setText(p.getName());
		qrAmount.setText(p.getCount() + "");
		// The price shown is a total, computed as unit price times count and then formatted with
		// number_format. For example, a price of 25 and a count of 4 give 100, shown between the
		// price label and the baht sign.
		qrPrice.setText(this.getResources().getString(R.string.price) + " " + StringUtil.customFormat(getContext().getResources().getString(R.string.number_format), (p.getPrice() * p.getCount()) + "") + " " + getContext().getString(R.string.baht_sign));
		qrName.setTag(p);
	}

	/**
	 * Returns null until readData has stored a Product.
	 */
	public Product getProductData() {
		if (qrName.getTag() != null) {
			return (Product) qrName.getTag();
		} else {
			return null;
		}
	}
}
