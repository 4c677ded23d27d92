/*
 * Shared names and codes: the preference file and keys that LoginUtil reads and writes, the intent
 * extra key under which the passcode activities read their request code, and request and result
 * codes.
 */
package lnw.lnwaccount;

public class LnwAccountConstants {
    /**
     * LoginUtil opens this file with mode 0, which is private to the app, for every preference
     * read and write.
     */
    public static final String PREF_NAME = "lnwacccPref";

    public static final String CODE = "code";

    public static final String PREF_PASSCODE = "PREF_PASSCODE";
    public static final String PREF_LOGGING_OUT_FLAG = "PREF_LOGGING_OUT_FLAG";
    public static final String PREF_LOGGIN_TYPE = "PREF_LOGGIN_TYPE";

    public static final String PREF_SESSION_DATA = "session_data";
    public static final String PREF_STAFF_SHOP = "PREF_STAFF_SHOP";
    public static final String PREF_OTP_SESSION_DATA = "PREF_OTP_SESSION_DATA";
    public static final String PREF_PROFILE_DATA = "PREF_PROFILE_DATA";
    public static final String PREF_SHOP_DATA = "PREF_SHOP_DATA";
    public static final String TEMP_NOTI_TOKEN = "TEMP_NOTI_TOKEN";

    /**
     * These codes are passed under CODE; EnterPasscodeActivity sets RESULT_OK only when its code
     * equals REQUEST_PASSCODE.
     */
    public static final int REQUEST_PASSCODE = 5000;
    public static final int REQUEST_SET_PASSCODE = 5001;
    public static final int REQUEST_LOGIN = 5002;
    public static final int REQUEST_REMOVE_PASSCODE = 5003;

    public static final int RESULT_EXIT = 3;


}
