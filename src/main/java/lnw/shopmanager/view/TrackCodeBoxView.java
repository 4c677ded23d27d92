/*
 * A token input for tracking codes, built on TokenCompleteTextView: typed text becomes a TrackCode
 * object, and each object is drawn as a removable chip. Every token is stamped with the
 * tempProvider value current at render time. A token whose validation state is -1 triggers a
 * ValidateTrackCodeRequest on the main bus. Tokens with a positive state get the valid layout, and
 * all others, including those still at -1, get the invalid layout. Tapping a chip removes its
 * object from the box.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.TrackCode;
import lnw.shopmanager.event.ValidateTrackCodeRequest;
import lnw.shopmanager.manager.bus.MainBus;

public class TrackCodeBoxView extends TokenCompleteTextView {
    /**
     * This field is read only in getViewForObject, so changing it affects tokens rendered
     * afterwards, not chips already shown.
     */
    public String tempProvider;

    public TrackCodeBoxView(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public TrackCodeBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public TrackCodeBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    private void initInflate() {

    }

    private void initInstances() {
    }

    private void initWithAttrs(AttributeSet attrs) {
    }


    @Override
    protected View getViewForObject(Object o) {
        TrackCode code = ((TrackCode) o);
        if(code == null){
            return null;
        }else{
            LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout view ;
            code.setShippingProvider(tempProvider);
            // The state is read again right after posting, so the chosen layout reflects only
            // changes made while post ran.
            if(code.isValidate() == -1){
                MainBus.getInstance().post(new ValidateTrackCodeRequest(code));
            }
            if(code.isValidate() > 0){
                // Inflating against the parent with attachToRoot set to false gives the chip
                // layout params without adding it to that parent.
                view= (LinearLayout) l.inflate(R.layout.trackcode_token, (ViewGroup) getParent(), false);
            }else{
                view= (LinearLayout) l.inflate(R.layout.trackcode_token_invalid, (ViewGroup) getParent(), false);
            }
            ((TextView) view.findViewById(R.id.tvTrackCode)).setText(code.getCode());
            view.setTag(o);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeObject(view.getTag());
                }
            });
            return view;
        }

    }
    @Override
    protected TrackCode defaultObject(String completionText) {
        TrackCode t = new TrackCode();
        // Codes are upper-cased, so typing "th123" yields a token with code "TH123".
        t.setCode(completionText.toUpperCase());
        return t;
    }

}
