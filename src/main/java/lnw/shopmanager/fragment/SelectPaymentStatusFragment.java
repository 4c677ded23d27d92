/*
 * Lets the user choose the payment stage filter kept in ShopManager's payment filter, then returns
 * to the previous screen. Each of the four row layouts writes its stage into that shared filter,
 * logs an analytics event and pops the back stack. The stages are "" for all, "wait_verify",
 * "accepted" and "rejected". On creation the mark beside the stored stage is shown and the others
 * are hidden. The screen takes no arguments and reads and writes only that shared filter.
 */
package lnw.shopmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.manager.ShopManager;

public class SelectPaymentStatusFragment extends BaseFragment{

    ImageView icBack;

    ImageView icStatusAll;

    ImageView icSelectedO;

    RelativeLayout layoutSelectAll;

    ImageView icStatus1;

    ImageView icSelected1;

    RelativeLayout layoutSelectWaitPaymentVerify;

    ImageView icStatus2;

    ImageView icSelected2;

    RelativeLayout layoutSelectPaymentAccept;

    ImageView icStatus3;

    ImageView icSelected3;

    RelativeLayout layoutSelectReject;


    /**
     * The bundle stays empty, because the selection state lives in ShopManager and not in
     * arguments.
     */
    public static SelectPaymentStatusFragment newInstance() {

        SelectPaymentStatusFragment fragment = new SelectPaymentStatusFragment();

        //set the arguments and put them in a bundle
        Bundle b = new Bundle();
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.payment_filter_select_status, container, false);

        // initInstances binds the views itself, because it attaches the click listeners and sets
        // the marks before it returns.
        initInstances(rootView);
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    // Init
    @SuppressWarnings("UnusedParameters")
    private void initInstances(View rootView) {

        ButterKnife.inject(this, rootView);

        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filter, Back from select status", "click", "Payment");
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        layoutSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filter, status : select all", "click", "Payment");
                // The empty string stands for no stage filter, matching the "select all" row.
                ShopManager.getInstance().getPaymentFilter().setStage("");
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        layoutSelectWaitPaymentVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filter, status : select wait verify", "click", "Payment");
                // Each row writes the same string that the switch below checks, so reopening this
                // screen marks the row chosen last.
                ShopManager.getInstance().getPaymentFilter().setStage("wait_verify");
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        layoutSelectPaymentAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filter, status : select accepted", "click", "Payment");
                ShopManager.getInstance().getPaymentFilter().setStage("accepted");
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        layoutSelectReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filter, status : select rejected", "click", "Payment");
                ShopManager.getInstance().getPaymentFilter().setStage("rejected");
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // Switching on a String throws NullPointerException for null, so the filter must hold a
        // non-null stage when this screen opens.
        String stageSelected = ShopManager.getInstance().getPaymentFilter().getStage();
        // All four marks are hidden first so at most one shows. A stage matching no case leaves
        // all of them hidden.
        icSelectedO.setVisibility(View.INVISIBLE);
        icSelected1.setVisibility(View.INVISIBLE);
        icSelected2.setVisibility(View.INVISIBLE);
        icSelected3.setVisibility(View.INVISIBLE);
        // Example: a stored stage of "accepted" shows only icSelected2, beside the accepted row.
        switch (stageSelected){
            case "":
                icSelectedO.setVisibility(View.VISIBLE);
                break;
            case "wait_verify":
                icSelected1.setVisibility(View.VISIBLE);
                break;
            case "accepted":
                icSelected2.setVisibility(View.VISIBLE);
                break;
            case "rejected":
                icSelected3.setVisibility(View.VISIBLE);
                break;
        }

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
        // Clears the injected fields once the view is gone.
        ButterKnife.reset(this);
    }
}
