package lnw.shopmanager.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import lnw.shopmanager.R;
import lnw.shopmanager.utils.AppUtil;

/**
 * Drawer row: an icon, a label, a dot for unseen orders, payments or messages, and a "next" arrow.
 * The drawer adapter sets the public views directly.
 */
public class DrawerItemView extends LinearLayout {

    public ImageView icon;

    public TextView tvLabelName;

    /**
     * Shown until the adapter finds nothing new for the row's shop.
     */
    public ImageView ivUnseenDot;

    ImageView ivNext;

    public DrawerItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtil.convertDpToPixel(16, context);
        setPadding(padding, padding / 2, padding, padding / 2);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_drawer_item, this);

        icon = (ImageView) findViewById(R.id.icon);
        tvLabelName = (TextView) findViewById(R.id.tvLabelName);
        ivUnseenDot = (ImageView) findViewById(R.id.ivUnseenDot);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivNext.setImageResource(R.drawable.ic_action_next_item);
    }

    /**
     * Loads a picture, such as a shop avatar, from its URL into the icon, filling it.
     */
    public void setIcon(String url) {
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(url, icon);
    }

    /**
     * Shows a drawable resource, such as a glyph, whole inside the icon.
     */
    public void setIcon2(int resId) {
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        icon.setImageResource(resId);
    }

    public void showHideNext(boolean show) {
        ivNext.setVisibility(show ? VISIBLE : GONE);
    }
}
