/*
 * Static helpers for login state and device identity. The logging-out flag and the login type live
 * in the preference file named by PREF_NAME and are written with commit. The device ID, Wi-Fi MAC
 * address and phone number are read from system services on each call, with no caching.
 */
package lnw.lnwaccount.Util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

import lnw.lnwaccount.LnwAccountConstants;

public class LoginUtil {
    /**
     * These are the values meant for setLoginType; getLoginType returns 0 until one has been
     * saved.
     */
    public static final int WEB_LOG_IN = 1;
    public static final int FB_LOG_IN = 2;

    /**
     * Get logging out flag
     *
     * @param context
     * @return true if it is getting logout process
     */
    public static boolean getLoggingOutFlag(Context context) {
        SharedPreferences pref = context.getSharedPreferences(LnwAccountConstants.PREF_NAME, 0);
        return pref.getBoolean(LnwAccountConstants.PREF_LOGGING_OUT_FLAG, false);
    }

    /**
     * Set logging out flag
     *
     * @param flag    true if it is getting logout process
     * @param context
     */
    public static void setLoggingOutFlag(boolean flag, Context context) {
        SharedPreferences pref = context.getSharedPreferences(LnwAccountConstants.PREF_NAME, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(LnwAccountConstants.PREF_LOGGING_OUT_FLAG, flag);
        // commit blocks until the write is done and returns whether it succeeded, but that result
        // is ignored here.
        editor.commit();
    }

    /**
     * Get device ID
     *
     * @param application
     * @return device ID
     */
    public static String getDeviceID(Application application) {
        final TelephonyManager tm = (TelephonyManager) application.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Prepending an empty string turns a null result into the text "null", so the hashCode
        // calls below cannot throw.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(application.getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // Android ID hash forms the most significant 64 bits; the device ID hash is shifted into
        // the upper half of the least significant 64 bits and OR'd with the SIM serial hash. The
        // same three inputs always give the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
    }

    public static String getWifiMacAddress(Context context) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();

        // A null connection info, or a null or empty address, falls through to the fixed address
        // below, so this method never returns null or empty.
        String macAddress = (wInfo == null ? "" : wInfo.getMacAddress());
        if (macAddress == null || macAddress.equals("")) {
            macAddress = "01:23:45:67:89:ab";
        }

        return macAddress;
    }

    /**
     * get phone No from SIMCARD
     *
     * @param application
     * @return
     */
    public static String getPhoneNo(Application application) {
        TelephonyManager tMgr = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        // The number is returned without any check; the telephony API can give null or an empty
        // string when the SIM stores no number.
        String mPhoneNumber = tMgr.getLine1Number();
        return mPhoneNumber;
    }

    /**
     * set login type to preference
     *
     * @param loginType
     * @param context
     */
    public static void setLoginType(int loginType, Context context) {
        SharedPreferences pref = context.getSharedPreferences(LnwAccountConstants.PREF_NAME, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(LnwAccountConstants.PREF_LOGGIN_TYPE, loginType);
        editor.commit();
    }

    /**
     * get current login type
     *
     * @param context
     * @return
     */
    public static int getLoginType(Context context) {
        SharedPreferences pref = context.getSharedPreferences(LnwAccountConstants.PREF_NAME, 0);
        return pref.getInt(LnwAccountConstants.PREF_LOGGIN_TYPE, 0); //first time return zero
    }
}
