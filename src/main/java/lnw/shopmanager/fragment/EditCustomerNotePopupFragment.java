/*
 * Lets the user edit a customer's private note in a popup and send it to the shop's service.
 * onCreate looks up the customer by the id from newInstance, initInstances binds the EditText and
 * fills it with the current note, and the check menu item starts saveSecretNote. A saved note is
 * copied into the cached customer and a BackEvent is posted. Failed sends are retried through a
 * counter shared by all instances, with a toast once the retries run out.
 */
package lnw.shopmanager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import lnw.lnwaccount.dao.ActionResponse;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.BasePopupActivity;
import lnw.shopmanager.dao.Customer;
import lnw.shopmanager.event.BackEvent;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.FragmentCallback;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditCustomerNotePopupFragment extends BasePopupFragment {	
	public static EditCustomerNotePopupFragment newInstance(String customerId){
		EditCustomerNotePopupFragment fragment = new EditCustomerNotePopupFragment();
		Bundle bundle = new Bundle();
		bundle.putString("CUSTOMER_ID",customerId);
		fragment.setArguments(bundle);
		return fragment;
	}
	static int retryCount = 0;
	EditText etNote;
	Customer customer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		String customerId = this.getArguments().getString("CUSTOMER_ID");
		// Looked up in onCreate so it is ready before onCreateView fills the text field from it.
		customer = ShopManager.getInstance().findCustomerById(customerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_comment, container, false);
		initInstances(view);
		return view;
	}
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AppUtil.showSoftKeyboard(getActivity(), etNote);
	}

	private void initInstances(View rootView) {
		// The base class setup runs first, then ButterKnife binds etNote, which the lines below
		// use.
		super.initInstance(rootView);
		ButterKnife.inject(this, rootView);
		((BasePopupActivity)this.getActivity()).getSupportActionBar().show();
		((BasePopupActivity)this.getActivity()).getSupportActionBar().setTitle(R.string.secret_note);
		etNote.setText(customer.getNote());
		etNote.requestFocus();
		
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
	public void onAttach(Context context) {
		// Shows a close icon as the up button while attached; onDetach puts back the activity's
		// default home option.
		super.onAttach(context);
		((BasePopupActivity)this.getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
		((BasePopupActivity)this.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		((BasePopupActivity)this.getActivity()).getSupportActionBar().setHomeAsUpIndicator(null);
		((BasePopupActivity)this.getActivity()).initDefaultDisplayHomeOption();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
		// Removes any close item, and adds the check menu only while the menu has no action_open
		// item.
		if(menu.findItem(R.id.action_close) != null){
			menu.removeItem(R.id.action_close);
		}

		if (menu.findItem(R.id.action_open) == null)
			inflater.inflate(R.menu.menu_ic_check, menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The save item is matched by its title text, the cosa_save_address string, not by its id.
		if (item.getTitle().equals(
				getString(R.string.cosa_save_address))) {
			saveSecretNote();
			
			
		}
		
		return super.onOptionsItemSelected(item);
	}
	private void saveSecretNote(){
		// Opened on every attempt, retries included; each response or failure closes it again.
		openProgressBar();
		ShopManager.getInstance().getService().editCustomerSecretNote(ShopManager.getInstance().getShop().getShopApiDomain(), 
				customer.getId(), etNote.getText().toString()).enqueue(new FragmentCallback(this, new Callback<ActionResponse>() {

					@Override
					public void onResponse(Call<ActionResponse> call,
							Response<ActionResponse> response) {
						ActionResponse collection = response.body();
						if(collection == null){
							onFailure(call, new Throwable("null body"));
							return;
						}
						// Static counter, shared by every instance, reset when a response has a
						// body or once the retries run out.
						retryCount = 0;
						closeProgressBar();
						ActionResponseHandler handler = ActionResponseHandler.getInstance();
						if(handler.isActionError(collection)){
							handler.handleError(collection);
							return;
						}

						// The cached note is set from the field's current text only after the
						// server accepts it.
						customer.setNote(etNote.getText().toString());
						MainBus.getInstance().post(new BackEvent());
						
					}
					@Override
					public void onFailure(Call<ActionResponse> call,
							Throwable t) {
						closeProgressBar();
						// Example: four failures in a row each call saveSecretNote again; the
						// fifth resets the counter to 0 and shows data_submit_error instead.
						retryCount++;
						if(retryCount < 5){
							saveSecretNote();
						} else {
							retryCount = 0;
							Toast.makeText(getActivity(), getString(R.string.data_submit_error), Toast.LENGTH_SHORT).show();
						}
					}
				}));
		
	}
	
}
