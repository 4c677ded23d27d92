/*
 * Reuses the bank-selection layout: it shows that layout's title row with the provider title and
 * moves the list below the row. It reads the providers ShopManager holds for the ORDER_ID argument
 * and passes them, with the preselected key, to the adapter; a null list is shown as empty. The
 * back icon pops the host's back stack.
 */
package lnw.shopmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lnw.shopmanager.R;
import lnw.shopmanager.adapter.OrderSelectShippingProviderAdapter;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.dao.ShippingProvider;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.myLinearLayoutManager;

/**
 * Lists the shipping providers ShopManager holds for one order. A tap posts SelectProviderEvent,
 * which ShipOrderActivity hands to ShippingPopupFragment before coming back to it.
 */
public class ShippingSelectProviderFragment extends Fragment {

    public static ShippingSelectProviderFragment newInstance(String providerKey, String orderId) {
        ShippingSelectProviderFragment fragment = new ShippingSelectProviderFragment();
        Bundle args = new Bundle();
        // onCreateView reads both values back under these Constants keys; the provider key is
        // passed unchanged to the adapter's setData.
        args.putString(Constants.ORDER_SELECTED_PROVIDER, providerKey);
        args.putString(Constants.ORDER_ID, orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_bank, container, false);
        // This screen shows the title row of the shared layout and puts its own text in it.
        view.findViewById(R.id.select_bank_title).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.icBarTitle)).setText(R.string.ship_select_provider_title);
        view.findViewById(R.id.icBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        RecyclerView providerList = (RecyclerView) view.findViewById(R.id.rvBankList);
        // The list goes under the title row.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) providerList.getLayoutParams();
        // Adding a rule to the existing params has no effect until setLayoutParams requests a new
        // layout with them.
        params.addRule(RelativeLayout.BELOW, R.id.select_bank_title);
        providerList.setLayoutParams(params);
        // This layout manager turns off predictive item animations.
        providerList.setLayoutManager(new myLinearLayoutManager(getActivity()));

        ArrayList<ShippingProvider> providers = ShopManager.getInstance()
                .getOrderShippingProvider(getArguments().getString(Constants.ORDER_ID));
        OrderSelectShippingProviderAdapter adapter = new OrderSelectShippingProviderAdapter();
        // A null list becomes an empty one, so the adapter never receives null.
        adapter.setData(providers == null ? new ArrayList<ShippingProvider>() : providers,
                getArguments().getString(Constants.ORDER_SELECTED_PROVIDER));
        providerList.setAdapter(adapter);
        return view;
    }
}
