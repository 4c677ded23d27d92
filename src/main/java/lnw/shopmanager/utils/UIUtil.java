/*
 * Offers static helpers for pull-to-refresh distance and copying TextView text to the clipboard.
 * The refresh distance scales with the larger screen dimension but is capped, and copying swaps
 * the baht sign for the baht word. It also shows a truncated preview toast after copying.
 */
package lnw.shopmanager.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lnw.shopmanager.R;

public final class UIUtil {


    public static void initSwipeLayout(SwipeRefreshLayout swipeRefreshLayout, final Activity activity) {
        swipeRefreshLayout.setDistanceToTriggerSync(getSwipeDistance(activity));
    }

    /**
     * Takes 80% of the larger screen dimension and caps it at 250 density-scaled pixels, so with
     * density 2.0 the cap is 500.
     */
    public static int getSwipeDistance(final Activity activity) {
        float screenHeight = AppUtil.convertPixelsToDp(AppUtil.getScreenHeight(activity), activity);
        float screenWidth = AppUtil.convertPixelsToDp(AppUtil.getScreenWidth(activity), activity);
        float s = Math.max(screenHeight, screenWidth);
        s = s * 0.8f;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float d = 250 * metrics.density;
        float min = Math.min(s, d);
        return (int) min;
    }

    public static void setClickToClipBoard(final Context context, final TextView tv) {
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the view's own long-click behaviour
                // does not run.
                boolean result = false;
                if(view instanceof TextView) {
                    TextView textview = (TextView) view;
                    UIUtil.copyToClipBoard(context, textview.getText());
                    result = true;
                }
                return result;
            }
        });
    }

    public static void copyToClipBoard(Context context, final CharSequence txt) {
        String str = "";
        if (txt != null && txt.length() != 0) {
            // Replaces every occurrence of the baht_sign string resource with the baht string
            // resource before copying.
            str = txt.toString().replace(context.getString(R.string.baht_sign), context.getString(R.string.baht));

        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text doubles as the clip label.
        ClipData clip = ClipData.newPlainText(str, str);
        clipboard.setPrimaryClip(clip);
        String show_str = str;
        // Toast previews keep the first 15 characters plus "...", so a 20-character string shows
        // only 15.
        int char_per_line = 15;
        if(str.length() > char_per_line){
            show_str = str.subSequence(0,char_per_line) + "...";
        }
        if (str.length() > 0) {
            // A copied value equal to "link_default" gets a dedicated toast instead of a preview.
            if(str.equals("link_default")){
                Toast.makeText(context, context.getString(R.string.link_copied), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string.copy) + " " + show_str, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Null or empty input still sets an empty clip and then shows this fixed message.
            Toast.makeText(context, "\u0e04\u0e31\u0e14\u0e25\u0e2d\u0e01\u0e44\u0e21\u0e48\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e1b\u0e34\u0e14\u0e2b\u0e19\u0e49\u0e32\u0e19\u0e35\u0e49\u0e43\u0e2b\u0e21\u0e48\u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07", Toast.LENGTH_SHORT).show();
        }
    }
}
