/*
 * Collects static Android helpers used across the app: vibration and keyboard control, dp/pixel
 * and screen queries, network and SIM checks, one-shot preference flags, view-id generation,
 * order-id formatting, HTML parsing, Gson-based copying and an asynchronous last-id request. The
 * methods are largely independent. waitUntilNetworkAvailable polls isNetworkAvailable, which keeps
 * a ConnectivityManager in a static field after its first call, and generateID falls back to the
 * local generateViewId counter on older platforms. The three preference helpers all use the
 * private "APP_PREF_SHOPMANAGER" file.
 */
package lnw.shopmanager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.dao.ShopLastId;
import lnw.shopmanager.manager.ShopManager;

import retrofit2.Call;
import retrofit2.Callback;

public class AppUtil {

    final static int MAX_DIFF_TIME = 60000;

    public static Map<String, Long> shopRequestTimes = new HashMap<>();
    public static Map<String, ShopLastId> shopRequestCallbacks = new HashMap<>();
    static ConnectivityManager connectivityManager;



    /**
     * Vibrates once for the given duration, using 50 ms for zero or negative values. The effect is
     * issued only on Android 8.0 (API 26) and later; on earlier versions the method returns
     * without vibrating.
     */
    public static void doVibrate(Context cxt, long miliSeonds) {
        if (miliSeonds <= 0)
            miliSeonds = 50;
        Vibrator vibrator = (Vibrator) cxt.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8.0 and above
            // first param: how long to vibrate in milliseconds
            // second param: amplitude of the vibration
            vibrator.vibrate(VibrationEffect.createOneShot(miliSeonds, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }


    /**
     * Builds a 150x150 QR chart URL for the text, with the host taken from the "lnw.server" system
     * property or the chart.googleapis.com base when that is unset. The text is form-encoded as
     * UTF-8, so "a b&c" becomes "a+b%26c"; the checked exception can only come from the charset
     * name.
     */
    public static String getQRURL(String text) throws UnsupportedEncodingException {
        String qrUrl = System.getProperty("lnw.server", "https://chart.googleapis.com") + "/chart?chs=150x150&cht=qr&chl=" + URLEncoder.encode(text, "utf-8") + "&choe=UTF-8";
        return qrUrl;
    }

    /**
     * Treats uri as a package name: true when the package manager resolves it, false when it
     * throws NameNotFoundException.
     */
    public static boolean appInstalledOrNot(String uri, Context c) {
        PackageManager pm = c.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null)
            return;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs a window token, taken here from the focused view; with
        // nothing focused the keyboard is left as it is.
        if(activity.getCurrentFocus()!=null)
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Requests the keyboard for the given view, but only while some view in the activity has
     * focus; activity must not be null.
     */
    public static void showSoftKeyboard(Activity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(activity.getCurrentFocus()!=null)
            inputMethodManager.showSoftInput(view, 0);
    }

    /**
     * Scales by densityDpi / 160, the ratio to the baseline density, then truncates toward zero:
     * 10 dp at 480 dpi is 10 * 3 = 30 px, and 1.5 dp at 240 dpi is 2.25, returned as 2. A null
     * context or resources yields 0.
     */
    public static int convertDpToPixel(float dp, Context context){
        if (context == null){
            return 0;
        }
        Resources resources = context.getResources();
        if (resources == null){
            return 0;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    /**
     * Inverse of convertDpToPixel without rounding, so 30 px at 480 dpi gives 10.0 dp; unlike that
     * method it has no null guard on the context.
     */
    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Height in pixels of the default display as reported by Display.getSize.
     */
    public static int getScreenHeight(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        return height;
    }

    /**
     * Width in pixels of the default display as reported by Display.getSize.
     */
    public static int getScreenWidth(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return width;
    }

    /**
     * Maps the current rotation to an ActivityInfo orientation constant, taking into account
     * devices whose natural orientation is landscape.
     */
    public static int getScreenOrientation(Activity act) {
        int orientation = act.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width =  dm.widthPixels;
        int height = dm.heightPixels;
        // natural orientation of the device is portrait
        if((orientation == Surface.ROTATION_0
                || orientation == Surface.ROTATION_180) && height > width ||
                (orientation == Surface.ROTATION_90
                        || orientation == Surface.ROTATION_270) && width > height) {
            // Reached when rotation and aspect agree with a portrait-natural device (upright and
            // taller than wide, or a quarter turn and wider than tall), so rotations map directly:
            // 90 is landscape and 270 is reverse landscape.
            switch(orientation) {
                case Surface.ROTATION_0:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case Surface.ROTATION_90:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case Surface.ROTATION_180:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                case Surface.ROTATION_270:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
        else{
            // Reached for landscape-natural devices and also when width equals height, so each
            // rotation shifts a quarter turn: a tablet at ROTATION_0 and wider than tall reports
            // LANDSCAPE, and at ROTATION_90 reports PORTRAIT.
            switch(orientation) {
                case Surface.ROTATION_0:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case Surface.ROTATION_90:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case Surface.ROTATION_180:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                case Surface.ROTATION_270:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
    }

    /**
     * Telephony counts as enabled only when the service exists and the SIM state is READY; an
     * absent, locked or unknown SIM gives false.
     */
    public static boolean isTelephonyEnabled(Context context){
        TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager != null && telephonyManager.getSimState()==TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isNetworkAvailable(final Context context) {
        // The ConnectivityManager comes from the first context passed and is reused by every later
        // call.
        if(connectivityManager==null)
            connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetwork != null && (activeNetwork instanceof NetworkInfo) && activeNetwork.isConnected();
    }

    /**
     * Runs callback once the network is connected. If it already is, the callback runs
     * synchronously on the caller's thread; otherwise a new thread polls every 500 ms and runs the
     * callback there, so view work inside it has to be posted to the main thread.
     */
    public static void waitUntilNetworkAvailable(final Context context, final Runnable callback) {
        if(callback == null) return;

        if(!isNetworkAvailable(context)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        do {
                            Thread.sleep(500);
                        } while(!isNetworkAvailable(context));
                    }
                    catch(InterruptedException iex) {
                    }
                    // Also reached after an interrupt, in which case the callback runs whether or
                    // not the network came up.
                    callback.run();
                }
            }).start();
        }
        else {
            callback.run();
        }
    }



    /**
     * Reads the first-open flag, true when it was never written; unlike the tutorial helpers it
     * does not change the flag.
     */
    public static boolean isFirstTimeOpen(Context c) {
        SharedPreferences sp = c.getSharedPreferences("APP_PREF_SHOPMANAGER", Context.MODE_PRIVATE);
        return sp.getBoolean("PREF_FIRST_TIME_OPEN", true);
    }

    /**
     * Returns the stored flag (true if absent), then writes false synchronously with commit, so it
     * returns true only on the first call after the preferences are created or cleared and false
     * on every later call.
     */
    public static boolean isEverViewAPPTutorial(Context c) {
        SharedPreferences sp = c.getSharedPreferences("APP_PREF_SHOPMANAGER", Context.MODE_PRIVATE);
        boolean isEverViewAPPTutorial = sp.getBoolean("EVER_VIEW_APP_TUTOR", true);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("EVER_VIEW_APP_TUTOR", false);
        ed.commit();
        return isEverViewAPPTutorial;
    }

    /**
     * Same one-shot pattern as isEverViewAPPTutorial under its own key, so the two flags are
     * consumed independently.
     */
    public static boolean isEverViewPOSTutorial(Context c) {
        SharedPreferences sp = c.getSharedPreferences("APP_PREF_SHOPMANAGER", Context.MODE_PRIVATE);
        boolean isEverViewPOSTutorial = sp.getBoolean("EVER_VIEW_POS_TUTOR", true);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("EVER_VIEW_POS_TUTOR", false);
        ed.commit();
        return isEverViewPOSTutorial;
    }

    /**
     * Next id to hand out; starts at 1 and is shared by all callers of generateViewId across
     * threads.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Generate a value suitable for use as a view id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        for (;;) {
            final int result = sNextGeneratedId.get();
            // keep the value below 0x01000000
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            // compareAndSet fails if another thread moved the counter between get and set, and the
            // loop then retries, so no id is returned twice within a cycle. Example: with the
            // counter at 0x00FFFFFF that value is returned and 1 is stored.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Uses the local counter below API 17, where View.generateViewId is not available, and the
     * platform generator otherwise; the two sequences are separate.
     */
    public static int generateID() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                generateViewId() : View.generateViewId();
    }

    /**
     * Left-pads shopID with zeros to 9 characters and billID to 6, then prefixes "11": shop "123"
     * and bill "45" give "11000000123000045". Longer inputs are kept whole, making the result
     * longer than 17 characters, and null arguments throw NullPointerException.
     */
    public static String getOrderLnwPayID(String shopID, String billID){
        while (shopID.length() < 9){
            shopID = "0" + shopID;
        }

        while (billID.length() < 6){
            billID = "0" + billID;
        }
        String lnwpayID = "11" + shopID + billID;
        return lnwpayID;
    }
    /**
     * Null input returns null. On API 24 and later the legacy mode flag is passed, which the
     * platform defines as matching the older single-argument call.
     */
    public static Spanned fromHtml(String text) {
        if (text == null){
            return null;
        }
        Spanned spanned = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(text);
        }
        return spanned;
    }
    /**
     * Copies by serializing to JSON with Gson and parsing back, so only what Gson serializes
     * survives, for instance transient fields are dropped. Any failure is printed and yields null,
     * which callers must handle.
     */
    public static <T> T deepCopy(T obj, Class<T> type) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(obj, type), type);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the shop API for the shop's latest order, payment and message ids.
     */
    public static void getLastIDHandler (Shop shop, Callback<ShopLastId> callback){
        // Obtains the service for this shop from ShopManager and builds the call with the shop's
        // API domain as its argument.
        Call<ShopLastId> call = ShopManager.getInstance().getService(shop).getLastId(shop.getShopApiDomain());
        // The call is enqueued only when a callback is given; with null it is built but never
        // sent. Results arrive asynchronously through retrofit's callback.
        if (callback != null) call.enqueue(callback);
    }

}
