/*
 * Shows one product as a tile: its image, a cart-count badge, a stock badge, and an optional
 * product id and code, with hidden products dimmed. init inflates and binds the children.
 * setProductView fills them from the Product, ShopManager's cart maps and a per-shop preference.
 * Tapping a visible tile posts a SelectProductViewEvent carrying the tile, whose tag holds the
 * last Product given. The badge setters can also be called directly to restyle the tile.
 */
package lnw.shopmanager.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;

import lnw.lnwaccount.dao.Shop;
import lnw.shopmanager.R;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.event.SelectProductViewEvent;
import lnw.shopmanager.fragment.CO_SP_SettingFragment;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;

public class ProductItemView extends RelativeLayout {

	@InjectView(R.id.product_background)
	FrameLayout productBackground;

	@InjectView(R.id.product_image)
	ImageView productImage;

	@InjectView(R.id.product_amount)
	TextView productAmount;

	@InjectView(R.id.product_edit)
	ImageView productEdit;

	@InjectView(R.id.product_remain_text)
	TextView productRemainText;

	@InjectView(R.id.product_remain_frame)
	FrameLayout productRemainFrame;

	@InjectView(R.id.product_id_string)
	TextView productIDView;

	@InjectView(R.id.product_code)
	TextView productCode;

	/**
	 * This is read once from the shop's preferences, on the first setProductView, and then shared
	 * by every tile. A changed setting takes effect only after the field is set back to null.
	 */
	public static Boolean isShowPID = null;

	public ProductItemView(Context context) {
		super(context);
		init();
	}

	public ProductItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ProductItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * For anything but a SubProductItemView, the width spec is passed as the height spec as well.
	 * The tile's height is then measured under the same constraint as its width.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (this instanceof SubProductItemView) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
	}

	/**
	 * A SubProductItemView skips inflation and binding here, so this init sets none of the
	 * injected fields for it.
	 */
	private void init() {
		if (this instanceof SubProductItemView)
			return;
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cosp_product_item, this);
		ButterKnife.inject(this);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getVisibility() == View.VISIBLE) {
					MainBus.getInstance().post(new SelectProductViewEvent((ProductItemView) v));
				}
			}
		});
	}

	public void setProductView(Product product) {
		this.setTag(product);

		// The first full image is used only when there is no thumbnail and at least one image
		// exists. Otherwise the thumbnail is handed to ImageLoader, even when it is null.
		if (product.getThumbnail() == null && product.getImage() != null && product
				.getImage().length > 0) {
			ImageLoader.getInstance().displayImage(product.getImage()[0], productImage);
		} else {
			ImageLoader.getInstance().displayImage(product.getThumbnail(), productImage);
		}
		// Cart maps are keyed by the id as a string, for example id 42 gives the key "42". If the
		// key is in the show-edit map, the count comes from the cart entry, or from the product
		// itself when the cart has none. A count of 3 shows "3" in green through setShowEdit(2),
		// while a count of 0 hides the badge.
		String productKey = product.getId() + "";
		//Check if product on cart
		if (ShopManager.getInstance().getShowEdit().containsKey(productKey)) {
			Product temp;
			temp = ShopManager.getInstance().getShopCart().get(productKey);
			if (temp == null) {
				temp = product;
			}
			product.setCount(temp.getCount());
			setShowNumber(temp.getCount() + "");
			if (temp.getCount() > 0) {
				setShowEdit(2);
			}
		} else {
			product.setCount(0);
			setHideNumber();
		}

		// remain must parse as an integer. The value 999666999 hides the stock badge. A value
		// above 99, such as "150", shows "99+". Any other value is shown as given, and a null
		// remain hides the badge.
		if (product.getRemain() != null) {
			if (Integer.parseInt(product.getRemain()) == 999666999) {
				productRemainFrame.setVisibility(View.GONE);

			} else if (Integer.parseInt(product.getRemain()) > 99) {
				productRemainFrame.setVisibility(View.VISIBLE);
				productRemainText.setText("99+");
			} else {
				productRemainFrame.setVisibility(View.VISIBLE);
				productRemainText.setText(product.getRemain());
			}
		} else {
			productRemainFrame.setVisibility(View.GONE);
		}

		// Only isShow 1 draws the image opaque. Any other value draws it at alpha 128 of 255.
		if (product.getIsShow() == 1) {
			productImage.setImageAlpha(255);
		} else {
			productImage.setImageAlpha(128);
		}

		// The preferences file name joins the settings key with the current shop's id, so
		// ShopManager must already hold a shop on the first call.
		if (isShowPID == null) {
			Shop shop = ShopManager.getInstance().getShop();
			SharedPreferences preferences;
			preferences = this.getContext().getSharedPreferences(CO_SP_SettingFragment.sharePrefKey + shop.getShopID(), 0);
			if (preferences != null) {
				isShowPID = preferences.getBoolean(CO_SP_SettingFragment.isShowProductID, false);
			}
		}

		if (isShowPID) {
			productIDView.setVisibility(View.VISIBLE);
			productIDView.setText("" + product.getId());
		} else {
			productIDView.setVisibility(View.GONE);
		}
		if (product.getCode() != null && product.getCode() instanceof String && product.getCode().length() > 0) {
			productCode.setVisibility(View.VISIBLE);
			productCode.setText(product.getCode());
		} else {
			productCode.setVisibility(View.GONE);
		}
	}

	/**
	 * Only null or exactly "0" hides the badge. A value such as "00" is still shown as text.
	 */
	public void setShowNumber(String number) {
		if (number == null || number.equals("0")) {
			setHideNumber();
		} else {
			productAmount.setVisibility(View.VISIBLE);
			productAmount.setText(number);
		}
	}

	public void setHideNumber() {
		productAmount.setVisibility(View.GONE);
		productBackground.setBackgroundResource(R.color.co_sp_product_thumbnail_background);
	}

	/**
	 * A value of 2 gives the solid green badge and background. A value of 1 gives the lighter
	 * temporary green pair. Any other value makes the badge INVISIBLE and restores the plain
	 * background. The edit icon is hidden in all cases.
	 */
	public void setShowEdit(int isShow) {
		productEdit.setVisibility(View.GONE);
		if (isShow == 2) {
			productAmount.setBackgroundResource(R.drawable.round_rect_green_cosp);
			productBackground.setBackgroundResource(R.color.co_sp_green_product);
		} else if (isShow == 1) {
			productAmount.setBackgroundResource(R.drawable.round_rect_temp_green_cosp);
			productBackground.setBackgroundResource(R.color.co_sp_green_temp_product);
		} else {
			productAmount.setVisibility(View.INVISIBLE);
			productBackground.setBackgroundResource(R.color.co_sp_product_thumbnail_background);
		}
	}

}
