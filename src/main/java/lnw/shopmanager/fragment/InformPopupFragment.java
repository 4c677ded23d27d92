/*
 * A popup where a shop user reports a bank payment for one order. All form values live in the
 * ShopInform held by ShopManager, not in this fragment: newInstance fills its order list, onCreate
 * resets it on a fresh start, and each widget listener writes into it. onViewCreated starts two
 * network calls behind PasscodeFilter, one for the bank gateways and upload settings and one for
 * the order detail, and then wires the date, time, amount, comment, check box, photo and submit
 * controls. Submitting runs validateForm, then uploadInformImage when CameraUtil holds a photo
 * path, then doInform, which posts the report. Each request retries itself on failure, counted by
 * static fields.
 */
package lnw.shopmanager.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.dao.Gateway;
import lnw.shopmanager.dao.InformBankResponse;
import lnw.shopmanager.dao.InformResponse;
import lnw.shopmanager.dao.Order;
import lnw.shopmanager.dao.OrderResponse;
import lnw.shopmanager.dao.ShopInform;
import lnw.shopmanager.dao.UploadResponse;
import lnw.shopmanager.event.BackEvent;
import lnw.shopmanager.event.GotoPaymentEvent;
import lnw.shopmanager.event.ViewImageEvent;
import lnw.shopmanager.http.ShopManageService;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.FragmentCallback;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.manager.servicecall.ServiceCall;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.CameraUtil;
import lnw.shopmanager.view.BankRowView;
import lnw.shopmanager.view.ExpandableProductPriceDetail;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InformPopupFragment extends BasePopupFragment implements LoadingProgressBar {

	@InjectView(R.id.scrollView) NestedScrollView scrollView;
	@InjectView(R.id.layoutExpandableProductPriceDetail) LinearLayout layoutExpandableProductPriceDetail;

	@InjectView(R.id.icClose) ImageView icClose;

	/**
	 * Cleared and rebuilt by setPaymentGateway each time the gateway list or the selection
	 * changes.
	 */
	@InjectView(R.id.layoutBankList) LinearLayout layoutBankList;
	@InjectView(R.id.inform_bank_paydateR) TextView payDateR;
	@InjectView(R.id.inform_bank_paytimeR) TextView payTimeR;
	@InjectView(R.id.inform_bank_payamountL) TextView amountTitle;
	/**
	 * Its text is parsed into the ShopInform amount on every change by the watcher set in
	 * setAmount.
	 */
	@InjectView(R.id.inform_bank_payamountR) EditText amountView;
	@InjectView(R.id.layoutDocs) LinearLayout layoutDocs;
	/**
	 * Shows the chosen photo; setPhotoUploadButton also stores it in CameraUtil.mImageView.
	 */
	@InjectView(R.id.ivDocument) ImageView ivDocument;

	@InjectView(R.id.comment) TextView commentTitle;
	@InjectView(R.id.etInformComment) EditText etInformComment;
	@InjectView(R.id.informCheck) CheckBox cb;
	@InjectView(R.id.inform_bank_bill_image2) ImageView informBill2;

	@InjectView(R.id.informButton) Button informButton;

	@InjectView(R.id.layoutDate) LinearLayout layoutDate;
	@InjectView(R.id.layoutTime) LinearLayout layoutTime;
	@InjectView(R.id.layoutAmount) LinearLayout layoutAmount;
	/**
	 * Tapping this background moves focus off the input fields and hides the keyboard.
	 */
	@InjectView(R.id.inform_background) LinearLayout layoutBackground;

	/**
	 * Set to 1 when the camera is chosen and 2 when the gallery is chosen.
	 */
	int picType;
	/**
	 * Read from the ORDER_ID argument in onCreateView and sent in the order detail request.
	 */
	String orderId = "";

	/**
	 * Replaced by the gateway list from the loadData response. It starts empty, so
	 * setPaymentGateway draws no rows until that response arrives.
	 */
	List<Gateway> bankList = new ArrayList<>();
	/**
	 * True shows every gateway as a row; false shows only the selected one. It is saved in
	 * onSaveInstanceState and restored in onCreate.
	 */
	boolean isBankListExpanding = true;

	/**
	 * Prepares the shared ShopInform before the popup opens. The payment orders become just this
	 * one order, and the customer is cleared until setOrder loads it. If the id is not found, the
	 * list holds the empty Order that findOrderById returns, whose price getTotalPrice counts as 0.
	 */
	public static InformPopupFragment newInstance(String inputOrderId) {
		InformPopupFragment f = new InformPopupFragment();

		// Supply the order id as an argument.
		Bundle args = new Bundle();
		args.putString("ORDER_ID", inputOrderId);
		f.setArguments(args);

		// This order list is shared state, so clearing it drops any orders left from an earlier
		// report.
		List<Order> paymentOrders = ShopManager.getInstance().getShopInform().getPaymentOrders();
		paymentOrders.clear();
		paymentOrders.add(ShopManager.getInstance().findOrderById(inputOrderId));

		ShopManager.getInstance().getShopInform().setCustomer(null);

		return f;
	}

	/**
	 * On a fresh start the shared form and the cached photo path are reset so values from an
	 * earlier report do not show up. After recreation they are kept, and only the expand flag is
	 * read back.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isDataLoaded = false;

		if (savedInstanceState != null) {
			isBankListExpanding = savedInstanceState.getBoolean("isBankListExpanding");
		} else {
			ShopManager.getInstance().getShopInform().resetForm();
			CameraUtil.lastCacheFilePath = "";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.inform_payment, container, false);

		// newInstance always sets this argument, so getArguments is expected to be non-null here.
		orderId = getArguments().getString("ORDER_ID");

		this.initInstances(view);

		return view;
	}

	/**
	 * loadData and setOrder only start requests. The setup calls after them run at once with the
	 * current ShopInform values, so the amount hint uses the order price known before the order
	 * detail returns.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		loadData();
		setOrder();
		setDateDialog();
		setTimeDialog();
		setAmount();
		setCommentText();
		setCheckBox();
		setPhotoUploadButton();
		setInformButton();
	}

	private void initInstances(View rootView) {
		super.initInstance(rootView);
		// Must run before any view field is used; every listener below depends on the injected
		// fields.
		ButterKnife.inject(this, rootView);

		// Shows the progress bar before the first requests start.
		openProgressBar();

		// Init Fragment level's variable(s) here
		CameraUtil.parentView = rootView;

		icClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyGoogleAnalyticHelper.doTrack("Close inform", "click", "Inform");
				MainBus.getInstance().post(new BackEvent());
			}
		});

		layoutBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears focus from the comment field and the amount label and gives it to the
				// background. The window token of the tapped view is then used to close the soft
				// keyboard.
				etInformComment.clearFocus();
				amountTitle.clearFocus();
				layoutBackground.requestFocus();
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});

		// Also hides the keyboard when the background gains focus by other means, not only by a
		// tap.
		layoutBackground.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if(b){
					AppUtil.hideSoftKeyboard(getActivity());
				}
			}
		});

		// Tapping the label moves focus into its paired input: the comment field here and the
		// amount field below.
		commentTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				etInformComment.requestFocus();
			}
		});

		amountTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				amountView.requestFocus();
			}
		});
	}

	/**
	 * Draws the gateway rows from bankList and the gateway stored in ShopInform. With exactly one
	 * gateway, that gateway is chosen automatically. When collapsed and a gateway is chosen, one
	 * row is shown, and tapping it expands the list. Otherwise every gateway gets a row and the
	 * chosen one is highlighted; tapping a row stores that gateway and collapses the list.
	 * Example: three gateways and none chosen gives three rows; tapping the second collapses to
	 * one row; tapping that row shows all three again with the second highlighted.
	 */
	private void setPaymentGateway () {
		Gateway gateway  = ShopManager.getInstance().getShopInform().getGateway();

		// Old rows are removed first so repeated calls do not stack rows.
		layoutBankList.removeAllViews();
		if( bankList.size() == 1 ) {
			gateway = bankList.get(0);
			ShopManager.getInstance().getShopInform().setGateway(gateway);
		}

		// If the list is collapsed but no gateway is chosen, control falls to the else branch,
		// which expands the list again.
		if ( !isBankListExpanding && gateway != null ) {
			isBankListExpanding = false;
			final BankRowView view = new BankRowView(getActivity());
			view.setGateway(gateway);
			view.setTag(gateway);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyGoogleAnalyticHelper.doTrack("Toggle Gateway", "click", "Inform");
					isBankListExpanding = !isBankListExpanding;
					setPaymentGateway();
				}
			});

			layoutBankList.addView(view);
		} else {
			isBankListExpanding = true;
			for(int i = 0; i < bankList.size(); i++) {
				BankRowView view = new BankRowView(getActivity());
				view.setGateway(bankList.get(i));
				// Compared by reference, so only a gateway object taken from the current bankList
				// is highlighted.
				if ( bankList.get(i) == gateway ) {
					view.select();
				} else {
					view.deselect();
				}
				view.setTag( bankList.get(i) );

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyGoogleAnalyticHelper.doTrack("select gateway", "click", "Inform");
						ShopManager.getInstance().getShopInform().setGateway( (Gateway) v.getTag());
						isBankListExpanding = !isBankListExpanding;
						setPaymentGateway();
					}
				});

				layoutBankList.addView(view);
			}
		}

		layoutBankList.requestLayout();
	}

	/**
	 * Fetches the order detail and stores it through ShopManager.updateOrder. It then sets the
	 * form's customer from that order and replaces the price detail view with one built from it.
	 */
	private void setOrder()  {
		PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
			@Override
			public void doService() {
				openProgressBar();
				ShopManager.getInstance().getService().getOrderDetail(
						ShopManager.getInstance().getShop().getShopApiDomain(), orderId)
						.enqueue(new FragmentCallback<OrderResponse>(InformPopupFragment.this, new Callback<OrderResponse>() {
							@Override
							public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
								final OrderResponse resp = response.body();
								// A null body goes through onFailure so that it takes the same
								// retry path as a network error.
								if(resp == null){
									onFailure(call, new Throwable("null body"));
									return;
								}

								// The counter is reset before the action error check, so an error
								// reported by the server is shown once and not retried.
								retrySetCount = 0;
								closeProgressBar();

								ActionResponseHandler handler = ActionResponseHandler.getInstance();
								if(handler.isActionError(resp)){
									handler.handleError(resp);
									return;
								}
								ShopManager.getInstance().updateOrder(resp.getOrder(),
										resp.getConvertedShippingProviders());

								ShopManager.getInstance().getShopInform().setCustomer(resp.getOrder().getCustomer());

								layoutExpandableProductPriceDetail.removeAllViews();
								ExpandableProductPriceDetail expandableProductPriceDetail = new ExpandableProductPriceDetail(getActivity());
								// The order is marked with read flag 1 before it is shown.
								resp.getOrder().setReadFlag(1);
								expandableProductPriceDetail.setOrder(resp.getOrder());
								layoutExpandableProductPriceDetail.addView(expandableProductPriceDetail);
							}

							@Override
							public void onFailure(Call<OrderResponse> call, Throwable t) {
								MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
								closeProgressBar();
								retrySetCount++;
								// The counter starts at 0, so at most five attempts are made.
								// After the fifth failure it stops and goes back to 0.
								if(retrySetCount < 5)
									setOrder();
								else
									retrySetCount = 0;
							}
						}));

			}
		});
	}

	/**
	 * Fetches the gateway list and the upload settings. The upload URL, path, web id, ajax time
	 * and user id are copied into ShopInform for uploadInformImage to use later. bankList is then
	 * replaced and drawn, and isDataLoaded is set. If there is no service, a short toast is shown
	 * and nothing is retried.
	 */
	private void loadData() {
		PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
			@Override
			public void doService() {
				openProgressBar();
				ShopManageService service = ShopManager.getInstance().getService();
				if ( service == null ) {
					closeProgressBar();
					if ( getActivity() != null ) {
						Toast.makeText(getActivity(), "มีความผิดพลาด กรุณาเลือกร้านแล้วลองใหม่", Toast.LENGTH_SHORT).show();
					}
					return;
				}else{
					service.getShopInformBank(ShopManager.getInstance().getShop().getShopApiDomain()).enqueue(new FragmentCallback<InformBankResponse>(InformPopupFragment.this, new Callback<InformBankResponse>() {
						@Override
						public void onResponse(Call<InformBankResponse> call, Response<InformBankResponse> response) {
							InformBankResponse res = response.body();
							if(res == null){
								onFailure(call, new Throwable("null body"));
								return;
							}

							retryLoadCount = 0;
							closeProgressBar();
							ActionResponseHandler handler = ActionResponseHandler.getInstance();
							if(handler.isActionError(res)){
								handler.handleError(res);
								return;
							}
                            ShopInform si = ShopManager.getInstance().getShopInform();
                            si.setUploadURL(res.getUploadUrl());
                            si.setUploadDataAjaxTime(res.getUploadData().getAjaxTime());
                            si.setUploadURL(res.getUploadUrl());
                            si.setUploadDataPath(res.getUploadData().getPath());
                            si.setUploadDataWebId(res.getUploadData().getWebId());
                            si.setUserId(res.getUserId());
							bankList = res.getGatewayList();
							setPaymentGateway();
							isDataLoaded = true;
						}
						@Override
						public void onFailure(Call<InformBankResponse> call, Throwable t) {
							MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
							closeProgressBar();
							retryLoadCount++;
							if(retryLoadCount < 5)
								loadData();
							else
								retryLoadCount = 0;
						}
					}));
				}
			}
		});
	}

	/*

	Set Date Dialog

	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
	/**
	 * Shows the payment date as text and opens a date picker seeded by parsing that text back with
	 * sdf. A picked date replaces only year, month and day; hour, minute and second stay the same,
	 * so a payment at 14:30 moved to another day is still at 14:30. The new time is written into
	 * the Date returned by getPaymentDate.
	 */
	private void setDateDialog() {
		final ShopInform shopInform = ShopManager.getInstance().getShopInform();
		try {
			// Any exception in this block, such as a null payment date, skips the rest, so the row
			// gets no text and no click listener.
			String dateFormat = sdf.format(shopInform.getPaymentDate());
			final View.OnClickListener listener = (new View.OnClickListener() {

				@Override public void onClick(View arg0) {
					MyGoogleAnalyticHelper.doTrack("set date", "click", "Inform");
					Date dateReturn=null;
					try {
						dateReturn = sdf.parse(payDateR.getText().toString());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					Calendar c = Calendar.getInstance();
					c.setTime(dateReturn);

					int mYear = c.get(Calendar.YEAR);
					int mMonth = c.get(Calendar.MONTH);
					int mDay = c.get(Calendar.DAY_OF_MONTH);

					DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

							Calendar c = Calendar.getInstance();
							c.setTime(shopInform.getPaymentDate());

							c.set(year, monthOfYear, dayOfMonth, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
							shopInform.getPaymentDate().setTime(c.getTimeInMillis());

							String dateFormat = sdf.format(c.getTime());
							payDateR.setText(dateFormat);
						}
					}, mYear, mMonth, mDay);

					dateDialog.show();
				}
			});
			payDateR.setText(dateFormat);
			payDateR.setOnClickListener(listener);

			layoutDate.setOnClickListener(listener);
		} catch (Exception e) {
		}
	}
	/*

	Set Time Dialog

	 */
	private final SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
	/**
	 * The picker is seeded by splitting the shown text on the colon. A picked time replaces only
	 * hour and minute and keeps the date and seconds. The new text is not zero-padded, so 9 hours
	 * 5 minutes shows as 9:5. That still parses back, because Integer.valueOf reads both 5 and 05.
	 */
	private void setTimeDialog() {
		final ShopInform shopInform = ShopManager.getInstance().getShopInform();


		View.OnClickListener listener = new View.OnClickListener() {
			@Override public void onClick(View arg0) {
				MyGoogleAnalyticHelper.doTrack("set time", "click", "Inform");
				String reTime = payTimeR.getText().toString();
				String[] time = reTime.split(":");
				// The first display uses sdfTime, so the shown text always has the form
				// hours:minutes before the first tap.
				int hour = Integer.valueOf(time[0]);
				int minute = Integer.valueOf(time[1]);
				TimePickerDialog dateDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
					@Override public void onTimeSet(TimePicker arg0, int hour, int minute) {

						Calendar c = Calendar.getInstance();
						c.setTime(shopInform.getPaymentDate());

						c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), hour, minute, c.get(Calendar.SECOND));
						shopInform.getPaymentDate().setTime(c.getTimeInMillis());

						payTimeR.setText(hour + ":" + minute);
					}
				}, hour, minute, DateFormat.is24HourFormat(getActivity()));
				dateDialog.show();
			}
		};

		String dateFormat = sdfTime.format(shopInform.getPaymentDate());
		payTimeR.setText(dateFormat);
		payTimeR.setOnClickListener(listener);

		layoutTime.setOnClickListener(listener);
	}

	/**
	 * 
	 * Set Amount
	 * 
	 */
	private void setAmount() {
		final ShopInform shopInform = ShopManager.getInstance().getShopInform();

		String amount = getString(R.string.exAmount) + getTotalPrice() + getString(R.string.baht);
		amountView.setHint(amount);
		amountView.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Empty text leaves the last amount unchanged. Deleting 50 one digit at a time
					// stores 5 and keeps it once the field is empty.
					if(s.length() > 0) {
						try {
							shopInform.setAmount(Float.parseFloat(s.toString()));
						} catch(Exception e) {
							shopInform.setAmount(0);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

		layoutAmount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyGoogleAnalyticHelper.doTrack("set amount", "click", "Inform");
				amountView.requestFocus();
			}
		});

	}

	/**
	 * 
	 * Set Comment Text
	 * 
	 */
	private void setCommentText() {
		final ShopInform shopInform = ShopManager.getInstance().getShopInform();
		etInformComment.setText(shopInform.getComment());
	}

	/**
	 * 
	 * Set On Chk
	 * 
	 */
	private void setCheckBox() {
		final ShopInform shopInform = ShopManager.getInstance().getShopInform();
		// It is unchecked before the listener is attached, so this reset does not change the
		// informCheck value in ShopInform.
		cb.setChecked(false);
		cb.setTextColor(ContextCompat.getColor(getContext(), R.color.textgray));
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				shopInform.setInformCheck(isChecked);
				if(isChecked){
					buttonView.setTextColor(ContextCompat.getColor(getContext(), R.color.payment_accept));
				}else{
					buttonView.setTextColor(ContextCompat.getColor(getContext(), R.color.textgray));
				}
			}
		});
	}

	/**
	 * 
	 * Set Image Click
	 * 
	 */
	private void setPhotoUploadButton() {
		CameraUtil.mImageView = ivDocument;

		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
		builder.setTitle(getResources().getString(R.string.camera_or_select));
		String[] buttonList = new String[] { getResources().getString(R.string.camera),
				getResources().getString(R.string.image_library) };

		builder.setItems(buttonList, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					picType = 1;
					CameraUtil.dispatchTakePictureIntent(getActivity());
				}
				else {
					picType = 2;
					CameraUtil.dispatchPickPhotoIntent(getActivity());
				}

				layoutDocs.setVisibility(View.VISIBLE);
				layoutDocs.requestLayout();
				CameraUtil.parentView.invalidate();
			}
		});

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyGoogleAnalyticHelper.doTrack("Upload photo", "click", "Inform");
				AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		};

		informBill2.setOnClickListener(onClickListener);

		ivDocument.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyGoogleAnalyticHelper.doTrack("View Uploaded photo", "click", "Inform");
				// Asks for the upload picture to be shown full size; the second argument is passed
				// as an empty string.
				MainBus.getInstance().post(new ViewImageEvent(getString(R.string.upload_pic) ,""));
			}
		});
		if (CameraUtil.lastCacheFilePath.equals("")) {
			layoutDocs.setVisibility(View.GONE);
		}
		else {
			layoutDocs.setVisibility(View.VISIBLE);

			Bitmap bm = BitmapFactory.decodeFile(CameraUtil.lastCacheFilePath);

			try {
				ExifInterface exif = new ExifInterface(CameraUtil.lastCacheFilePath);
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

				Matrix matrix = new Matrix();
				Bitmap rotatedBitmap;
				switch(orientation) {

					case ExifInterface.ORIENTATION_ROTATE_90:
						matrix.postRotate(90);
						rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
						break;

					case ExifInterface.ORIENTATION_ROTATE_180:
						matrix.postRotate(180);
						rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
						break;

					case ExifInterface.ORIENTATION_ROTATE_270:
						// A turn of -90 degrees equals 270 degrees, which matches
						// ORIENTATION_ROTATE_270.
						matrix.postRotate(-90);
						rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
						break;

					case ExifInterface.ORIENTATION_NORMAL:
					default:
						rotatedBitmap = bm;
				}
				ivDocument.setImageBitmap(rotatedBitmap);
			} catch (IOException e) {
				// If the EXIF data cannot be read, the bitmap is shown without turning.
				e.printStackTrace();
				ivDocument.setImageBitmap(bm);
			}
		}
	}

	/**
	 * 
	 * Set Inform Button
	 * 
	 */
	private void setInformButton() {
		informButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyGoogleAnalyticHelper.doTrack("Inform", "click", "Inform");
				validateForm();
			}
		});
	}

	/**
	 * 
	 * Get Total Price
	 * 
	 */
	private float getTotalPrice() {
		float total = 0;
		ShopInform shopInform = ShopManager.getInstance().getShopInform();

		for (int i = 0; i < shopInform.getPaymentOrders().size(); i++) {
			if ((shopInform.getPaymentOrders().get(i) != null && shopInform.getPaymentOrders().get(i).getPrice() != null)) {
				total += Float.parseFloat(shopInform.getPaymentOrders().get(i).getPrice());
			} else {
				total += 0;
			}
		}
		return total;
	}

	/**
	 * 
	 * Validate Inform Form
	 * 
	 */
	protected void validateForm() {

		ShopInform shopInform = ShopManager.getInstance().getShopInform();

		if (shopInform.getAmount() <= 0.0001) {
			new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
					.setMessage(getResources().getString(R.string.inform_validate_amount))
					.setPositiveButton(getResources().getString(R.string.ok), null)
					.show();
			return;
		}
		if (shopInform.getPaymentOrders().size() == 0) {
			new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
					.setMessage(getResources().getString(R.string.inform_validate_select_order))
					.setPositiveButton(getResources().getString(R.string.ok), null)
					.show();
			return;
		}
		if (shopInform.getGateway() == null) {
			new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
					.setMessage(getResources().getString(R.string.inform_validate_gateway))
					.setPositiveButton(getResources().getString(R.string.ok), null)
					.show();
			return;
		}

		if(shopInform.getAmount() < getTotalPrice()){

			// Use the Builder class for convenient dialog construction
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
			builder.setMessage(getResources().getString(R.string.inform_validate_total_price))
					.setPositiveButton(getResources().getString(R.string.next), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Go to the next step
							uploadInformImage();
						}
					})
					.setNegativeButton(getResources().getString(R.string.edit), null);
			builder.show();

		}else {
			uploadInformImage();
		}
	}

	/**
	 * Wraps a string as a text/plain part for the multipart field map.
	 */
	private RequestBody toRequestBody (String value) {
		return RequestBody.create(MediaType.parse("text/plain"), value);
	}

	/**
	 * With no cached photo, it goes straight to doInform and keeps the image path already in
	 * ShopInform. Otherwise it sends the file as the file part, along with path, web_id and
	 * user_id from the loadData response. A success status stores the returned URL with
	 * backslashes removed, so a\/b becomes a/b; any other status stores an empty path. Both then
	 * call doInform.
	 */
	public void uploadInformImage() {
		final ShopInform shopInform = ShopManager.getInstance().getShopInform();

		if( (CameraUtil.lastCacheFilePath == null) || (CameraUtil.lastCacheFilePath.equals(""))) {
			doInform();
			return;
		}

		openProgressBar();
		PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
			@Override
			public void doService() {
				File file = new File(CameraUtil.lastCacheFilePath);
				RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);

				MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), reqFile);

				String url = shopInform.getUploadURL();
				Map<String,RequestBody> pathMap = new HashMap<>();
				pathMap.put("path", toRequestBody(shopInform.getUploadDataPath()));
				pathMap.put("web_id", toRequestBody(shopInform.getUploadDataWebId()));
				pathMap.put("user_id", toRequestBody(shopInform.getUserId()));

				openProgressBar();
				ShopManager.getInstance().getLnwFileService(url).uploadImage(url, pathMap, body).enqueue(new FragmentCallback<UploadResponse>(InformPopupFragment.this, new Callback<UploadResponse>() {

					@Override public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
						UploadResponse resp = response.body();

						retryUploadCount = 0;
						// The progress bar is closed before doInform is called, because doInform
						// returns at once while progressBarFrame is visible.
						closeProgressBar();

						try {
							if (resp.getStatus().equals("success")) {
								String imagePath = resp.getUrl().replace("\\", "");
								shopInform.setImagePath(imagePath);
							} else {
								shopInform.setImagePath("");
							}
							doInform();
						} catch (Exception e) {
							Toast.makeText(getActivity().getApplicationContext(), "upload image fail", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Call<UploadResponse> call, Throwable t) {
						MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
						closeProgressBar();
						retryUploadCount++;

						if (retryUploadCount < 5) {
							uploadInformImage();
						} else {
							retryUploadCount = 0;
							Toast.makeText(getActivity().getApplicationContext(), "upload image fail", Toast.LENGTH_SHORT).show();
						}
					}
				}));
			}
		});
	}

	/**
	 * Saves the comment text into ShopInform and posts the report. Order ids are joined with
	 * commas, so ids 12 and 34 give 12,34. The customer id is 0 when none is set, the date is
	 * formatted as yyyy-MM-dd HH:mm:ss, the amount is sent as float text (100 becomes 100.0), and
	 * the check box is sent as 1 or 0. On success, OK finishes the activity and the other button
	 * posts the returned payment id.
	 */
	private void doInform() {

		// While progressBarFrame is visible, it returns without sending.
		if(progressBarFrame.getVisibility() == View.VISIBLE) {
			return;
		}

		final ShopInform shopInform = ShopManager.getInstance().getShopInform();
		final String comment = etInformComment.getText().toString();
		shopInform.setComment(comment);

		PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
			@Override
			public void doService() {
				SimpleDateFormat inBody = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String orderIds = "";
				for (int i = 0; i < shopInform.getPaymentOrders().size(); i++) {
					orderIds += ((i == 0) ? "" : ",") + shopInform.getPaymentOrders().get(i).getId();
				}

				openProgressBar();
				ShopManager.getInstance().getService().informPayment(
						ShopManager.getInstance().getShop().getShopApiDomain(),
						shopInform.getCustomer() != null ? shopInform.getCustomer().getId() : "0", 
						shopInform.getGateway().getId(), // paymentGateway
						inBody.format(shopInform.getPaymentDate()), // payment_date
						shopInform.getAmount() + "", // amount
						(shopInform.isInformCheck() ? 1 : 0) + "", // inform check
						orderIds, shopInform.getComment(), shopInform.getImagePath())
						.enqueue(new FragmentCallback<InformResponse>(InformPopupFragment.this, new Callback<InformResponse>() {
							@Override public void onResponse(Call<InformResponse> call, final Response<InformResponse> response) {
								InformResponse resp = response.body();

								// The counter is reset before the null check, so an empty body
								// shows the error toast once and is not retried.
								retryCount = 0;
								closeProgressBar();
								if (resp == null) {
									Toast.makeText(getActivity(), getResources().getString(R.string.inform_error), Toast.LENGTH_SHORT).show();
									return;
								}
								ActionResponseHandler handler = ActionResponseHandler.getInstance();
								if(handler.isActionError(resp)){
									// The server's error code is handled with the inform_error
									// string as the fallback message.
									handler.handleError(resp.getErrorCode(), 
											getResources().getString(R.string.inform_error));
									return;
								}

								new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
										.setMessage(getResources().getString(R.string.inform_complete))
										.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												getActivity().finish();
											}
										})
										.setNegativeButton(getResources().getString(R.string.goto_payment), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												MainBus.getInstance().post(new GotoPaymentEvent(response.body().getPaymentId()));
											}
										})
										.show();

							}

							@Override
							public void onFailure(Call<InformResponse> call, Throwable t) {
								MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
								closeProgressBar();
								retryCount++;
								if(retryCount < 5)
									doInform();
								else
									retryCount = 0;
							}
						}));
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Only the expand flag is saved. The other form values survive because they live in
	 * ShopInform, and onCreate skips the reset when saved state exists.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isBankListExpanding", isBankListExpanding);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * ButterKnife.reset nulls every view field through the injector, so the fragment keeps no
	 * views after its view tree is destroyed.
	 */
	@Override public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	/**
	 * These retry counters are static, so every instance shares them and they outlive the
	 * fragment. Each one is reset to 0 when its own request gets a non-null response, or once its
	 * retries run out.
	 */
	static int retryCount = 0, retryLoadCount = 0, retrySetCount = 0, retryUploadCount = 0;
}
