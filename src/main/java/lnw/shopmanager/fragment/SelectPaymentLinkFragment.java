/*
 * Lists the payment links stored on one order. When one is picked, it copies the link to the
 * clipboard and posts an event that shows it as a QR image, with the order number and price as a
 * caption. newInstance packs a mode, an order ID and a price into the arguments. onCreateView
 * reads them, takes the order's link object from ShopManager and fills the adapter: the top-level
 * link keys when there is no mode, or the keys of the "<mode>-sub" object when there is one.
 * onPaymentLinkReceive handles the pick. It opens a link directly or pushes another instance of
 * this fragment for a nested list.
 */
package lnw.shopmanager.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.adapter.PaymentLinkAdapter;
import lnw.shopmanager.dao.Order;
import lnw.shopmanager.event.SelectPaymentLinkEvent;
import lnw.shopmanager.event.ViewImageEvent;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.manager.myLinearLayoutManager;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.UIUtil;

public class SelectPaymentLinkFragment extends BaseFragment{

    /**
     * Filled from the layout by the view injector, and set back to null by ButterKnife.reset in
     * onDestroyView.
     */
    RecyclerView rvBankList;

    ImageView icBack;

    TextView barTitle;

    PaymentLinkAdapter payLinkAdapter;
    LinearLayoutManager mLayoutManager;

    /**
     * Null means the top-level list. Otherwise it is the key whose "-sub" object holds the nested
     * entries shown here.
     */
    String mode = null;
    String orderID;
    String orderPrice;
    /**
     * Plain keys map to link strings read with getAsString. Keys ending in "-sub" map to nested
     * objects of further links.
     */
    JsonObject lnwpayLinks;

    /**
     * paymentLinkAll and paymentLinkCredit are the top-level keys that onPaymentLinkReceive opens
     * directly instead of drilling into a nested list.
     */
    public static String paymentLinkCredit = "credit_card";
    public static String paymentLinkBanking = "internet_banking";
    public static String paymentLinkCounter = "counter_payment";
    public static String paymentLinkAll = "all";
    public static String paymentLinkInformPayment = "inform_payment";
    public static String paymentLinkEWallet = "e_wallet";

    static int retryCount;

    /**
     * bankCode becomes the mode, so passing null gives the top-level list. unPayPrice is kept as
     * text and put into the caption unchanged.
     */
    public static SelectPaymentLinkFragment newInstance(String bankCode, String orderId, String unPayPrice) {

        SelectPaymentLinkFragment fragment = new SelectPaymentLinkFragment();

        //set the arguments and put them in a bundle
        Bundle b = new Bundle();
        b.putString("MODE", bankCode);
        b.putString("ORDER_ID", orderId);
        b.putString("ORDER_PRICE", unPayPrice);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.select_bank, container, false);

        // initInstances binds the views itself, because it attaches the adapter and the click
        // listener before it returns.
        initInstances(rootView);
        ButterKnife.inject(this,rootView);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.copy_gateway));

        return rootView;
    }

    // Init
    @SuppressWarnings("UnusedParameters")
    private void initInstances(View rootView) {

        ButterKnife.inject(this, rootView);

        // The arguments come from newInstance, so the fragment must be created through it.
        mode = getArguments().getString("MODE");
        orderID = getArguments().getString("ORDER_ID");
        orderPrice = getArguments().getString("ORDER_PRICE");

        // The result is used at once, so the order must already be loaded in ShopManager before
        // this screen opens.
        Order currentOrder = ShopManager.getInstance().findOrderById(getArguments().getString("ORDER_ID"));
        lnwpayLinks = currentOrder.getLnwpayLinks();

        // For owner flag 3, the inform-payment entry and its nested list are dropped. They then
        // neither appear in the list nor resolve when a pick arrives.
        if (currentOrder.getOwnerFlag() == 3 ){
            if (lnwpayLinks.has("inform_payment")){
                lnwpayLinks.remove("inform_payment");
            }

            if (lnwpayLinks.has("inform_payment-sub")){
                lnwpayLinks.remove("inform_payment-sub");
            }
        }

        payLinkAdapter = new PaymentLinkAdapter();
        mLayoutManager = new myLinearLayoutManager(getActivity());

        rvBankList.setAdapter(payLinkAdapter);

        rvBankList.setLayoutManager(mLayoutManager);

        // Must run after the adapter is created, because it writes the list into that adapter.
        loadGatewayData();

        // Popping the back stack returns one level, for example from a bank sub-list to the
        // top-level list.
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filter, go to select status", "click", "Inform");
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
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Example with links {"all":"u1","internet_banking":"u2","internet_banking-sub":{"bbl":"u3"}}:
     * with no mode the list is ["all","internet_banking"], and with mode "internet_banking" it is
     * ["bbl"]. Entries follow the JsonObject's iteration order.
     */
    private void loadGatewayData(){

        if (mode == null) {
            Set<Map.Entry<String, JsonElement>> entrySet = lnwpayLinks.getAsJsonObject().entrySet();
            Iterator<Map.Entry<String, JsonElement>> iterator = entrySet.iterator();

            ArrayList<String> payLinkAll = new ArrayList<>(entrySet.size());

            while (iterator.hasNext()) {
                Map.Entry<String, JsonElement> element = iterator.next();
                // Any key containing "-sub" anywhere is skipped, not only keys ending with it.
                if (element.getKey().toString().contains("-sub"))
                    continue;

                payLinkAll.add(element.getKey().toString());
            }


            payLinkAdapter.setPaymentLinkList(payLinkAll, mode);

        }else{
            // If the mode has no nested object, no list is passed to the adapter.
            if (lnwpayLinks.has(mode+ "-sub")) {
                Set<Map.Entry<String, JsonElement>> entrySet = lnwpayLinks.get(mode + "-sub").getAsJsonObject().entrySet();
                Iterator<Map.Entry<String, JsonElement>> iterator = entrySet.iterator();
                List<String> banks = new ArrayList<String>(entrySet.size());
                while (iterator.hasNext()) {
                    Map.Entry<String, JsonElement> element = iterator.next();

                    banks.add(element.getKey());

                    Log.d("myapp add list",element.getKey());
                }

                payLinkAdapter.setPaymentLinkList(banks, mode);
            }
        }

        payLinkAdapter.notifyDataSetChanged();
    }

    /**
     * A top-level pick either opens its link or opens a nested list. A pick inside a nested list
     * is resolved under the parent's "-sub" object.
     */
    @Subscribe
    public void onPaymentLinkReceive(SelectPaymentLinkEvent event) {

        if (mode == null){
            // Example: at the top level, "credit_card" opens its link at once, while
            // "internet_banking" pushes a new screen with mode "internet_banking".
            if(event.code.equals(paymentLinkAll) || event.code.equals(paymentLinkCredit)){

                copyAndOpenFullImage(lnwpayLinks.get(event.code).getAsString(), event.code);

            }else {
                // The order ID and price are passed on so the nested screen can still build the
                // caption. Adding to the back stack lets icBack return here.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
                        .replace(R.id.contentContainer, SelectPaymentLinkFragment.newInstance(event.code, orderID, orderPrice), SelectPaymentLinkFragment.class.toString())
                        .addToBackStack(null).commit();
            }
        }else{
            if (lnwpayLinks != null && lnwpayLinks.entrySet().size() > 0) {
                // The lookup uses event.parentCode from the event, not this fragment's mode field.
                JsonObject subLinks = lnwpayLinks.get(event.parentCode + "-sub").getAsJsonObject();
                if (subLinks != null) {
                    copyAndOpenFullImage(subLinks.get(event.code).getAsString(), event.code);
                }
            }
        }

    }

    /**
     * The clipboard is written first, so it keeps the copied text even if building the QR URL
     * fails below.
     */
    private void copyAndOpenFullImage(String link, String code){

        if (link == null){
            // A null link copies the fixed text "link_default" instead.
            UIUtil.copyToClipBoard(getActivity().getApplicationContext(), "link_default" );

        }else{
            UIUtil.copyToClipBoard(getActivity().getApplicationContext(), link);
        }

        try {
            // getQRURL can throw UnsupportedEncodingException. In that case no event is posted.
            String linkEncoded = AppUtil.getQRURL(link);

            // A display name from the adapter replaces the raw key when one exists.
            String payName = PaymentLinkAdapter.getPaymentName(getContext(),code);
            if (payName != null)
                code = payName;


            // Keeps only the text between the first <b> and the first </b>: "Pay by <b>Card</b>
            // now" becomes "Card".
            if (code.contains("</b>") && code.contains("<b>")){
                code = code.split("</b>")[0].split("<b>")[1];
            }
            // Adds lines with Thai labels for the order number and the price in baht, for example
            // "Card", then order 1024, then 350.
            code += "\nการสั่งซื้อที่ "+orderID+"\nราคา "+orderPrice+" บาท";
            // The ViewImageEvent carries the caption and the QR URL for whichever screen shows the
            // image.
            MainBus.getInstance().post(new ViewImageEvent(code, linkEncoded));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
    }


}
