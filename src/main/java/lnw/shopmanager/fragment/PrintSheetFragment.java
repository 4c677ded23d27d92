/*
 * Lists the print sheet presets set up for the current shop, and offers a menu action that opens a
 * browser print preview of one order. The order id comes from the arguments that newInstance sets.
 * The preset array is read from the shop's print sheet service when the view is created, and
 * pulling to refresh only hides the spinner.
 */
package lnw.shopmanager.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.gson.JsonArray;

import lnw.lnwaccount.manager.SessionInfo;
import lnw.shopmanager.R;
import lnw.shopmanager.adapter.PrintSheetPresetListAdapter;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.myLinearLayoutManager;

public class PrintSheetFragment  extends BaseListFragment {
    PrintSheetPresetListAdapter pAdapter;
    LinearLayoutManager mLayoutManager;
    String orderID;

    public static PrintSheetFragment newInstance(String orderID) {
        PrintSheetFragment frag = new PrintSheetFragment();
        Bundle args = new Bundle();
        args.putString("ORDER_ID",orderID);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments from newInstance; the id is later put into the preview URL.
        orderID = getArguments().getString("ORDER_ID");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.create_order_select_shipping, container, false);

        // The base list setup is run on this fragment's own layout rather than through the base
        // onCreateView.
        super.initInstances(rootView);
        setHasOptionsMenu(true);
        ButterKnife.inject(this, rootView);

        JsonArray presets = ShopManager.getInstance().getShop().getServices().getPrintSheetService().getAsJsonArray("presets");

        pAdapter = new PrintSheetPresetListAdapter();
        pAdapter.presetList = presets;
        listView.setAdapter(pAdapter);
        listView.addItemDecoration(new DividerItemDecoration(listView.getContext(), DividerItemDecoration.VERTICAL));
        swipeRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshList.setRefreshing(false);
            }
        });
        mLayoutManager = new myLinearLayoutManager(getActivity());
        listView.setLayoutManager(mLayoutManager);
        return rootView;
    }

        @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        inflater.inflate(R.menu.menu_print_preview, menu);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        String urlStr = ShopManager.getInstance().getShop().getDomain()+"/manage/print/preview/?oids="+orderID+"&_lnwaccs="+ SessionInfo.getInstance().getSession().getCookie();
        if (!urlStr.contains("http"))
            urlStr = "https://"+urlStr;

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
        startActivity(i);

        return super.onOptionsItemSelected(item);
    }

}
