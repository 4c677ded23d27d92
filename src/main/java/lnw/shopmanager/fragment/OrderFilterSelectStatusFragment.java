/*
 * Shows a list of order stages, marks the one currently chosen, and stores the user's pick in the
 * shared order filter held by ShopManager. onCreateView reads the current stage, inflates the
 * layout and hands it to initInstances. That method binds the views, builds a row-to-stage map and
 * a stage-to-check-icon map, marks the current stage and wires the clicks. A row click writes that
 * row's stage to the filter and pops the back stack, while the back icon pops without changing it;
 * the shop's lnwpay flag decides which rows are visible.
 */
package lnw.shopmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.manager.ShopManager;

public class OrderFilterSelectStatusFragment extends BaseFragment {
    /**
     * Maps each row to its stage string; its key set is also the set of rows that receive click
     * listeners.
     */
    private Map<RelativeLayout, String> layoutStatusMap;
    /**
     * Maps each stage string to the check icon on that stage's row; its keys must cover every
     * value of layoutStatusMap.
     */
    private Map<String, ImageView> layoutStatusSelectMap;
    /**
     * Starts as the empty stage, the value the All row maps to, then holds whatever the shared
     * filter, a click or saved state supplies.
     */
    String stage = "";
    RelativeLayout layoutSelectAll;
    RelativeLayout layoutSelectWaitOrder;
    RelativeLayout layoutSelectWaitPayment;
    RelativeLayout layoutSelectWaitPaymentVerify;
    RelativeLayout layoutSelectWaitReceive;
    RelativeLayout layoutSelectWaitComfirm;
    RelativeLayout layoutSelectWaitSend;
    RelativeLayout layoutSelectSent;
    RelativeLayout layoutSelectComplete;
    RelativeLayout layoutSelectSuspended;
    RelativeLayout layoutSelectExpire;
    RelativeLayout layoutSelectBuyerCancelled;
    RelativeLayout layoutSelectSellerCancelled;
    RelativeLayout layoutSelectRefund;

    ImageView icSelectedO;
    ImageView icSelected1;
    ImageView icSelected2;
    ImageView icSelected3;
    ImageView icSelected4;
    ImageView icSelected6;
    ImageView icSelected5;
    ImageView icSelected7;
    ImageView icSelected8;
    ImageView icSelected9;
    ImageView icSelected1O;
    ImageView icSelected11;
    ImageView icSelected12;
    ImageView icSelectedSuspend;
    ImageView icBack;


    /**
     * The arguments Bundle is empty and nothing in this class reads it.
     */
    public static OrderFilterSelectStatusFragment newInstance() {
        OrderFilterSelectStatusFragment fragment = new OrderFilterSelectStatusFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before inflating so setSelectedStatusMark, reached through initInstances, can mark
        // it.
        this.stage = ShopManager.getInstance().getOrderFilter().getStage();
        View view = inflater.inflate(R.layout.order_filter_select_status, container, false);
        initInstances(view);
        return view;
    }

    private void initInstances(View rootView) {
        // Must come first: until injection every view field is null, and the HashMap puts below
        // would collapse onto one null key, for example leaving layoutStatusMap with a single
        // entry from null to refunded.
        ButterKnife.inject(this, rootView);
        this.linkLayoutMap();
        this.linkStatusMap();
        this.setSelectedStatusMark();
        // Fourteen listeners, one per row; each looks up its stage in the map at click time rather
        // than capturing it here.
        for (RelativeLayout layout : this.layoutStatusMap.keySet()) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout layout = (RelativeLayout) v;
                    // For example, tapping layoutSelectWaitSend sets stage to wait_send, tracks
                    // the event with that text, stores wait_send in the filter, then leaves this
                    // screen.
                    stage = layoutStatusMap.get(layout);
                    MyGoogleAnalyticHelper.doTrack("Filer, set stage : " + stage, "click","Order");
                    ShopManager.getInstance().getOrderFilter().setStage(stage);
                    // The filter is updated before popping, so the new stage is already stored
                    // when this fragment leaves the back stack.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });
        }
        this.icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filer, Stage back to filter " ,"click","Order");
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // Which stages are offered depends on whether the shop uses lnwpay
        if (ShopManager.getInstance().getShop().getLnwpayFlag() == 0) {
            layoutSelectSuspended.setVisibility(View.GONE);
            layoutSelectComplete.setVisibility(View.GONE);
            layoutSelectRefund.setVisibility(View.GONE);
            layoutSelectWaitComfirm.setVisibility(View.GONE);
            layoutSelectSent.setVisibility(View.VISIBLE);
            layoutSelectWaitReceive.setVisibility(View.GONE);
        } else if (ShopManager.getInstance().getShop().getLnwpayFlag() == 1) {
            layoutSelectComplete.setVisibility(View.VISIBLE);
            layoutSelectRefund.setVisibility(View.VISIBLE);
            layoutSelectWaitComfirm.setVisibility(View.VISIBLE);
            layoutSelectSent.setVisibility(View.GONE);
            layoutSelectWaitReceive.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides all fourteen check icons, then shows only the one for the current stage.
     */
    private void setSelectedStatusMark(){
        for (ImageView view : this.layoutStatusSelectMap.values()) {
            view.setVisibility(View.GONE);
        }
        // stage must be one of the map's keys; for any other value, null included, get returns
        // null and this line throws NullPointerException.
        this.layoutStatusSelectMap.get(stage).setVisibility(View.VISIBLE);
    }

    /**
     * No two rows share a stage, so each stage string appears once here; the wrapped map is
     * read-only after this.
     */
    private void linkLayoutMap(){
        Map<RelativeLayout, String> tempMap = new HashMap<RelativeLayout, String>();
        tempMap.put(layoutSelectAll, "");
        tempMap.put(layoutSelectWaitOrder, "wait_order");
        tempMap.put(layoutSelectWaitPayment, "wait_payment");
        tempMap.put(layoutSelectWaitPaymentVerify, "wait_payment_verify");
        tempMap.put(layoutSelectWaitSend, "wait_send");
        tempMap.put(layoutSelectWaitReceive, "wait_receive");
        tempMap.put(layoutSelectWaitComfirm, "wait_confirm");
        tempMap.put(layoutSelectSent, "sent");
        tempMap.put(layoutSelectComplete, "completed");
        tempMap.put(layoutSelectSuspended, "suspended");
        tempMap.put(layoutSelectExpire, "expired");
        tempMap.put(layoutSelectBuyerCancelled, "buyer_cancelled");
        tempMap.put(layoutSelectSellerCancelled, "seller_cancelled");
        tempMap.put(layoutSelectRefund, "refunded");
        this.layoutStatusMap = Collections.unmodifiableMap(tempMap);
    }
    /**
     * Icons are paired out of numeric order: sent gets icSelected6, wait_receive icSelected5,
     * expired icSelected9, and suspended its own icon.
     */
    private void linkStatusMap(){
        Map<String, ImageView> tempMap = new HashMap<String, ImageView>();
        tempMap.put("", icSelectedO);
        tempMap.put("wait_order", icSelected1);
        tempMap.put("wait_payment", icSelected2);
        tempMap.put("wait_payment_verify", icSelected3);
        tempMap.put("wait_send", icSelected4);
        tempMap.put("sent", icSelected6);
        tempMap.put("wait_receive", icSelected5);
        tempMap.put("wait_confirm", icSelected7);
        tempMap.put("completed", icSelected8);
        tempMap.put("suspended", icSelectedSuspend);
        tempMap.put("expired", icSelected9);
        tempMap.put("buyer_cancelled", icSelected1O);
        tempMap.put("seller_cancelled", icSelected11);
        tempMap.put("refunded", icSelected12);
        this.layoutStatusSelectMap = Collections.unmodifiableMap(tempMap);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Saves stage under STAGE, the same key onActivityCreated reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("STAGE", stage);

    }

    /**
     * Runs after onCreateView, so a restored stage replaces the field only after the check marks
     * and row visibility were set from the filter's value.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            stage = savedInstanceState.getString("STAGE");
        }
    }




}
