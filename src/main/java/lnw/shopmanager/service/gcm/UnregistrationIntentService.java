/*
 * IntentService whose constructor logs under the RegIntentService tag and whose onHandleIntent
 * takes no action on the intent.
 */
package lnw.shopmanager.service.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class UnregistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";

    public UnregistrationIntentService() {
        super(TAG);
        Log.i(TAG, "UnregistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
