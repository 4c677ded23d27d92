/*
 * Lets the user pick a payment method for an order in steps, with one instance of this fragment
 * per level. The top level has no mode, and each pick that needs a sub-choice pushes a new
 * instance whose mode list records the path chosen so far. Picks arrive as SelectPaymentLinkEvent
 * in onPaymentLinkReceive. That method either pushes the next level or writes the final provider,
 * install period and lnwpay flag to the shop's SharedPreferences and pops back. While a level is
 * resumed, the shared content container is stretched to full height.
 */
package lnw.shopmanager.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.adapter.CCPaymentLinkAdapter2;
import lnw.shopmanager.event.SelectPaymentLinkEvent;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.myLinearLayoutManager;

public class SelectCCPaymentLinkFragment extends BaseFragment {
    /**
     * These codes are compared with event codes and written as settings values, so changing one
     * changes what gets saved.
     */
    public static class paymentCode {
        public static String all = "all";
        public static String KBANK = "kbank";
        public static String BBL = "bbl";
        public static String SCB = "scb";
        public static String KTB = "ktb";
        public static String TBANK = "tbank";
        public static String KPLUS = "kplus";
        public static String installmentKbank = "installment_kbank";
        public static String installmentKTB = "installment_ktb";
        public static String installmentBAY = "installment_bay";

        public static String paysbuy = "paysbuy";
        public static String paysbuyAllCash = "paysbuy_allcash";
        public static String transfer = "bank_transfer";
        public static String onlineAccount = "e_wallet";
        public static String mobileBanking = "mobile_banking";
        public static String modern = "internet_banking";
        public static String inform_payment = "inform_payment";
        public static String creditCard = "credit_card";
        public static String installment = "installment";
        public static String counter = "counter_payment";

        public static String install3 = "install3";
        public static String install4 = "install4";
        public static String install5 = "install5";
        public static String install6 = "install6";
        public static String install7 = "install7";
        public static String install8 = "install8";
        public static String install9 = "install9";
        public static String install10 = "install10";

        public static String chillpaySCB = "chillpay_scb";
        public static String chillpayBBL = "chillpay_bbl";
        public static String chillpayKTB = "chillpay_ktb";
        public static String chillpayKPLUS = "chillpay_kplus";
        public static String chillpayBAY = "chillpay_bay";
        public static String chillpayTBANK = "chillpay_tbank";

        public static String trueMoney = "truemoney";
        public static String payAtAll = "payatall";
        public static String mPayStation = "mpay_station";
        public static String airPay = "airpay";
        public static String payPal = "paypal";
        public static String mpayWallet = "mpay_wallet";
        public static String linePay = "linepay";
        public static String airPayApp = "airpay_app";
    }

    /**
     * Top-level category aliases, each reusing the matching paymentCode value.
     */
    public static String paymentLinkCredit = paymentCode.creditCard;
    public static String paymentLinkBanking = paymentCode.modern;
    public static String paymentLinkCounter = paymentCode.counter;
    public static String paymentLinkEWallet = paymentCode.onlineAccount;
    public static String paymentLinkAll = paymentCode.all;
    public static String paymentBankTransfer = paymentCode.transfer;
    public static String paymentInstallment = paymentCode.installment;
    public static String paymentLinkInformPayment = paymentCode.inform_payment;

    @InjectView(R.id.rvBankList)
    RecyclerView rvBankList;

    @InjectView(R.id.icBack)
    ImageView icBack;

    @InjectView(R.id.select_bank_title)
    ViewGroup selectBankTitle;

    static int retryCount = 0;

    /**
     * Path of codes chosen above this level. It is null at the top level, holds one element (the
     * category) at the second, and holds two (installment plus the chosen provider) at the third.
     * onPaymentLinkReceive branches on its size.
     */
    ArrayList<String> mode = null;
    public ArrayList<String> getMode(){
        return mode;
    }

    /**
     * MODE is left out when argMode is null, so getStringArrayList later returns null and the
     * instance acts as the top level. The bundle itself is always set.
     */
    public static SelectCCPaymentLinkFragment newInstance(ArrayList<String> argMode){
        SelectCCPaymentLinkFragment fragment = new SelectCCPaymentLinkFragment();
        Bundle bundle = new Bundle();
        if(argMode != null){
           bundle.putStringArrayList("MODE", argMode);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.select_bank, container, false);
        // initInstances runs its own inject first, so the fields are bound before it uses them.
        initInstances(view);
        ButterKnife.inject(this, view); // Don't forget to inject view
        return view;
    }

    JsonObject lnwpayLinks;
    CCPaymentLinkAdapter2 payLinkAdapter;
    LinearLayoutManager mLayoutManager;
    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        ButterKnife.inject(this, rootView);
        initContentLayout();

        double price = ShopManager.getInstance().getTempPrice();

        // The cast assumes rvBankList's parent is a RelativeLayout and throws ClassCastException
        // otherwise.
        selectBankTitle.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvBankList.getLayoutParams();
        layoutParams.setMargins(0,0,0,0);
        rvBankList.setLayoutParams(layoutParams);

        // Bundle receive
        mode = getArguments().getStringArrayList("MODE");

        // Built once per instance: a map from category code to provider codes. Credit card maps to
        // itself; banking, e-wallet, counter and bank transfer map to arrays. The e-wallet array
        // depends on price. For example, price 6000 gives [mpay_wallet, airpay_app], while price
        // 5000 gives [paypal, mpay_wallet, linepay, airpay_app].
        if(lnwpayLinks == null){
            lnwpayLinks = new JsonObject();
            lnwpayLinks.addProperty(paymentLinkCredit, paymentLinkCredit);
            JsonArray linkBanks = new JsonArray();
            linkBanks.add(new JsonPrimitive(paymentCode.chillpaySCB));
            linkBanks.add(new JsonPrimitive(paymentCode.chillpayBBL));
            linkBanks.add(new JsonPrimitive(paymentCode.chillpayKTB));
            linkBanks.add(new JsonPrimitive(paymentCode.chillpayBAY));
            linkBanks.add(new JsonPrimitive(paymentCode.chillpayTBANK));
            lnwpayLinks.add(paymentLinkBanking, linkBanks);

            JsonArray linkEWallets = new JsonArray();
            if(price <= 5000)
                linkEWallets.add(new JsonPrimitive(paymentCode.payPal));
            linkEWallets.add(new JsonPrimitive(paymentCode.mpayWallet));
            if(price <= 5000)
                linkEWallets.add(new JsonPrimitive(paymentCode.linePay));
            linkEWallets.add(new JsonPrimitive(paymentCode.airPayApp));
            lnwpayLinks.add(paymentLinkEWallet, linkEWallets);

            JsonArray linkCounters = new JsonArray();
            linkCounters.add(new JsonPrimitive(paymentCode.payAtAll));
            linkCounters.add(new JsonPrimitive(paymentCode.mPayStation));
            linkCounters.add(new JsonPrimitive(paymentCode.airPay));
            lnwpayLinks.add(paymentLinkCounter, linkCounters);

            JsonArray linkBankTransfers = new JsonArray();
            linkBankTransfers.add(new JsonPrimitive(paymentCode.KBANK));
            linkBankTransfers.add(new JsonPrimitive(paymentCode.SCB));
            linkBankTransfers.add(new JsonPrimitive(paymentCode.BBL));
            linkBankTransfers.add(new JsonPrimitive(paymentCode.KTB));
            lnwpayLinks.add(paymentBankTransfer, linkBankTransfers);
        }

        // The cast requires the host to be CreateOrderActivity.
        CreateOrderActivity mAct = (CreateOrderActivity)getActivity();

        Shop fromShop = ShopManager.getInstance().getShop();
        // Settings are kept per shop, in a file named by the activity's prefName plus the shop id.
        // saveCodeAndMonthToSetting writes to the same file.
        SharedPreferences prefSetting = getActivity().getSharedPreferences(mAct.prefName + fromShop.getShopID(), Context.MODE_PRIVATE);
        Map<String ,?> allEntries = prefSetting.getAll();

        String pAdapter = null;
        // Rebuilds the stored selection: either the provider alone, or provider and period joined
        // by a colon. For example, provider p with period 6 gives "p:6". This branch calls
        // toString on the provider value, so it assumes that key exists whenever the period does.
        if(allEntries.containsKey(CreateOrderMainFragment.settingType.paymentInstallPeriod)){
            pAdapter = allEntries.get(CreateOrderMainFragment.settingType.paymentProvider).toString()
                    + ":" + allEntries.get(CreateOrderMainFragment.settingType.paymentInstallPeriod).toString();
        }else if(allEntries.containsKey(CreateOrderMainFragment.settingType.paymentProvider)) {
            pAdapter = allEntries.get(CreateOrderMainFragment.settingType.paymentProvider).toString();
        }
        // A null pAdapter means no selection is stored.
        payLinkAdapter = new CCPaymentLinkAdapter2(rootView.getContext(), mode, price, pAdapter);
        mLayoutManager = new myLinearLayoutManager(getActivity());
        rvBankList.setAdapter(payLinkAdapter);
        rvBankList.setLayoutManager(mLayoutManager);

        loadGatewayData2();

        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyGoogleAnalyticHelper.doTrack("Filter, go to select status", "click", "Inform");
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Replaces the adapter's rows with ShopManager's payment entries for the current mode, then
     * redraws every row.
     */
    private void loadGatewayData2(){
        List<JsonObject> gwList = ShopManager.getInstance().getTempPaymentList(mode);
        payLinkAdapter.setPaymentLinkList(gwList);
        payLinkAdapter.notifyDataSetChanged();
    }

    /**
     * Commits the final choice to the shop's settings file. A null code or month removes its keys,
     * while a null pIsLnwPay leaves the stored flag unchanged.
     */
    private void saveCodeAndMonthToSetting(String pCode, String pMonth, Boolean pIsLnwPay){
        CreateOrderActivity mAct = (CreateOrderActivity)getActivity();
        Shop fromShop = ShopManager.getInstance().getShop();
        SharedPreferences prefSetting = getActivity().getSharedPreferences(mAct.prefName + fromShop.getShopID(), Context.MODE_PRIVATE);
        SharedPreferences.Editor settingEditor = prefSetting.edit();

        if(pCode != null){
            // The root provider is the category picked at the top, or the code itself when there
            // is no mode. For example, mode [installment] with code c stores root installment and
            // provider c.
            if(mode != null){
                settingEditor.putString(CreateOrderMainFragment.settingType.rootPaymentProvider, mode.get(0));
            }else{
                settingEditor.putString(CreateOrderMainFragment.settingType.rootPaymentProvider, pCode);
            }
            settingEditor.putString(CreateOrderMainFragment.settingType.paymentProvider, pCode);
        }else{
            settingEditor.remove(CreateOrderMainFragment.settingType.rootPaymentProvider);
            settingEditor.remove(CreateOrderMainFragment.settingType.paymentProvider);
        }

        if(pMonth != null){
            settingEditor.putString(CreateOrderMainFragment.settingType.paymentInstallPeriod, pMonth);
        }else{
            settingEditor.remove(CreateOrderMainFragment.settingType.paymentInstallPeriod);
        }

        if(pIsLnwPay != null){
            settingEditor.putBoolean(CreateOrderMainFragment.settingType.paymentIsLnwPay, pIsLnwPay);
        }

        // commit writes synchronously, so the values are saved before the caller pops the back
        // stack.
        settingEditor.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies full height here because the call in initInstances can return early before the
        // view is attached.
        initContentLayout();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumeContentLayout();
    }

    /**
     * Walks two parents up from the list and looks up contentContainer there. Each null check
     * returns quietly when the view is not yet attached that deep, such as inside onCreateView.
     * LayoutParams are only reassigned when the height actually differs.
     */
    private void initContentLayout() {
        if(rvBankList == null) return;

        ViewParent vpgc = rvBankList.getParent();
        if (vpgc == null) return;

        vpgc = vpgc.getParent();
        if (vpgc == null) return;

        View vContainer = ((ViewGroup) vpgc).findViewById(R.id.contentContainer);
        if (vContainer == null) return;

        ViewGroup.LayoutParams params = vContainer.getLayoutParams();
        if(params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            vContainer.setLayoutParams(params);
        }
    }

    /**
     * Restores WRAP_CONTENT on the same container when this level pauses, undoing
     * initContentLayout.
     */
    private void resumeContentLayout() {
        if(rvBankList == null) return;

        ViewParent vpgc = rvBankList.getParent();
        if (vpgc == null) return;

        vpgc = vpgc.getParent();
        if (vpgc == null) return;

        View vContainer = ((ViewGroup) vpgc).findViewById(R.id.contentContainer);
        if (vContainer == null) return;

        ViewGroup.LayoutParams params = vContainer.getLayoutParams();
        if(params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            vContainer.setLayoutParams(params);
        }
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
        // After this the view fields are null, which the rvBankList checks in the layout helpers
        // guard against.
        ButterKnife.reset(this); // Don't forget to reset view
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Otto delivers a pick here while this object is registered on a bus. At size 1, installment
     * goes one level deeper, while other size-1 and all size-2 levels save and close. A null or
     * empty mode is the top level, and a mode longer than two is ignored.
     */
    @Subscribe
    public void onPaymentLinkReceive(SelectPaymentLinkEvent sple){
        if(mode != null && mode.size() != 0) {
            // The provider is appended to a clone of mode, leaving this level's list unchanged.
            // For example, [installment] becomes [installment, c] for the next level.
            if(mode.size() == 1 && mode.get(mode.size()-1).equals(paymentCode.installment)){
                ArrayList<String> c;
                c = (ArrayList<String>)mode.clone();
                c.add(sple.code);

                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
                ft.replace(R.id.contentContainer, newInstance(c),SelectCCPaymentLinkFragment.class.toString()).addToBackStack(null).commit();
            }else{
                // The pick is the provider and optionalCode is the month. A null name with
                // POP_BACK_STACK_INCLUSIVE pops every back stack entry, closing all levels at
                // once.
                if(mode.size() == 1){
                    saveCodeAndMonthToSetting(sple.code, sple.optionalCode, sple.isLnwPay);
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }else if(mode.size() == 2){
                    saveCodeAndMonthToSetting(mode.get(mode.size()-1), sple.optionalCode, sple.isLnwPay);
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        }else{
            // Credit card needs no sub-choice, so it is saved without a month and only one level
            // is popped.
            if(sple.code.equals(paymentLinkCredit)){
                saveCodeAndMonthToSetting(paymentLinkCredit, null, sple.isLnwPay);
                getFragmentManager().popBackStack();
            }else{
                // Other categories open a second level. Here mode itself is extended, so this
                // instance's mode now holds the category too.
                if(mode == null){
                    mode = new ArrayList<>();
                }
                mode.add(sple.code);

                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
                ft.replace(R.id.contentContainer, newInstance(mode),SelectCCPaymentLinkFragment.class.toString()).addToBackStack(null).commit();

            }
        }

    }
}
