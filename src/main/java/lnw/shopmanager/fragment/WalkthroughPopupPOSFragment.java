/*
 * Same slide page as its parent, but its texts come from the POS pages array, and withSlide
 * returns this subclass's type.
 */
package lnw.shopmanager.fragment;

import lnw.shopmanager.R;

/**
 * One page of the POS sale tour.
 */
public class WalkthroughPopupPOSFragment extends WalkthroughPopupFragment {

    public static WalkthroughPopupPOSFragment newInstance(String slideNo) {
        return withSlide(new WalkthroughPopupPOSFragment(), slideNo);
    }

    @Override
    int getPagesArray() {
        return R.array.walkthrough_pos_pages;
    }
}
