/*
 * A profile header that inflates menu_profile, binds its image and two text views through
 * ButterKnife, and loads the picture from a path with Universal Image Loader. The text views are
 * public, so callers set the name and mail directly.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import lnw.shopmanager.R;

public class DrawerProfileView extends LinearLayout {


    CircleImageView imageView1;

    public TextView tvName;

    public TextView tvMail;

    /**
     * Holds the last path passed to the loader so that setIcon can skip repeat requests; it starts
     * empty.
     */
    private String currentPath = "";

    public DrawerProfileView(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public DrawerProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public DrawerProfileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }


    private void initInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.menu_profile, this);
    }

    private void initInstances() {
        ButterKnife.inject(this);
    }

    private void initWithAttrs(AttributeSet attrs) {
    }


    public void setIcon(String imgPath) {
        // TextUtils.equals treats two nulls as equal, so passing the same path again, or null
        // twice, does not reload the image; any other path starts a new load and is recorded.
        if (!TextUtils.equals(currentPath, imgPath)) {
            ImageLoader.getInstance().displayImage(imgPath, imageView1);
            currentPath = imgPath;
        }
    }
}
