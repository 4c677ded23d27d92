/*
 * Runs the shop manager's main screen: a tab pager of list fragments for the current shop, a title
 * made from the shop's avatar and name, and a dot on each tab that marks unseen items. Shop state
 * lives in the ShopManager and ProfileManager singletons. A shop selection event from the bus
 * calls loadData, which refreshes fragments that have not loaded, reloads the avatar, fetches the
 * newest item IDs and fills in missing shop services. Retrofit callbacks write their results back
 * into those singletons and then redraw the dots or the drawer. Activity results and later
 * permission results are passed to the order list fragment.
 */
package lnw.shopmanager.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.otto.Subscribe;

import java.util.List;

import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.dao.ShopAndServices;
import lnw.lnwaccount.dao.ShopLastId;
import lnw.lnwaccount.event.SetPasscodeEvent;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.ShopmanagerApplication;
import lnw.shopmanager.adapter.ShopmanagerFragmentPagerAdapter;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.event.DetailEvent;
import lnw.shopmanager.event.GoToTutorialEvent;
import lnw.shopmanager.event.GotoDetailFromNotiEvent;
import lnw.shopmanager.event.GotoProfileEvent;
import lnw.shopmanager.event.LoginEvent;
import lnw.shopmanager.event.LogoutEvent;
import lnw.shopmanager.event.NotiListFragmentCreatedEvent;
import lnw.shopmanager.event.PrinterSettingEvent;
import lnw.shopmanager.event.SettingEvent;
import lnw.shopmanager.event.ShopSelectedEvent;
import lnw.shopmanager.event.UpdateNotificationCountEvent;
import lnw.shopmanager.event.UpdateTabEvent;
import lnw.shopmanager.fragment.BaseListFragment;
import lnw.shopmanager.fragment.OrderListFragment;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ProfileManager;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.manager.servicecall.ServiceCall;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.ImageUtil;
import lnw.shopmanager.utils.StringUtil;
import lnw.shopmanager.view.viewpager.CustomViewPager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseMenuActivity {
    private static final String TAG = "MainActivity";
    CustomViewPager viewPager;
    ShopmanagerFragmentPagerAdapter pagerAdapter;
    ImageView[] unseenDot;
    boolean toggleNotiFlag = false;
    /**
     * Tab count used to size unseenDot and as the loop bound in refreshAllListFragment, which asks
     * the adapter for items 0 to 3, so it has to match the adapter's page count.
     */
    private final static int TAB_NUM = 4;

    /**
     * Counts re-requests for shop services after a null body; an instance field, unlike retryCount
     * below.
     */
    int retrying = 0;

    /**
     * Per instance: the first permission result this activity receives is dropped, and later ones
     * are forwarded.
     */
    boolean isFirstPass = true;

    /**
     * Static, so the count is shared by every MainActivity instance and lasts across recreation.
     * It is reset when a non-null body arrives, or once the retries run out.
     */
    static int retryCount;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requests the shop's services only if they are missing; the callback runs after onCreate
        // returns, once the views below exist.
        this.checkLoadShopServices();

        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        viewPager.setPagingEnabled(true);
        pagerAdapter = new ShopmanagerFragmentPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        if (fabButton != null)
            fabButton.setVisibility(View.VISIBLE);

        // Give the TabLayout the ViewPager
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setMinimumHeight(AppUtil.convertDpToPixel(54, this));
        tabLayout.setPadding(0, 0, 0, 0);

        // One slot per tab; setTabView fills the slots, which has to happen after
        // setupWithViewPager has created the tabs from the adapter.
        unseenDot = new ImageView[TAB_NUM];
        setTabView();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (fabButton == null) return;
                // Only the first page, the order list, keeps the floating button; every other page
                // hides it.
                if (position == 0) {
                    //To order fragment
                    fabButton.setVisibility(View.VISIBLE);
                } else {
                    //To other fragments
                    fabButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Plain shop name for now; loadShopImage replaces it with an avatar-prefixed title once
        // the bitmap arrives.
        getSupportActionBar().setTitle(ShopManager.getInstance().getShop().getShopName());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                ((BaseListFragment) pagerAdapter.getItem(tab.getPosition())).setUpdateLastSeenAfterLoad(true);
                ((BaseListFragment) pagerAdapter.getItem(tab.getPosition())).updateLastSeen();

                // Runs after the fragment's last-seen update so the dot of the tab just opened can
                // disappear.
                updateUnseenDot();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                ((BaseListFragment) pagerAdapter.getItem(tab.getPosition())).scrollToTop();
                // Reselecting the current tab scrolls its list to the top and expands the
                // collapsed toolbar.
                expandToolbar();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    public void loadData() {
        // Called on shop selection; each step reads the newly current shop from ShopManager.
        this.refreshAllListFragment();
        this.loadShopImage();
        // With the preference on, loadShopUnseenId redraws the dots when its request succeeds;
        // with it off, the dots are redrawn at once, which hides them all.
        if (this.isUnseenDotEnable())
            this.loadShopUnseenId();
        else
            updateUnseenDot();
        this.checkLoadShopServices();

    }

    private void checkLoadShopServices() {
        // Does nothing when there is no current shop or its services are already loaded.
        if (ShopManager.getInstance().getShop() != null && ShopManager.getInstance().getShop().getServices() == null) {
            final String loadShopID = ShopManager.getInstance().getShop().getShopID();
            ShopManager.getInstance().getService().getManageShop(loadShopID).enqueue(new Callback<ShopAndServices>() {

                @Override
                public void onResponse(Call<ShopAndServices> call, Response<ShopAndServices> response) {
                    ShopAndServices i = response.body();
                    // A null body is re-requested while retrying is below 2. Trace: null with
                    // retrying 0 gives 1 and another call, null again gives 2 and a third call,
                    // and a third null resets to 0 and shows the toast. That makes three requests
                    // at most.
                    if (i == null && retrying < 2) {
                        retrying++;
                        checkLoadShopServices();
                        return;
                    } else if (retrying >= 2) {
                        retrying = 0;
                        if (i == null) {
                            Toast.makeText(MainActivity.this, "fail to load shop and services data", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    List<Shop> shops = ProfileManager.getInstance().getProfile().getMyShops();
                    Shop originalShop = i.getShop();
                    // Swaps the fetched shop into the profile's list at the same index, keeping
                    // the order; only the first entry with a matching ID is replaced.
                    for (int j = 0; j < shops.size(); j++) {
                        if (shops.get(j) != null && shops.get(j).getShopID().contentEquals(loadShopID)) {
                            shops.remove(j);
                            shops.add(j, originalShop);
                            break;
                        }
                    }
                    ProfileManager.getInstance().getProfile().setMyShops(shops);
                    Shop currentShop = ShopManager.getInstance().getShop();
                    // The current shop is replaced only if it is still the one requested, since
                    // the user may have switched shops while the call was in flight.
                    if (currentShop != null && currentShop.getShopID().contentEquals(loadShopID))
                        ShopManager.getInstance().setShop(originalShop);
                    // Redraws the drawer so it shows the updated shop entries.
                    drawerAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<ShopAndServices> call, Throwable t) {
                    MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                }

            });
        }
    }

    public void refreshAllListFragment() {
        for (int i = 0; i < TAB_NUM; i++) {
            // Only fragments that are attached and have not loaded data are refreshed. Last-seen
            // updating after load is turned off for these refreshes, unlike on tab selection.
            if (pagerAdapter.getItem(i).isAdded() && !((BaseListFragment) pagerAdapter.getItem(i)).isDataLoaded) {
                ((BaseListFragment) pagerAdapter.getItem(i)).refresh();
                ((BaseListFragment) pagerAdapter.getItem(i)).setUpdateLastSeenAfterLoad(false);
            }
        }
    }

    public void loadShopUnseenId() {

        final Shop shop = ShopManager.getInstance().getShop();
        Log.d("myapp", "lastId of loadShopUnseenId");
        // The request runs inside the passcode filter's doService, not directly.
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {
                AppUtil.getLastIDHandler(shop, new Callback<ShopLastId>() {
                    @Override
                    public void onResponse(Call<ShopLastId> call, Response<ShopLastId> response) {
                        ShopLastId shopLastId = response.body();
                        if (shopLastId == null) {
                            // A null body goes down the same path as a network failure, so it is
                            // logged and retried.
                            onFailure(call, new Throwable("null body"));
                            return;
                        }
                        // Reset before the action-error check, so a response that reports an
                        // action error is not retried.
                        retryCount = 0;
                        ActionResponseHandler responseHandler = ActionResponseHandler.getInstance();
                        if (responseHandler.isActionError(shopLastId)) {
                            responseHandler.handleError(shopLastId);
                            return;
                        } else {
                            // Stores the newest item IDs on the shop, then redraws the dots
                            // against its last-seen IDs.
                            ShopManager.getInstance().getShop().setShopLastId(shopLastId);
                            updateUnseenDot();
                        }
                    }

                    @Override
                    public void onFailure(Call<ShopLastId> call, Throwable t) {
                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                        // The shared count starts at 0. Failures 1 to 4 each send a new request,
                        // and the fifth failure resets the count, so five attempts at most.
                        retryCount++;
                        if (retryCount < 5)
                            loadShopUnseenId();
                        else
                            retryCount = 0;
                    }
                });
            }
        });
    }

    public void loadShopImage() {
        if (ShopManager.getInstance().getShop().getShopAvatar() == null) {
            // Avoid load empty avatar
            return;
        }
        // The callback reads the current shop's name again when it runs, rather than the name from
        // when the load began.
        ImageLoader.getInstance().loadImage(ShopManager.getInstance().getShop().getShopAvatar(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // The avatar is loaded again on the next onResume or shop switch.
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                getSupportActionBar().setTitle(getActionBarTitle(bitmap, ShopManager.getInstance().getShop().getShopName()));

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

    }


    private void setTabView() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab gets the adapter's custom view, and its dot is cached by position for
            // updateUnseenDot.
            View tabView = pagerAdapter.getTabView(i);
            tab.setCustomView(tabView);

            unseenDot[i] = (ImageView) tabView.findViewById(R.id.ivUnseenDot);
        }
    }

    /**
     * An empty lastId means nothing has arrived yet, so no dot is shown. Otherwise the ids are
     * compared as numbers: "1000" comes after "999".
     */
    private boolean compareUnseen(String lastId, String lastSeenId) {
        if (lastId.equals(""))
            return false;
        return StringUtil.compareId(lastId, lastSeenId) > 0;

    }


    public void updateUnseenDot() {
        Shop shop = ShopManager.getInstance().getShop();
        ShopLastId lastId = shop.getShopLastId();

        // Every dot is hidden first, so a dot becomes visible only when its tab's check passes.
        // All dots stay hidden when the preference is off. Slots that setTabView never filled are
        // skipped.
        for (int i = 0; i < this.unseenDot.length; i++) {
            if (this.unseenDot[i] != null) {
                this.unseenDot[i].setVisibility(View.GONE);
                if (!this.isUnseenDotEnable())
                    continue;
                switch (i) {
                    // Positions 0, 1 and 2 compare the newest order, payment and message IDs
                    // against the shop's last-seen values; position 3 and any other never show a
                    // dot.
                    case 0:
                        if (compareUnseen(lastId.getOrderId(), shop.getLastSeenOrder()))
                            this.unseenDot[i].setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        if (compareUnseen(lastId.getPaymentId(), shop.getLastSeenPayment()))
                            this.unseenDot[i].setVisibility(View.VISIBLE);

                        break;
                    case 2:
                        if (compareUnseen(lastId.getMessageId(), shop.getLastSeenMessage()))
                            this.unseenDot[i].setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        this.unseenDot[i].setVisibility(View.GONE);
                        break;
                    default:
                        this.unseenDot[i].setVisibility(View.GONE);
                        break;

                }
            }
        }

        // Asks the tab strip to lay out again after the visibility changes.
        tabLayout.requestLayout();
    }

    private boolean isUnseenDotEnable() {
        // Treated as on when the preference has never been saved.
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.pref_chk_unseen_enable), true);
    }

    public CharSequence getActionBarTitle(Bitmap image, String title) {
        // Three spaces go before the title, and the span replaces only the first one. For "Shop"
        // the text is "   Shop": index 0 shows the avatar and the other two spaces separate it
        // from the name.
        String shopActionString = "   " + title; //For make space (will be image)
        SpannableString spannableTitle = new SpannableString(shopActionString);

        int size = AppUtil.convertDpToPixel(30, this);
        int radius = AppUtil.convertDpToPixel(6, this);
        // The avatar is scaled to a 30dp square and given 6dp rounded corners before it is put
        // into the title.
        image = ImageUtil.scaleBitmap(image, size, size);

        ImageSpan imageSpan = new ImageSpan(this, ImageUtil.getRoundedCornerBitmap(image, radius));
        spannableTitle.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableTitle;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Saves the profile before stopping, which keeps the shop list changes made in
        // checkLoadShopServices.
        ProfileManager.getInstance().saveProfile();
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();

        this.loadShopImage();
        // Paired with activityPaused in onPause, so the application knows whether this screen is
        // in front.
        ShopmanagerApplication.activityResumed();

        if (ShopManager.getInstance().isHasNewOrder) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            // With no fragments it returns before the flag is cleared, so the new-order refresh is
            // tried again on a later resume.
            if (fragmentList == null || fragmentList.size() <= 0)
                return;

            for (Fragment fragment : fragmentList) {
                // Only the first OrderListFragment found is considered, and it refreshes only if
                // visible. The flag is cleared either way.
                if (fragment instanceof OrderListFragment) {
                    if (fragment != null && fragment.isVisible()) {
                        ((OrderListFragment) fragment).refresh();
                    }
                    break;
                }
            }

            ShopManager.getInstance().isHasNewOrder = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches activityResumed in onResume.
        ShopmanagerApplication.activityPaused();

    }

    // This handler used to receive login event
    @Override
    @Subscribe
    public void loginEventReceive(LoginEvent event) {
        // Otto finds @Subscribe methods declared on the registered object's own class, so this
        // override and the similar ones below declare inherited handlers again to get them
        // subscribed; the base class does the work.
        super.loginEventReceive(event);
    }

    @Override
    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        super.onLogoutEvent(event);
    }


    @Override
    @Subscribe
    public void onSetPasscodeEventEvent(SetPasscodeEvent event) {
        super.onSetPasscodeEventEvent(event);
    }


    @Override
    @Subscribe
    public void GoToTutorialEventReceive(GoToTutorialEvent event) {
        super.GoToTutorialEventReceive(event);
    }

    @Override
    @Subscribe
    public void GotoDetailFromNotiEventReceive(GotoDetailFromNotiEvent event) {
        super.GotoDetailFromNotiEventReceive(event);
    }

    @Override
    @Subscribe
    public void GoToProfileEventReceive(GotoProfileEvent event) {
        super.GoToProfileEventReceive(event);
    }

    @Subscribe
    public void onShopSelectedEvent(ShopSelectedEvent event) {
        // Reloads everything for the new shop, closes the drawer and goes back to the first tab,
        // with the indicator moved without animation.
        loadData();
        mDrawerLayout.closeDrawer(mDrawerList);
        updateUnseenDot();
        tabLayout.setScrollPosition(0, 0, false);
        viewPager.setCurrentItem(0);
    }

    @Override
    @Subscribe
    public void notiFragmentLoaded(NotiListFragmentCreatedEvent e) {
        super.notiFragmentLoaded(e);
    }

    @Subscribe
    public void updateTabEventReceive(UpdateTabEvent event) {
        // Lets fragments ask for a redraw of the dots after their last-seen values change.
        updateUnseenDot();
    }

    @Override
    @Subscribe
    public void GoToSettingEventReceive(SettingEvent event) {
        super.GoToSettingEventReceive(event);
    }

    @Override
    @Subscribe
    public void GoToPrinterSettingEventReceive(PrinterSettingEvent event) {
        super.GoToPrinterSettingEventReceive(event);
    }

    @Subscribe

    public void onEvent(UpdateNotificationCountEvent event) {

        // Recounts notifications through the inherited getNotificationCount.
        getNotificationCount();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ShopManager.ORDER_ACTIVITY_REQUEST) {
            // The changed-orders flag is consumed here: the first OrderListFragment gets
            // refreshChange and the flag is cleared.
            if (ShopManager.getInstance().orderListChanged) {
                List<Fragment> fl = getSupportFragmentManager().getFragments();
                for (int i = 0; i < fl.size(); i++) {
                    if (fl.get(i) instanceof OrderListFragment) {
                        ((OrderListFragment) fl.get(i)).refreshChange();
                        break;
                    }
                }
                ShopManager.getInstance().orderListChanged = false;
            }
        } else if (requestCode == ShopManager.CREATE_ACTIVITY_REQUEST) {
            if (data != null) {
                if (data.hasExtra("order_id")) {
                    final String orderID = data.getExtras().getString("order_id");
                    // INFORM_NOW is sent on as the string "true" or "false"; a missing extra gives
                    // "false".
                    final String instantInform = (data.getExtras().getBoolean("INFORM_NOW")) ? "true" : "false";
                    // The detail event is posted on the main looper 500 ms later, after
                    // onActivityResult has returned.
                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (instantInform != null)
                                MainBus.getInstance().post(new DetailEvent(Constants.NOTY_ORDER, orderID, instantInform));
                            else
                                MainBus.getInstance().post(new DetailEvent(Constants.NOTY_ORDER, orderID, ""));
                        }
                    }, 500);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first result is only consumed; isFirstPass is cleared so every later result reaches
        // the order list.
        if (isFirstPass) {
            isFirstPass = false;
            return;
        }
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList == null || fragmentList.size() <= 0)
            return;

        for (Fragment fragment : fragmentList) {
            // Forwards to the first OrderListFragment only, and only if it is visible.
            if (fragment instanceof OrderListFragment) {
                if (fragment != null && fragment.isVisible()) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            }
        }
    }
}
