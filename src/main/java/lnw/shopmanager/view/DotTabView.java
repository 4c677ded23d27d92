/*
 * Draws a row of page-indicator dots and fades them as a pager scrolls. setPagerAdapter must be
 * called first: it builds dotList and fills layoutDots, and dotList is null until then. Each dot
 * is held both in dotList, for alpha changes by index, and as a child of layoutDots, for display.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import lnw.shopmanager.R;
import lnw.shopmanager.utils.AppUtil;

public class DotTabView extends FrameLayout {

    LinearLayout layoutDots;
    List<ImageView> dotList;

    public DotTabView(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public DotTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public DotTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }


    private void initInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sliding_dot, this);
    }

    private void initInstances() {
        ButterKnife.inject(this);
    }

    private void initWithAttrs(AttributeSet attrs) {
    }

    public void setPagerAdapter(FragmentPagerAdapter adapter) {
        dotList = new ArrayList<>();
        layoutDots.removeAllViews();
        // Creates adapter.getCount()-1 dots, one fewer than the pages: 4 pages give 3 dots, and a
        // count of 0 or 1 gives none.
        for (int i=0;i<adapter.getCount()-1;i++) {
            // Each dot is 10 dp square with a 3 dp margin on every side, converted to pixels for
            // the current display.
            int sizeInPixel = AppUtil.convertDpToPixel(10, getContext());
            int marginInPixel = AppUtil.convertDpToPixel(3, getContext());
            ImageView img = new ImageView(getContext());
            img.setImageResource(R.drawable.circle_white_solid);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizeInPixel, sizeInPixel);
            params.setMargins(marginInPixel, marginInPixel, marginInPixel, marginInPixel);
            img.setLayoutParams(params);
            // Half opacity marks an inactive dot; onPageScrolled raises the dots around the
            // current position toward 1.0.
            img.setAlpha(0.5f);
            dotList.add(img);
            layoutDots.addView(img);
        }
        layoutDots.invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Halving the offset keeps each alpha between 0.5 and 1.0: at position 1 with offset 0.6,
        // the ratio is 0.3, so dot 1 drops to 0.7 and dot 2 rises to 0.8.
        float ratio = positionOffset/2.0f;
        // Positions at or past the dot count have no dot to fade, which includes the last page
        // because there is one dot fewer than pages.
        if (position>=dotList.size())
            return;
        dotList.get(position).setAlpha(1.0f - ratio);
        // The last dot has no following dot to brighten.
        if (position<dotList.size()-1) {
            dotList.get(position + 1).setAlpha(0.5f + ratio);
        }
    }
}
