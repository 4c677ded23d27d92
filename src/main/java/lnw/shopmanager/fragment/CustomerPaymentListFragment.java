/*
 * Shows one customer's payments as a paged list under a header with the customer's picture, name
 * and payment count. The customer id comes from the arguments set by newInstance and is copied
 * into the payment filter. initInstances wires the adapter, pull-to-refresh and a scroll listener,
 * and onViewCreated starts the first loadData. Each loadData passes a passcode check, asks for
 * page currentPage + 1, stores the result in ShopManager's shared payment collection and moves
 * currentPage forward, while the loading flag keeps requests from overlapping. Bus events accept
 * or reject a payment or open the filter screen, whose result comes back through refresh.
 */
package lnw.shopmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;

import de.hdodenhof.circleimageview.CircleImageView;

import lnw.lnwaccount.dao.ActionResponse;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.FilterActivity;
import lnw.shopmanager.adapter.PaymentListAdapter;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.dao.Customer;
import lnw.shopmanager.dao.PaymentCollectionResponse;
import lnw.shopmanager.dao.filter.PaymentFilter;
import lnw.shopmanager.event.PaymentActionEvent;
import lnw.shopmanager.event.ReloadEvent;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.FragmentCallback;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.myLinearLayoutManager;
import lnw.shopmanager.manager.servicecall.ServiceCall;
import lnw.shopmanager.utils.AppUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerPaymentListFragment extends BaseListFragment {
	LinearLayoutManager mLayoutManager;
	PaymentListAdapter paymentListAdapter;
	String customerId;
	CircleImageView profileImage;
	TextView tvCustomerName;
	TextView tvCount;
	int visibleItemCount,totalItemCount,pastVisiblesItems,currentPage = 0;
	PaymentFilter paymentFilter;
	public static CustomerPaymentListFragment newInstance(String customerId) {
		CustomerPaymentListFragment fragment = new CustomerPaymentListFragment();

		Bundle bundle = new Bundle();
		bundle.putString("CUSTOMER_ID", customerId);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		customerId = this.getArguments().getString("CUSTOMER_ID");
		paymentFilter = new PaymentFilter();
		paymentFilter.setCustomerId(customerId);
		
		View view = inflater.inflate(R.layout.customer_more_list, container,
				false);
		initNotFoundView(inflater);
		initInstances(view);
		ButterKnife.inject(this, view);
		
		setZeroState(R.drawable.empty_payment, getResources().getString(R.string.zero_state_payments));
		return view;
	}

	@Override
	public void initInstances(View rootView) {
		super.initInstances(rootView);
		ButterKnife.inject(this, rootView);

		paymentListAdapter = new PaymentListAdapter();
		paymentListAdapter.setIsLastItemLoaded(false);
		paymentListAdapter.setShowHeader(false);
		listView.setAdapter(paymentListAdapter);
		// The customer id must match a customer ShopManager already holds, because the thumbnail
		// and name are read from the result without a null check.
		Customer customer = ShopManager.getInstance().findCustomerById(customerId);
		ImageLoader.getInstance().displayImage(customer.getThumbnail(), profileImage);
		tvCustomerName.setText(customer.getName());
		
		// Paging restarts from the first page whenever the view is built again.
		currentPage = 0;
		swipeRefreshList
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Pull-to-refresh only resets the page counter; the old rows are replaced
						// when the answer arrives, because the response handler resets the shared
						// list for a request made at page 0.
						currentPage = 0;
						loadData();
					}
				});

		mLayoutManager = new myLinearLayoutManager(getActivity());
		listView.setLayoutManager(mLayoutManager);

		listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				visibleItemCount = mLayoutManager.getChildCount();
				totalItemCount = mLayoutManager.getItemCount();
				pastVisiblesItems = mLayoutManager
						.findFirstVisibleItemPosition();
				// Loads the next page once the last row is on screen: with 5 rows visible starting
				// at position 10 of 15 items, 5 + 10 >= 15 fires loadData. The loading flag and
				// the last-page check inside loadData stop repeated scroll events from sending
				// duplicate requests.
				if (!loading
						&& (visibleItemCount + pastVisiblesItems >= totalItemCount)
						) {
					loadData();
				} 
			}
		});
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadData();
	}

	/**
	 * Static, so every instance of this fragment shares the one failure counter.
	 */
	static int retryCount = 0;

	@Override
	public void loadData() {
		// Hides the refresh spinner at once, even when the checks below return early.
		swipeRefreshList.setRefreshing(false);
		if (checkShop())
			return;

		if (loading)
			return;
		// Stop when the last page has already been loaded
		if (currentPage != 0
				&& currentPage >= ShopManager.getInstance().getPaymentCollectionResponse()
						.getPaymentList().getPageNum())
			return;
		// The request runs inside doService, so loading is only set once the passcode check lets
		// the call through.
		PasscodeFilter.getInstance().checkAndRequestService(
				new ServiceCall() {

					@Override
					public void doService() {
						loading = true;
						// Captures the page this request started from, so the reset decision below
						// does not follow later changes to currentPage.
						final int requestedPage = currentPage;

						// The page sent is one past currentPage, as a string: from 0 it asks for
						// "1", from 2 it asks for "3".
						ShopManager
								.getInstance()
								.getService()
								.getPaymentList(
										ShopManager.getInstance().getShop()
												.getShopApiDomain(),
												paymentFilter.toMap(),
												(currentPage + 1) + "")
								.enqueue(new FragmentCallback(CustomerPaymentListFragment.this, 
										new Callback<PaymentCollectionResponse>() {
									@Override
									public void onResponse(
											Call<PaymentCollectionResponse> call,
											Response<PaymentCollectionResponse> response) {
										PaymentCollectionResponse collection = response
												.body();
										if(collection == null){
											// A missing body takes the failure path, so it clears
											// loading and counts toward the retry limit like a
											// network error.
											onFailure(call, new Throwable("null body"));
											return;
										}
										swipeRefreshList.setRefreshing(false);
										retryCount = 0;
										ActionResponseHandler handler = ActionResponseHandler
												.getInstance();
										// On an error response loading is cleared and currentPage
										// stays the same, so the next scroll or refresh asks for
										// the same page again.
										if (handler.isActionError(collection)) {
											loading = false;
											handler.handleError(collection);

											return;
										}
										
										// Reset the payment list when loading the first page
										if (requestedPage == 0) {
											ShopManager.getInstance().resetPaymentList();
										}
										// Rewritten from each page's response, so the header shows
										// the count from the latest reply.
										tvCount.setText(collection.getPaymentList().getAllNum() + " " + tvCount.getResources().getString(R.string.order_records));
										ShopManager.getInstance()
												.addPaymentCollectionResponse(
														collection);
										paymentListAdapter.notifyDataSetChanged();
										addResultNotFoundView(collection.getPaymentList().getPayments().size());
										// currentPage takes the page number the server reports
										// rather than adding one locally.
										currentPage = collection.getPaymentList().getPage();
										int lastPage = ShopManager
												.getInstance()
												.getPaymentCollectionResponse()
												.getPaymentList().getPageNum();
										// Example: page 1 of 3 leaves more to load (false); page 3
										// of 3, or a page count of 0, marks the last item as
										// loaded (true).
										if (currentPage != lastPage
												&& (lastPage != 0)) {
											paymentListAdapter
													.setIsLastItemLoaded(false);
										} else {
											paymentListAdapter
													.setIsLastItemLoaded(true);
										}

										loading = false;

									}

									@Override
									public void onFailure(
											Call<PaymentCollectionResponse> call,
											Throwable t) {
										MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
										swipeRefreshList.setRefreshing(false);
										loading = false;
										// Retries up to four times after the first failure. The
										// fifth consecutive failure stops retrying and resets the
										// count.
										retryCount++;
										if (retryCount < 5) {
											loadData();
										} else {
											retryCount = 0;
										}
									}
								}));
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		paymentListAdapter.notifyDataSetChanged();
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the three bound views through the injector's reset.
		ButterKnife.reset(this);
	}

	/**
	 * Starts again from the first page with the screen's payment filter (the filter screen edits
	 * it, the last row clears it), for this customer.
	 */
	@Override
	public void refresh() {
		// Takes ShopManager's shared filter object and writes this customer's id into it,
		// replacing the filter built in onCreateView.
		paymentFilter = ShopManager.getInstance().getPaymentFilter();
		paymentFilter.setCustomerId(customerId);
		currentPage = 0;
		loadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a filter screen opened for FILTER_REQUEST that finishes with RELOAD_RESULT triggers
		// a reload; other results are ignored.
		if (requestCode == Constants.FILTER_REQUEST && resultCode == Constants.RELOAD_RESULT) {
			refresh();
		}
	}

	/**
	 * Reloads from page 1 on every ReloadEvent the bus delivers to this fragment.
	 */
	@Subscribe public void reloadEventReceive(ReloadEvent event){
		refresh();
		AppUtil.hideSoftKeyboard(getActivity());
	}
	@Subscribe public void paymentActionReceive(final PaymentActionEvent event){
			switch(event.getEventType()){
			case PaymentActionEvent.ACCEPT_PAYMENT:
				// Accepting is handed to ShopManager; the Runnable only redraws the list.
				ShopManager.getInstance().acceptPayment(event.getPayment().getId(),this, new Runnable() {
					
					@Override
					public void run() {
						paymentListAdapter.notifyDataSetChanged();
					}
				});
				break;
			case PaymentActionEvent.REJECT_PAYMENT:
				// Rejection goes through the passcode check first; on success the cached payment
				// is changed in place instead of reloading the list.
				PasscodeFilter.getInstance().checkAndRequestService( new ServiceCall() {
					
					@Override
					public void doService() {
						ShopManager.getInstance().getService().rejectPayment(ShopManager.getInstance().getShop().getShopApiDomain(),  event.getPayment().getId()).enqueue(new Callback<ActionResponse>() {

							@Override
							public void onResponse(
									Call<ActionResponse> call,
									Response<ActionResponse> response) {
								ActionResponse collection = response.body();
								ActionResponseHandler handler = ActionResponseHandler.getInstance();
								if(handler.isActionError(collection)){
									if(!isRunning)
										return;
									handler.handleError(collection.getErrorCode(),getResources().getString(R.string.reject_dialog_error));
										return;
								}
								// The cached payment is marked before the isRunning check, so its
								// stage changes even when the fragment is no longer running and
								// skips the toast and redraw.
								ShopManager.getInstance().findPaymentById(event.getPayment().getId()).setStage("rejected");
								if(!isRunning)
									return;
									Toast.makeText(getActivity(), getResources().getString(R.string.reject_dialog_complete),Toast.LENGTH_SHORT).show();
								paymentListAdapter.notifyDataSetChanged();
								
							}
							
							@Override
							public void onFailure(Call<ActionResponse> call,
									Throwable t) {
								MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
								// A failed reject is not retried; the error toast is shown only
								// while the fragment is running.
								if(!isRunning)
									return;
								Toast.makeText(getActivity(), getResources().getString(R.string.reject_dialog_error),Toast.LENGTH_SHORT).show();
							}
						});
						
					}
				});
				break;
			case PaymentActionEvent.FILTER_PAYMENT:
				
				// FILTER_TYPE tells the filter screen which filter to edit; its result returns
				// through onActivityResult.
				Intent intent = new Intent(getActivity(),FilterActivity.class);
				intent.putExtra("FILTER_TYPE", "PAYMENT_FILTER");
				startActivityForResult(intent, Constants.FILTER_REQUEST);
				
				break;
			}
		
	}
	
}
