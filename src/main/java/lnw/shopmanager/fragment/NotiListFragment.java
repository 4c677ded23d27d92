/*
 * Shows the user's notifications in a list that fetches pages by limit and offset as the user
 * scrolls, and reloads on swipe. Every request is sent through PasscodeFilter and answered by one
 * shared callback. That callback ignores any reply whose call is not the latest one kept in
 * currentCall. A reply shorter than the limit marks the last page. At offset 0 a reply replaces
 * NotiManager's list, and later replies are passed on to it. When the fragment pauses, it posts
 * UpdateNotificationCountEvent on the main bus. It also tells a MainActivity host that it has
 * loaded.
 */
package lnw.shopmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.BaseMenuActivity;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.adapter.NotiAdapter;
import lnw.shopmanager.dao.NotiResponse;
import lnw.shopmanager.event.NotiListFragmentCreatedEvent;
import lnw.shopmanager.event.UpdateNotificationCountEvent;
import lnw.shopmanager.manager.FragmentCallback;
import lnw.shopmanager.manager.NotiManager;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.manager.myLinearLayoutManager;
import lnw.shopmanager.manager.servicecall.ServiceCall;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotiListFragment extends BaseListFragment {
    NotiAdapter notiAdapter;
    /**
     * Static, so all instances share it; any response resets it.
     */
    static int retryCount = 0;

    public static NotiListFragment newInstance(){
        NotiListFragment fragment = new NotiListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates its own layout rather than calling the parent's onCreateView.
        View rootView = inflater.inflate(R.layout.noti_list, container, false);

        initNotFoundView(inflater);
        initInstances(rootView);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void initInstances(View rootView) {
        super.initInstances(rootView);
        ButterKnife.inject(this, rootView);
        setZeroState(R.drawable.empty_noti, getResources().getString(R.string.zero_state_notis));

        notiAdapter = new NotiAdapter();
        notiAdapter.setIsLastItemLoaded(false);
        listView.setAdapter(notiAdapter);
        currentPage = 0;
        swipeRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                isLastPageLoaded = false;
                limit = 10;
                offset = 0;
                loadData();
            }
        });
        swipeRefreshList.setEnabled(true);

        limit = 10;
        offset = 0;
        isLastPageLoaded = false;
        mLayoutManager =new myLinearLayoutManager(getActivity());
        listView.setLayoutManager(mLayoutManager);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if(isLastPageLoaded) return;

                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount   = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                if (!loading && !isLastPageLoaded ) {
                    // Example: 10 items, first visible position 3 and 7 children on screen gives
                    // 10 >= 10, so the next slice is requested.
                    if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // เป็นการ scroll ให้เพิ่มหน้า
                        loading = true;
                        loadData();
                    }
                }
            }
        });
    }

    int currentPage = 0;
    LinearLayoutManager mLayoutManager;

    int pastVisiblesItems;

    int visibleItemCount;

    int totalItemCount;

    /**
     * limit is the page size asked for; offset is how many items were already received, and it
     * moves only after a successful reply.
     */
    int limit = 10;
    int offset = 0;
    boolean isLastPageLoaded = false;
    /**
     * The latest request sent; the callback compares each reply's call with it and drops any
     * other.
     */
    Call<NotiResponse> currentCall;

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
        // Only a MainActivity host is told, through BaseMenuActivity's notiFragmentLoaded.
        if(getActivity() instanceof MainActivity){
            ((BaseMenuActivity)getActivity()).notiFragmentLoaded(new NotiListFragmentCreatedEvent());
        }

    }

    /**
     * Created with the instance and shared by every request, so stale replies are told apart by
     * their call, not by their callback.
     */
    FragmentCallback callback = new FragmentCallback(this,new Callback<NotiResponse>() {
        @Override
        public void onResponse(Call<NotiResponse> call, Response<NotiResponse> response) {
            if (call != currentCall) return;
            NotiResponse arrayResponse = response.body();
            // Reset on any response, even an empty or failed body, which shows a toast and is not
            // retried.
            retryCount = 0;
            swipeRefreshList.setRefreshing(false);
            loading = false;
            if (arrayResponse == null || !arrayResponse.isSuccess()) {
                Toast.makeText(getActivity(), getString(R.string.data_retreive_error), Toast.LENGTH_LONG).show();
            } else {
                if(offset == 0) {
                    NotiManager.getInstance().resetNoti();
                }
                NotiManager.getInstance().setNotiList(arrayResponse.getNotiList());
                notiAdapter.notifyDataSetChanged();
                // Example: limit 10 and 7 items returned is the last page; 10 returned leaves
                // more, so the next request uses offset 10.
                if (arrayResponse.getNotiList().size() < limit) {
                    isLastPageLoaded = true;
                    notiAdapter.setIsLastItemLoaded(true);
                } else {
                    isLastPageLoaded = false;
                    notiAdapter.setIsLastItemLoaded(false);
                }
                // The empty-state view is checked only for the first slice.
                if(offset == 0) {
                    addResultNotFoundView(arrayResponse.getNotiList().size());
                }
                // The offset moves on only after a successful response. Example: 0, then 10,
                // then 20.
                offset += limit;
            }
        }

        @Override
        public void onFailure(Call<NotiResponse> call, Throwable t) {
            // Logged before the staleness check, so failures of replaced calls are still recorded.
            MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call,t);
            if (call != currentCall) return;
            loading = false;
            swipeRefreshList.setRefreshing(false);
            // Up to five failures in a row retry with the same offset; the fifth resets the count
            // and stops.
            retryCount++;
            if (retryCount < 5) {
                loadData();
            } else {
                retryCount = 0;
            }

        }
    });

    @Override
    public void loadData() {
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {
                loading = true;
                Call<NotiResponse> call = NotiManager.getInstance().getService().getNoti(1, "" + limit, "" + offset);
                // Saved before enqueue, so the callback can match the reply it receives to this
                // call.
                currentCall = call;
                call.enqueue(callback);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posted on every pause, so listeners can update the notification count after the list was
        // viewed.
        MainBus.getInstance().post(new UpdateNotificationCountEvent());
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
        // Clears the views that ButterKnife injected, when the view is destroyed.
        ButterKnife.reset(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }


}
