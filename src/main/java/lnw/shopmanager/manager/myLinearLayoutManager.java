package lnw.shopmanager.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list that turns off predictive item animations, like myStaggeredGridLayoutManager.
 */
public class myLinearLayoutManager extends LinearLayoutManager {
    public myLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // With false, RecyclerView skips pre-layout, so list changes while loading more pages do
        // not animate against predicted positions.
        return false;
    }
}
