/*
 * Profile screen built on the menu activity base: the pager, tabs and floating button are hidden,
 * and a ProfileFragment is shown when the user is logged in; otherwise a LoginEvent is posted. The
 * toolbar shows the user's full name, and after an asynchronous image load a circular avatar is
 * placed in front of it. Resume and pause are reported to ShopmanagerApplication, and the profile
 * is saved in onStop. Bus handlers cover logout, moving to the shop screen, and base-class
 * navigation; many overrides exist only to carry @Subscribe. When notifications are enabled,
 * Google Play services availability is checked.
 */
package lnw.shopmanager.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;

import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import lnw.lnwaccount.LnwaccountApplication;
import lnw.lnwaccount.event.SetPasscodeEvent;
import lnw.lnwaccount.manager.PasscodeManager;
import lnw.lnwaccount.test.AllTestInterfaces;
import lnw.shopmanager.R;
import lnw.shopmanager.ShopmanagerApplication;
import lnw.shopmanager.event.GoToTutorialEvent;
import lnw.shopmanager.event.GotoDetailFromNotiEvent;
import lnw.shopmanager.event.GotoProfileEvent;
import lnw.shopmanager.event.GotoShopEvent;
import lnw.shopmanager.event.LoginEvent;
import lnw.shopmanager.event.LogoutEvent;
import lnw.shopmanager.event.NotiDetailEvent;
import lnw.shopmanager.event.OpenMessageEvent;
import lnw.shopmanager.event.PrinterSettingEvent;
import lnw.shopmanager.event.ReloadEvent;
import lnw.shopmanager.event.SettingEvent;
import lnw.shopmanager.event.ShopSelectedEvent;
import lnw.shopmanager.event.UpdateNotificationCountEvent;
import lnw.shopmanager.fragment.ProfileFragment;
import lnw.shopmanager.manager.ProfileManager;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.ImageUtil;

public class ProfileActivity extends BaseMenuActivity {

    private static final String TAG = "ProfileActivity";
    /**
     * Request code passed to getErrorDialog for the Play services resolution dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewpager.setVisibility(View.GONE);

        // The name title is set and the shop expanding list cleared only when a login and a loaded
        // profile are both present.
        if(ProfileManager.getInstance().isLogin() && ProfileManager.getInstance().getProfile() != null){
            setTitle(ProfileManager.getInstance().getProfile().getUserData().getFirstName() +" "+ProfileManager.getInstance().getProfile().getUserData().getSurName());
            ShopManager.getInstance().setExpandingList(new ArrayList<>());
        }
        tabLayout.setVisibility(View.GONE);

        // Only on first creation, since a recreated activity gets its fragment back from the
        // FragmentManager.
        if(savedInstanceState==null) {
            if(ProfileManager.getInstance().isLogin()) {
                getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, ProfileFragment.newInstance()).commit();
            }else{
                MainBus.getInstance().post(new LoginEvent());
            }
        }

        if (isNotiEnable()) {
            checkPlayServices();
        }
        fabButton.setVisibility(View.GONE);
    }
    /**
     * Reads the notification switch from the default shared preferences under the chk_noti_enable
     * key, treating an unset value as enabled.
     */
    private boolean isNotiEnable() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getBoolean(this.getString(R.string.chk_noti_enable),true);
    }

    /**
     * Three spaces are prepended so the first one can carry the image span; for example "Ann Lee"
     * becomes "   Ann Lee", and index 0 is drawn as a 30dp circular bitmap followed by two spaces
     * of gap.
     */
    public CharSequence getActionBarTitle(Bitmap nailImg, String displayName){

        SpannableString ss = new SpannableString("   "+displayName);
        // Scale the bitmap to 30dp
        float size = AppUtil.convertDpToPixel(30,this);
        Bitmap b = ImageUtil.scaleBitmap(nailImg,size,size);
        ImageSpan is = new ImageSpan(this, ImageUtil.getCircleBitmap(b));
        // Put the circular bitmap over the first character
        ss.setSpan(is, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Sets the plain name first, then loads picurl asynchronously and only adds the avatar once
     * loading completes; the outer catch stops a missing profile or toolbar from failing onResume.
     */
    public void loadProfileImage(){
        try{
            getSupportActionBar().setTitle(ProfileManager.getInstance().getProfile().getUserData().getFirstName() +" "+ProfileManager.getInstance().getProfile().getUserData().getSurName());
            ImageLoader.getInstance().loadImage(ProfileManager.getInstance().getProfile().getUserData().getPicurl(), new ImageLoadingListener(){

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed load keeps the plain title already set.
                    Log.w(TAG, "Profile image load failed: " + imageUri);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    try {
                        // Runs later on completion, so the name is read again from the profile and
                        // any exception leaves the plain title.
                        getSupportActionBar().setTitle(getActionBarTitle(loadedImage, ProfileManager.getInstance().getProfile().getUserData().getFirstName() +" "+ProfileManager.getInstance().getProfile().getUserData().getSurName()));
                    }catch(Exception e){
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }catch (Exception e){

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with profileActivityPaused in onPause to report this screen's foreground state to
        // the application.
        ShopmanagerApplication.profileActivityResumed();
        // Runs on every resume, so the title and avatar are rebuilt each time the screen returns.
        loadProfileImage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ShopmanagerApplication.profileActivityPaused();
    }

    @Override
    @Subscribe
    public void onLogoutEvent(LogoutEvent logoutEvent){
        // The passcode, the Facebook session and the app profile are cleared in turn, then the
        // login screen starts in a new task with CLEAR_TOP and this screen finishes.
        PasscodeManager.getInstance().removePasscode();
        LoginManager.getInstance().logOut();
        ProfileManager.getInstance().logOut();
        Intent intent = new Intent(this,ManagerLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void gotoShopEventReceice(GotoShopEvent event){
        gotoShop();
    }

    /**
     * Shared by the GotoShopEvent and ShopSelectedEvent handlers: opens MainActivity with
     * CLEAR_TOP and closes the profile.
     */
    private void gotoShop(){
        Intent intent = new Intent(this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    @Subscribe
    public void openMessageEventReceive(OpenMessageEvent event){
        // After the base class handles the event, the profile screen is closed.
        super.openMessageEventReceive(event);
        finish();
    }

    @Override
    @Subscribe
    public void detailEventReceive(NotiDetailEvent detailEvent){
        // Closes the profile after the base class opens the notification detail.
        super.detailEventReceive(detailEvent);
        finish();
    }

    @Override
    @Subscribe
    public void loginEventReceive(LoginEvent loginEvent){
        super.loginEventReceive(loginEvent);
    }
    @Subscribe
    public void onUpdateNotificationCountEvent(UpdateNotificationCountEvent event){
        // Refreshes the count through the base class's getNotificationCount.
        getNotificationCount();
    }

    @Override
    @Subscribe
    public void onSetPasscodeEventEvent(SetPasscodeEvent event){
        super.onSetPasscodeEventEvent(event);
    }
    @Override
    @Subscribe
    public void GoToProfileEventReceive(GotoProfileEvent event){
        super.GoToProfileEventReceive(event);
    }

    @Override
    @Subscribe
    public void GoToTutorialEventReceive(GoToTutorialEvent event){
        super.GoToTutorialEventReceive(event);
    }

    @Override
    @Subscribe
    public void GotoDetailFromNotiEventReceive(GotoDetailFromNotiEvent event){
        super.GotoDetailFromNotiEventReceive(event);
    }

    /**
     * Reload events are received here and ignored.
     */
    @Subscribe
    public void ReloadEventReceived(ReloadEvent event){
    }

    @Subscribe
    public void onShopSelectedEvent(ShopSelectedEvent event){
        gotoShop();
    }

    @Override
    @Subscribe
    public void GoToSettingEventReceive(SettingEvent event){
        super.GoToSettingEventReceive(event);
    }

    @Override
    @Subscribe
    public void GoToPrinterSettingEventReceive(PrinterSettingEvent event){
        super.GoToPrinterSettingEventReceive(event);
    }

    @Override
    protected void onStart() {
        // Test hook: when testVals holds an entry under AllTestInterfaces' simple name, it is told
        // this activity class finished starting, before super.onStart.
        if( LnwaccountApplication.testVals.get(AllTestInterfaces.class.getSimpleName()) != null)
            ((AllTestInterfaces) LnwaccountApplication.testVals.get(AllTestInterfaces.class.getSimpleName())).initAppDoneOnAct(this.getClass());
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The profile is saved before super.onStop runs.
        ProfileManager.getInstance().saveProfile();
        super.onStop();
    }

    /**
     * Returns true only on SUCCESS; a user-resolvable error shows Google's resolution dialog, and
     * any other error closes the activity.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode,PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("S", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }
}
