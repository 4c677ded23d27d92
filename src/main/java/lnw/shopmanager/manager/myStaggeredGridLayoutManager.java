/*
 * StaggeredGridLayoutManager that keeps both parent constructors and reports no support for
 * predictive item animations.
 */
package lnw.shopmanager.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class myStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public myStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public myStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
