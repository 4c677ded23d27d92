/*
 * Holds app-wide constants: string keys whose values mostly repeat their own names, and small
 * integer codes grouped by kind. Nothing is computed here. Other code reads these fields directly,
 * so changing a value changes it everywhere it is used, and any stored or passed data written
 * under the old value will no longer match.
 */
package lnw.shopmanager.constants;

public class Constants {

    /**
     * PREF_NAME and APP_PREF_NAME hold different strings, so anything keyed by one name is kept
     * apart from anything keyed by the other.
     */
    public static final String PREF_NAME = "lnwacccPref";
    public static final String PREF_FIRST_TIME_OPEN = "PREF_FIRST_TIME_OPEN";
    public static final String APP_PREF_NAME = "APP_PREF_SHOPMANAGER";

    public static final int POSITION = 3;
    public static final String ACTIVITY_SOURCE = "ACTIVITY_SOURCE";

    public static final String FROM_NOTI = "FROM_NOTI";
    /**
     * SOURCE_NOTI, SOURCE_MAIN and SOURCE_NOTI_WITH_BACK below use 1, 2 and 3; keep them distinct
     * so a receiver can tell the sources apart.
     */
    public static final int SOURCE_NOTI = 1;
    public static final int SOURCE_MAIN = 2;

    public static final String ERROR_NO_LOG_IN = "NO_LOGIN";
    public static final String BANK_SELECT = "BANK_SELECT";
    public static final String EVER_VIEW_POS_TUTOR = "EVER_VIEW_POS_TUTOR";
    public static final String EVER_VIEW_APP_TUTOR = "EVER_VIEW_APP_TUTOR";
    public static int SOURCE_NOTI_WITH_BACK = 3;
    public static final String ORDER_STAGE = "ORDER_STAGE";
    public static final String STAGE = "STAGE";
    public static final String MESSAGE_STATUS = "MESSAGE_STATUS";
    public static final String PAYMENT_STATUS = "PAYMENT_STATUS";
    public static final String CUSTOMER_FILTER = "CUSTOMER_FILTER";
    public static final String PAYMENT_FILTER = "PAYMENT_FILTER";
    public static final String ORDER_FILTER = "ORDER_FILTER";
    public static final String FILTER_TYPE = "FILTER_TYPE";
    public static final String MODE = "MODE";
    public static final String OLD_TEXT = "OLD_TEXT";
    public static final String TRACKCODE_LIST = "TRACKCODE_LIST";
    public static final String ORDER_SELECTED_TRACKCODE = "ORDER_SELECTED_TRACKCODE";
    public static final String ORDER_SHIPPING_PROVIDER = "ORDER_SHIPPING_PROVIDER";
    public static final String ORDER_SELECTED_PROVIDER = "ORDER_SELECTED_PROVIDER";
    public static final String ORDER_PRICE = "ORDER_PRICE";
    public static final String CHANNEL = "CHANNEL";

    public static final String CUSTOMER_ID = "CUSTOMER_ID";
    public static final String ORDER_ID = "ORDER_ID";
    public static final String PAYMENT_ID = "PAYMENT_ID";
    public static final String MESSAGE_ID = "MESSAGE_ID";
    public static final String SHOP_ID = "SHOP_ID";
    public static final String SHOP_URL = "SHOP_URL";
    public static final String SLIDE_NO = "SLIDE_NO";
    /**
     * Here the field name and its value differ: the stored string is INFORM_NOW, so code matching
     * on text must use the value, not the field name.
     */
    public static final String SHOULD_INFORM_NOW = "INFORM_NOW";

    /**
     * Detail codes 1 to 3 reuse the same numbers as the notification codes and POSITION, so
     * compare a value only against constants of its own group.
     */
    public static final int MESSAGE_DETAIL = 3;
    public static final int PAYMENT_DETAIL = 2;
    public static final int ORDER_DETAIL = 1;

    /**
     * The request and result codes in this block are all distinct (7777 and 5000 to 5003), so each
     * one can be matched without clashing with another.
     */
    public static final int FILTER_REQUEST = 7777;
    public static final int RELOAD_RESULT = 5000;
    public static final int ENTER_PASSCODE = 5001;
    public static final int SETTING_REQUEST = 5002;
    public static final int PRINTER_SETTING_REQUEST = 5003;

    public static final long LOAD_DELAY_TIME = 3000;
    /**
     * Single upper-case letters; comparisons must use exactly M or F.
     */
    public static final String MALE = "M";
    public static final String FEMALE = "F";

    public static final int WEBVIEW_ACTION = 4;
    public static final String SHOW_NOTI = "SHOW_NOTI";

    public static final int NOTY_ORDER = 1;
    public static final int NOTY_PAYMENT = 2;
    public static final int NOTY_MESSAGE = 3;
}
