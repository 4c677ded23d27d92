/*
 * Reports app usage to both Google Analytics and Firebase Analytics, and feeds Crashlytics with
 * breadcrumbs, user identity and Retrofit failures. The static do* helpers are the entry points:
 * each one writes a Crashlytics log line and then forwards to the lazily created singleton. The
 * singleton takes its Context from AccountContextor and builds its tracker on first use. Both
 * enterScreen and trackAction send to both analytics services.
 */
package lnw.lnwaccount.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Debug;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import lnw.lnwaccount.R;
import lnw.lnwaccount.dao.Profile;

import retrofit2.Call;

public class MyGoogleAnalyticHelper {

    private Tracker mTracker;
    private Context mContext;

    private static MyGoogleAnalyticHelper instance;

    public static MyGoogleAnalyticHelper getInstance() {
        if(instance == null)
            instance = new MyGoogleAnalyticHelper();
        return instance;
    }

    /**
     * The Context must already be set in AccountContextor, because getDefaultTracker uses it right
     * away to build the tracker.
     */
    private MyGoogleAnalyticHelper() {
        this.mContext = AccountContextor.getInstance().getContext();
        this.mTracker = getDefaultTracker();
    }

    /**
     * The tracker is built only while mTracker is null. Local hits are dispatched every 1800
     * seconds, and dry run is switched on while a debugger is attached, so those hits are not
     * actually sent.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(mContext);
            analytics.setLocalDispatchPeriod(1800);
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            analytics.setDryRun(Debug.isDebuggerConnected());
            mTracker = analytics.newTracker(mContext.getString(R.string.analytic_id));
        }
        return mTracker;
    }

    /**
     * Values for the category argument of doTrack and doTrackWithOption.
     */
    public static final String CATEGORY_LOG_IN = "Log in";
    public static final String CATEGORY_PRODUCT = "Product";
    public static final String CATEGORY_ORDER = "Order";
    public static final String CATEGORY_SHIPPING = "Shipping";
    public static final String CATEGORY_PAYMENT = "Payment";
    public static final String CATEGORY_NOTI = "Notifications";
    public static final String CATEGORY_INFORM = "Inform";
    public static final String CATEGORY_CUSTOMER = "Customer";
    public static final String CATEGORY_MESSAGE = "Message";
    public static final String CATEGORY_PROFILE = "Profile";
    public static final String CATEGORY_PASSCODE = "Passcode";
    public static final String CATEGORY_MAIN_PAGE = "Main page";

    public static final String ACTION_CLICK = "click";
    public static final String ACTION_OPEN_LINK = "open link";

    public static final String CREATE_ORDER = "CreateOrder";

    /**
     * On the Firebase side the screen is logged as a VIEW_ITEM event with category "screen" and
     * the screen name as item name.
     */
    public void enterScreen(String screenName) {
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        FirebaseAnalytics.getInstance(mContext).logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    /**
     * Each null argument is replaced by "default" in both the Analytics event and the Firebase
     * bundle. Firebase always receives the event name lnwshop_event.
     */
    public void trackAction(String label, String action, String catagory) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

        Bundle bundle = new Bundle();

        if (catagory != null) {
            builder.setCategory(catagory);
            bundle.putString("category", catagory);
        }else {
            builder.setCategory("default");
            bundle.putString("category", "default");
        }

        if (action != null) {
            builder.setAction(action);
            bundle.putString("action", action);
        }else {
            builder.setAction("default");
            bundle.putString("action", "default");
        }

        if (label != null) {
            builder.setLabel(label);
            bundle.putString("label", label);
        }else {
            builder.setLabel("default");
            bundle.putString("label", "default");
        }

        mTracker.send(builder.build());

        FirebaseAnalytics.getInstance(mContext).logEvent("lnwshop_event", bundle);
    }

    public static void doEnterScreen(String screenName) {
        FirebaseCrashlytics.getInstance().log("enter " + screenName);
        MyGoogleAnalyticHelper.getInstance().enterScreen(screenName);
    }

    public static void doTrack(String label, String action, String catagory) {
        doTrackWithOption(label, action, catagory, "");
    }

    /**
     * For tracking, the option is appended to the label with no separator; in the log line it
     * follows a colon, and only when it is non-empty. For label Save, action click, category
     * Profile and option 7, the log reads "Profile: click Save:7" and the event label is "Save7".
     * option must not be null. A null label becomes the text "null" here, so trackAction never
     * substitutes "default" for the label on this path.
     */
    public static void doTrackWithOption(String label, String action, String category, String option) {
        FirebaseCrashlytics.getInstance().log(category + ": " + action + " " + label + (option.length() > 0 ? ":"+option:""));
        MyGoogleAnalyticHelper.getInstance().trackAction(label + option, action, category);
    }

    /**
     * A null profile, or a profile without user data, is reported as the guest user.
     */
    public static void setUser(Profile profile) {
        if (profile == null) {
            setGuest();
        } else {
            if (profile.getUserData() != null) {
                FirebaseCrashlytics.getInstance().setUserId(profile.getUserData().getUserId());
                FirebaseCrashlytics.getInstance().setCustomKey("userName", profile.getUserData().getName());
                FirebaseCrashlytics.getInstance().setCustomKey("userEmail", profile.getUserData().getEmail());
            } else {
                setGuest();
            }
        }
    }

    public static void setGuest() {
        FirebaseCrashlytics.getInstance().setUserId("0");
        FirebaseCrashlytics.getInstance().setCustomKey("userName", "GUEST");
        FirebaseCrashlytics.getInstance().setCustomKey("userEmail", "");
    }

    /**
     * The request URL is logged when it is available, otherwise a fixed placeholder is logged. A
     * non-null throwable is recorded as a non-fatal exception.
     */
    public static void setRetrofitOnFailureLog(Call<?> call, Throwable throwable) {
        if (call != null && call.request() != null && call.request().url() != null)
            FirebaseCrashlytics.getInstance().log("Retrofit fail on " + call.request().url().toString());
        else {
            FirebaseCrashlytics.getInstance().log("Retrofit fail on some_url");
        }
        if (throwable != null) {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
    }
}
