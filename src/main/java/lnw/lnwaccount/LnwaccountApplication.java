/*
 * Process-wide setup: it initializes the AccountContextor singleton with this application, then
 * starts the Facebook SDK with automatic app-event logging.
 */
package lnw.lnwaccount;

import android.app.Application;

import com.facebook.FacebookSdk;

import java.util.HashMap;
import java.util.Map;

import lnw.lnwaccount.manager.AccountContextor;

public class LnwaccountApplication extends Application {
    /**
     * Static and unsynchronized; setTestVals adds or overwrites entries, and nothing here removes
     * them.
     */
    public static Map<String, Object> testVals = new HashMap<String, Object>();


    public void onCreate(){
        super.onCreate();
        AccountContextor.getInstance().init(this);

        FacebookSdk.sdkInitialize(getApplicationContext());
        FacebookSdk.setAutoLogAppEventsEnabled(true);


    }

    public static void setTestVals(String key, Object obj) {
        testVals.put(key, obj);

    }
}
