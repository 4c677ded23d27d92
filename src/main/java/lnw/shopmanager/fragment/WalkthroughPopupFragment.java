/*
 * withSlide stores the slide number as a string argument. onCreateView parses that number,
 * subtracts one, and shows that entry of the string array named by getPagesArray. A subclass
 * overrides getPagesArray to use another array with the same layout and numbering.
 */
package lnw.shopmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import lnw.shopmanager.R;
import lnw.shopmanager.constants.Constants;

/**
 * One page of the app tour, numbered from "1". A page past the texts is the closing page.
 */
public class WalkthroughPopupFragment extends Fragment {

    public static WalkthroughPopupFragment newInstance(String slideNo) {
        return withSlide(new WalkthroughPopupFragment(), slideNo);
    }

    /**
     * Generic, so each subclass's newInstance gets its own type back.
     */
    static <T extends Fragment> T withSlide(T fragment, String slideNo) {
        Bundle args = new Bundle();
        args.putString(Constants.SLIDE_NO, slideNo);
        fragment.setArguments(args);
        return fragment;
    }

    int getPagesArray() {
        return R.array.walkthrough_app_pages;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.walkthrough_slide, container, false);
        String[] pages = getResources().getStringArray(getPagesArray());
        // Slide "1" gives index 0; text that is not a number, or a missing argument, makes
        // parseInt throw.
        int index = Integer.parseInt(getArguments().getString(Constants.SLIDE_NO)) - 1;
        // Example: with four texts, slide "5" gives index 4, which fails this check, so the
        // layout's own text stays.
        if (index < pages.length) {
            ((TextView) rootView.findViewById(R.id.tvSlideText)).setText(pages[index]);
        }
        return rootView;
    }
}
