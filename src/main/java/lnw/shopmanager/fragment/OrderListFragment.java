/*
 * Shows the current shop's orders as a paged list with pull-to-refresh, and handles order actions
 * sent as bus events. loadData requests the next page through PasscodeFilter and adds it to
 * ShopManager, which holds the shared order list, filter and shop; it then updates the paging and
 * last-seen markers. Scrolling to the end of the list asks for the next page, and a generation
 * counter drops replies from superseded first-page loads. Bus events and activity results open the
 * detail, QR, filter, payment and shipping screens. Flags set in onActivityResult are handled in
 * onResume, and failed calls are retried a few times using static counters.
 */
package lnw.shopmanager.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import java.util.List;

import lnw.lnwaccount.dao.ActionResponse;
import lnw.lnwaccount.dao.Shop;
import lnw.shopmanager.R;
import lnw.shopmanager.ShopmanagerApplication;
import lnw.shopmanager.activity.FilterActivity;
import lnw.shopmanager.activity.InformPaymentActivity;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.activity.OrderDetailActivity;
import lnw.shopmanager.activity.OrderQRActivity;
import lnw.shopmanager.activity.ShipOrderActivity;
import lnw.shopmanager.adapter.OrderListAdapter;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.dao.Order;
import lnw.shopmanager.dao.OrderCollectionResponse;
import lnw.shopmanager.dao.OrderResponse;
import lnw.shopmanager.dao.TrackCode;
import lnw.shopmanager.dao.filter.OrderFilter;
import lnw.shopmanager.event.DetailEvent;
import lnw.shopmanager.event.OpenOrderQREvent;
import lnw.shopmanager.event.OrderActionEvent;
import lnw.shopmanager.event.ReloadEvent;
import lnw.shopmanager.event.ShopSelectedEvent;
import lnw.shopmanager.event.UpdateTabEvent;
import lnw.shopmanager.listener.MyListener;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.FragmentCallback;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ProfileManager;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.manager.myLinearLayoutManager;
import lnw.shopmanager.manager.servicecall.ServiceCall;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderListFragment extends BaseListFragment {

    /**
     * Static, so one counter is shared by every instance and survives view recreation. It counts
     * consecutive failed list loads, is reset to 0 on any response with a body, and stops retries
     * once it reaches 5 (the first call plus four retries), going back to 0.
     */
    static int retryActionCount;
    /**
     * loadData's callback reads and resets this counter of failed list loads. refresh also sets it
     * to 0 on an unfiltered reload, so a manual pull starts with a full set of retries.
     */
    static int retryCount;
    /**
     * Consecutive failures of updateOrder, with the same limit of 5 and reset on a non-null body
     * or once the retries run out.
     */
    static int retryUpdateCount;

    LayoutInflater inflater;
    OrderFilter orderFilter;
    OrderListAdapter listAdapter;

    /**
     * Last page number the server returned; 0 means nothing has been loaded. The next request asks
     * for currentOrderPage + 1, so after page 2 arrives the next loadData sends "3".
     */
    int currentOrderPage = 0;

    /**
     * These three fields are overwritten on every scroll callback and are only read there to
     * decide whether to fetch the next page.
     */
    int pastVisiblesItems;
    int totalItemCount;
    int visibleItemCount;

    LinearLayoutManager mLayoutManager;

    /**
     * Set by a ReloadEvent whose isShowFilter is true. On the next unfiltered first-page load it
     * makes the list land on position 0 instead of 1, and is then cleared.
     */
    boolean showFilter = false;
    /**
     * Order id waiting to be opened. checkGotoOrder posts a DetailEvent for it and sets it back to
     * null, so each stored id opens once.
     */
    String shouldGoToOrder = null;
    /**
     * Set when a QR result belongs to another shop; onResume then posts ShopSelectedEvent once and
     * clears it.
     */
    boolean shouldChangeShop = false;
    /**
     * Set when a QR result carries a shipping code. onResume posts a ReloadEvent each time it runs
     * while this is true. The next successful page clears it and opens the order if exactly one
     * order matched.
     */
    boolean shouldReloadAndGoToOrder = false;

    public static OrderListFragment newInstance() {

        // The arguments bundle is empty; the fragment reads its state from ShopManager rather than
        // from arguments.
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // initInstances runs on the view built by the superclass before the view is returned, so
        // the adapter, listeners and layout manager exist before onViewCreated may call refresh.
        initInstances(rootView);
        this.inflater = inflater;

        return rootView;
    }


    @Override
    public void initInstances(View rootView) {
        super.initInstances(rootView);
        ButterKnife.inject(this, rootView);
        setZeroState(R.drawable.empty_order, getResources().getString(R.string.zero_state_orders));
        listAdapter = new OrderListAdapter();
        listAdapter.setListView(listView);
        listView.setAdapter(listAdapter);
        // The list starts with its last item marked as not loaded; loadData sets it to true only
        // once the final page arrives.
        listAdapter.setIsLastItemLoaded(false);

        // Kept from ShopManager at setup, but refresh, loadData and scrollListViewToStartPosition
        // read ShopManager's current filter each time instead.
        orderFilter = ShopManager.getInstance().getOrderFilter();

        // A pull-to-refresh gesture goes through refresh, which restarts paging at page 0.
        swipeRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        swipeRefreshList.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return false;
                } else {
                    return false;
                }
            }
        });

        // The refresh spinner travels from 100dp to 130dp below the top, converted to pixels for
        // this device.
        swipeRefreshList.setProgressViewOffset(false, AppUtil.convertDpToPixel(100, getActivity()), AppUtil.convertDpToPixel(130, getActivity()));

        listView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return false;
                } else {
                    return false;
                }
            }
        });

        showFilter = false;

        // Kept in a field because the scroll listener, scrollToTop and
        // scrollListViewToStartPosition all query or move positions through it.
        mLayoutManager = new myLinearLayoutManager(this.getActivity());
        listView.setLayoutManager(mLayoutManager);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // The loading flag stops later scroll callbacks from starting a second request
                // while one is in flight. doService sets it again, and the response or failure
                // paths clear it.
                if (!loading) {
                    // The next page is fetched once the last visible row reaches the item count.
                    // For example, 10 items with the first visible at position 4 and 6 rows on
                    // screen gives 4 + 6 >= 10, so loadData runs.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = true;
                        //Do pagination.. i.e. fetch new data
                        loadData();
                    }
                }
            }
        });


        registerForContextMenu(listView);

    }

    @Override
    public void refresh() {
        // With an active filter this goes to refreshWithFilter, which also restarts at page 0 but
        // keeps retryCount as it was.
        if (ShopManager.getInstance().getOrderFilter().isFiltering()) {
            refreshWithFilter();
        } else {
            currentOrderPage = 0;
            // The adapter can still be null if refresh runs before initInstances has built it.
            if (listAdapter != null) {
                listAdapter.setIsLastItemLoaded(false);
                listAdapter.notifyDataSetChanged();
            }
            retryCount = 0;
            loadData();
        }
    }

    public void refreshChange() {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    public void refreshWithFilter() {
        // Page 0 makes loadData clear the stored list and bump the generation before requesting
        // page 1.
        currentOrderPage = 0;
        listAdapter.setIsLastItemLoaded(false);
        listAdapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.requestLayout();
        // The first load happens here only while the inherited isDataLoaded flag is false.
        if (!isDataLoaded)
            refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shop change event goes out before the pending order is opened, so the detail screen
        // opens after the new shop is announced.
        if (shouldChangeShop) {
            MainBus.getInstance().post(new ShopSelectedEvent());
            shouldChangeShop = false;
        }
        checkGotoOrder();
        checkReloadEvent();
    }

    private void checkReloadEvent() {
        // The flag is not cleared here; only a successful page in loadData clears it, so every
        // resume before then posts another ReloadEvent.
        if (shouldReloadAndGoToOrder) {
            MainBus.getInstance().post(new ReloadEvent());
        }
    }

    private void checkGotoOrder() {
        if (shouldGoToOrder != null) {
            // The empty status means detailEventReceive adds no INFORM_NOW extra when it opens the
            // detail screen.
            MainBus.getInstance().post(new DetailEvent(Constants.NOTY_ORDER, shouldGoToOrder, ""));
            shouldGoToOrder = null;
        }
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
    public void loadData() {
        // The inherited checkShop returning true stops the load before any request is made.
        if (checkShop())
            return;
        // Without a device id the load stops after asking for one. onRequestPermissionsResult
        // calls loadData again through its listener.
        if (ShopmanagerApplication.getStaticDeviceID() == null) {
            ShopmanagerApplication.getDeviceID(getActivity());
            return;
        } else {
            // A request is made only for the first page, or while the last page received is below
            // the page count stored in ShopManager. With pageNum 3 and currentOrderPage 3, nothing
            // is sent and the spinner is left alone.
            if ((currentOrderPage == 0) || (currentOrderPage < ShopManager.getInstance().getOrderCollectionResponse().getOrderList().getPageNum())) {
                swipeRefreshList.setRefreshing(true); // start working
                // A first-page load clears the stored orders and increments loadGeneration.
                // Replies to any earlier load then carry an older generation and are ignored.
                if (currentOrderPage == 0) {
                    ShopManager.getInstance().resetOrderList();
                    listAdapter.setIsLastItemLoaded(false);
                    listAdapter.notifyDataSetChanged();
                    isDataLoaded = false;
                    loadGeneration++;
                }
                final int generation = loadGeneration;

                PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
                    @Override
                    public void doService() {
                        loading = true;
                        // The page is sent as a string, and the filter is sent as a map built from
                        // ShopManager's current filter at the moment the request starts.
                        ShopManager.getInstance().getService().getOrders(ShopManager.getInstance().getShop().getShopApiDomain(), ShopManager.getInstance().getOrderFilter().toMap(), "" + (currentOrderPage + 1))
                                .enqueue(new FragmentCallback(OrderListFragment.this, new Callback<OrderCollectionResponse>() {
                                    @Override
                                    public void onResponse(Call<OrderCollectionResponse> call, Response<OrderCollectionResponse> response) {
                                        // Drops replies from a load that a later first-page load
                                        // has replaced, so old pages are not added to a freshly
                                        // reset list.
                                        if (generation != loadGeneration) {
                                            return;
                                        }
                                        OrderCollectionResponse orderCollectionResponse = response.body();
                                        // A reply with no body is handled like a network failure.
                                        // It counts toward the retry limit and does not reset
                                        // retryCount.
                                        if (orderCollectionResponse == null) {
                                            onFailure(call, new Throwable("null body"));
                                            return;
                                        }
                                        swipeRefreshList.setRefreshing(false);//finish working
                                        retryCount = 0;

                                        ActionResponseHandler handler = ActionResponseHandler.getInstance();
                                        // On an API error the page number and stored list stay
                                        // unchanged, so the next scroll or retry asks for the same
                                        // page again.
                                        if (handler.isActionError(orderCollectionResponse)) {
                                            loading = false;
                                            handler.handleError(orderCollectionResponse);
                                        } else {

                                            if (orderCollectionResponse.getOrderList().getOrders().size() > 0) {
                                                // The first order of a page is treated as the newest
                                                // id. Ids are compared as numbers
                                                // (StringUtil.compareId): "10" comes after "9".
                                                String lastOrderId = orderCollectionResponse.getOrderList().getOrders().get(0).getId();


                                                // The first page handled while ShopManager's flag is
                                                // unset records its top id as last seen. Later pages
                                                // only raise lastLoadedOrder: a stored "120" and a
                                                // page topped by "125" give "125", while a top of
                                                // "118" leaves "120".
                                                if (!ShopManager.getInstance().isFirstUnseenListSaved()) {
                                                    registerLastSeenOrder(lastOrderId);
                                                    ShopManager.getInstance().setFirstUnseenListSaved(true);
                                                } else {
                                                    if (StringUtil.compareId(lastOrderId, ShopManager.getInstance().getShop().getLastLoadedOrder())>0)
                                                        ShopManager.getInstance().getShop().setLastLoadedOrder(lastOrderId);
                                                }
                                            } else {
                                                // An empty page offers "0", which changes the last
                                                // seen value only when none is stored or the stored
                                                // id compares below "0".
                                                registerLastSeenOrder("0");
                                            }

                                            // The page is added before pageNum is read, so the
                                            // page count below comes from the merged collection.
                                            ShopManager.getInstance().addOrderCollectionResponse(orderCollectionResponse);
                                            // This runs before currentOrderPage is updated. After
                                            // a first-page load it still sees 0, so the scroll
                                            // happens only for that first page.
                                            scrollListViewToStartPosition();
                                            listAdapter.notifyDataSetChanged();
                                            // Receives the size of this page only, not the total,
                                            // so it reflects whether this reply had any orders.
                                            addResultNotFoundView(orderCollectionResponse.getOrderList().getOrders().size());
                                            currentOrderPage = orderCollectionResponse.getOrderList().getPage();
                                            int pageNum = ShopManager.getInstance().getOrderCollectionResponse().getOrderList().getPageNum();
                                            // The last item is marked loaded when the server's
                                            // page equals the page count or the count is 0. Page 3
                                            // of 3 gives true; page 1 of 3 gives false.
                                            if ((currentOrderPage == pageNum) || pageNum == 0) {
                                                listAdapter.setIsLastItemLoaded(true);
                                            } else {
                                                listAdapter.setIsLastItemLoaded(false);
                                            }

                                            loading = false;
                                            // A QR shipping-code reload that matches exactly one
                                            // order queues that order's id, and checkGotoOrder
                                            // opens it right away.
                                            if (shouldReloadAndGoToOrder) {
                                                shouldReloadAndGoToOrder = false;
                                                if (orderCollectionResponse.getOrderList().getOrders().size() == 1) {
                                                    shouldGoToOrder = orderCollectionResponse.getOrderList().getOrders().get(0).getId();
                                                }
                                            }
                                            checkGotoOrder();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<OrderCollectionResponse> call, Throwable t) {
                                        // Stops the spinner and clears loading first, so the
                                        // retried loadData is not blocked by the scroll guard.
                                        loading = false;
                                        swipeRefreshList.setRefreshing(false);//finish working
                                        retryCount++;
                                        // Counts 1 to 4 retry through loadData, which rechecks its
                                        // conditions. A first-page retry clears the list and bumps
                                        // the generation again. The fifth failure resets the
                                        // counter and stops.
                                        if (retryCount < 5)
                                            loadData();
                                        else
                                            retryCount = 0;
                                    }
                                }));
                    }
                });


            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ShopmanagerApplication.handlePermissionResult(getActivity(), grantResults, new MyListener() {
            @Override
            public void callMe() {
                loadData();
            }
        }, true);
    }



    /**
     * Last seen only moves forward (numeric order). A null or empty stored value counts as unset.
     * Both the active shop and the profile's copy of it are updated, and the profile is saved so
     * the value persists. If the shop is not in the profile's list, only the in-memory shop
     * changes.
     */
    private void registerLastSeenOrder(String orderId) {
        String lastOrderId;
        lastOrderId = ShopManager.getInstance().getShop().getLastSeenOrder();
        // The stored value is replaced only when the new id is greater. A stored "50" and an
        // offered "48" leave it unchanged.
        if ((lastOrderId == null) || (lastOrderId.equals("")) || (StringUtil.compareId(lastOrderId, orderId) < 0)) {
            Shop currentShop = ShopManager.getInstance().getShop();
            if (currentShop != null) {
                currentShop.setLastSeenOrder(orderId);
                if (ProfileManager.getInstance().getProfile() != null) {
                    int position = ProfileManager.getInstance().getProfile().getShopIndex(currentShop);
                    if (position >= 0) {
                        ProfileManager.getInstance().getProfile().getMyShops().get(position).setLastSeenOrder(orderId);
                        ProfileManager.getInstance().saveProfile();
                    }
                }
                // The tab update is delivered by calling MainActivity directly rather than through
                // the bus, and only when this fragment is hosted by MainActivity.
                if ((getActivity() != null) && (getActivity() instanceof MainActivity)) {
                    ((MainActivity) getActivity()).updateTabEventReceive(new UpdateTabEvent());
                }

            }
        }
    }

    @Override
    public void updateLastSeen() {
        String lastId = ShopManager.getInstance().getShop().getLastLoadedOrder();
        Log.d("LastSeeen","Payment = "+lastId);
        // An empty lastLoadedOrder means no page has raised it, so nothing is registered.
        if (!lastId.equals(""))
            registerLastSeenOrder(lastId);

    }

    @Override
    public void scrollToTop() {
        if (mLayoutManager != null) {
            mLayoutManager.scrollToPositionWithOffset(0, 0);
        }
    }


    private void scrollListViewToStartPosition() {
        // This applies only to an unfiltered first page. Without showFilter the list lands on
        // position 1, leaving position 0 just above the view. With showFilter it shows position 0,
        // then the flag is cleared.
        if ((currentOrderPage == 0) && (!ShopManager.getInstance().getOrderFilter().isFiltering())) {
              if (showFilter) {
                mLayoutManager.scrollToPositionWithOffset(0, 0);
            } else {
                mLayoutManager.scrollToPositionWithOffset(1, 0);
            }
            showFilter = false;
        }
    }


    public void notifyListViewUpdate() {
        listAdapter.notifyDataSetChanged();
    }

    public void setCurrentOrderPage(int currentPage) {
        // Setting 0 here makes the next loadData a full reload that clears the stored orders.
        currentOrderPage = currentPage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 7777 is the request code used when opening the order filter screen
        if (requestCode == Constants.FILTER_REQUEST) {
            // Only RELOAD_RESULT reloads, from page 0, using whatever filter ShopManager holds
            // after the filter screen.
            if (resultCode == Constants.RELOAD_RESULT) {
                refresh();
            }
        } else if (requestCode == ShopManager.FILL_SHIPPING_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // The shipping screen's success result only redraws; the order data is not fetched
                // again here.
                listAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == ShopManager.QR_ORDER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // A QR order id is stored and opened later, from onResume through checkGotoOrder,
                // instead of being opened at once.
                if (data.hasExtra("ORDER_ID")) {
                    String storedOrderId = data.getStringExtra("ORDER_ID");
                    if (data.hasExtra("SHOP_ID")) {
                        // When the QR code names another shop, that shop is looked up in the
                        // profile. It becomes ShopManager's shop unless it already is, and
                        // onResume announces the change before opening the order.
                        if (!data.getStringExtra("SHOP_ID").contentEquals(ShopManager.getInstance().getShop().getShopID())) {
                            Shop shop = ProfileManager.getInstance().getProfile().getShopByID(data.getStringExtra("SHOP_ID"));
                            Shop currentShop = ShopManager.getInstance().getShop();
                            if ((currentShop == null) || (!currentShop.getShopID().equals(shop.getShopID()))) {
                                ShopManager.getInstance().resetShop();
                                ShopManager.getInstance().setShop(shop);
                            }
                            shouldChangeShop = true;
                            shouldGoToOrder = storedOrderId;
                        } else {
                            shouldGoToOrder = storedOrderId;
                        }
                    } else {
                        shouldGoToOrder = storedOrderId;
                    }
                } else if (data.hasExtra("SHIPPING_CODE")) {
                    // A shipping code is placed in the filter's order-id field, and the reload is
                    // left to onResume through shouldReloadAndGoToOrder.
                    Log.d("myapp", "update shipping code & reload " + data.getStringExtra("SHIPPING_CODE"));
                    OrderFilter filter = ShopManager.getInstance().getOrderFilter();
                    filter.setOrderId(data.getStringExtra("SHIPPING_CODE"));
                    ShopManager.getInstance().setOrderFilter(filter);
                    shouldReloadAndGoToOrder = true;
                } else {
                    Log.e("shopmanager", "wrong order id from qr");
                }
            }
        }
    }


    /**
     * Fetches one order again and stores it. The list is redrawn only while it is visible.
     */
    private void updateOrder(final Order order) {
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {
                ShopManager.getInstance()
                        .getService()
                        .getOrderDetail(ShopManager.getInstance().getShop().getShopApiDomain(), order.getId())
                        .enqueue(new Callback<OrderResponse>() {
                            @Override
                            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                                OrderResponse orderResult = response.body();
                                // A missing body goes through onFailure, so it counts toward the
                                // same limit of five attempts.
                                if (orderResult == null) {
                                    onFailure(call, new Throwable("null body"));
                                    return;
                                }
                                // Replies that arrive after the fragment stopped running are
                                // dropped before they touch the counter or the store.
                                if (!OrderListFragment.this.isRunning) return;

                                retryUpdateCount = 0;


                                ActionResponseHandler handler = ActionResponseHandler.getInstance();
                                if (handler.isActionError(orderResult)) {
                                    handler.handleError(orderResult);
                                } else {
                                    // ShopManager replaces its stored copy of the order along with
                                    // its converted shipping providers.
                                    ShopManager.getInstance().updateOrder(orderResult.getOrder(), orderResult.getConvertedShippingProviders());
                                    if (isVisible()) {
                                        notifyListViewUpdate();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<OrderResponse> call, Throwable t) {
                                if (!OrderListFragment.this.isRunning) return;


                                // Each retry calls updateOrder again and so goes back through
                                // PasscodeFilter.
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

    @Subscribe
    public void detailEventReceive(DetailEvent event) {
        // Only order notifications are handled; other detail types are ignored here.
        if (event.getDetailType() == Constants.NOTY_ORDER) {
            Intent orderDetailIntent = new Intent(getActivity(), OrderDetailActivity.class);
            orderDetailIntent.putExtra("ORDER_ID", event.getId());
            orderDetailIntent.putExtra("ORDER_STAGE", event.getStatus());
            orderDetailIntent.putExtra("ACTIVITY_SOURCE", Constants.SOURCE_MAIN);
            // The status is always passed as ORDER_STAGE, and it is also passed as INFORM_NOW only
            // when it equals "true".
            if ((event.getStatus())!=null) {
                if (event.getStatus().contentEquals("true")) {
                    orderDetailIntent.putExtra("INFORM_NOW", event.getStatus());
                }
            }

            // Started from the activity, not the fragment, so the result goes to the activity with
            // ORDER_ACTIVITY_REQUEST rather than to this onActivityResult.
            getActivity().startActivityForResult(orderDetailIntent, ShopManager.ORDER_ACTIVITY_REQUEST);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }


    @Subscribe
    public void openQROrderEventReceive(final OpenOrderQREvent event) {
        Intent intent = new Intent(getActivity(), OrderQRActivity.class);
        // Started from the fragment, so the scan result returns to this fragment's
        // onActivityResult under QR_ORDER_REQUEST.
        startActivityForResult(intent, ShopManager.QR_ORDER_REQUEST);
    }


    @Subscribe
    public void orderActionEventReceive(final OrderActionEvent event) {
        switch (event.getEventType()) {
            case OrderActionEvent.CANCEL_ORDER:
                PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
                    @Override
                    public void doService() {
                        ShopManager.getInstance()
                                .getService()
                                .removeOrder(ShopManager.getInstance().getShop().getShopApiDomain(), event.getOrder().getId())
                                .enqueue(new Callback<ActionResponse>() {
                                    @Override
                                    public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                                        ActionResponse actionResult = response.body();
                                        // The body is read before the isRunning check. A null body
                                        // then goes to isActionError, and the error handler
                                        // receives a null code.
                                        if (!OrderListFragment.this.isRunning) return;
                                        retryActionCount = 0;

                                        ActionResponseHandler handler = ActionResponseHandler.getInstance();
                                        if (handler.isActionError(actionResult)) {
                                            handler.handleError(actionResult == null ? null : actionResult.getErrorCode(), getResources().getString(R.string.error));
                                        } else {
                                            // The stored order is marked cancelled at once and the
                                            // list is redrawn, while updateOrder fetches the
                                            // server's copy to replace it.
                                            ShopManager.getInstance().findOrderById(event.getOrder().getId()).setStage("seller_cancelled");
                                            Toast.makeText(getActivity(), getResources().getString(R.string.cancel_order_complete), Toast.LENGTH_SHORT).show();
                                            updateOrder(event.getOrder());
                                            listAdapter.notifyDataSetChanged();//finish working
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ActionResponse> call, Throwable t) {
                                        if (!OrderListFragment.this.isRunning) return;
                                        retryActionCount++;
                                        // A retry runs the whole event handler again with the same
                                        // event, so the cancel request goes back through
                                        // PasscodeFilter.
                                        if (retryActionCount < 5)
                                            orderActionEventReceive(event);
                                        else
                                            retryActionCount = 0;
                                    }
                                });

                    }
                });
                break;
            case OrderActionEvent.INFORM_ORDER:
                // Orders with lnwpay flag 1 open a payment web page in a viewer, with the shop and
                // order ids in the query. Others open InformPaymentActivity in the app.
                if (event.getOrder().getLnwpayFlag() == 1) {
                    String url = "https://pay.example/inform_payment?sid=" + ShopManager.getInstance().getShop().getShopID() + "&oid=" + event.getOrder().getId();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    i.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                    startActivity(i);
                } else {
                    Intent intent1 = new Intent(getActivity(), InformPaymentActivity.class);
                    intent1.putExtra("ORDER_ID", event.getOrder().getId());
                    startActivity(intent1);
                }
                break;
            case OrderActionEvent.SHIPPING_ORDER:
                // Orders that already have track codes go straight to selection; otherwise
                // loadTrackCodes first fetches the order detail.
                if (event.getOrder().getShippingTrackcodes().size() > 0) {
                    selectTargetTrackCode(event, this.getContext(), this.getActivity());
                } else {
                    loadTrackCodes(event);
                }
                break;
            case OrderActionEvent.FILTER_ORDER: //filter
                // The screen is opened for a result, so its reload result reaches onActivityResult
                // under FILTER_REQUEST.
                Intent orderFilterIntent = new Intent(getActivity(), FilterActivity.class);
                orderFilterIntent.putExtra("FILTER_TYPE", "ORDER_FILTER");
                startActivityForResult(orderFilterIntent, Constants.FILTER_REQUEST);
                break;
            case OrderActionEvent.SHIPPING_ADD: //ship by shippingAd
                // If ShopManager already holds a shipping provider for this order, the ship screen
                // opens at once; otherwise loadProviders fetches the order first.
                if (ShopManager.getInstance().getOrderShippingProvider(event.getOrder().getId())!=null)
                    gotoShipOrderByShippingAdd(event);
                else
                    loadProviders(event);
                break;
        }
    }

    private void gotoShipOrderByShippingAdd(OrderActionEvent event) {
        Intent shippingIntent = new Intent(getActivity(), ShipOrderActivity.class);
        shippingIntent.putExtra("ORDER_ID", event.getOrder().getId());
        shippingIntent.putExtra("MODE", OrderActionEvent.SHIPPING_ADD);
        // Opened without asking for a result, so finishing it does not trigger a list redraw here.
        getActivity().startActivity(shippingIntent);
        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    public void loadProviders(final OrderActionEvent event) {

        // Unlike the other calls, this request does not go through PasscodeFilter and is not
        // retried; a failure only shows a toast.
        Toast.makeText(getActivity().getApplicationContext(), "รอสักครู่ กำลังโหลดผู้ให้บริการจัดส่ง", Toast.LENGTH_SHORT).show();

        ShopManager.getInstance().getService()
                .getOrderDetail(ShopManager.getInstance().getShop().getShopApiDomain(), event.getOrder().getId())
                .enqueue(new FragmentCallback(OrderListFragment.this, new Callback<OrderResponse>() {
                    @Override
                    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                        OrderResponse result = response.body();
                        if (result == null) {
                            onFailure(call, new Throwable("null body"));
                            return;
                        }
                        // The event's order is replaced with the fetched copy, and ShopManager
                        // stores it with its converted shipping providers before the ship screen
                        // opens.
                        event.setOrder(result.getOrder());
                        ShopManager.getInstance().updateOrder(result.getOrder(),result.getConvertedShippingProviders());

                        gotoShipOrderByShippingAdd(event);

                    }

                    @Override
                    public void onFailure(Call<OrderResponse> call, Throwable t) {
                        Toast.makeText(getActivity().getApplicationContext(), "load providers data fail",Toast.LENGTH_SHORT).show();
                        t.printStackTrace();
                    }

                }));

    }

    public void loadTrackCodes(final OrderActionEvent event) {

        ShopManager.getInstance().getService()
                .getOrderDetail(ShopManager.getInstance().getShop().getShopApiDomain(), event.getOrder().getId())
                .enqueue(new FragmentCallback(OrderListFragment.this, new Callback<OrderResponse>() {
                    @Override
                    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                        // A missing body ends in the failure toast, with no retry.
                        OrderResponse result = response.body();
                        if (result == null) {
                            onFailure(call, new Throwable("null body"));
                            return;
                        }

                        event.setOrder(result.getOrder());
                        ShopManager.getInstance().updateOrder(result.getOrder(),result.getConvertedShippingProviders());

                        // Only orders still waiting to be sent go through confirmation or the
                        // new-shipping screen; other stages go to track-code selection.
                        if (event.getOrder().getStage().equals("wait_send")) {


                            // A waiting order that already has track codes asks for confirmation
                            // listing them; confirming ships it with those codes.
                            if ((event.getOrder().getShippingTrackcodes() != null) && (event.getOrder().getShippingTrackcodes().size() != 0)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
                                builder
                                        .setTitle(R.string.ask_confirm_order)
                                        .setMessage(getResources().getString(R.string.ask_confirm_order2) + " " + event.getOrder().getTrackcodesString())
                                        .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                sendNewShipping(event.getOrder(), event.getOrder().getShippingTrackcodes());
                                            }
                                        })
                                        .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        })
                                        .show();
                            } else {
                                // With no track codes, the ship screen opens in SHIPPING_ORDER
                                // mode at index 0, and its result comes back under
                                // FILL_SHIPPING_REQUEST.
                                Intent shippingIntent = new Intent(getActivity(), ShipOrderActivity.class);
                                shippingIntent.putExtra("ORDER_ID", event.getOrder().getId());
                                shippingIntent.putExtra("ORDER_SELECTED_TRACKCODE", 0);
                                shippingIntent.putExtra("MODE", OrderActionEvent.SHIPPING_ORDER);
                                startActivityForResult(shippingIntent, ShopManager.FILL_SHIPPING_REQUEST);
                            }
                        } else {
                            selectTargetTrackCode(event, OrderListFragment.this.getContext(), OrderListFragment.this.getActivity());
                        }

                    }

                    @Override
                    public void onFailure(Call<OrderResponse> call, Throwable t) {
                        Toast.makeText(getActivity().getApplicationContext(), "load trackcode data fail",Toast.LENGTH_SHORT).show();
                        t.printStackTrace();
                    }

                }));
    }

    private void sendNewShipping(final Order order, final List<TrackCode> trackCodes) {
        final String orderId = order.getId();
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {
                // The shipped codes come from the order's own track-code string, built inside
                // doService when the request is made.
                String tracks = order.getTrackcodesString();
                ShopManager.getInstance().getService()
                        .shipOrder(ShopManager.getInstance().getShop().getShopApiDomain(), orderId, tracks, order.getShippingDetail())
                        .enqueue(new Callback<ActionResponse>() {
                            @Override
                            public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                                ActionResponse actionResult = response.body();
                                if (!OrderListFragment.this.isRunning) return;

                                ActionResponseHandler handler = ActionResponseHandler.getInstance();

                                // As in the cancel action, a null body is passed to isActionError,
                                // and the error message uses the shipping-description error text.
                                if (handler.isActionError(actionResult)) {
                                    handler.handleError(actionResult == null ? null : actionResult.getErrorCode(), getResources().getString(R.string.addShippingDescriptionError));
                                } else {
                                    // On success the order is marked wait_receive and swapped into
                                    // ShopManager's list by id; the first match wins, and an id
                                    // not in the list leaves the list as it was.
                                    order.setStage("wait_receive");
                                    List<Order> currentOrderList = ShopManager.getInstance().getOrderList();
                                    for (int i=0;i<currentOrderList.size();i++){
                                        if (currentOrderList.get(i).getId().equals(order.getId())) {
                                            currentOrderList.set(i,order);
                                            break;
                                        }
                                    }

                                    listAdapter.notifyDataSetChanged();//finish working

                                }

                            }

                            @Override
                            public void onFailure(Call<ActionResponse> call, Throwable t) {
                                // A failure does nothing beyond the isRunning check; nothing is
                                // retried or shown.
                                if (!OrderListFragment.this.isRunning) return;
                            }
                        });


            }
        });
    }

    /**
     * Static, and uses only its arguments and app resources, so no fragment instance is needed.
     */
    public static void selectTargetTrackCode(final OrderActionEvent event, final Context cxt, final Activity act) {
        List<TrackCode> trackCodes = event.getOrder().getShippingTrackcodes();
        // With more than one code the user picks one. With one or zero, the ship screen opens at
        // index 0 in SHIPPING_ADD mode.
        if (trackCodes.size() > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(cxt, R.style.AlertDialogCustom);
            builder.setTitle(R.string.order_select_trackcode);
            String[] choices = new String[trackCodes.size()];
            for (int i = 0; i < trackCodes.size(); i++) {
                String tmp = trackCodes.get(i).getCode();
                // A null code is shown as the no-trackcode text, so codes [A, null, C] list as A,
                // that text, C; choosing the third sends index 2.
                if (tmp==null)
                    tmp = cxt.getResources().getString(R.string.order_no_trackcode);
                choices[i] = tmp;
            }
            builder.setItems(choices, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent shippingIntent = new Intent(act, ShipOrderActivity.class);
                    shippingIntent.putExtra("ORDER_ID", event.getOrder().getId());
                    shippingIntent.putExtra("ORDER_SELECTED_TRACKCODE", which);
                    // A chosen code opens the ship screen in SHIPPING_EDIT mode, started without
                    // asking for a result.
                    shippingIntent.putExtra("MODE", OrderActionEvent.SHIPPING_EDIT);
                    cxt.startActivity(shippingIntent);
                }
            });
            builder.setNegativeButton(cxt.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        } else {
            Intent shippingIntent = new Intent(act, ShipOrderActivity.class);
            shippingIntent.putExtra("ORDER_ID", event.getOrder().getId());
            shippingIntent.putExtra("ORDER_SELECTED_TRACKCODE", 0);
            shippingIntent.putExtra("MODE", OrderActionEvent.SHIPPING_ADD);
            cxt.startActivity(shippingIntent);
        }
    }

    @Subscribe
    public void reloadEventReceive(ReloadEvent event) {
        // The event can only turn showFilter on; refresh and the first-page scroll turn it off.
        if (event.isShowFilter)
            showFilter=true;
        // The reload runs before the soft keyboard is hidden, and goes through refresh's filtered
        // or unfiltered path.
        refresh();
        AppUtil.hideSoftKeyboard(getActivity());

    }



}
