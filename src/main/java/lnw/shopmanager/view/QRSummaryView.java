/*
 * A small summary bar whose only job is to show a count string supplied by the caller. Every
 * constructor inflates the summary layout into the view and injects basketText, so setCount can be
 * called as soon as the view exists.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class QRSummaryView extends RelativeLayout {

    TextView basketText;

    public QRSummaryView(Context context) {
        super(context);
        initInstances();
    }

    public QRSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInstances();
    }

    public QRSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInstances();
    }

    public QRSummaryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initInstances();
    }

    private void initInstances() {
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.qr_summary_view, this);
        ButterKnife.inject(this);
    }

    /**
     * The string is shown exactly as given, so any formatting is left to the caller.
     */
    public void setCount(String count){
        basketText.setText(count);

    }

}
