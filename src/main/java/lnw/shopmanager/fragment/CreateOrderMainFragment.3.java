package lnw.shopmanager.fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CCQRActivity;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.activity.CreateOrderDiscountActivity;
import lnw.shopmanager.dao.CreateOrderPages;
import lnw.shopmanager.dao.Receiver;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.PrinterUtil;
import lnw.shopmanager.utils.UIUtil;

/**
 * Main create-order page. The order being built lives in the setting map, keyed by settingType.
 * Each sub-page is opened by replacing contentContainer, adding the transaction to the back stack
 * and setting the activity's currentPage to match.
 */
public class CreateOrderMainFragment extends BasePopupFragment {

	@InjectView(R.id.mainContent) LinearLayout mainContent;

	// Address
	@InjectView(R.id.addressButtonTitle) TextView addressButtonTitle;
	@InjectView(R.id.addAddress) RelativeLayout addAddress;

	@InjectView(R.id.addressSearch) EditText addressSearch;
	@InjectView(R.id.addressSearchDelete) ImageView addressSearchDelete;
	@InjectView(R.id.addressSearchSubmit) ImageButton addressSearchSubmit;

	@InjectView(R.id.addressTitle) TextView addressTitle;
	@InjectView(R.id.addressFrame) RelativeLayout addressFrame;
	@InjectView(R.id.addressHint) TextView addressHint;

	// Shipping
	@InjectView(R.id.shippingArea) ViewGroup shippingArea;
	@InjectView(R.id.shippingName) TextView shippingName;
	@InjectView(R.id.shippingHint) TextView shippingHint;
	@InjectView(R.id.shippingTitle) TextView shippingTitle;

	// Summary
	@InjectView(R.id.summaryPriceTitle) TextView summaryPriceTitle;

	@InjectView(R.id.summaryTopPart) ViewGroup summaryTopPart;
	@InjectView(R.id.summaryArrow) ImageView summaryArrow;
	@InjectView(R.id.sumTitleBox) ViewGroup sumTitleBox;
	@InjectView(R.id.sumAddSpecialDiscount) RelativeLayout sumAddSpecialDiscount;
	@InjectView(R.id.sumDiscountArrow) ImageView sumDiscountArrow;
	@InjectView(R.id.sumPriceSpecialDiscount) TextView sumPriceSpecialDiscount;
	@InjectView(R.id.sumPriceSpecialDiscountTitle) TextView sumPriceSpecialDiscountTitle;
	// More info
	@InjectView(R.id.resetText) TextView resetText;
	@InjectView(R.id.detailArrow) AppCompatImageView detailArrow;
	@InjectView(R.id.detailArea) RelativeLayout detailArea;
	@InjectView(R.id.detailText) EditText detailText;

	// Payment
	@InjectView(R.id.paymentArea) ViewGroup paymentArea;
	@InjectView(R.id.payCashArea) ViewGroup payCashArea;
	@InjectView(R.id.channelBox) ViewGroup channelBox;
	@InjectView(R.id.changeLnwPay) TextView changeLnwPay;

	// Buyer info
	@InjectView(R.id.emailBox) ViewGroup emailBox;
	@InjectView(R.id.smsBox) ViewGroup smsBox;
	@InjectView(R.id.buyerNameBox) ViewGroup buyerNameBox;

	// Selection Button
	@InjectView(R.id.selectProductButton) ViewGroup selectProductButton;
	@InjectView(R.id.selectQRButton) ViewGroup selectQRButton;

	@InjectView(R.id.buyerTitle) TextView buyerTitle;

	// User settings for the order being created
	Map<String, Object> setting;

	JsonObject shopSpecify;

	String updateSampleReason;

	List<TextView> discountTexts = new ArrayList<>();

	public static class settingType {
		public static String isPay = "isPay";
		public static String paymentProvider = "payment_provider";
		public static String paymentInstallPeriod = "payment_install_period";
		public static String paymentIsLnwPay = "payment_is_lnwpay";
		public static String rootPaymentProvider = "root_payment_provider";

		public static String channel = "channel";
		public static String email = "email";
		public static String sms = "sms";

		public static String specialDiscount = "special_discount";

		public static String specialDiscountTitle = "special_discount_title";

		public static String shipping_id = "shipping_id";
		public static String shippingPrice = "shippingPrice";
		public static String shippingManualPrice = "shippingManualPrice";
		public static String productPrice = "productPrice";

		public static String address_id = "address_id";
		public static String description = "description";

	}

	private void initInstances(View view) {
		super.initInstance(view);

		final CreateOrderActivity parentActivity = ((CreateOrderActivity)getActivity());
		parentActivity.setDefaultTitle();
		parentActivity.currentPage = CreateOrderPages.CreateOrder;
		// Views are injected here; no @InjectView field may be touched before this line.
		ButterKnife.inject(this, view);

		loadData();

		addressSearch.setVisibility(View.GONE);
		addressSearchDelete.setVisibility(View.GONE);
		addressSearchSubmit.setVisibility(View.GONE);
		// createType must be non-null. sharePrefKey is static, so this choice applies to every
		// CO_SP_SettingFragment; cart orders keep their settings under a separate key.
		if(parentActivity.createType.equals("createTypeCart")){
			CO_SP_SettingFragment.sharePrefKey = "COSPSettingCart";
		}else {
			CO_SP_SettingFragment.sharePrefKey = "COSPSetting";
		}

		mainContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppUtil.hideSoftKeyboard(getActivity());
				if(detailText.hasFocus()){
					detailText.clearFocus();
				}
			}
		});

		detailText.addTextChangedListener(new TextWatcher() {
			  @Override
			  public void afterTextChanged(Editable s) {
				  // Stores the EditText's Editable rather than a String, so readers of description
				  // should call toString().
				  setting.put(settingType.description,detailText.getText());
			  }
			  @Override
			  public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			  @Override
			  public void onTextChanged(CharSequence s, int start, int before, int count) {

			  }
		  });

		if  (parentActivity.createType.equals("createTypeOrder") ||
				parentActivity.createType.equals("createTypeCart")) {
			initChangeLnwPayButton(isLnwPayEnableAndValid());
			initEmailAction();
		}else{
			smsBox.setVisibility(View.GONE);
			buyerNameBox.setVisibility(View.GONE);
			emailBox.setVisibility(View.GONE);
		}

		// setting must already hold an isPay entry here, or toString() throws
		// NullPointerException. Boolean.valueOf gives true only for "true", ignoring case; any
		// other text counts as false.
		toggleLnwPay(!Boolean.valueOf(setting.get(settingType.isPay).toString()));

		shippingArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// State is read from the displayed label. If the shipping name equals the
				// no-shipping string, the tap does nothing, and changing that resource text
				// changes this check.
				if (!shippingName.getText().toString().equals(getString(R.string.co_no_shipping))) {
					JsonArray shippingList = getShippingTypesArray(getContext());
					// With no shipping list the tap is ignored and the user stays on this page.
					if(shippingList == null){
						return;
					}
					ShopManager.getInstance().setShippingList(shippingList);
					parentActivity.getSupportActionBar().setTitle(getResources().getString(R.string.co_shipping_default));
					parentActivity.currentPage = CreateOrderPages.SelectShipping;
					getActivity().getSupportFragmentManager()
							.beginTransaction()
							.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
							.replace(R.id.contentContainer, CreateOrderSelectShippingFragment.newInstance(setting.get(settingType.shipping_id)+""))
							.addToBackStack(null)
							.commit();
				}
			}
		});

		selectProductButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				parentActivity.getSupportActionBar().setTitle(getResources().getString(R.string.co_product_category_title));
				parentActivity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_remove);
				parentActivity.currentPage = CreateOrderPages.SelectProductCategory;
				parentActivity.getSupportFragmentManager()
						.beginTransaction()
						.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
						.replace(R.id.contentContainer, CreateOrderSelectProductFragment.newInstance(), CreateOrderSelectProductFragment.class.toString())
						.addToBackStack(null)
						.commit();
				updateSampleReason = "product";
			}
		});

		selectQRButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openScanner();
			}
		});

		initAddressActions();

		// Called once here and again on every tap, so the starting state is whatever one toggle
		// from the default layout gives.
		toggleSummary();
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleSummary();
			}
		};
		summaryTopPart.setOnClickListener(onClickListener);
		sumTitleBox.setOnClickListener(onClickListener);

		UIUtil.initSwipeLayout(swipeRefreshLayout, getActivity());
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});

		initProducts(false);
		// POS orders have no address or shipping section.
		if(parentActivity.createType.equals("createTypePOS")) {
			addressTitle.setVisibility(View.GONE);
			addressFrame.setVisibility(View.GONE);
			addressHint.setVisibility(View.GONE);
			shippingTitle.setVisibility(View.GONE);
			shippingArea.setVisibility(View.GONE);
			shippingHint.setVisibility(View.GONE);
		}else {
			updateShippingViewWithLoad(false);
			setAddressView(null);
		}

		payCashArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				removePayment();
				updatePaymentView();
			}

		});
		paymentArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoPaymentFragment();
			}
		});
		channelBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoChannelFragment();
			}
		});


		resetText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(),R.style.AlertDialogCustom);
				alert.setMessage(R.string.co_reset_message)
						.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								resetData(true);
							}
						})
						.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
			}
		});


		boolean isCart = parentActivity.createType.equals("createTypeCart");
		boolean isEdit = parentActivity.createType.equals("createTypeOrder");
		// Swap the two rows. Both button parents must be FrameLayouts that are direct children of
		// mainContent, with the product row directly after the QR row. The higher index is removed
		// first so qrIndex stays valid. Example: QR at 3 and product at 4; remove 4, remove 3,
		// insert QR at 3, insert product at 3. Product ends at 3 and QR at 4.
		if (isCart || isEdit) {
			// Swap the QR button row and the product button row
			FrameLayout qrButtonParent = ((FrameLayout)selectQRButton.getParent());
			FrameLayout productButtonParent = ((FrameLayout)selectProductButton.getParent());
			int qrIndex = mainContent.indexOfChild(qrButtonParent);
			mainContent.removeViewAt(qrIndex+1);
			mainContent.removeViewAt(qrIndex);
			mainContent.addView(qrButtonParent, qrIndex);
			mainContent.addView(productButtonParent, qrIndex);
		}

		if(parentActivity.createType.equals("createTypePOS")) {
			summaryPriceTitle.setText(R.string.co_toal_price);
		}


		discountTexts = new ArrayList<TextView>();
		// More
		View.OnClickListener moreClick = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoEditDescription();
			}
		};
		detailArrow.setOnClickListener(moreClick);
		detailArea.setOnClickListener(moreClick);
		detailText.setOnClickListener(moreClick);

		detailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(detailText, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		View.OnClickListener discountCLick = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoDiscountAcitivity();
			}
		};
		sumAddSpecialDiscount.setOnClickListener(discountCLick);
		summaryArrow.setOnClickListener(discountCLick);
		sumDiscountArrow.setOnClickListener(discountCLick);
		sumPriceSpecialDiscountTitle.setOnClickListener(discountCLick);
		sumPriceSpecialDiscount.setOnClickListener(discountCLick);


		if(parentActivity.createType.equals("createTypeCart")) {
			emailBox.setVisibility(View.GONE);
			buyerNameBox.setVisibility(View.GONE);

		}
		buyerTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap testPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.test_slip4);
				PrinterUtil.getInstance().testPrint(testPhoto);
			}
		});
	}

	private void gotoEditDescription() {
		getActivity().getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.bottom_in, 0, 0, R.anim.top_out)
				.replace(R.id.contentContainer, EditCreateOrderDescriptionFragment.newInstance(detailText.getText().toString()))
				.addToBackStack(null)
				.commit();
	}

	private void gotoDiscountAcitivity() {
		Intent intent = new Intent(getActivity(),CreateOrderDiscountActivity.class);
		// Extras are added only for keys present in setting; the discount screen gets neither when
		// nothing was set.
		if(setting!= null && setting.containsKey(settingType.specialDiscountTitle)){
			intent.putExtra("title",setting.get(settingType.specialDiscountTitle).toString());
		}
		if(setting!= null && setting.containsKey(settingType.specialDiscount)){
			intent.putExtra("price",setting.get(settingType.specialDiscount).toString());
		}
		// Started from the fragment, so the result comes back to this fragment's onActivityResult
		// under DISCOUNT_ACTIVITY_REQUEST.
		this.startActivityForResult(intent,ShopManager.DISCOUNT_ACTIVITY_REQUEST);
		getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.no_change);
	}

	private void openKeyBoardAndDialog(AlertDialog.Builder aBuilder){
		final AlertDialog dialog = aBuilder.create();
		// Clearing these flags lets the dialog's input take focus and the IME attach;
		// SOFT_INPUT_STATE_VISIBLE opens the keyboard with the dialog.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	/**
	 * The switch is shown only when lnwpay is available. Both the label and its parent row handle
	 * the tap, so the whole row toggles.
	 */
	private void initChangeLnwPayButton(boolean isLnwPay) {
		if (!isLnwPay) {
			changeLnwPay.setVisibility(View.GONE);
		} else {
			changeLnwPay.setVisibility(View.VISIBLE);
			changeLnwPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					toggleLnwPay(Boolean.valueOf(setting.get(settingType.isPay).toString()));
				}
			});
			((View) changeLnwPay.getParent()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					toggleLnwPay(Boolean.valueOf(setting.get(settingType.isPay).toString()));
				}
			});
		}
	}

	public void openScanner(){
		// Result returns to this fragment under QR_ACTIVITY_REQUEST.
		startActivityForResult(new Intent(getActivity(), CCQRActivity.class), ShopManager.QR_ACTIVITY_REQUEST);
		getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.no_change);
	}

	private void initAddressActions() {
		addAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The action depends on the button's current label. The edit branch casts the view
				// tag, which must hold a Receiver (or null). Any other label falls back to the
				// address list.
				if (addressButtonTitle.getText().toString().equals(getString(R.string.cosa_select_address))) {
					gotoAddressFragment();
				} else if (addressButtonTitle.getText().toString().equals(getString(R.string.cosa_add_address))) {
					gotoNewAddress(null);
				} else if (addressButtonTitle.getText().toString().equals(getString(R.string.co_address_edit))) {
					gotoNewAddress((Receiver) addAddress.getTag());
				}else{
					gotoAddressFragment();
				}
			}
		});

		// Submit search
		addressSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textEdit, int actionId, KeyEvent keyEvent) {
				// Only the search action is consumed; returning false leaves other IME actions to
				// the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					gotoAddressFragment();
					AppUtil.hideSoftKeyboard(getActivity());
					return true;
				}
				return false;
			}
		});
		// Search text changed
		addressSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				// The clear icon is shown as soon as there is text. It is hidden again only by the
				// clear button, not when the user erases the text by hand.
				if (addressSearch.getText() != null && addressSearch.getText().length() > 0) {
					if (addressSearchDelete.getVisibility() == View.GONE) {
						addressSearchDelete.setVisibility(View.VISIBLE);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
		});
		// Clear search text
		addressSearchDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addressSearch.setText("");
				addressSearchDelete.setVisibility(View.GONE);
			}
		});
		addressSearchSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoAddressFragment();
				AppUtil.hideSoftKeyboard(getActivity());
			}
		});
	}

	private void gotoNewAddress(Receiver contact) {
		CreateOrderActivity parentActivity = ((CreateOrderActivity) getActivity());
		parentActivity.getSupportActionBar().setTitle(getResources().getString(R.string.co_new_address_title));
		parentActivity.currentPage = CreateOrderPages.EditAddress;
		parentActivity.getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
				.replace(R.id.contentContainer, EditAddressFragment.newInstance(contact), EditAddressFragment.class.toString())
				.addToBackStack(null)
				.commit();
	}

	private void gotoAddressFragment() {
		CreateOrderActivity parentActivity = (CreateOrderActivity) getActivity();
		parentActivity.currentPage = CreateOrderPages.SelectAddress;
		parentActivity.getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
				.replace(R.id.contentContainer, CreateOrderSelectAddressFragment.newInstance(setting.get(settingType.address_id).toString(),addressSearch.getText() == null ? "" : addressSearch.getText().toString()), CreateOrderSelectAddressFragment.class.toString())
				.addToBackStack(null)
				.commit();
	}

	private void gotoPaymentFragment() {
		CreateOrderActivity parentActivity = ((CreateOrderActivity)getActivity());
		parentActivity.getSupportActionBar().setTitle(getResources().getString(R.string.co_payment_default));
		parentActivity.currentPage = CreateOrderPages.SelectPayment;
		// The current summary price is put on the ShopManager singleton before the payment page is
		// opened.
		ShopManager.getInstance().setTempPrice(getSummaryPrice());
			parentActivity.getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
					.replace(R.id.contentContainer, SelectCCPaymentLinkFragment.newInstance(null), SelectCCPaymentLinkFragment.class.toString())
					.addToBackStack(null)
					.commit();
	}

	/**
	 * Picks the payment config that ShopManager hands to the payment screens. It returns early,
	 * changing nothing and skipping toggleAlert, when there is no cached prepare data or the
	 * fragment has no activity. shopSpecify is assigned before the activity check.
	 */
	private void setShopManagerTempPaymentList(boolean lnwpayFlag) {
		if(ShopManager.getInstance().getCachePrepare() == null){
			return;
		}
		shopSpecify = ShopManager.getInstance().getCachePrepare().getShop();
		CreateOrderActivity parentActivity = ((CreateOrderActivity) getActivity());
		if (parentActivity == null) {
			return;
		}
		if(parentActivity.createType.equals("createTypePOS")){
			JsonObject payment_config_lnwpay = ShopManager.getInstance().getCachePrepare().getPayment_config_lnwpay();
			if (payment_config_lnwpay != null) {
				// Deep copy, so removing bank_transfer for POS leaves the cached lnwpay config
				// untouched.
				JsonObject data = AppUtil.deepCopy(payment_config_lnwpay, JsonObject.class);
				if (data != null) {
					data.remove("bank_transfer");
				}
				ShopManager.getInstance().setTempPaymentList(data);
			}
		}else {
			// Full lnwpay is used only when full is on, lite is off and lnwpayFlag is true. Both
			// flags on, both off, or lnwpayFlag false all fall through to the shop's own config. A
			// missing is_lnwpay_full or is_lnwpay_lite key makes get() return null and throws
			// here.
			if (shopSpecify.get("is_lnwpay_full").getAsBoolean() && !shopSpecify.get("is_lnwpay_lite").getAsBoolean() && lnwpayFlag) {
				// Full lnwpay
				ShopManager.getInstance().setTempPaymentList(ShopManager.getInstance().getCachePrepare().getPayment_config_lnwpay());
			} else if (shopSpecify.get("is_lnwpay_lite").getAsBoolean() && !shopSpecify.get("is_lnwpay_full").getAsBoolean() && lnwpayFlag) {
				// Lite lnwpay: lnwpay config with the shop's own bank transfer
				JsonObject payment_config_lnwshop = AppUtil.deepCopy(ShopManager.getInstance().getCachePrepare().getPayment_config_lnwpay(), JsonObject.class);
				if (payment_config_lnwshop != null) {
					payment_config_lnwshop.remove("bank_transfer");
				}
				payment_config_lnwshop.add("bank_transfer", AppUtil.deepCopy(ShopManager.getInstance().getCachePrepare().getPayment_config_lnwshop().getAsJsonObject("bank_transfer"), JsonObject.class));
				payment_config_lnwshop.remove("default");
				payment_config_lnwshop.remove("lang");
				ShopManager.getInstance().setTempPaymentList(payment_config_lnwshop);
			} else {
				// Shop's own payment config
				ShopManager.getInstance().setTempPaymentList(ShopManager.getInstance().getCachePrepare().getPayment_config_lnwshop());
			}
		}
		// Reached only after a temp payment list was set.
		toggleAlert();
	}
}
