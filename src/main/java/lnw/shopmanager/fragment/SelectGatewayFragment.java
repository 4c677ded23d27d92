/*
 * Shows the payment gateways fetched from the shop's API and marks the one whose id was passed in
 * as the argument. onCreateView reads that id and inflates the layout, then initInstances binds
 * the views, attaches the adapter and starts loadGatewayData. The request is handed to
 * PasscodeFilter inside a ServiceCall. When the response arrives it is optionally cut down to
 * banks only, given to the adapter, and the matching gateway is selected. Failed or empty
 * responses are retried against a static counter. bankOnly is read only when a response arrives,
 * so setBankOnly must be called before that.
 */
package lnw.shopmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.Iterator;
import java.util.List;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.adapter.GatewayAdapter;
import lnw.shopmanager.dao.Gateway;
import lnw.shopmanager.dao.PaymentBanksResponse;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.FragmentCallback;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.myLinearLayoutManager;
import lnw.shopmanager.manager.servicecall.ServiceCall;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectGatewayFragment extends BaseFragment {

    /**
     * The gateway id to mark as selected; the response handler skips selection when it is null or
     * empty.
     */
    String selectedBankId = "";
    GatewayAdapter gatewayAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Static, so every instance of this fragment shares one count. It goes back to 0 whenever a
     * response with a body arrives, or once the retries run out.
     */
    static int retryCount = 0;

    /**
     * Given to the adapter in initInstances; setAllowNoneSelect also forwards later changes.
     */
    boolean allowNoneSelect = true;
    /**
     * When true, gateways whose getIsBank() is 0 are dropped before the list reaches the adapter.
     */
    boolean bankOnly = false;

    /**
     * Stores the id under BANK_SELECT, which onCreateView reads back; the id may be null.
     */
    public static SelectGatewayFragment newInstance(String targetBankID) {
        final SelectGatewayFragment fragment = new SelectGatewayFragment();
        final Bundle args = new Bundle();
        args.putString("BANK_SELECT", targetBankID);
        fragment.setArguments(args);
        return fragment;
    }

    FrameLayout bankTitle;

    RecyclerView rvBankList;

    ImageView icBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is non-null only when the fragment was built through newInstance.
        selectedBankId = getArguments().getString("BANK_SELECT");

        View view = inflater.inflate(R.layout.select_bank, container, false);
        initInstances(view);
        ButterKnife.inject(this, view);
        return view;
    }

    private void initInstances(View rootView) {
        ButterKnife.inject(this, rootView);

        bankTitle.setVisibility(View.VISIBLE);

        // The cast requires the list's parent in the layout to be a RelativeLayout, so that the
        // BELOW rule can put the list under the title.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rvBankList.getLayoutParams();

        param.addRule(RelativeLayout.BELOW, R.id.select_bank_title);

        rvBankList.setLayoutParams(param);

        gatewayAdapter = new GatewayAdapter();

        gatewayAdapter.setAllowNoneSelect(allowNoneSelect);

        mLayoutManager = new myLinearLayoutManager(getActivity());

        rvBankList.setAdapter(gatewayAdapter);

        rvBankList.setLayoutManager(mLayoutManager);

        // Started only after the adapter is attached, because the response handler fills that
        // adapter.
        loadGatewayData();
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filter, go to select status",
                        "click",
                        "Inform");

                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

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
        // Saved under the same key as the argument, so onActivityCreated can restore it.
        outState.putString("BANK_SELECT", selectedBankId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Replaces the argument value. The response handler reads this field, not the
            // arguments.
            selectedBankId = savedInstanceState.getString("BANK_SELECT");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    private void loadGatewayData() {
        // doService holds the actual request and is handed to PasscodeFilter rather than being
        // sent directly.
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {
                ShopManager.getInstance().getService().getHow2Pay(ShopManager.getInstance().getShop().getShopApiDomain()).enqueue(new FragmentCallback(SelectGatewayFragment.this, new Callback<PaymentBanksResponse>() {
                    @Override
                    public void onResponse(Call<PaymentBanksResponse> call, Response<PaymentBanksResponse> response) {
                        PaymentBanksResponse paymentBanksResponse = response.body();

                        // A missing body is routed to onFailure so that it counts toward the retry
                        // limit.
                        if (paymentBanksResponse == null) {
                            onFailure(call, new Throwable("null body"));
                            return;
                        }

                        // Reset only once a body exists. An action error below is handled and is
                        // not retried.
                        retryCount = 0;

                        ActionResponseHandler actionResponseHandler = ActionResponseHandler.getInstance();
                        if (actionResponseHandler.isActionError(paymentBanksResponse)) {
                            actionResponseHandler.handleError(paymentBanksResponse);
                            return;
                        }

                        // remove non-bank gateways from list when only banks are wanted.
                        List<Gateway> paymentList = paymentBanksResponse.getBanks();

                        if (bankOnly) {
                            Iterator<Gateway> iterator = paymentList.iterator();
                            while (iterator.hasNext()) {
                                // iterator.remove drops entries while iterating without a
                                // ConcurrentModificationException, and it changes the list
                                // returned by getBanks in place.
                                if (iterator.next().getIsBank() == 0) {
                                    iterator.remove();
                                }
                            }
                        }

                        gatewayAdapter.setGatewayList(paymentList);

                        if (selectedBankId != null && !selectedBankId.equals("")) {
                            // The loop does not stop at a match, so if two gateways share the id,
                            // the later one ends up selected.
                            for (int i = 0; i < paymentList.size(); i++) {
                                Gateway gateway = paymentList.get(i);
                                if (gateway.getId().equals(selectedBankId)) {
                                    gatewayAdapter.setSelectedGateway(paymentList.get(i));
                                }
                            }
                        }

                        gatewayAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<PaymentBanksResponse> call, Throwable t) {
                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                        // With the count at 0, failures raise it to 1, 2, 3 and 4, and each of
                        // those retries; the fifth failure reaches 5 and resets it to 0. That
                        // gives five attempts in all, shared with every other instance because the
                        // field is static.
                        retryCount++;
                        if (retryCount < 5) {
                            // A retry goes back through PasscodeFilter, just like the first call.
                            loadGatewayData();
                        } else {
                            retryCount = 0;
                        }
                    }
                }));
            }
        });
    }

    public void setBankOnly(boolean bankOnly) {
        this.bankOnly = bankOnly;
    }

    public void setAllowNoneSelect(boolean allowNoneSelect) {
        this.allowNoneSelect = allowNoneSelect;
        // The adapter is null until initInstances runs; the stored value is applied there instead.
        if (gatewayAdapter != null) {
            gatewayAdapter.setAllowNoneSelect(allowNoneSelect);
        }
    }
}
