package lnw.shopmanager.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Header row of the order, payment and customer lists: the search bar (filterView) above the
 * summary of the active filter (filteredView). The adapters show one of the two.
 */
public class FilterHeaderView extends LinearLayout {

    public FilterView filterView;

    public FilteredView filteredView;

    public FilterHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        filterView = new FilterView(context);
        filteredView = new FilteredView(context);
        addView(filterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(filteredView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The customer list searches by name only, so the advanced-search controls are hidden.
     */
    public void reuseForCustomer() {
        filterView.reuseForCustomer(true);
    }
}
