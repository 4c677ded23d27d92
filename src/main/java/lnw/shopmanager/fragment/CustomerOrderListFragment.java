/*
 * Shows one customer's orders as a paged list that keeps loading as the user scrolls, with the
 * customer's picture, name and total order count above it. The customer id arrives in the fragment
 * arguments and is put into an order filter. loadData asks the shop service for the next page,
 * stores the reply in ShopManager's shared order collection and moves currentPage forward.
 * Swipe-to-refresh, a filter result or a reload event set currentPage back to 0, which starts a
 * new load generation so that late replies to older requests are dropped. Order action events from
 * the bus open payment, shipping or filter screens, or cancel an order and then fetch its details
 * again.
 */
package lnw.shopmanager.fragment;

import android.content.Intent;
import android.net.Uri;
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
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;

import de.hdodenhof.circleimageview.CircleImageView;

import lnw.lnwaccount.dao.ActionResponse;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.FilterActivity;
import lnw.shopmanager.activity.InformPaymentActivity;
import lnw.shopmanager.adapter.OrderListAdapter;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.dao.Customer;
import lnw.shopmanager.dao.Order;
import lnw.shopmanager.dao.OrderCollectionResponse;
import lnw.shopmanager.dao.OrderResponse;
import lnw.shopmanager.dao.filter.OrderFilter;
import lnw.shopmanager.event.OrderActionEvent;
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

public class CustomerOrderListFragment extends BaseListFragment {
    /**
     * Static, so one retry budget is shared by every instance of this fragment. It is reset when a
     * response with a body arrives, or once the retries run out.
     */
    static int retryCount = 0;
    /**
     * Separate retry budget for updateOrder, shared across instances in the same way. It is reset
     * when a reply has a body, or after the fifth failure in a row.
     */
    static int retryUpdateCount = 0;

    @InjectView(R.id.profileImage)
    CircleImageView profileImage;

    @InjectView(R.id.tvCustomerName)
    TextView tvCustomerName;

    @InjectView(R.id.tvCount)
    TextView tvCount;

    String customerId;
    OrderFilter orderFilter;
    OrderListAdapter orderListAdapter;
    /**
     * Page last received, as reported by the server. 0 means nothing is loaded yet, and the next
     * load starts over at page 1.
     */
    int currentPage = 0;

    /**
     * The arguments set here are the only way the customer id reaches onCreateView. Without them,
     * getArguments() returns null there.
     */
    public static CustomerOrderListFragment newInstance(String param1) {
        CustomerOrderListFragment fragment = new CustomerOrderListFragment();
        Bundle args = new Bundle();
        args.putString("CUSTOMER_ID", param1);
        fragment.setArguments(args);

        return fragment;
    }

    public CustomerOrderListFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        customerId = getArguments().getString("CUSTOMER_ID");

        // A fresh filter that holds only this customer; refresh() later swaps in the shared
        // filter.
        orderFilter = new OrderFilter();
        orderFilter.setCustomerId(customerId);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.customer_more_list, container, false);
        initNotFoundView(inflater);
        initInstances(view);
        ButterKnife.inject(this, view);

        setZeroState(R.drawable.empty_order, getResources().getString(R.string.zero_state_orders));

        return view;
    }

    @Override
    public void initInstances(View rootView) {
        super.initInstances(rootView);

        // The views must be bound here, before profileImage and tvCustomerName are used below,
        // because onCreateView binds only after this method returns.
        ButterKnife.inject(this, rootView);
        orderListAdapter = new OrderListAdapter();
        orderListAdapter.setIsLastItemLoaded(false);
        orderListAdapter.setShowHeader(false);
        listView.setAdapter(orderListAdapter);

        // The customer comes from ShopManager's cache and is used without a null check, so it must
        // already be loaded there.
        Customer customer = ShopManager.getInstance().findCustomerById(customerId);
        ImageLoader.getInstance().displayImage(customer.getThumbnail(), profileImage);
        tvCustomerName.setText(customer.getName());

        currentPage = 0;

        swipeRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts over from the first page, and loadData then opens a new
                // generation.
                currentPage = 0;
                loadData();
            }
        });

        orderListAdapter.setListView(listView);

        mLayoutManager = new myLinearLayoutManager(getActivity());
        listView.setLayoutManager(mLayoutManager);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // Loads the next page once the last item is on screen. For example, 10 visible
                // rows starting at position 20 of 30 gives 30 >= 30. The loading flag keeps
                // repeated scroll events from stacking requests.
                if (!loading  && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    loadData();
                }
            }
        });
    }

    LinearLayoutManager mLayoutManager;
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load, asking for page 1, once the list views exist.
        loadData();
    }

    @Override
    public void loadData() {
        // Hides the pull spinner at once; it does not stay up while the request runs.
        swipeRefreshList.setRefreshing(false);
        if (checkShop()) return;

        // Later pages stop at the stored page count: with 3 pages and currentPage 3, nothing is
        // sent. A first-page load instead bumps loadGeneration, so any reply still in flight for
        // an older list is ignored.
        if (currentPage != 0) {
            if (currentPage >= ShopManager.getInstance().getOrderCollectionResponse().getOrderList().getPageNum()) {
                // dont call because reach the last page
                return;
            }
        } else {
            loadGeneration++;
        }
        // Captured for each request so the callback can tell whether it still belongs to the
        // newest list.
        final int generation = loadGeneration;

        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {

                // Set only when the service actually runs. It is cleared on an error reply, on
                // success and on failure below, so scrolling can fetch again.
                loading = true;

                Call<OrderCollectionResponse> orderCollectionResponseCall =
                        ShopManager.getInstance().getService().getOrders(
                                ShopManager.getInstance().getShop().getShopApiDomain(),
                                orderFilter.toMap(), "" + (currentPage + 1));
                
                orderCollectionResponseCall.enqueue(new FragmentCallback(CustomerOrderListFragment.this, new Callback<OrderCollectionResponse>() {
                    @Override
                    public void onResponse(Call<OrderCollectionResponse> call, Response<OrderCollectionResponse> response) {
                        // A reply to a request from before the latest restart is dropped without
                        // touching the list, the loading flag or the retry count.
                        if (generation != loadGeneration) {
                            return;
                        }
                        OrderCollectionResponse collectionResponse = response.body();

                        // A missing body counts as a failure and goes through the same retry path.
                        if (collectionResponse == null) {
                            onFailure(call, new Throwable("null body"));
                            return;
                        }

                        swipeRefreshList.setRefreshing(false);
                        retryCount = 0;

                        ActionResponseHandler handler = ActionResponseHandler.getInstance();
                        if (handler.isActionError(collectionResponse)) {
                            handler.handleError(collectionResponse);
                            loading = false;
                            return;
                        }

                        // Only a first-page reply clears the shared order list and scrolls to the
                        // top; later pages are added to it.
                        if(currentPage == 0){
                            ShopManager.getInstance().resetOrderList();
                            mLayoutManager.scrollToPosition(0);

                        }

                        tvCount.setText(collectionResponse.getOrderList().getAllNum() + " " + tvCount.getResources().getString(R.string.order_records));
                        ShopManager.getInstance().addOrderCollectionResponse(collectionResponse);

                        orderListAdapter.notifyDataSetChanged();

                        addResultNotFoundView(collectionResponse.getOrderList().getOrders().size());

                        // Taken from the reply rather than incremented, so the next request asks
                        // for the page after the one actually received.
                        currentPage = collectionResponse.getOrderList().getPage();

                        int pageNum = ShopManager.getInstance().getOrderCollectionResponse().getOrderList().getPageNum();

                        // Records whether more pages remain. Page 2 of 5 leaves the last item
                        // unloaded, while page 5 of 5, or a page count of 0, marks the list
                        // complete.
                        if(currentPage != pageNum  && pageNum != 0  ){
                            orderListAdapter.setIsLastItemLoaded(false);
                        }
                        else{
                            orderListAdapter.setIsLastItemLoaded(true);
                        }
                        loading = false;
                    }

                    @Override
                    public void onFailure(Call<OrderCollectionResponse> call, Throwable t) {

                        swipeRefreshList.setRefreshing(false);
                        loading = false;
                        retryCount++;
                        // Allows five failures in a row in all. The first four each retry the same
                        // page, and the fifth resets the counter and gives up. A retry while
                        // currentPage is 0 also starts a new generation.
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
        // Redraws on return in case the orders in ShopManager changed while the screen was hidden.
        orderListAdapter.notifyDataSetChanged();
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
        // Releases the three bound header views along with the layout.
        ButterKnife.reset(this);
    }

    @Subscribe
    public void orderActionEventReceive(final OrderActionEvent event) {
        // Event types other than the four handled below are ignored.
        switch (event.getEventType()) {
            // inform payment
            case OrderActionEvent.INFORM_ORDER:
                // When the order's lnwpay flag is 1, the inform-payment web page opens in a viewer
                // app, addressed by shop id and order id. Otherwise InformPaymentActivity opens in
                // the app with the order id.
                if (event.getOrder().getLnwpayFlag() == 1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://pay.example/inform_payment?sid=" + ShopManager.getInstance().getShop().getShopID() + "&oid=" + event.getOrder().getId()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), InformPaymentActivity.class);
                    intent.putExtra("ORDER_ID", event.getOrder().getId());
                    startActivity(intent);
                }
                break;

            // select tracking code
            case OrderActionEvent.SHIPPING_ORDER:
                // Shipping uses the same tracking-code selection as the main order list.
                OrderListFragment.selectTargetTrackCode(event, getContext(),getActivity());
                break;

            // cancel order
            case OrderActionEvent.CANCEL_ORDER:
                // Cancelling passes the passcode check first. On success, the cached order is
                // marked cancelled and its full details are then fetched again.
                PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
                    @Override
                    public void doService() {
                        ShopManager.getInstance().getService().removeOrder(
                                ShopManager.getInstance().getShop().getShopApiDomain(),
                                event.getOrder().getId()).enqueue(new Callback<ActionResponse>() {
                            @Override
                            public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                                ActionResponse actionResponse = response.body();

                                // Replies that arrive after the screen has stopped running are
                                // dropped.
                                if (!isRunning) {
                                    return;
                                }

                                ActionResponseHandler handler = ActionResponseHandler.getInstance();
                                if (handler.isActionError(actionResponse)) {
                                    handler.handleError(actionResponse.getErrorCode(), getResources().getString(R.string.error));
                                    return;
                                }

                                // Updates the cached copy at once, so the list shows the new stage
                                // before the refetch in updateOrder completes.
                                ShopManager.getInstance().findOrderById(event.getOrder().getId()).setStage("seller_cancelled");
                                Toast.makeText(getActivity(), getResources().getString(R.string.cancel_order_complete), Toast.LENGTH_SHORT).show();

                                updateOrder(event.getOrder());

                                orderListAdapter.notifyDataSetChanged();

                            }

                            @Override
                            public void onFailure(Call<ActionResponse> call, Throwable t) {
                                MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call,t);
                                if (!isRunning) {
                                    return;
                                }

                                Toast.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

                break;

            // open filter
            case OrderActionEvent.FILTER_ORDER:

                Intent intent = new Intent(getActivity(), FilterActivity.class);
                intent.putExtra("FILTER_TYPE", "ORDER_FILTER");
                // The result comes back in onActivityResult, which reloads the list on
                // RELOAD_RESULT.
                startActivityForResult(intent, Constants.FILTER_REQUEST);

                break;
        }
    }

    /**
     * Starts again from the first page with the screen's order filter (the filter screen edits it,
     * the last row clears it), for this customer.
     */
    @Override
    public void refresh() {
        orderFilter = ShopManager.getInstance().getOrderFilter();
        orderFilter.setCustomerId(customerId);
        currentPage = 0;
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes or results leave the list unchanged.
        if (requestCode == Constants.FILTER_REQUEST && resultCode == Constants.RELOAD_RESULT) {
            refresh();
        }
    }

    @Subscribe
    public void reloadEventReceive(ReloadEvent event) {
        refresh();
        AppUtil.hideSoftKeyboard(getActivity());
    }

    /**
     * Fetches one order's details again and merges them into ShopManager. It retries on failure
     * with its own counter, up to five failures in a row.
     */
    private void updateOrder(final Order order) {
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {

                Call<OrderResponse> orderCall =
                        ShopManager.getInstance().getService().getOrderDetail(
                                ShopManager.getInstance().getShop().getShopApiDomain(),
                                order.getId());
                orderCall.enqueue(new Callback<OrderResponse>() {
                    @Override
                    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {

                        OrderResponse orderResponse = response.body();
                        if (orderResponse == null) {
                            onFailure(call, new Throwable("null body"));
                            return;
                        }

                        // The counter is reset before the isRunning check, so a reply that arrives
                        // after the screen stopped still clears the budget.
                        retryUpdateCount = 0;

                        if (!isRunning) {
                            return;
                        }

                        ActionResponseHandler handler = ActionResponseHandler.getInstance();
                        if (handler.isActionError(orderResponse)) {
                            handler.handleError(orderResponse);
                            return;
                        }

                        // Stores the refreshed order, with its shipping-provider options, in the
                        // shared manager.
                        ShopManager.getInstance().updateOrder(
                                orderResponse.getOrder(),
                            orderResponse.getConvertedShippingProviders());

                        // The main order list, found by its "order" tag, is refreshed only when it
                        // exists and is visible.
                        OrderListFragment fragment = (OrderListFragment) getActivity().getSupportFragmentManager().findFragmentByTag("order");
                        if (fragment != null && fragment.isVisible()) {
                            fragment.notifyListViewUpdate();
                        }

                    }

                    @Override
                    public void onFailure(Call<OrderResponse> call, Throwable t) {
                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call,t);
                        // A stopped screen neither counts nor retries the failure.
                        if (!isRunning) {
                            return;
                        }

                        retryUpdateCount++;
                        if (retryUpdateCount < 5) {
                            updateOrder(order);
                        } else {
                            retryUpdateCount = 0;
                        }
                    }
                });
            }
        });
    }

}
