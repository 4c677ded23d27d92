/*
 * Supplies two address-list pages to a ViewPager, each a CreateOrderSelectAddressSubFragment built
 * with a different type key, "guest_receiver" or "receiver". The selected id and search text are
 * pulled through the two MyListener2 callbacks when a page is first built. Built fragments are
 * cached in aFragment by position so updateView can ask the right page to refresh.
 * notifyDataSetChanged also calls myListener when one is set.
 */
package lnw.shopmanager.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import lnw.shopmanager.R;
import lnw.shopmanager.fragment.CO_SP_CategoryFragment;
import lnw.shopmanager.fragment.CreateOrderSelectAddressSubFragment;
import lnw.shopmanager.listener.MyListener;
import lnw.shopmanager.listener.MyListener2;

public class CreateOrderSelectAddressPageAdapter extends FragmentPagerAdapter {
    public static final int GUEST_RECEIVER_TAB = 0;
    public static final int RECEIVER_TAB = 1;

    /**
     * Index 0 holds the GUEST_RECEIVER_TAB page and index 1 the RECEIVER_TAB page; entries stay
     * null until getItem or instantiateItem fills them.
     */
    CreateOrderSelectAddressSubFragment[] aFragment = new CreateOrderSelectAddressSubFragment[2];
    public MyListener myListener = null;
    private String[] tabTitles = new String[]{
            "รายการสั่งซื้อที่สร้างเอง",
            "ที่อยู่ของคุณ",
    };

    FragmentManager fm;
    public MyListener2 getSearchText;
    public MyListener2 getSelectedID;
    private Context context;

    public CreateOrderSelectAddressPageAdapter(FragmentManager fm, Context context, MyListener2 callSearchText, MyListener2 callSelectedID) {
        super(fm);
        this.fm = fm;
        this.context = context;
        this.getSearchText = callSearchText;
        this.getSelectedID = callSelectedID;
    }

    @Override
    public Fragment getItem(int position) {
        // Both callbacks run on every getItem call, even when a cached fragment is returned, and
        // their results must be Strings or the cast throws ClassCastException.
        String selectedID = (String)getSelectedID.callMe();
        String searchText = (String)getSearchText.callMe();
        switch (position) {
            case GUEST_RECEIVER_TAB:
                if (aFragment[0] == null)
                    aFragment[0] = CreateOrderSelectAddressSubFragment.newInstance(selectedID,"guest_receiver",searchText);

                return aFragment[0];
            case RECEIVER_TAB:
                if (aFragment[1] == null)
                    aFragment[1] = CreateOrderSelectAddressSubFragment.newInstance(selectedID,"receiver",searchText);

                return aFragment[1];
        }
        // Positions other than 0 and 1 return null; getCount keeps the pager to those two.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Restored pages come from the fragment manager without getItem, so cache them here too.
        Object item = super.instantiateItem(container, position);
        if (item instanceof CreateOrderSelectAddressSubFragment)
            aFragment[position] = (CreateOrderSelectAddressSubFragment) item;
        return item;
    }

    @Override
    public int getCount() {
        // Two titles, matching the two slots in aFragment.
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String tabTitle = tabTitles[position];
        SpannableString sb = new SpannableString(tabTitle);
        return sb;
    }


    public View getTabView(int position) {
        View vw = LayoutInflater.from(context).inflate(R.layout.select_product_tab, null);
        AppCompatTextView tv = (AppCompatTextView) vw.findViewById(R.id.tab_text);

        // Removes any compound drawables from the tab text, leaving only the title.
        tv.setCompoundDrawables(null, null, null, null);
        tv.setText(tabTitles[position]);
        return vw;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (myListener != null)
            myListener.callMe();
    }

    @Override
    public int getItemPosition(Object object) {
        // Only CO_SP_CategoryFragment objects are dropped and rebuilt on notifyDataSetChanged;
        // every other page keeps its place.
        if (object instanceof CO_SP_CategoryFragment)
            return POSITION_NONE;
        else
            return POSITION_UNCHANGED;
    }

    public interface CategoryFragmentListener {
        void onSwitchToNextFragment(Object data);
    }

    /**
     * Any position other than RECEIVER_TAB refreshes the guest page; the target fragment must
     * already be cached, since it is used without a null check.
     */
    public void updateView(int position) {
        switch (position) {
            case RECEIVER_TAB:
                aFragment[1].refresh("receiver");
                break;
            case GUEST_RECEIVER_TAB:
            default:
                aFragment[0].refresh("guest_receiver");
                break;
        }
    }
}
