/*
 * Shows a shop's payments as a paged, pull-to-refresh list, and reacts to bus events that accept,
 * reject, filter or open payments. refresh resets the page counter and calls loadData, which asks
 * for the next page through PasscodeFilter and appends each good response to ShopManager's shared
 * payment collection, which the adapter draws. Reaching the end of the list calls loadData again,
 * guarded by the inherited loading flag. A generation number taken when the first page loads makes
 * late responses from an earlier load be dropped. Failed loads are retried up to four times
 * through a static counter, and the newest loaded payment id can be recorded as the last seen one.
 */
package lnw.shopmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.otto.Subscribe;

import lnw.lnwaccount.dao.ActionResponse;
import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.FilterActivity;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.activity.PaymentDetailActivity;
import lnw.shopmanager.adapter.PaymentListAdapter;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.dao.PaymentCollectionResponse;
import lnw.shopmanager.event.DetailEvent;
import lnw.shopmanager.event.PaymentActionEvent;
import lnw.shopmanager.event.ReloadEvent;
import lnw.shopmanager.event.UpdateTabEvent;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.FragmentCallback;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ProfileManager;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.myLinearLayoutManager;
import lnw.shopmanager.manager.servicecall.ServiceCall;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentListFragment extends BaseListFragment {

    PaymentListAdapter listAdapter;
    /**
     * Page number of the last page received. 0 means nothing is loaded for the current list, and
     * each request asks for this value plus one.
     */
    int currentPaymentPage =0;
    LinearLayoutManager mLayoutManager;
    /**
     * These three counts are refreshed on every scroll callback and only used for the end-of-list
     * check.
     */
    int totalItemCount;
    int visibleItemCount;
    int pastVisiblesItems;
    /**
     * Static, so consecutive failure counts are shared by all instances. It is reset to 0 by any
     * non-null response, or after the fifth failure in a row.
     */
    static int retryCount = 0;
    /**
     * Set by a ReloadEvent that asks for the filter. It makes the next unfiltered first-page load
     * scroll to position 0 instead of 1, and is then cleared.
     */
    boolean showFilter = false;


    public static PaymentListFragment newInstance() {
        PaymentListFragment frag = new PaymentListFragment();
        frag.setArguments(new Bundle());
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initInstances(rootView);
        return rootView;
    }

    @Override
    public void initInstances(View root){
        super.initInstances(root);
        // With this off, a load only raises the shop's last loaded payment id. When it is on, the
        // next load that has payments records its first id as last seen.
        updateLastSeenAfterLoad = false;

        setZeroState(R.drawable.empty_payment, getResources().getString(R.string.zero_state_payments));

        listAdapter  = new PaymentListAdapter();
        listAdapter.setHasStableIds(false);
        listView.setAdapter(listAdapter);
        listAdapter.setListView(listView,null);
        swipeRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Returning false leaves the touch unconsumed, so the normal swipe and scroll handling
        // still runs; the same holds for the list's listener below.
        swipeRefreshList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


        // Moves the refresh spinner so it starts 100dp down and pulls to 130dp.
        swipeRefreshList.setProgressViewOffset(false, AppUtil.convertDpToPixel(100, getActivity()), AppUtil.convertDpToPixel(130, getActivity()));

        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        mLayoutManager = new myLinearLayoutManager(getActivity());
        listView.setLayoutManager(mLayoutManager);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                if (!loading) {
                    // Example: 10 rows visible from position 40 out of 50 items gives 50 >= 50, so
                    // the next page is requested. Setting loading first stops later scroll
                    // callbacks from starting more requests.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = true;
                        loadData();
                    }
                }

            }
        });


        showFilter = false;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page starts loading as soon as the view exists.
        view.requestLayout();
        refresh();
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
        // Rebinds every row from ShopManager's current payment data each time the fragment
        // resumes.
        listAdapter.notifyDataSetChanged();
    }
    @Override
    public void onPause() {
        super.onPause();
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
    public void scrollToTop(){
        // The null check covers calls made before initInstances has created the layout manager.
        if(mLayoutManager != null) {
            mLayoutManager.scrollToPositionWithOffset(0,0);
        }
    }

    @Override
    public void loadData() {
        // The pull-to-refresh spinner is cleared at once and is not kept on while the request
        // runs.
        swipeRefreshList.setRefreshing(false);

        // If the inherited checkShop returns true, the load ends before any request is made.
        if (checkShop())
            return;

        if (currentPaymentPage!=0) {
            // Beyond the first page, no request is made once the last received page has reached
            // the stored page count. Example: page 3 of 3 stops here.
            if (currentPaymentPage>=ShopManager.getInstance().getPaymentCollectionResponse().getPaymentList().getPageNum()) {
                return;
            }
        }

        // A first-page load clears the stored list, marks the footer as not finished and
        // increments loadGeneration, so that responses from any earlier load fail the generation
        // check.
        if (currentPaymentPage==0) {
            ShopManager.getInstance().resetPaymentList();
            listAdapter.setIsLastItemLoaded(false);
            listAdapter.notifyDataSetChanged();
            isDataLoaded = false;
            loadGeneration++;
        }
        // Captures the generation of this load for the callback to compare against.
        final int generation = loadGeneration;

        // The request is built inside doService, which is handed to
        // PasscodeFilter.checkAndRequestService.
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {
                loading = true;
                // Sends the filter as a query map and asks for page currentPaymentPage + 1. The
                // page value is read when doService runs, not when loadData was called.
                ShopManager.getInstance().getService().getPaymentList(ShopManager.getInstance().getShop().getShopApiDomain(), ShopManager.getInstance().getPaymentFilter().toMap(), "" + (currentPaymentPage + 1)).enqueue(new FragmentCallback(PaymentListFragment.this, new Callback<PaymentCollectionResponse>() {
                    @Override
                    public void onResponse(Call<PaymentCollectionResponse> call, Response<PaymentCollectionResponse> response) {
                        // A response from an older load is ignored, so it cannot mix pages into
                        // the current list.
                        if (generation != loadGeneration) {
                            return;
                        }
                        PaymentCollectionResponse temp = response.body();
                        // A missing body is treated as a network failure, and this includes the
                        // retry count.
                        if (temp == null) {
                            onFailure(call, new Throwable("null body"));
                            return;
                        }
                        retryCount = 0;
                        swipeRefreshList.setRefreshing(false);


                        ActionResponseHandler arh = ActionResponseHandler.getInstance();
                        // On an API error the error is shown and loading is freed. The page
                        // counter does not change, so the next scroll asks for the same page
                        // again.
                        if (arh.isActionError(temp)) {
                            arh.handleError(temp);
                            loading = false;
                        }
                        else {
                            if (temp.getPaymentList().getPayments().size() > 0) {
                                // The first payment in the page's list is taken as the newest id.
                                String currentLastPaymentId = temp.getPaymentList().getPayments().get(0).getId();
                             // If requested, that id is recorded as last seen once and the flag is
                             // cleared. Otherwise lastLoadedPayment is only raised when
                             // StringUtil.compareId ranks the new id above the stored one.
                             if (updateLastSeenAfterLoad) {
                                    registerLastSeenPayment(currentLastPaymentId);
                                    updateLastSeenAfterLoad = false;
                                } else {
                                    if (StringUtil.compareId(currentLastPaymentId, ShopManager.getInstance().getShop().getLastLoadedPayment()) > 0) {
                                        ShopManager.getInstance().getShop().setLastLoadedPayment(currentLastPaymentId);
                                    }

                                }

                            }
                            ShopManager.getInstance().addPaymentCollectionResponse(temp);


                            scrollListViewToStartPosition();

                            listAdapter.notifyDataSetChanged();
                            // Passes only this page's payment count to the not-found view
                            // handling.
                            addResultNotFoundView(temp.getPaymentList().getPayments().size());

                            // The page number comes from the response rather than a local
                            // increment, and it sets the next request.
                            currentPaymentPage = temp.getPaymentList().getPage();
                            int pageNum = ShopManager.getInstance().getPaymentCollectionResponse().getPaymentList().getPageNum();
                            // pageNum is read from the stored collection after the append.
                            // Example: page 2 with pageNum 2 marks the list finished, and pageNum
                            // 0 does too.
                            if ((currentPaymentPage == pageNum) || (pageNum == 0)) {
                                listAdapter.setIsLastItemLoaded(true);
                            } else {
                                listAdapter.setIsLastItemLoaded(false);
                            }

                            loading = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<PaymentCollectionResponse> call, Throwable t) {
                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                        swipeRefreshList.setRefreshing(false);
                        loading = false;
                        // Example: failures 1 to 4 each call loadData again, and the fifth resets
                        // the counter and stops, so a load makes at most five attempts.
                        retryCount++;
                        if (retryCount<5)
                            loadData();
                        else
                            retryCount = 0;
                    }
                }));


            }
        });
    }

    /**
     * Saves the id as the shop's last seen payment when none is set or the stored one compares
     * lower. It copies the id into the matching shop of the profile, saves the profile, then tells
     * MainActivity to update its tabs.
     */
    private void registerLastSeenPayment(String currentLastPaymentId) {
        String lastSeenPaymentId = ShopManager.getInstance().getShop().getLastSeenPayment();

        if (lastSeenPaymentId==null || lastSeenPaymentId.equals("") || (StringUtil.compareId(lastSeenPaymentId, currentLastPaymentId) < 0)) {
            Shop s = ShopManager.getInstance().getShop();
            s.setLastSeenPayment(currentLastPaymentId);

            int index = ProfileManager.getInstance().getProfile().getShopIndex(s);
            // A negative index means the current shop was not found in the profile, so only the
            // ShopManager copy is changed.
            if (index >= 0) {
                ProfileManager.getInstance().getProfile().getMyShops().get(index).setLastSeenPayment(currentLastPaymentId);
                ProfileManager.getInstance().saveProfile();
            }

            if (getActivity() != null && (getActivity() instanceof MainActivity)) {
                ((MainActivity) getActivity()).updateTabEventReceive(new UpdateTabEvent());
            }
        }
    }

    @Override
    public void updateLastSeen(){
        String currentLastPaymentId = ShopManager.getInstance().getShop().getLastLoadedPayment();
        Log.d("LastSeeen", "Payment = "+currentLastPaymentId);
        // An empty last loaded id is skipped, so last seen is never set to an empty value here.
        if (!currentLastPaymentId.equals("")) {
            registerLastSeenPayment(currentLastPaymentId);
        }
    }

    private void scrollListViewToStartPosition(){
        // Only first-page, unfiltered loads scroll: to position 1 normally, or to 0 when a filter
        // reload asked for it. currentPaymentPage is still 0 at this point because the response's
        // page is stored after this call.
        if ((currentPaymentPage==0)&&!ShopManager.getInstance().getPaymentFilter().isFiltering()) {
            if (showFilter)
                mLayoutManager.scrollToPositionWithOffset(0, 0);
            else
                mLayoutManager.scrollToPositionWithOffset(1, 0);

            showFilter = false;
        }
    }



    /**
     * Public hook that redraws the list from the shared payment data.
     */
    public void notifyListViewUpdate() {
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        // Resetting the page to 0 makes loadData treat the next request as a fresh first page.
        currentPaymentPage = 0;
        listAdapter.setIsLastItemLoaded(false);
        listAdapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a reload result from the filter screen, opened with FILTER_REQUEST, starts a fresh
        // first page.
        if (requestCode == Constants.FILTER_REQUEST && resultCode == Constants.RELOAD_RESULT)
            refresh();
    }

    @Subscribe
    public void reloadEventReceive(ReloadEvent event){
        // The flag is only ever set here, never cleared, so it keeps its value until the scroll
        // step uses it.
        if (event.isShowFilter)
            showFilter = true;

        refresh();
        AppUtil.hideSoftKeyboard(getActivity());
    }

    /**
     * Subscribing PaymentActionEvent
     * @param event payment action event
     */
    @Subscribe
    public void paymentActionReceive(final PaymentActionEvent event){

        //  Event types: [0] Accept Payment [1] Reject Payment [3] Payment Filter

        switch(event.getEventType()){
            // Accepting is handled by ShopManager, and the Runnable redraws the list after it.
            case PaymentActionEvent.ACCEPT_PAYMENT:
                ShopManager.getInstance().acceptPayment(event.getPayment().getId(), this, new Runnable() {
                    @Override
                    public void run() {
                        listAdapter.notifyDataSetChanged();
                    }
                });
                break;

            case PaymentActionEvent.REJECT_PAYMENT:
                // Rejecting passes the same passcode gate before the rejectPayment request is
                // sent.
                PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
                    @Override
                    public void doService() {
                        ShopManager.getInstance().getService().rejectPayment(ShopManager.getInstance().getShop().getShopApiDomain(), event.getPayment().getId()).enqueue(new Callback<ActionResponse>() {
                            @Override
                            public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                                ActionResponse temp = response.body();
                                ActionResponseHandler arh = ActionResponseHandler.getInstance();
                                if (arh.isActionError(temp)) {
                                    // The isRunning checks skip dialogs and toasts after the
                                    // fragment has stopped running.
                                    if (!isRunning)
                                        return;

                                    arh.handleError(temp.getErrorCode(), getResources().getString(R.string.reject_dialog_error));
                                }
                                else {
                                    // The cached payment's stage is updated before the isRunning
                                    // check, so the stored data changes even when no UI is shown.
                                    ShopManager.getInstance().findPaymentById(event.getPayment().getId()).setStage("rejected");
                                    if (!isRunning)
                                        return;

                                    Toast.makeText(getActivity(), getResources().getString(R.string.reject_dialog_complete), Toast.LENGTH_SHORT).show();
                                    listAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(Call<ActionResponse> call, Throwable t) {
                                MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                                if (!isRunning)
                                    return;

                                Toast.makeText(getActivity(), getResources().getString(R.string.reject_dialog_error), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

                break;
            // Opens the filter screen for payments; its result comes back through
            // onActivityResult.
            case PaymentActionEvent.FILTER_PAYMENT: {
                Intent filterIntent = new Intent(getActivity(), FilterActivity.class);
                filterIntent.putExtra("FILTER_TYPE", "PAYMENT_FILTER");
                startActivityForResult(filterIntent, Constants.FILTER_REQUEST);
            }
        }
    }

    /**
     * Subscribing DetailEvent
     * @param event detail event
     */
    @Subscribe
    public void detailEventReceive(DetailEvent event){

        // Only payment details open here, with the main screen given as the source and a slide-in
        // animation.
        if (event.getDetailType()==Constants.NOTY_PAYMENT) {
            Intent intent = new Intent(getActivity(), PaymentDetailActivity.class);
            intent.putExtra("PAYMENT_ID", event.getId());
            intent.putExtra("ACTIVITY_SOURCE", Constants.SOURCE_MAIN);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }

    }
}
