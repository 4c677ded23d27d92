/*
 * Supplies walkthrough pages to a ViewPager: six by default, or five POS pages after
 * setMode("pos"). Each page fragment receives its 1-based page number as a string.
 */
package lnw.shopmanager.adapter;

import android.content.Context;
import android.text.SpannableString;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import lnw.shopmanager.fragment.WalkthroughPopupFragment;
import lnw.shopmanager.fragment.WalkthroughPopupPOSFragment;

public class WalkThroughFragmentPagerAdapter extends FragmentPagerAdapter {
    int TAB_COUNT = 6;
    String mode;

    private Context context;

    public WalkThroughFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * Only "pos" changes the page count, to 5. Null or any other mode leaves TAB_COUNT unchanged.
     */
    public void setMode(String mode){
        this.mode = mode;
        if (mode != null) {
            if (mode.equals("pos")) {
                TAB_COUNT = 5;
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (mode != null) {
            if (mode.equals("pos")) {
                // The page number is position plus one, so position 0 becomes "1".
                return WalkthroughPopupPOSFragment.newInstance(Integer.toString(position + 1));
            }
        }
        return WalkthroughPopupFragment.newInstance(Integer.toString(position + 1));
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page returns the same title, whatever its position.
        SpannableString sb = new SpannableString("Walkthrough");
        return sb;
    }
}
