/*
 * Edits the shipping details of one order in a popup: a provider, one tracking code and a note.
 * The order comes from ShopManager by the id in the arguments, and its provider list is fetched
 * lazily. Tracking codes are checked by an asynchronous server call whose callback,
 * validateCallBack, stores the result on the shared TrackCode tc and shows tc as the box's only
 * token. tc and temp_shipping_provider are written by the views, bus events and the scanner
 * result; onStop copies them into saveState, and loadData reads them back when the view is rebuilt
 * with tc already set. Saving posts a SaveShipEvent on MainBus, then pops the back stack.
 */
package lnw.shopmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.otto.Subscribe;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.SimpleScannerActivity;
import lnw.shopmanager.dao.Order;
import lnw.shopmanager.dao.ShippingProvider;
import lnw.shopmanager.dao.TrackCode;
import lnw.shopmanager.event.OrderActionEvent;
import lnw.shopmanager.event.SaveShipEvent;
import lnw.shopmanager.event.SelectProviderEvent;
import lnw.shopmanager.event.ValidateTrackCodeRequest;
import lnw.shopmanager.listener.MyListener3;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.view.TrackCodeBoxView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view fields below are package-visible because the generated ViewInjector assigns them.
 */
public class ShippingPopupFragment extends BasePopupFragment {
	TextView tvTitle;
	ImageView tvSave;
	ImageView  tvCancel;
	EditText etNote;

	ImageView bcButton;

	RelativeLayout layoutProvider;
	ImageView providerImage;
	TextView providerText;
	ImageView providerArrow;

	View trackCodeLine;

	ViewGroup layoutTrackCodeAuto;
	CheckBox checkTrackCodeAuto;
	TextView textTrackCodeAuto;

	ViewGroup layoutTrackCode;
	/**
	 * Read from the MODE argument and compared with OrderActionEvent constants to decide which
	 * controls are editable.
	 */
	int mode;
	TrackCodeBoxView trackCodeBoxView;
	ArrayAdapter<TrackCode> adapter;
	/**
	 * The one track code being edited, created on demand by several methods; once it is non-null,
	 * loadData restores from saveState instead of from the order.
	 */
	TrackCode tc = null;
	/**
	 * Full provider object whose key matches tc's provider; onStop stores it as JSON so it can be
	 * rebuilt.
	 */
	ShippingProvider temp_shipping_provider = null;
	MyListener3 validateCallBack;
	/**
	 * Fragment-owned bundle, filled in onStop and by setProviderData, then read by loadData when
	 * this same instance builds its view again, as when the provider picker is popped off the back
	 * stack.
	 */
	Bundle saveState = new Bundle();
	ArrayList<String> savedTrackcode = new ArrayList<>();
	ArrayList<ShippingProvider> transferedList;
	Order order;
	/**
	 * Static, so the retry count is shared by every instance; it allows one resend after a failed
	 * validation and is reset on success or on the second failure.
	 */
	static int retryCount = 0;
	int trackcodePosition = -1;

	/**
	 * Adds the index of an existing track code; loadData uses it only when it falls inside the
	 * order's track code list, so -1 or too large an index takes the default-provider path.
	 */
	public static ShippingPopupFragment newInstance(int mode, String orderId,int trackcodePosition){
		ShippingPopupFragment ssf = ShippingPopupFragment.newInstance(mode, orderId);
		Bundle args = ssf.getArguments();
		args.putInt("ORDER_SELECTED_TRACKCODE", trackcodePosition);
		ssf.setArguments(args);
		return ssf;
	}

	/**
	 * ORDER_ID drives the order lookup and MODE the editing rules.
	 */
	public static ShippingPopupFragment newInstance(int mode, String orderId) {
		ShippingPopupFragment ssf = new ShippingPopupFragment();
		Bundle bundle = new Bundle();
		bundle.putString("ORDER_ID",orderId);
		bundle.putInt("MODE", mode);
		ssf.setArguments(bundle);
		return ssf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded here, before any view exists, because initInstances and loadData read order
		// without a null check.
		order = getOrder();
		this.mode = this.getArguments().getInt("MODE");
		if(savedInstanceState!=null){
			savedTrackcode = savedInstanceState.getStringArrayList("TRACKCODE_LIST");
		}
	}

	/**
	 * Cached after the first lookup, so later calls return the same object.
	 */
	private Order getOrder(){
		if(order==null){
			order = ShopManager.getInstance().findOrderById(this.getArguments().getString("ORDER_ID"));
		}
		return order;
	}

	/**
	 * Needs order to be loaded; the result is cached only when non-null, so a null list is fetched
	 * again on the next call.
	 */
	private ArrayList<ShippingProvider> getTransferedList(){
		if(transferedList==null){
			transferedList = ShopManager.getInstance().getOrderShippingProvider(order.getId());
		}
		return transferedList;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(
				R.layout.add_shipping_detail, container, false);
		super.initInstance(rootView);
		initInstances(rootView, saveState);
		return rootView;
	}

	private void initInstances(final View rootView, Bundle savedInstanceState) {
		// Must run first: every listener and setText below uses fields that only exist after
		// injection.
		ButterKnife.inject(this, rootView);
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyGoogleAnalyticHelper.doTrack("save shipping","click","Shipping");
				// The save event is posted before the back stack pops, so subscribers get the data
				// while this fragment still exists.
				saveSecretNote();
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyGoogleAnalyticHelper.doTrack("cancel edited","click","Shipping");
				// Cancel finishes the whole activity rather than popping only this fragment.
				getActivity().finish();
			}
		});

		// Prefills the note from the order; setTrackCodeData may later replace it with the track
		// code's own description.
		etNote.setText(order.getShippingDetail());
		adapter =
				new ArrayAdapter<TrackCode>(
						getActivity(),
						android.R.layout.simple_list_item_1);
		trackCodeBoxView = (TrackCodeBoxView) rootView.findViewById(R.id.boxViewTrackCode);
		// A space commits a token, and with setTokenLimit(1) at most one code becomes a token; the
		// ToString style turns a deleted token back into editable text.
		trackCodeBoxView.setSplitChar(' ');
		trackCodeBoxView.setDeletionStyle(TokenCompleteTextView.TokenDeleteStyle.ToString);
		trackCodeBoxView.setAdapter(adapter);
		trackCodeBoxView.setHint(R.string.trackcode);
		trackCodeBoxView.setLines(2);
		trackCodeBoxView.setLongClickable(true);
		// Caps keyboard matches scanned codes, which onActivityResult upper-cases.
		trackCodeBoxView.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		trackCodeBoxView.setTokenLimit(1);

		// request code 3: barcode scan result, handled in onActivityResult
		bcButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), SimpleScannerActivity.class);
				startActivityForResult(i,3);
			}
		});

		// the provider can only be changed in modes 7 and 3
		if (this.mode == OrderActionEvent.SHIPPING_ADD || this.mode == OrderActionEvent.SHIPPING_ORDER) {
			layoutProvider.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Text typed but not yet turned into a token is copied into tc so it survives
					// the picker replacing this view; typing "AB12" with no token leaves tc's code
					// "AB12".
					if (trackCodeBoxView.getObjects().size() == 0 && trackCodeBoxView.getText() != null && trackCodeBoxView.getText().length() > 0) {
						TrackCode temptc = new TrackCode();
						temptc.setCode(trackCodeBoxView.getText().toString());
						if (tc == null) {
							tc = new TrackCode();
						}
						tc.setCode(temptc.getCode());
					}
					AppUtil.hideSoftKeyboard(getActivity());
					// Passes the current provider key, or null without tc, so the picker can mark
					// it; the back-stack entry brings this fragment back, and loadData then
					// restores from saveState because tc is set.
					getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, ShippingSelectProviderFragment.newInstance(tc == null ? null : tc.getShippingProvider(), order.getId()), "provider").addToBackStack(null).commit();
				}
			});
		}

		// Receives the response body, which is null for an error reply and then ignored, or false
		// from onFailure.
		validateCallBack = new MyListener3() {
			@Override
			public void callMe(Object value) {
				JsonObject jsonObject;
				if(value!=null){
					// Only onFailure passes a Boolean. The request is re-sent once with the same
					// code and provider.
					if(value instanceof Boolean){
						// First failure: count 0 becomes 1 and the same request is resent; second
						// failure: count goes back to 0 and nothing further happens, so no token
						// is added.
						if(retryCount < 1){
							retryCount++;
							validateTrackcodeWithServer(tc.getCode(),tc.getShippingProvider(),validateCallBack);
						}else{
							retryCount = 0;
						}
					}
					if(value instanceof JsonObject){
						jsonObject = (JsonObject) value;
						retryCount = 0;
						// The validate result is stored on tc, so later calls see it as checked; 1
						// also shows a success toast.
						if(jsonObject.has("validate_result")){
							tc.setValidate(jsonObject.get("validate_result").getAsInt());
							if(jsonObject.get("validate_result").getAsInt() == 1 && getActivity()!=null){
								Toast.makeText(getActivity().getApplicationContext(),
										getResources().getString(R.string.shipping_trackcode_correct),
										Toast.LENGTH_SHORT).show();
							}
						}
						// isAdded guards against showing the server message after the fragment has
						// left its activity.
						if(jsonObject.has("validate_message") && isAdded() && getActivity()!=null){
							Toast.makeText(getActivity().getApplicationContext(),
									jsonObject.get("validate_message").getAsString(),
									Toast.LENGTH_SHORT).show();
						}
						// The box allows one token, so any old token is removed before tc is
						// added; tc is added even when the reply has no validate_result.
						if(trackCodeBoxView.getObjects()!=null && trackCodeBoxView.getObjects().size()>0){
							trackCodeBoxView.removeObject(trackCodeBoxView.getObjects().get(0));
						}
						trackCodeBoxView.addObject(tc);
					}
				}
			}
		};

		// Tapping the label toggles the checkbox the same way as tapping the box itself.
		textTrackCodeAuto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkTrackCodeAuto.setChecked(!checkTrackCodeAuto.isChecked());
			}
		});

		// mode 5 is read-only: the provider cannot be changed
		if (mode == OrderActionEvent.SHIPPING_EDIT) {
			providerArrow.setVisibility(View.GONE);
		} else {
			providerArrow.setVisibility(View.VISIBLE);
		}
		// Runs last because it may start a validation that needs validateCallBack and the bound
		// views.
		loadData();
	}



	/**
	 * Writes the code and provider onto tc before sending, so the callback works on the same
	 * values; the result arrives later on callback, and nothing is sent while the fragment has no
	 * activity.
	 */
	public void validateTrackcodeWithServer(String trackcode, String transfer_method, final MyListener3 callback){
		if(getActivity()==null) return;
		Toast.makeText(getActivity().getApplicationContext(),
				"กำลังยืนยันรหัสพัสดุ",
				Toast.LENGTH_SHORT).show();
		if(tc == null){
			tc = new TrackCode();
		}
		if(trackcode!=null){
			tc.setCode(trackcode);
		}
		if(transfer_method!=null){
			tc.setShippingProvider(transfer_method);
			// Becomes null when the key is not in the order's provider list.
			temp_shipping_provider = getShippingProviderFromKey(transfer_method);
		}

		// Retrofit's enqueue runs the request off the main thread and calls back on the Android
		// main thread; body() is null for a non-success status.
		ShopManager.getInstance().getService().validateTrackcode(ShopManager.getInstance().getShop().getShopApiDomain(),transfer_method,trackcode).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				JsonObject jsonObject = response.body();
				callback.callMe(jsonObject);
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				callback.callMe(false);
			}
		});
	}

	/**
	 * Linear search by key; returns null with a toast when the list cannot be loaded, and null
	 * silently when no provider matches.
	 */
	private ShippingProvider getShippingProviderFromKey(String key){
		if(transferedList == null) getTransferedList();
		if(transferedList == null){
			Toast.makeText(getActivity().getApplicationContext(),
					getResources().getString(R.string.shipping_not_found),
					Toast.LENGTH_SHORT).show();
			return null;
		}
		for(int i=0; i<transferedList.size(); i++){
			if(transferedList.get(i).getKey().contentEquals(key)){
				return transferedList.get(i);
			}
		}
		return null;
	}

	/**
	 * tc null means a first display, filled from the arguments or the order's default provider;
	 * otherwise the view is being rebuilt and saveState is replayed.
	 */
	private void loadData() {
		if (tc == null) {

			getTransferedList();

			int selectedTrackCode = getArguments().getInt("ORDER_SELECTED_TRACKCODE", -1);
			
			// With two track codes, index 1 picks the second one; index 2 or -1 falls to the
			// default-provider branch.
			if (selectedTrackCode > -1 && selectedTrackCode < order.getShippingTrackcodes().size()) {
				tc = order.getShippingTrackcodes().get(selectedTrackCode);
				
				// Finds the full provider for tc's key; without a match temp_shipping_provider
				// keeps its earlier value, and null shows the select prompt.
				List<ShippingProvider> sps = ShopManager.getInstance().getOrderShippingProvider(order.getId());

				for (int i=0; sps != null && i<sps.size(); i++) {
					if (sps.get(i).getKey().contentEquals(tc.getShippingProvider())) {
						temp_shipping_provider = sps.get(i);
						break;
					}
				}
				setProviderData(temp_shipping_provider);
				setTrackCodeData(tc);
			} else {
				
				// The prompt is shown at once, and the default provider is sent as a
				// SelectProviderEvent from a Handler 1 ms later, so it is delivered after the view
				// setup has finished.
				if (order != null && order.getDefault_shipping_provider() != null) {
					setProviderData(null);
					new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							// Searches transferedList loaded above; a missing list or key only
							// logs and leaves the prompt shown.
							ShippingProvider sp = findProviderByKey(order.getDefault_shipping_provider());
							if (sp != null) {
								MainBus.getInstance().post(new SelectProviderEvent(sp));
							} else {
								Log.d("shop manager", "cannot find full data of default shipping provider");
							}
						}
					}, 1);
				} else {
					setProviderData(null);
				}
				
			}

		} else {
			readSavedState(saveState);
		}
	}

	/**
	 * Unlike getShippingProviderFromKey it neither loads the list nor shows a toast; key must be
	 * non-null, which the caller's check ensures.
	 */
	private ShippingProvider findProviderByKey(String key) {
		for (int i=0; transferedList != null && i<transferedList.size(); i++) {
			if (key.contentEquals(transferedList.get(i).getKey())) return transferedList.get(i);
		}
		return null;
	}

	private void loadData_Old() {
	}

	private void showProviderData() {
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Copies the current edit into saveState: a token's text wins over tc's code, and the code key
	 * is removed when neither has text.
	 */
	@Override
	public void onStop() {
		super.onStop();

		if (tc == null) {
			tc = new TrackCode();
		}
		if(trackCodeBoxView.getObjects().size()>0){
			tc.setCode(trackCodeBoxView.getObjects().get(0).toString());
			saveState.putString("code",tc.getCode());
		}else if(tc.getCode() != null && tc.getCode().length() > 0) {
			saveState.putString("code",tc.getCode());
		} else {
			saveState.remove("code");
		}

		// The provider is kept only when both its key and full object are known, since
		// readSavedState rebuilds the object from the JSON.
		if (tc.getShippingProvider() != null && temp_shipping_provider != null) {
			saveState.putString("provider", tc.getShippingProvider());
			saveState.putString("provider_obj", ShippingProvider.toJson(temp_shipping_provider).toString());
		} else {
			saveState.remove("provider");
			saveState.remove("provider_obj");
		}

		if (tc.getDescription() != null) {
			saveState.putString("desc", tc.getDescription());
		} else {
			saveState.remove("desc");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Callers pass tc itself, so the validation state read from tc and the code shown are the same
	 * object's. A code not yet validated (-1) is sent to the server and appears as a token only
	 * via the callback; a validated one becomes a token at once.
	 */
	private void setTrackCodeData(TrackCode tc2) {
		if (mode == OrderActionEvent.SHIPPING_EDIT) {
			trackCodeBoxView.setEnabled(false);
		}
		if (tc2.getCode()!=null && tc2.getCode().length()>0) {
			if(tc.isValidate() == -1)
				validateTrackcodeWithServer(tc.getCode(), tc.getShippingProvider(), validateCallBack);
			else
				trackCodeBoxView.addObject(tc2);
		} else if (tc2.getId() != null && tc2.getId().length()>0) {
			// A saved record with an id but no code gets a hint instead of a token.
			trackCodeBoxView.setHint("ไม่มีรหัสพัสดุ");
		}

		if (savedTrackcode != null) {
			savedTrackcode.clear();
		}
		// A track code's description overrides the note prefilled from the order.
		if (tc2.getDescription() != null) {
			etNote.setText(tc2.getDescription());
		}
	}

	/**
	 * Builds a one-item list from tc: its code comes from the token, or becomes null when the box
	 * has none, so uncommitted text is not saved. Any exception is printed and swallowed, and the
	 * click handler still pops the back stack.
	 */
	private void saveSecretNote() {
		try {
			trackCodeBoxView.clearFocus();
			if(tc==null){
				tc = new TrackCode();
			}
			if(trackCodeBoxView.getObjects().size()>0){
				tc.setCode(((TrackCode)trackCodeBoxView.getObjects().get(0)).getCode());
			}else{
				tc.setCode(null);
			}

			List<TrackCode> tcArray = new ArrayList<>();
			String desc = etNote.getText() == null ? "" : etNote.getText().toString();
			tc.setDescription(desc);

			tcArray.add(tc);

			boolean auto_track = checkTrackCodeAuto.isChecked();
			// Both the description and the note string come from etNote.
			MainBus.getInstance().post(new SaveShipEvent(tcArray,etNote.getText().toString(),auto_track));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the track code inputs and binds sp to tc. Picking a different provider resets
	 * validation to -1, so a code is checked again: tc on "a" and sp "b" gives -1.
	 */
	public void setProviderData(ShippingProvider sp){
		if(sp!=null){
			trackCodeBoxView.setVisibility(View.VISIBLE);
			bcButton.setVisibility(View.VISIBLE);
			trackCodeLine.setVisibility(View.VISIBLE);
			layoutTrackCode.setVisibility(View.VISIBLE);
			if(tc==null){
				tc = new TrackCode();
			}
			// View updates are skipped once detached, but tc, temp_shipping_provider and saveState
			// are still updated below.
			if(!isDetached()){
				if((tc.getShippingProvider()==null || !sp.getKey().equals(tc.getShippingProvider()))){
					tc.setValidate(-1);
				}
				tc.setShippingProvider(sp.getKey());
				temp_shipping_provider = sp;
				if(sp.getName() != null) {
					providerText.setText(sp.getName());
				}else {
					// Without a name, the key is mapped to a string resource; an unknown key shows
					// an error text.
					Integer textRes = Order.providerTextMap.get(sp.getKey());

					if (textRes == null) {
						providerText.setText("เกิดความผิดพลาด กรุณาโหลดใหม่");
					} else {
						providerText.setText(getString(textRes));
					}
				}

				Integer imageRes = Order.providerImageMap.get(sp.getKey());

				// An unknown key gets a placeholder image.
				if (imageRes == null) {
					imageRes = R.drawable.ic_unselected;
				}

				providerImage.setImageResource(imageRes);

				providerImage.setVisibility(View.VISIBLE);
			}
			tc.setShippingProvider(sp.getKey());
			temp_shipping_provider = sp;
			// Stored at once so readSavedState can restore the provider even before onStop runs.
			saveState.putString("provider", sp.getKey());
			saveState.putString("provider_obj", ShippingProvider.toJson(sp).toString());
			trackCodeBoxView.tempProvider = sp.getKey();

			// The auto-tracking option appears only when the provider reports can_auto 1 and its
			// key is not cjlogistics.
			if (sp.getCan_auto() == 1
					&& !sp.getKey().contentEquals("cjlogistics")) {
				layoutTrackCodeAuto.setVisibility(View.VISIBLE);
			} else {
				layoutTrackCodeAuto.setVisibility(View.GONE);
			}
		}else{
			// Null shows the select prompt and hides the image; the track code views keep their
			// visibility.
			setDefaultProvider();
		}
	}

	private void setDefaultProvider(){
		providerText.setText(getString(R.string.ship_select_provider_title));

		providerImage.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode -1 is Activity.RESULT_OK. When a token already exists, its text replaces the
		// scan on tc, so an unvalidated tc sends the token's code, while a validated one adds the
		// scanned code as the token.
		if(requestCode ==3) {
			if(resultCode == -1){
				TrackCode temptc = new TrackCode();
				temptc.setCode(data.getStringExtra("barcode").toUpperCase());
				if(tc == null) {
					tc = new TrackCode();
				}
				tc.setCode(temptc.getCode());
				if(trackCodeBoxView.getObjects().size()>0){
					tc.setCode(trackCodeBoxView.getObjects().get(0).toString());
				}
				if(tc.isValidate() == -1)
					validateTrackcodeWithServer(tc.getCode(),tc.getShippingProvider(),validateCallBack);
				else
					trackCodeBoxView.addObject(temptc,data.getStringExtra("barcode").toUpperCase());
			}
		}
	}

	/**
	 * Bus subscriber: adopts the request's track code as tc only when none is set, then validates
	 * its code and provider, which validateTrackcodeWithServer copies onto tc.
	 */
	@Subscribe
	public void validateTrackcodeRequestReceived(ValidateTrackCodeRequest request){
		if(tc==null){
			tc = request.gettCode();
		}
		validateTrackcodeWithServer(request.gettCode().getCode(),request.gettCode().getShippingProvider(),validateCallBack);
	}

	/**
	 * Each key is removed once applied, so a later replay does not apply it again. The provider is
	 * restored before the code, so setTrackCodeData validates against the right provider and the
	 * validation state is not reset afterwards.
	 */
	private void readSavedState(Bundle reader) {
		if(reader == null){
			return;
		}
		if(tc == null){
			tc = new TrackCode();
		}
		String provider = reader.getString("provider");
		if (provider != null) {
			tc.setShippingProvider(provider);
			reader.remove("provider");
		}

		String obj = reader.getString("provider_obj");
		if (obj != null) {
			JsonParser parser = new JsonParser();
			JsonElement objData = parser.parse(obj);
			JsonObject data = objData.getAsJsonObject();
			temp_shipping_provider = ShippingProvider.fromJson(data);
			setProviderData(temp_shipping_provider);
			reader.remove("provider_obj");
		}

		String c = reader.getString("code");
		if (c != null) {
			tc.setCode(c);
			setTrackCodeData(tc);
			reader.remove("code");
		}

		String desc = reader.getString("desc");
		if (desc != null) {
			tc.setDescription(desc);
			etNote.setText(tc.getDescription());
			reader.remove("desc");
		}
	}
}
