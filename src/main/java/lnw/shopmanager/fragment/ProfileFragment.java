/*
 * Shows the signed-in user's shops in a pull-to-refresh list backed by ProfileManager's profile.
 * Pulling down reloads the user data using the session cookie. A good response replaces the stored
 * profile and redraws the list, while failures and empty bodies are retried through a static
 * counter. The zero-state view is only checked when the view is created, if there is no profile or
 * no shops.
 */
package lnw.shopmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lnw.lnwaccount.dao.Profile;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.lnwaccount.manager.SessionInfo;
import lnw.shopmanager.R;
import lnw.shopmanager.adapter.ShopMenuAdapter;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.ProfileManager;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.UserHTTPManager;
import lnw.shopmanager.manager.myLinearLayoutManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends BaseListFragment {
    ShopMenuAdapter shopMenuAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Static, so failure counts are shared across instances; each manual pull resets it.
     */
    static int retryCount;

    public static ProfileFragment newInstance() {
        ProfileFragment frag = new ProfileFragment();
        frag.setArguments(new Bundle());
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.swipe_list_view, container, false);

        // Prepares the not-found view that addResultNotFoundView uses later.
        initNotFoundView(inflater);
        initInstances(rootView);
        return rootView;
    }
    @Override
    public void initInstances(View root){
        super.initInstances(root);
        shopMenuAdapter= new ShopMenuAdapter();

        listView.setAdapter(shopMenuAdapter);

        mLayoutManager = new myLinearLayoutManager(getActivity());
        listView.setLayoutManager(mLayoutManager);

        swipeRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting here gives each pull a full set of retries, even if earlier ones ran
                // out.
                retryCount = 0;
                reloadShop();
            }
        });

        setZeroState(R.drawable.empty_shop, getResources().getString(R.string.zero_state_shops));

    }

    private void reloadShop(){
        loading = true;
        UserHTTPManager.getInstance().getService().getUserData(SessionInfo.getInstance().getSession().getCookie()).enqueue(new Callback<Profile>() {
            @Override
            public void onResponse(Call<Profile> call, Response<Profile> response) {
                Profile temp = response.body();
                // A missing body goes through the failure path and counts toward the retries.
                if (temp == null) {
                    onFailure(call, new Throwable("null body"));
                    return;
                }
                retryCount = 0;
                loading = false;
                swipeRefreshList.setRefreshing(false);

                ActionResponseHandler arh = ActionResponseHandler.getInstance();
                if (arh.isActionError(temp)) arh.handleError(temp);
                else {
                    // ShopManager's expanding list is cleared when either shop list is missing or
                    // the shop count has changed, for example 3 stored against 4 received. An
                    // equal count keeps it.
                    if ((ProfileManager.getInstance().getProfile()==null)||(ProfileManager.getInstance().getProfile().getMyShops()==null)||(temp.getMyShops()==null)||(ProfileManager.getInstance().getProfile().getMyShops().size()!=temp.getMyShops().size())) {
                        ShopManager.getInstance().getExpandingList().clear();
                    }
                    ProfileManager.getInstance().setProfile(temp);
                    shopMenuAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<Profile> call, Throwable t) {
                MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                loading = false;
                swipeRefreshList.setRefreshing(false);
                retryCount++;

                // Failures 1 to 4 retry. The fifth stops and leaves the counter at 5 until the
                // next pull resets it.
                if (retryCount<5)
                    reloadShop();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The zero state is only checked here, so a later reload that returns no shops does not
        // add the not-found view.
        if ((ProfileManager.getInstance().getProfile()==null)||(ProfileManager.getInstance().getProfile().getMyShops()==null)||(ProfileManager.getInstance().getProfile().getMyShops().size()==0))
            addResultNotFoundView(0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
