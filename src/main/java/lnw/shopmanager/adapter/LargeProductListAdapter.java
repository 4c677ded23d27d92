/*
 * Feeds a horizontal list with at most maxShow product thumbnails, and turns the last slot into a
 * "more" counter when there are more products than fit. setMaxByWindowLength or setMaxShow sets
 * the limit, and getCount caps the row count by it. getView then chooses between the counter view
 * and an ImageWithAmountView, which shows the thumbnail and a quantity badge.
 */
package lnw.shopmanager.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import it.sephiroth.android.library.widget.AbsHListView;

import java.util.ArrayList;
import java.util.List;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.view.ImageWithAmountView;

public class LargeProductListAdapter extends BaseAdapter {
    /**
     * Width in dp of one product slot, used to work out how many slots fit across the screen.
     */
    final int IMAGE_SIZE = 71;

    int maxShow = 4;

    List<Product> productList = new ArrayList<Product>();

    public void setMaxShow(int max) {
        maxShow = max;
    }

    public LargeProductListAdapter() {

    }

    /**
     * Divides the screen width, less 32 dp of margin, by the slot width. For example, if
     * AppUtil.convertDpToPixel gives 96 and 213 pixels on a 1080-pixel screen, maxShow becomes 984
     * / 213 = 4.
     */
    public void setMaxByWindowLength(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        int safeWidth = width - AppUtil.convertDpToPixel(32.0F, c);
        int imageWidth = AppUtil.convertDpToPixel(IMAGE_SIZE, c);

        maxShow = safeWidth / imageWidth;
    }

    @Override
    public int getCount() {
        if (productList.size() <= maxShow)
            return productList.size();

        return maxShow;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // the plus item
        if (i >= maxShow - 1 && productList.size() != maxShow) {

            LinearLayout moreView;
            // A recycled view is reused here only if it is not a thumbnail view, since the two row
            // kinds are different classes.
            if (convertView == null || convertView instanceof ImageWithAmountView) {
                LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                moreView = (LinearLayout) inflater.inflate(R.layout.more_product, null);
            } else {
                moreView = (LinearLayout) convertView;
            }

            int targetSize = AppUtil.convertDpToPixel(63.0F, viewGroup.getContext());

            if (moreView.getLayoutParams() != null) {
                moreView.getLayoutParams().width = targetSize;
            } else {
                moreView.setLayoutParams(new AbsHListView.LayoutParams(targetSize, targetSize));
            }

            TextView tvModel = (TextView) moreView.findViewById(R.id.tvMore);
            // The counter shows how many products are not drawn: 7 products with maxShow 4 give
            // three thumbnails and a counter reading "4".
            tvModel.setText((productList.size() - (maxShow - 1)) + "");

            return moreView;
        }
        // normal case
        else {
            ImageWithAmountView sImageView;
            if (convertView == null || !(convertView instanceof ImageWithAmountView)) {
                sImageView = new ImageWithAmountView(viewGroup.getContext());
            } else {
                sImageView = (ImageWithAmountView) convertView;
            }

            ImageLoader.getInstance().displayImage(productList.get(i).getThumbnail(), sImageView.getImageView1());

            String quantity = productList.get(i).getQuantity();
            // An empty quantity or a quantity of "1" hides the badge, while any other value, such
            // as "3", shows "x3".
            if (!quantity.equals("") && !(quantity.equals("1"))) {
                sImageView.getTextView1().setVisibility(View.VISIBLE);
                sImageView.getTextView1().setText("x" + quantity);
            } else {
                sImageView.getTextView1().setVisibility(View.INVISIBLE);
            }

            return sImageView;
        }
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }
}
