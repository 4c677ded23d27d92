/*
 * Shows a list of order channels and lets the user pick one as the channel of the shared order
 * filter held by ShopManager. onCreateView reads the filter's current channel, inflates the layout
 * and calls initInstances. initInstances binds the views, builds a row-to-channel map and a
 * channel-to-mark map, shows the current channel's mark and attaches click handlers. Tapping a row
 * writes its channel to the filter and pops the back stack, while the back icon pops without
 * changing the filter.
 */
package lnw.shopmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.manager.ShopManager;

public class OrderFilterSelectChannelFragment extends BaseFragment {

    @InjectView(R.id.layoutSelectAll)
    RelativeLayout layoutSelectAll;
    @InjectView(R.id.layoutChannelLnwShop)
    RelativeLayout layoutChannelLnwShop;
    @InjectView(R.id.layoutChannelLnwMall)
    RelativeLayout layoutChannelLnwMall;
    @InjectView(R.id.layoutChannelAndroid)
    RelativeLayout layoutChannelAndroid;
    @InjectView(R.id.layoutChanneliOS)
    RelativeLayout layoutChanneliOS;
    @InjectView(R.id.layoutChannelMyAndroid)
    RelativeLayout layoutChannelMyAndroid;
    @InjectView(R.id.layoutChannelMyiOS)
    RelativeLayout layoutChannelMyiOS;
    @InjectView(R.id.layoutChannelFacebook)
    RelativeLayout layoutChannelFacebook;

    @InjectView(R.id.icSelectedO)
    ImageView icSelectedO;
    @InjectView(R.id.icSelected1)
    ImageView icSelected1;
    @InjectView(R.id.icSelected2)
    ImageView icSelected2;
    @InjectView(R.id.icSelected3)
    ImageView icSelected3;
    @InjectView(R.id.icSelected4)
    ImageView icSelected4;
    @InjectView(R.id.icSelected5)
    ImageView icSelected5;
    @InjectView(R.id.icSelected6)
    ImageView icSelected6;
    @InjectView(R.id.icSelected8)
    ImageView icSelected8;

    @InjectView(R.id.icBack)
    ImageView icBack;

    /**
     * Maps each row layout to the channel string stored in the filter. Its keys are exactly the
     * rows that get click handlers.
     */
    private Map<RelativeLayout,String> layoutChannelMap;
    /**
     * Maps each channel string to its mark icon. Looking up a string outside the eight keys, or
     * null, gives null.
     */
    private Map<String,ImageView> layoutChannelSelectMap;

    public static OrderFilterSelectChannelFragment newInstance() {
        OrderFilterSelectChannelFragment fragment = new OrderFilterSelectChannelFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    String channel = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Must come before initInstances, because setSelectedChannelMark uses this value to pick
        // the mark.
        channel = ShopManager.getInstance().getOrderFilter().getChannel();
        final View view = inflater.inflate(R.layout.order_filter_select_channel, container, false);
        initInstances(view);
        return view;
    }

    private void initInstances(View rootView) {
        // Injection must come before the two link methods, which put the injected views into maps.
        // Run earlier, they would store nulls.
        ButterKnife.inject(this, rootView);

        linkLayoutMap();
        linkStatusMap();
        setSelectedChannelMark();

        // Each row gets its own listener, which looks up the clicked view in the map. For example,
        // a tap on layoutChanneliOS sets the filter channel to "ios".
        for ( RelativeLayout layout : layoutChannelMap.keySet() ) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout layout = (RelativeLayout) v;
                    channel = layoutChannelMap.get(layout);
                    MyGoogleAnalyticHelper.doTrack("Filer, select channel : "+channel, "click", "Order");
                    ShopManager.getInstance().getOrderFilter().setChannel(channel);
                    // The choice is written to the shared filter before this fragment is popped.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });
        }
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filer, Channel back to filter ","click","Order");
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

    }

    private void setSelectedChannelMark() {
        // Hiding all eight marks first leaves at most one visible. For "my_ios", all are hidden
        // and then only icSelected6 is shown.
        for (ImageView img : layoutChannelSelectMap.values()) {
            img.setVisibility(View.GONE);
        }

        // A channel without its own mark leaves all marks hidden
        ImageView selected = layoutChannelSelectMap.get(channel);
        if (selected != null) {
            selected.setVisibility(View.VISIBLE);
        }
    }

    private void linkLayoutMap() {
        Map<RelativeLayout,String> tmpLayoutChannelMap = new HashMap<RelativeLayout, String>();
        tmpLayoutChannelMap.put(layoutSelectAll,"");
        tmpLayoutChannelMap.put(layoutChannelLnwShop,"lnwshop");
        tmpLayoutChannelMap.put(layoutChannelLnwMall,"lnwmall");
        tmpLayoutChannelMap.put(layoutChannelFacebook,"facebook");
        tmpLayoutChannelMap.put(layoutChanneliOS, "ios");
        tmpLayoutChannelMap.put(layoutChannelAndroid,"android");
        tmpLayoutChannelMap.put(layoutChannelMyiOS,"my_ios");
        tmpLayoutChannelMap.put(layoutChannelMyAndroid,"my_android");
        // Wrapped read-only, so the click handlers can look up the mapping but not change it.
        layoutChannelMap = Collections.unmodifiableMap(tmpLayoutChannelMap);
    }

    private void linkStatusMap() {
        Map<String,ImageView> tmpLayoutChannnelSelectMap = new HashMap<String, ImageView>();
        // These strings must match those in linkLayoutMap exactly. A row whose string has no entry
        // here could still be chosen but would never be marked.
        tmpLayoutChannnelSelectMap.put("",icSelectedO);
        tmpLayoutChannnelSelectMap.put("lnwshop", icSelected1);
        tmpLayoutChannnelSelectMap.put("lnwmall", icSelected2);
        tmpLayoutChannnelSelectMap.put("facebook", icSelected8);
        tmpLayoutChannnelSelectMap.put("ios", icSelected4);
        tmpLayoutChannnelSelectMap.put("android", icSelected3);
        tmpLayoutChannnelSelectMap.put("my_ios", icSelected6);
        tmpLayoutChannnelSelectMap.put("my_android", icSelected5);

        layoutChannelSelectMap = Collections.unmodifiableMap(tmpLayoutChannnelSelectMap);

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
     * Bundle key under which the channel field is saved and restored.
     */
    private static final String CHANNEL="CHANNEL";

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // Saves whatever the field holds now, which after a click is the newly chosen channel.
        out.putString(CHANNEL,channel);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs only on recreation, after onCreateView has already read the filter and drawn
        // the marks. The restored value changes the field, not the marks already shown.
        if (savedInstanceState != null) {
            channel = savedInstanceState.getString(CHANNEL);

        }

    }
}
