/*
 * Two string keys whose values match their own names.
 */
package lnw.shopmanager.constants;

public class ManagerPreferences {
    public static final String REGISTRATION_COMPLETE = "REGISTRATION_COMPLETE";
    public static final String SENT_TOKEN_TO_SERVER = "SENT_TOKEN_TO_SERVER";
}
