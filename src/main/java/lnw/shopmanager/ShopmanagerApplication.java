/*
 * Application subclass that sets up the local database, the manage and account contextors, the
 * Facebook SDK, the image loader, the stored session and the printer utility at startup. It then
 * starts a repeating session refresh on the main looper. It also keeps process-wide static state:
 * the application instance, a cached device ID and two activity visibility flags that activities
 * set. getDeviceID either reads the ID at once or requests three runtime permissions. The grant
 * results are then passed to handlePermissionResult, which reads the ID and calls back, or shows a
 * dialog listing each denied permission.
 */
package lnw.shopmanager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaDrm;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orm.SugarContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import lnw.lnwaccount.manager.AccountContextor;
import lnw.lnwaccount.manager.SessionInfo;
import lnw.shopmanager.listener.MyListener;
import lnw.shopmanager.manager.ManageContextor;
import lnw.shopmanager.manager.ProfileManager;
import lnw.shopmanager.utils.PrinterUtil;

public class ShopmanagerApplication extends MultiDexApplication {
    private static ShopmanagerApplication instance;

    /**
     * Delay in milliseconds between token refreshes: 720000 ms is 12 minutes.
     */
    static final int SESSION_REFRESH_TIME = 720000;
    /**
     * Request code passed to requestPermissions in getDeviceID.
     */
    public static final int REQUEST_READ_PHONE_STATE = 110;
    /**
     * Stays null until readDeviceID succeeds; getDeviceID uses a null or empty value to decide
     * whether to read again.
     */
    public static String deviceID;
    /**
     * Set only through activityResumed and activityPaused; nothing here resets it at startup, so
     * it starts false.
     */
    private static boolean mainActivityVisible;
    private static boolean profileActivityVisible;

    Runnable tokenRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The refresh is skipped while logged out, but the runnable still reschedules itself
            // below, so the 12-minute loop runs for the life of the process.
            if(ProfileManager.getInstance().isLogin()) {
                SessionInfo.getInstance().refreshToken();
            }
            // A Handler with no looper binds to the current thread's looper. That is the main
            // looper, because doRefreshToken first posts this runnable there.
            Handler mainHandler2 = new Handler();
            mainHandler2.postDelayed(tokenRefreshRunnable, SESSION_REFRESH_TIME);
        }
    };

    @Override
    public void onCreate() {
        Log.d("myapp","manager application started") ;
        SugarContext.init(this);
        super.onCreate();
        MultiDex.install(this);
        //init manage contextor
        ManageContextor.getInstance().init(this);
        //init account contextor
        AccountContextor.getInstance().init(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        //init image loader
        ShopmanagerApplication.initImageLoader(this);
        //create session
        SessionInfo.getInstance().loadSession();
        //refresh token
        doRefreshToken();
        //init PrinterUtil instance
        PrinterUtil.initInstance(getApplicationContext());
        // Assigned last, so get() returns null for code that runs during the initialisation calls
        // above.
        instance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void doRefreshToken() {
        // Uses the main looper explicitly, so the refresh runnable always runs on the UI thread
        // whichever thread calls this.
        Handler mainHandler = new Handler(getMainLooper());
        mainHandler.postDelayed(tokenRefreshRunnable, SESSION_REFRESH_TIME);
    }

    public static void initImageLoader(Context context) {
        // Placeholders cover loading, empty URIs and failures. RGB_565 stores 2 bytes per pixel
        // instead of 4, at the cost of no alpha channel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_main)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.loaded_fail)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .build();
        // Lower thread priority keeps decoding from competing with the UI. Disk cache file names
        // are MD5 hashes of the image URI, and queued tasks run first in, first out.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 MiB
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static String getStaticDeviceID(){
        return deviceID;
    }

    public static boolean isMainActivityVisible() {
        return mainActivityVisible;
    }

    public static void activityResumed() {
        mainActivityVisible = true;
    }

    public static void activityPaused() {
        mainActivityVisible = false;
    }

    public static boolean isProfileActivityVisible() {
        return profileActivityVisible;
    }

    public static void profileActivityResumed() {
        profileActivityVisible = true;
    }

    public static void profileActivityPaused() {
        profileActivityVisible = false;
    }

    /**
     * Builds the ID from two strings: a hardware ID and the Android ID. On API 26 and up the
     * hardware ID comes from getUniqueID, with the IMEI as a fallback; below that it comes from
     * getDeviceId. A SecurityException from the telephony calls propagates to getDeviceID.
     */
    private static String readDeviceID(Context cxt) throws SecurityException{
        //needs the phone state permission to be granted
        TelephonyManager telephonyManager = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
        String id = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            id = getUniqueID();
            // Concatenating with "" turns a null IMEI into the four-character string "null" rather
            // than leaving id null.
            if(id == null) id = "" + telephonyManager.getImei();
        } else {
            id = "" + telephonyManager.getDeviceId();
        }
        String androidId = "" + Settings.Secure.getString(cxt.getContentResolver(),Settings.Secure.ANDROID_ID);
        // Each String.hashCode int is widened to a long, so the UUID halves carry only 32 bits of
        // spread each. For example, a hash of -1 becomes 0xffffffffffffffff. Equal strings always
        // give the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), id.hashCode());
        deviceID = deviceUuid.toString();
        return deviceID;
    }

    /**
     * Returns the DRM unique ID formatted by Arrays.toString, such as "[1, 2, 3]", or null if any
     * exception occurs while opening the DRM object or reading the property.
     */
    private static String getUniqueID(){
        // Widevine DRM scheme UUID
        UUID uuid = new UUID(-1301668207276963122L, -6645017420763422227L);
        MediaDrm md = null;
        try {
            md = new MediaDrm(uuid);
            byte[] idBytes = md.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            return Arrays.toString(idBytes);
        } catch (Exception e) {
            return null;
        } finally {
            if (md != null) {
                // close() exists from API 28; older versions free the object with release().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) md.close(); else md.release();
            }
        }
    }

    public static String getDeviceID(Context act) {
        // The ID is cached, so permission checks and the read happen only while deviceID is still
        // null or empty.
        if (ShopmanagerApplication.deviceID == null || ShopmanagerApplication.deviceID.equals("") ) {
            int check1 = ContextCompat.checkSelfPermission(act.getApplicationContext(),
                    Manifest.permission.READ_PHONE_STATE);
            int check2 = ContextCompat.checkSelfPermission(act.getApplicationContext(),
                    Manifest.permission.CAMERA);
            int check3 = ContextCompat.checkSelfPermission(act.getApplicationContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            // A context that is not an Activity skips the permission test and reads directly. Any
            // failure is then caught below, because requestPermissions needs an Activity.
            if( (check1 == PackageManager.PERMISSION_GRANTED && check2 == PackageManager.PERMISSION_GRANTED && check3 == PackageManager.PERMISSION_GRANTED)
                    || (!(act instanceof Activity))) {
                //do get deviceID
                try {
                    readDeviceID(act);
                } catch (Exception e) {
                    // The dialog is shown only for AppCompatActivity contexts; for other contexts
                    // the failure is silent and deviceID stays unset.
                    if(act instanceof AppCompatActivity) {
                        new AlertDialog.Builder(act, R.style.AlertDialogCustom)
                                .setMessage("ไม่สามารถอ่านไอดีเครื่องได้ กรุณาอณุญาติสิทธิ์การอ่านไอดีเครื่อง ")
                                .setPositiveButton(act.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            } else {
                //do get permission
                ActivityCompat.requestPermissions((Activity)act, new String[]{ Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_PHONE_STATE);
            }
        }
        return ShopmanagerApplication.deviceID;
    }

    /**
     * grantResults must be in the order requested by getDeviceID: phone state, camera, storage.
     * Any non-empty array is indexed at 0, 1 and 2, so it needs at least three entries. An empty
     * array does nothing and does not call callMe.
     */
    public static void handlePermissionResult(final Activity act, int[] grantResults, final MyListener callMe, boolean forceComply) {

        if (grantResults.length > 0) {
            ArrayList<String> denied_title = new ArrayList<>();
            ArrayList<String> denied_content = new ArrayList<>();
            boolean permission_failed = false;
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                denied_title.add("ไอดีเครื่อง");
                denied_content.add("\nไอดีเครื่องจะถูกใช้ในการอ้างอิงผู้ใช้งาน");
                permission_failed = true;
            }
            if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                denied_title.add("กล้องภ่ายภาพ");
                denied_content.add("\nกล้องถ่ายภาพจะถูกใช้ในการแสกนบาร์โค้ด \nและถ่ายภาพใบเสร็จเพื่ออัพโหลด");
                permission_failed = true;
            }
            if (grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                denied_title.add("ไฟล์ภาพ");
                denied_content.add("\nไฟล์ภาพจะถูกใช้ในการอัพโหลดรายละเอียดการแจ้งชำระเงิน");
                permission_failed = true;
            }
            // Only when all three are granted is the ID read and the listener called; callMe runs
            // even if reading the ID failed.
            if(!permission_failed) {
                // Permission granted.
                getDeviceID(act);
                callMe.callMe();
            } else {
                String title = "กรุณาอนุญาตการเข้าถึง";
                String message = "";
                // Titles are joined with the Thai connector between items. For example, if camera
                // and storage are denied, the title is the prefix followed by title one, the
                // connector and title two. Each message part starts with a newline, so the parts
                // stack line by line.
                for(int i=0;i<denied_title.size();i++) {
                    if(i!=0) {
                        title += "และ";
                    }
                    title += denied_title.get(i);
                    message += denied_content.get(i);
                }
                new AlertDialog.Builder(act,R.style.AlertDialogCustom)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(act.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //ask again when force comply
                                if(forceComply) {
                                    if(act!=null) {
                                        getDeviceID(act);
                                    }
                                }
                                dialog.dismiss();
                            }
                        })
                        .show();
            }

        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Closes the database context opened by SugarContext.init in onCreate.
        SugarContext.terminate();
    }

    public static ShopmanagerApplication get(){
        return instance;
    }

}
