/*
 * Shows one customer list, one page at a time, narrowed by a CustomerFilter that is passed in the
 * arguments as JSON. Each page is requested inside a ServiceCall run by PasscodeFilter and
 * appended to ShopManager's shared customer list, after which the adapter is notified. The fields
 * currentPage, loading and loadGeneration work together: a load at page 0 clears the stored list
 * and bumps the generation, so replies from older loads are dropped. Loads start when the view is
 * created, on swipe refresh, on ReloadEvent and when a scroll reaches the end. A
 * GoToOrderPersonInfoEvent opens CustomerDetailActivity for the chosen user.
 */
package lnw.shopmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CustomerDetailActivity;
import lnw.shopmanager.adapter.CustomerAdapter;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.dao.CustomerListResponse;
import lnw.shopmanager.dao.filter.CustomerFilter;
import lnw.shopmanager.event.GoToOrderPersonInfoEvent;
import lnw.shopmanager.event.ReloadEvent;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.FragmentCallback;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.myLinearLayoutManager;
import lnw.shopmanager.manager.servicecall.ServiceCall;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerListFragment extends BaseListFragment {

    /**
     * Uses a newly constructed CustomerFilter with nothing set on it here.
     */
    public static CustomerListFragment newInstance(){
        return newInstance(new CustomerFilter());
    }

    public static CustomerListFragment newInstance(CustomerFilter customerFilter){
        CustomerListFragment f = new CustomerListFragment();
        Bundle b = new Bundle();
        // A JSON string keeps the filter in the arguments Bundle. onCreateView reads the same
        // "CUSTOMER_FILTER" key back into a new CustomerFilter object, so both places must use the
        // same key.
        b.putString("CUSTOMER_FILTER", new Gson().toJson(customerFilter));
        f.setArguments(b);
        return f;
    }

    CustomerAdapter customerAdapter;

    CustomerFilter customerFilter;

    /**
     * Set to true when a response marks the end of the list. Cleared on view creation and on swipe
     * refresh.
     */
    boolean lastPageLoaded = false;

    /**
     * Last page number the server returned. A value of 0 means nothing has been loaded, and the
     * next loadData starts over from page 1.
     */
    int currentPage = 0;

    LinearLayoutManager mLayoutManager;
    /**
     * Scroll measurements that the scroll listener rewrites on every onScrolled call.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    /**
     * Static, so every instance of this fragment shares one counter. Any non-null response resets
     * it, and so does running out of retries.
     */
    static int retryCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Must run before initInstances, because that method hands customerFilter to the new
        // adapter.
        customerFilter = new Gson().fromJson(getArguments().getString("CUSTOMER_FILTER"), CustomerFilter.class);
        lastPageLoaded = false;
        View root = super.onCreateView(inflater, container, savedInstanceState);
        initInstances(root);
        ButterKnife.inject(this, root);
        return root;
    }

    @Override
    public void scrollToTop() {
        // The field stays null until initInstances has run, so a call made before then does
        // nothing.
        if (mLayoutManager != null) {
            mLayoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    @Override
    public void initInstances(View rootView) {
        super.initInstances(rootView);

        ButterKnife.inject(this, rootView);
        setZeroState(R.drawable.empty_customer, getResources().getString(R.string.zero_state_customers));
        // The adapter is rebuilt with the current filter each time the view is created. It then
        // starts by showing that more items may follow.
        customerAdapter = new CustomerAdapter(customerFilter);

        customerAdapter.setIsLastItemLoaded(false);
        listView.setAdapter(customerAdapter);
        // Starting again from 0 makes the first loadData clear any customers left in ShopManager.
        currentPage = 0;

        swipeRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // refresh() sets the page back to 0, so the reload replaces the list instead of
                // appending to it.
                refresh();
                lastPageLoaded = false;
            }
        });

        // Kept in a field so that the scroll listener and scrollToTop can reach it.
        mLayoutManager = new myLinearLayoutManager(getActivity());
        listView.setLayoutManager(mLayoutManager);

        // Load the next page once the end of the list becomes visible
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                if (!loading) {
                    // For example, 10 children visible from position 40 out of 50 items gives 50
                    // >= 50, so a load starts. Setting loading first keeps later scroll events
                    // from starting another load.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = true;
                        loadData();
                    }
                }
            }
        });
    }

    @Override
    public void refresh() {
        // Page 0 makes loadData clear the stored list and begin a new generation.
        currentPage = 0;
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load needs the view, because loadData uses swipeRefreshList and the adapter.
        loadData();
    }

    @Override
    public void loadData() {
        // Hides the refresh spinner right away. Each callback hides it again when the request
        // ends.
        swipeRefreshList.setRefreshing(false);
        if (checkShop()) {
            return;
        }

        // Page 0 always loads. After that, a load happens only while currentPage is below the page
        // count stored in ShopManager. For example, currentPage 2 with 3 pages requests page 3,
        // but currentPage 3 requests nothing.
        if (currentPage == 0 || (currentPage < ShopManager.getInstance().getCustomerListResponse().getCustomerList().getPageNum())) {

            if (currentPage == 0) {
                ShopManager.getInstance().resetCustomer();
                customerAdapter.notifyDataSetChanged();
                customerAdapter.setIsLastItemLoaded(false);
                // Any reply whose captured generation no longer matches this counter belongs to an
                // earlier load and is ignored.
                loadGeneration++;
            }
            final int generation = loadGeneration;

            PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
                @Override
                public void doService() {
                    loading = true;
                    // Asks for page currentPage + 1, as a string. FragmentCallback wraps the real
                    // callback together with this fragment.
                    ShopManager.getInstance().getService().getCustomers(ShopManager.getInstance().getShop().getShopApiDomain(),
                            customerFilter.toMap(), (currentPage + 1) + "")
                            .enqueue(new FragmentCallback(CustomerListFragment.this, new Callback<CustomerListResponse>() {
                                        @Override
                                        public void onResponse(Call<CustomerListResponse> call, Response<CustomerListResponse> response) {
                                            // A reply from a load that an earlier page-0 reset has
                                            // replaced is discarded, and nothing changes.
                                            if (generation != loadGeneration) {
                                                return;
                                            }
                                            CustomerListResponse respDto = response.body();
                                            if (respDto == null) {
                                                // A missing body goes through onFailure, so it
                                                // counts toward the retry limit.
                                                onFailure(call, new Throwable("null body"));
                                                return;
                                            }

                                            swipeRefreshList.setRefreshing(false);
                                            retryCount = 0;
                                            ActionResponseHandler responseHandler = ActionResponseHandler.getInstance();

                                            // For an action error, the handler deals with it and
                                            // loading is cleared. The stored list and the page
                                            // stay unchanged.
                                            if (responseHandler.isActionError(respDto)) {
                                                responseHandler.handleError(respDto);
                                                loading = false;
                                                return;
                                            } else {
                                                // Clears the list again just before appending, so a
                                                // first-page result replaces whatever was stored
                                                // while the request ran.
                                                if (currentPage == 0) {
                                                    ShopManager.getInstance().resetCustomer();
                                                }

                                                ShopManager.getInstance().addCustomerList(respDto.getCustomerList());
                                                customerAdapter.notifyDataSetChanged();
                                                // Passes the number of customers in this page only,
                                                // not the running total.
                                                addResultNotFoundView(respDto.getCustomerList().getCustomerList().size());
                                                currentPage = respDto.getCustomerList().getPage();
                                                int pageNum = ShopManager.getInstance().getCustomerListResponse().getCustomerList().getPageNum();
                                                // The list is at its end when the returned page
                                                // equals the page count or the page came back empty.
                                                // For example, page 2 of 3 with 20 rows leaves more
                                                // to load, while page 3 of 3 marks the last item.
                                                if (currentPage != pageNum && respDto.getCustomerList().getCustomerList().size() != 0) {
                                                    customerAdapter.setIsLastItemLoaded(false);
                                                } else {
                                                    customerAdapter.setIsLastItemLoaded(true);
                                                    lastPageLoaded = true;
                                                }
                                                loading = false;
                                                // After the first page, when there is more than one
                                                // page, page 2 is fetched at once without waiting
                                                // for a scroll. For example, page 1 of 4 leads to a
                                                // request for page 2.
                                                if (currentPage == 1 && pageNum != 1) {
                                                    loadData();
                                                }
                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<CustomerListResponse> call, Throwable t) {
                                            MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                                            swipeRefreshList.setRefreshing(false);
                                            loading = false;
                                            retryCount++;
                                            // Retries only while fewer than five failures have
                                            // happened in a row. The fifth consecutive failure
                                            // stops retrying and resets the count.
                                            if (retryCount < 5) {
                                                loadData();
                                            } else {
                                                retryCount = 0;
                                            }
                                        }
                                    }
                            ));
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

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
        // Clears the fields that ButterKnife bound, so the fragment keeps no views from the
        // destroyed layout.
        ButterKnife.reset(this);
    }

    @Subscribe
    public void goToOrderPersonInfoEventReceive(GoToOrderPersonInfoEvent event){
        // The detail screen receives the customer id and the SOURCE_MAIN origin as extras.
        Intent i = new Intent(getActivity(), CustomerDetailActivity.class);
        i.putExtra("CUSTOMER_ID", event.getUserId());
        i.putExtra("ACTIVITY_SOURCE", Constants.SOURCE_MAIN);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Subscribe
    public void reloadEventReceive(ReloadEvent event){
        // Same as refresh(): it starts over from page 1 and clears the stored customers.
        currentPage = 0;
        loadData();
    }
}
