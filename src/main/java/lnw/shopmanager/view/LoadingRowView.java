/*
 * A full-width row meant for the end of a list that shows a message, a progress bar and an
 * optional action button. Callers toggle the spinner with setLastItemStatus and show or hide the
 * button. Hiding the spinner and showing the button both happen a second after the call, through a
 * Handler bound to the calling thread's looper.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

public class LoadingRowView extends FrameLayout {

    TextView tvMessage;

    ProgressBar progressBar;

    Button btnLastListAction;

    public LoadingRowView(Context context) {
        super(context);

        initInflate();
        initInstances();
    }

    public LoadingRowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public LoadingRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    private void initInflate() {
        LayoutInflater layoutInflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.last_row_view, this);

        // The row spans its parent's width and is only as tall as its content.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void initInstances() {
        // findViewById here
        ButterKnife.inject(this);
        // set default UI state
        btnLastListAction.setVisibility(GONE);
    }

    private void initWithAttrs(AttributeSet attrs) {

    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setLastItemStatus(boolean isLastItemLoaded) {
        // When the last item is loaded, the spinner becomes INVISIBLE after 1000 ms and keeps its
        // space; otherwise it becomes visible at once.
        if(isLastItemLoaded) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(INVISIBLE);
                }
            }, 1000);
        } else {
            progressBar.setVisibility(VISIBLE);
        }
    }

    public void setButtonAction(OnClickListener action){
        btnLastListAction.setOnClickListener(action);
    }

    public void showButtonAction(){
        // display with delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnLastListAction.setVisibility(VISIBLE);
            }
        }, 1000);
    }

    public void hideButtonAction(){
        // GONE takes effect immediately, so a button that showButtonAction scheduled less than a
        // second earlier still appears afterwards.
        btnLastListAction.setVisibility(GONE);
    }
}
