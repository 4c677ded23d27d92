/*
 * Runs each registration request on IntentService's worker thread. It takes the token from the
 * "token" extra or from FirebaseInstanceId, sends it through GcmManager's service, records
 * SENT_TOKEN_TO_SERVER and broadcasts REGISTRATION_COMPLETE locally. Sending waits for a profile
 * with user data. Both that wait and network failures are retried ten seconds apart, up to five
 * times, sharing one retryCount.
 */
package lnw.shopmanager.service.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;

import lnw.lnwaccount.dao.ActionResponse;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.ShopmanagerApplication;
import lnw.shopmanager.manager.GcmManager;
import lnw.shopmanager.manager.ProfileManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationIntentService extends IntentService {

    private static final String[] TOPICS = {"global"};
    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);

        try {
            String token =  intent.getStringExtra("token");
            if (token == null){
                token = FirebaseInstanceId.getInstance().getToken();
            }
            // Reset for each handled intent, so every request gets its own five retries.
            retryCount = 0;
            if (token != null) {
                sendRegistrationToServer(token);
            }

            // Written as soon as the request is queued, or when there is no token at all. It does
            // not wait for the server's reply.
            sharedPreferences.edit().putBoolean("SENT_TOKEN_TO_SERVER", true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("SENT_TOKEN_TO_SERVER", false).apply();
        }
        // Notify that registration has completed.
        Intent registrationComplete = new Intent("REGISTRATION_COMPLETE");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Sends the registration token to the server, retrying up to five times.
     *
     * @param token The new token.
     */

    int retryCount = 0;

    private void sendRegistrationToServer(final String token) {

        // With no profile or user data, a retry is posted to the main looper after 10 s. On the
        // sixth miss it stops with no further attempt.
        if ( (ProfileManager.getInstance().getProfile() == null) || (ProfileManager.getInstance().getProfile().getUserData() == null)) {
            retryCount++;
            if (retryCount <= 5) {
                Handler h = new Handler(Looper.getMainLooper());
                h.postDelayed(() -> {
                    Log.i(TAG, "Retry register : " + retryCount);
                    sendRegistrationToServer(token);
                }, 10000);
            }
            return;
        }


        ProfileManager.getInstance().getProfile().getUserData();
        String versionName = "";
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The stored static device id is used when set; otherwise it is computed from this
        // context.
        String UUID = ShopmanagerApplication.getStaticDeviceID();
        if(UUID == null) {
            UUID = ShopmanagerApplication.getDeviceID(this);
        }
        // The arguments are an empty first value, the token, "seller", "android", the device id
        // and the app version name.
        GcmManager.getInstance().getService().registerToken("", token, "seller", "android", UUID, versionName).enqueue(new Callback<ActionResponse>() {
            @Override
            public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                ActionResponse actionResponse = response.body();
                // A null body is sent through onFailure so it follows the same retry path as a
                // network error.
                if(actionResponse == null){
                    onFailure(call, new Throwable("null body"));
                    return;
                }
                actionResponse.getError();

            }

            @Override
            public void onFailure(Call<ActionResponse> call, Throwable t) {
                MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                Log.i(TAG, "Register Noti fail retry in 10 secs.");
                retryCount++;
                if (retryCount <= 5) {
                    // new Handler() binds to the looper of the thread delivering this callback,
                    // and retries share retryCount with the profile wait above.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "Retry register : " + retryCount);
                            sendRegistrationToServer(token);
                        }
                    }, 10000);
                }

            }
        });
    }

}
