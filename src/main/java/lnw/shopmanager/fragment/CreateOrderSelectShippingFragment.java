/*
 * Shows a list of shipping choices whose preselected id comes from the arguments. The adapter
 * receives that id when it is built and is attached to the list with a custom linear layout
 * manager. This class loads no data, and pull to refresh only stops the spinner.
 */
package lnw.shopmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import lnw.shopmanager.R;
import lnw.shopmanager.adapter.ShippingListAdapter;
import lnw.shopmanager.manager.myLinearLayoutManager;

public class CreateOrderSelectShippingFragment extends BaseListFragment {

    ShippingListAdapter shipAdapter;
    String selectedID;
    LinearLayoutManager mLayoutManager;

    public static CreateOrderSelectShippingFragment newInstance(String selectedID) {
        CreateOrderSelectShippingFragment fragment = new CreateOrderSelectShippingFragment();
        Bundle args = new Bundle();
        // A null id leaves the key out, so getString in onCreateView returns null and nothing
        // starts out selected.
        if(selectedID != null)
            args.putString("selected", selectedID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read before initInstances, because the adapter copies the id when it is created.
        selectedID = getArguments().getString("selected");

        View rootView = inflater.inflate(R.layout.create_order_select_shipping, container, false);
        initNotFoundView(inflater);

        initInstances(rootView);
        ButterKnife.inject(this,rootView);
        setZeroState(R.drawable.empty_order, getResources().getString(R.string.zero_state_shipping));
        return rootView;
    }

    @Override
    public void initInstances(View rootView) {
        super.initInstances(rootView);
        ButterKnife.inject(this, rootView);
        shipAdapter = new ShippingListAdapter();
        shipAdapter.selectedID = selectedID;
        listView.setAdapter(shipAdapter);
        swipeRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner stops at once since nothing is reloaded here.
                swipeRefreshList.setRefreshing(false);
                return;
            }
        });
        shipAdapter.setListView(listView);
        mLayoutManager = new myLinearLayoutManager(getActivity());
        listView.setLayoutManager(mLayoutManager);
    }



}
