/*
 * Shows the shop's sales channels from ShopManager in a list, hosted by either an order-creation
 * or a filter activity. The host sets the title: CreateOrderActivity uses its action bar and keeps
 * the in-layout title bar hidden, while FilterActivity shows that bar and places the list below
 * it. Back records an analytics event and pops one back stack entry. getChannelImageID is a static
 * helper that maps channel codes to icon drawables.
 */
package lnw.shopmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.activity.FilterActivity;
import lnw.shopmanager.adapter.ChannelAdapter;
import lnw.shopmanager.dao.Channel;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.myLinearLayoutManager;

public class SelectChannelFragment extends BaseFragment {

    @InjectView(R.id.select_bank_title)
    ViewGroup sbTitle;

    @InjectView(R.id.rvBankList)
    RecyclerView rvBankList;

    @InjectView(R.id.icBack)
    ImageView icBack;

    @InjectView(R.id.icBarTitle)
    TextView barTitle;

    ChannelAdapter channelAdapter;
    LinearLayoutManager mLayoutManager;
    String selectedID;

    /**
     * The value is stored under BANK_SELECT, which initInstances reads back into selectedID.
     */
    public static SelectChannelFragment newInstance(String selectedMonth){
        SelectChannelFragment fragment = new SelectChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BANK_SELECT", selectedMonth);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_bank, container, false);
        // initInstances binds views on its own, so the list and back button are ready before the
        // inject call that follows.
        initInstances(view);
        ButterKnife.inject(this, view);

        // Default layout: title bar hidden and list margins zeroed. This is what remains when the
        // host is neither activity below. The cast needs rvBankList's parent to be a
        // RelativeLayout.
        sbTitle.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvBankList.getLayoutParams();
        layoutParams.setMargins(0,0,0,0);
        rvBankList.setLayoutParams(layoutParams);

        if(getActivity() instanceof CreateOrderActivity) {
            CreateOrderActivity coAct = (CreateOrderActivity) getActivity();
            coAct.getSupportActionBar().setTitle(getString(R.string.co_channel_title));
            sbTitle.setVisibility(View.GONE);
        } else if(getActivity() instanceof FilterActivity) {
            barTitle.setText(getString(R.string.co_channel_title));
            sbTitle.setVisibility(View.VISIBLE);
            // BELOW positions the list under the now-visible title bar. The rule only takes effect
            // because both views are children of the same RelativeLayout.
            RelativeLayout.LayoutParams layoutParamss = (RelativeLayout.LayoutParams) rvBankList.getLayoutParams();
            layoutParamss.addRule(RelativeLayout.BELOW, R.id.select_bank_title);
            rvBankList.setLayoutParams(layoutParamss);
        }
        return view;
    }

    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        ButterKnife.inject(this, rootView);

        selectedID = getArguments().getString("BANK_SELECT");

        // The channel list is taken from ShopManager as is and given to a new ChannelAdapter
        // before the adapter is attached.
        ArrayList<Channel> channelData = ShopManager.getInstance().getChannelList();

        channelAdapter = new ChannelAdapter();
        mLayoutManager = new myLinearLayoutManager(getActivity());

        channelAdapter.setChannelList(channelData);
        rvBankList.setAdapter(channelAdapter);
        rvBankList.setLayoutManager(mLayoutManager);

        // Back leaves this picker by popping one back stack entry after tracking the click.
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack(
                        "Filter, go back to Create Order Main Fragment",
                        "click",
                        "CreateOrder");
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
        ButterKnife.reset(this); // Don't forget to reset view
    }

    /**
     * Compares the lowercased code against each name in order, and the first match wins, so case
     * is ignored. code must not be null. An empty code gives the all-channels icon, and any
     * unmatched code falls back to circle_gray.
     */
    public static int getChannelImageID(String code){
        String channelBaseCode = code.toLowerCase();
        if(channelBaseCode.equals("line")) return R.drawable.channel_line;
        if(channelBaseCode.equals("")) return R.drawable.ic_channel_all;
        if(channelBaseCode.equals("facebook")) return R.drawable.channel_facebook2;
        if(channelBaseCode.equals("instagram")) return R.drawable.channel_instagram;
        if(channelBaseCode.equals("shopee")) return R.drawable.channel_shopee;
        if(channelBaseCode.equals("lazada")) return R.drawable.channel_lazada;
        if(channelBaseCode.equals("11street")) return R.drawable.channel_11street;
        if(channelBaseCode.equals("wemall")) return R.drawable.channel_wemall;
        if(channelBaseCode.equals("amazon")) return R.drawable.channel_amazon;
        if(channelBaseCode.equals("ebay")) return R.drawable.channel_ebay;
        if(channelBaseCode.equals("etsy")) return R.drawable.channel_etsy;
        if(channelBaseCode.equals("tarad")) return R.drawable.channel_tarad;
        if(channelBaseCode.equals("twitter")) return R.drawable.channel_twitter;
        if(channelBaseCode.equals("beauticool")) return R.drawable.ch_beauticool;
        if(channelBaseCode.equals("blisby")) return R.drawable.ch_blisby;
        if(channelBaseCode.equals("jdcentral")) return R.drawable.ch_jdcentral;
        if(channelBaseCode.equals("pinkoi")) return R.drawable.ch_pinkoi;
        if(channelBaseCode.equals("pomelo")) return R.drawable.ch_pomelo;
        if(channelBaseCode.equals("season")) return R.drawable.ch_season;
        if(channelBaseCode.equals("shein")) return R.drawable.ch_shein;
        if(channelBaseCode.equals("shopat24")) return R.drawable.ch_shopat24;
        if(channelBaseCode.equals("shopspot")) return R.drawable.ch_shopspot;
        if(channelBaseCode.equals("thisshop")) return R.drawable.ch_thisshop;
        if(channelBaseCode.equals("zilingo")) return R.drawable.ch_zilingo;
        if(channelBaseCode.equals("youtube")) return R.drawable.channel_youtube;
        // The spaced form is a separate code from jdcentral above and gets a different drawable.
        if(channelBaseCode.equals("jd central")) return R.drawable.channel_jdcentral;
        if(channelBaseCode.equals("lnwshop_app")) return R.drawable.channel_myapp;
        // This icon depends on the current shop: a shop whose is_lnwx value is above zero gets
        // channel_lnwx, while a missing shop or a zero value gets channel_lnwshop.
        if(channelBaseCode.equals("lnwshop")) {
            Shop shop = ShopManager.getInstance().getShop();
            if(shop != null && shop.getIs_lnwx() > 0) return R.drawable.channel_lnwx;
            return R.drawable.channel_lnwshop;
        }
        // lnwmall and lnwmallx share one icon.
        if(channelBaseCode.equals("lnwmall")) return R.drawable.channel_lnwmall;
        if(channelBaseCode.equals("lnwmallx")) return R.drawable.channel_lnwmall;
        if(channelBaseCode.equals("ios")) return R.drawable.channel_ios;
        if(channelBaseCode.equals("android")) return R.drawable.channel_android;
        if(channelBaseCode.equals("my_ios")) return R.drawable.channel_your_ios;
        if(channelBaseCode.equals("my_android")) return R.drawable.channel_your_android;
        if(channelBaseCode.equals("google_ads")) return R.drawable.channel_google;
        return R.drawable.circle_gray;
    }
}
