/*
 * A row that displays one tracking code with its description and a shipping provider logo. The
 * constructors inflate the track layout and then inject the three child views, the order that
 * injection needs. setData fills the views with fallbacks for missing parts and remembers the
 * TrackCode so getData can return it. Before setData runs, getData returns null.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.TrackCode;

public class TrackcodeView extends RelativeLayout {

    TextView trackCode;

    TextView trackDescription;

    ImageView trackImage;

    TrackCode tc;

    public TrackcodeView(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public TrackcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public TrackcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    private void initInflate() {
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.track_view, this);
    }

    private void initInstances() {
        ButterKnife.inject(this);
    }

    private void initWithAttrs(AttributeSet attrs) {
    }

    public void setData(TrackCode t){
        if(t.getCode() != null) {
            trackCode.setText(t.getCode());
        }else{
            // When the code is null, the order_no_trackcode string is shown instead.
            trackCode.setText(getContext().getString(R.string.order_no_trackcode));
        }
        if(t.getDescription() != null){
            trackDescription.setVisibility(VISIBLE);
            trackDescription.setText(t.getDescription());
        }else{
            // A missing description removes the view from layout rather than leaving an empty gap.
            trackDescription.setVisibility(GONE);
        }

        if(t.getShippingProvider() != null){
            String assetName = t.getShippingProvider();
            // The provider name doubles as a drawable resource name, and "bestinc" is mapped to
            // the "bestexpress" drawable; getIdentifier returns 0 when no drawable has that name.
            if(assetName.contentEquals("bestinc")){
                assetName = "bestexpress";
            }
            int resId = getResources().getIdentifier(assetName, "drawable", getContext().getPackageName());
            trackImage.setImageResource(resId);
            trackImage.setVisibility(VISIBLE);
        }else{
            trackImage.setVisibility(View.GONE);
        }
        tc = t;

    }

    public TrackCode getData(){
        return tc;
    }
}
