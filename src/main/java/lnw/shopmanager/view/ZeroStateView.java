/*
 * A frame holding one centred, grey TextView that fills it. setMessage only replaces that text.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lnw.shopmanager.R;

/**
 * Placeholder row that shows one grey message, centred, where a list has nothing to show.
 */
public class ZeroStateView extends FrameLayout {

    TextView tvMessage;

    public ZeroStateView(Context context) {
        super(context);
        tvMessage = new TextView(context);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setTextColor(ContextCompat.getColor(context, R.color.txt_gray));
        // Matching the parent in both directions, together with centre gravity, puts the message
        // in the middle of the frame's space.
        addView(tvMessage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }
}
