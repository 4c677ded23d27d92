/*
 * Turns server action responses and error codes into short toast messages, and starts or stops the
 * push registration services. ActionResponseHandler and the nested GCMManager are lazy singletons
 * that copy their Context from ManageContextor when first built, so ManageContextor.init must run
 * before either getInstance does. All error display goes through handleError(String, String): the
 * ActionResponse overload picks the message, and repeated NO_LOGIN codes count down a shared
 * counter that triggers a cookie refresh. GCMManager checks Google Play services first and only
 * then starts a service.
 */
package lnw.shopmanager.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import lnw.lnwaccount.dao.ActionResponse;
import lnw.shopmanager.R;
import lnw.shopmanager.service.gcm.RegistrationIntentService;
import lnw.shopmanager.service.gcm.UnregistrationIntentService;

public class ActionResponseHandler {
    private static ActionResponseHandler instance;
    /**
     * Counts the NO_LOGIN errors left before all cookies are refreshed; it is public and static,
     * so every caller shares and can change it, and only a refresh sets it back.
     */
    public static int no_login_resistance = 3;
    private Context mContext;

    public static ActionResponseHandler getInstance() {
        if (instance == null) {
            instance = new ActionResponseHandler();
        }
        return instance;
    }

    private ActionResponseHandler() {
        mContext = ManageContextor.getInstance().getContext();
    }

    /**
     * check error only
     * @param r action response to check
     * @return true when the response is missing or marks an error
     */
    public boolean isActionError(ActionResponse r){
        return (r==null || r.getError()==1);
    }

    /**
     * handle error from Action Response
     */
    public void handleError(ActionResponse r) {
        // A null response becomes the data retrieval error string; otherwise the response's error
        // code is the message, shown with no prefix.
        if (r == null) {
            handleError(mContext.getString(R.string.data_retreive_error));
        }else{
            handleError(r.getErrorCode());
        }
    }

    private void handleError(String errorMessage){
        handleError(errorMessage,"");
    }

    public void handleError(String errorMessage,String prePend) {
        if (errorMessage == null) {
            Toast.makeText(mContext, mContext.getString(R.string.error_no_response), Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: ("TIMEOUT", "Save") shows "Save : TIMEOUT", while ("TIMEOUT", "") falls back to
        // the generic error label.
        switch (errorMessage){
            case "NO_LOGIN":
                Log.e("NO_LOGIN","NO_LOGIN");
                // Starting from 3, the third NO_LOGIN since the last refresh brings the counter to
                // 0, refreshes every cookie and sets it back to 3.
                no_login_resistance--;
                if (no_login_resistance <= 0) {
                    // refresh all cookies
                    UserHTTPManager.getInstance().refreshAllCookie(null);
                    no_login_resistance = 3;
                }
                // Unlike the default case, an empty prefix is not replaced here, so the toast
                // reads " : NO_LOGIN".
                Toast.makeText(mContext, prePend+" : "+errorMessage, Toast.LENGTH_SHORT).show();
                break;
            default:
                if (prePend == null || prePend.equals("")) {
                    Toast.makeText(mContext, mContext.getString(R.string.error) + " : " + errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, prePend + " : " + errorMessage, Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Starts the push registration and unregistration services only when Google Play services are
     * available; otherwise the request is logged and nothing is started.
     */
    public static class GCMManager {
        private static GCMManager instance;
        private Context mContext;

        public static GCMManager getInstance() {
            if (instance == null) {
                instance = new GCMManager();
            }
            return instance;
        }

        private GCMManager() {
            mContext = ManageContextor.getInstance().getContext();
        }

        public void unregister() {
            if (checkPlayServices()) {
                Intent intent = new Intent(mContext, UnregistrationIntentService.class);
                // From Android O, a plain startService from the background throws, so
                // startForegroundService is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mContext.startForegroundService(intent);
                }else {
                    mContext.startService(intent);
                }
            }
        }
        public void register(String token) {
            if (checkPlayServices()) {
                Intent intent = new Intent(mContext, RegistrationIntentService.class);
                intent.putExtra("token",token);
                try {
                    mContext.startService(intent);
                } catch (IllegalStateException e) {
                    // O and later refuse a start from the background; the saved token is sent
                    // again when the next profile is set.
                    Log.i("GCMManager", "Registration not started from the background.");
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    MyJobIntentService.enqueueWork(mContext,1,intent);
                }


            }
        }

        /**
         * Any result other than SUCCESS, such as a missing or outdated Play services install,
         * counts as unsupported.
         */
        private boolean checkPlayServices() {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = apiAvailability.isGooglePlayServicesAvailable(mContext);
            if (resultCode != ConnectionResult.SUCCESS) {
                Log.i("GCMManager", "This device is not supported/not installed for GCM.");
                return false;
            }
            return true;
        }
    }
}
