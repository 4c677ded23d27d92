/*
 * Supplies the shop screen's four tabs (order, payment, message, customer) to a
 * FragmentPagerAdapter. Each list fragment is created once and then reused. Page titles are
 * icon-only spans, and getTabView builds a fixed-size custom tab with a name, an icon and an
 * unseen dot. The dot uses the current shop from ShopManager and its stored last ids, so both must
 * be set before getTabView runs. The dot shows when the latest id for that tab sorts after the
 * last-seen one, unless the unseen-dot preference is off.
 */
package lnw.shopmanager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.dao.ShopLastId;
import lnw.shopmanager.R;
import lnw.shopmanager.fragment.CustomerListFragment;
import lnw.shopmanager.fragment.MessageListFragment;
import lnw.shopmanager.fragment.OrderListFragment;
import lnw.shopmanager.fragment.PaymentListFragment;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.utils.AppUtil;

public class ShopmanagerFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must match the lengths of tabTitles and imageResId, because getPageTitle and getTabView
     * index those arrays directly by position.
     */
    final static int TAB_COUNT = 4;

    /**
     * These values are the same positions that getItem switches on and that index the title and
     * icon arrays.
     */
    public final static int ORDER_TAB = 0;
    public final static int PAYMENT_TAB = 1;
    public final static int MESSAGE_TAB = 2;
    public final static int CUSTOMER_TAB = 3;
    /**
     * Lazily created fragments kept for the adapter's lifetime, so each tab position always gets
     * the same instance.
     */
    CustomerListFragment customerListFragment;
    MessageListFragment messageListFragment;
    PaymentListFragment paymentListFragment;
    OrderListFragment orderListFragment;

    private String tabTitles[] = new String[]{"Order", "Payment", "Message", "Customer"};
    private int[] imageResId = new int[]{
            R.drawable.ico__order,
            R.drawable.ico__payment,
            R.drawable.ico__message,
            R.drawable.ico__member
    };

    private Context context;

    public ShopmanagerFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Each case creates its fragment on first request and returns the cached one after that. A
        // position outside 0 to 3 returns null.
        switch (position) {
            case 0:
                if (orderListFragment == null) {
                    orderListFragment = OrderListFragment.newInstance();
                }
                return orderListFragment;
            case 1:
                if (paymentListFragment == null) {
                    paymentListFragment = PaymentListFragment.newInstance();
                }
                return paymentListFragment;
            case 2:
                if (messageListFragment == null) {
                    messageListFragment = MessageListFragment.newInstance();
                }
                return messageListFragment;
            case 3:
                if (customerListFragment == null) {
                    customerListFragment = CustomerListFragment.newInstance();
                }
                return customerListFragment;
        }
        return null;
    }


    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // ImageSpan draws the drawable at its bounds, so the bounds must be set to the intrinsic
        // size or the icon would draw with no size.
        Drawable image = ContextCompat.getDrawable(context, imageResId[position]);
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        // The single space, spanned from index 0 to 1, is replaced by the icon, so the title shows
        // only the icon, aligned to the bottom of the line.
        SpannableString sb = new SpannableString(" ");
        ImageSpan imageSpan = new ImageSpan(image, DynamicDrawableSpan.ALIGN_BOTTOM);
        sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        // The tab is fixed at 64 by 54 dp, converted to pixels for the current display.
        int h = AppUtil.convertDpToPixel(54, context);
        int w = AppUtil.convertDpToPixel(64, context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        v.setLayoutParams(params);

        AppCompatTextView tvTabName = (AppCompatTextView) v.findViewById(R.id.tvTabName);
        tvTabName.setText(tabTitles[position]);

        AppCompatImageView icTabIcon = (AppCompatImageView) v.findViewById(R.id.icTabIcon);
        icTabIcon.setImageResource(imageResId[position]);

        ImageView ivUnseenDot = (ImageView) v.findViewById(R.id.ivUnseenDot);
        Shop shop = ShopManager.getInstance().getShop();
        ShopLastId shopLastId = shop.getShopLastId();

        // Hidden before the preference check, so the early return below leaves the tab without a
        // dot.
        ivUnseenDot.setVisibility(View.GONE);
        // No dot while the unseen-dot preference is off; it counts as on when never set.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_chk_unseen_enable), true))
            return v;
        switch (position) {
            case ORDER_TAB:
                // String.compareTo orders the ids lexicographically, character by character. Only
                // a latest order id that sorts strictly after the last-seen one shows the dot;
                // equal ids hide it.
                if (shopLastId.getOrderId().compareTo(shop.getLastSeenOrder()) > 0) {
                    ivUnseenDot.setVisibility(View.VISIBLE);
                } else {
                    ivUnseenDot.setVisibility(View.GONE);
                }
                break;
            case PAYMENT_TAB:
                if (shopLastId.getPaymentId().compareTo(shop.getLastSeenPayment()) > 0) {
                    ivUnseenDot.setVisibility(View.VISIBLE);
                } else {
                    ivUnseenDot.setVisibility(View.GONE);
                }
                break;
            case MESSAGE_TAB:
                if (shopLastId.getMessageId().compareTo(shop.getLastSeenMessage()) > 0) {
                    ivUnseenDot.setVisibility(View.VISIBLE);
                } else {
                    ivUnseenDot.setVisibility(View.GONE);
                }
                break;
            // The customer tab has no last-seen tracking and never shows a dot.
            case CUSTOMER_TAB:
                ivUnseenDot.setVisibility(View.GONE);
                break;
            default:
                ivUnseenDot.setVisibility(View.GONE);
                break;
        }
        // Asks for a new layout pass after the visibility changes, before the view is handed to
        // the tab.
        v.requestLayout();
        return v;
    }


    /**
     * Only delegates to the base class.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
