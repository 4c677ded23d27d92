/*
 * Builds one Retrofit client for the account service and performs logout. logOut first clears the
 * stored session and profile and raises a logging-out flag in preferences. It then sends the
 * logout request with the cookie that SessionInfo still holds in memory. The Context is taken from
 * AccountContextor when the singleton is first created.
 */
package lnw.lnwaccount.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import lnw.lnwaccount.R;
import lnw.lnwaccount.service.AccountService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LnwAccountHTTPManager {
    /**
     * Resolved once, when the class loads; a lnw.server system property set before then replaces
     * the default host. The trailing slash is needed because Retrofit rejects base URLs without
     * one.
     */
    private static final String endPoint = System.getProperty("lnw.server", "https://shop-account.example") + "/account/";
    private static LnwAccountHTTPManager instance;
    /**
     * Captured at construction, so if AccountContextor.init has not run yet this stays null and
     * logOut and webLogout fail.
     */
    private Context mContext = AccountContextor.getInstance().getContext();

    public static LnwAccountHTTPManager getInstance(){
        if(instance == null)
            instance = new LnwAccountHTTPManager();
        return instance;
    }

    private LnwAccountHTTPManager() {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        builder.create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(endPoint)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
       // mService has no field initializer, so the declaration placed below the constructor does
       // not undo this assignment.
       mService = retrofit.create(AccountService.class);
    }

    private AccountService mService;


    public void logOut() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("lnwacccPref", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("PREF_LOGGING_OUT_FLAG", true);
        edit.putString("session_data", "");
        edit.putString("PREF_PROFILE_DATA", "");
        // commit writes synchronously, so the cleared values are stored before the request starts.
        edit.commit();
        // The cookie comes from SessionInfo's in-memory session, which the preference edits above
        // do not touch. The response is ignored, and a failure is only logged.
        LnwAccountHTTPManager.getInstance().getService().logout(SessionInfo.getInstance().getSession().getCookie()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
            }
        });
    }

    private void webLogout() {
        String url = null;
        try {
            url = URLEncoder.encode(mContext.getResources().getString(R.string.schema) + "://android/logout", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop-account.example/account/logout?continue_url=" + url + "&account_version=1957"));
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Context that may not
        // be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_FORWARD_RESULT|Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        mContext.startActivity(intent);
    }

    public AccountService getService() {
        return mService;
    }
}
