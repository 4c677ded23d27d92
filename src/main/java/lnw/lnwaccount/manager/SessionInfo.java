/*
 * Holds the current session cookie in memory and keeps it in the session_data preference, passed
 * through AESEncript with a key from LoginUtil.getWifiMacAddress. loadSession decrypts the stored
 * value into memory. registerCookie encrypts a new cookie, writes it and reloads. refreshToken
 * asks the server for a new cookie and stores it through registerCookie. clearSession wipes the
 * whole preference file. loadSession or setSession must run before refreshToken, which reads the
 * session without a null check.
 */
package lnw.lnwaccount.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import lnw.lnwaccount.Util.AESEncript;
import lnw.lnwaccount.Util.LoginUtil;
import lnw.lnwaccount.activity.LoginActivity;
import lnw.lnwaccount.dao.SessionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SessionInfo {

    private static SessionInfo instance;
    /**
     * Shared by all refreshes and reset when a response arrives or once the retries run out.
     */
    static int retryCount;

    private Context mContext = AccountContextor.getInstance().getContext();

    public static SessionInfo getInstance() {
        if (instance == null) {
            instance = new SessionInfo();
        }
        return instance;
    }

    /**
     * Gson reads and writes this field under the JSON name session.
     */
    @SerializedName("session")
    private SessionResponse session;

    public SessionResponse getSession() {
        return session;
    }

    public void setSession(SessionResponse session) {
        this.session = session;
    }

    private SessionInfo() {
    }

    public void loadSession() {
        setSession(getPreferenceSession());
    }


    /**
     * Without a cookie, the login screen opens as a new task with the old task cleared, and no
     * request is sent.
     */
    public void refreshToken() {
        if (session.getCookie() == null || session.getCookie().equals("")) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
            return;
        }
        if (getCurrentSessionType() == SessionResponse.SessionType.NORMAL_SESSION) {
            LnwAccountHTTPManager.getInstance().getService().updateSession(session.getCookie(), new Date().getTime() + "").enqueue(new Callback<SessionResponse>() {
                @Override
                public void onResponse(Call<SessionResponse> call, Response<SessionResponse> response) {
                    // Any response, successful or not, resets the shared retry counter.
                    retryCount = 0;
                    if (response.body() != null && response.body().isSuccess()) {
                        // The new cookie replaces the stored one and, through loadSession, the
                        // in-memory session as well.
                        registerCookie(response.body().getCookie());
                    } else {
                        Log.d("lnw", "update lnw cookie fail");
                    }
                }

                @Override
                public void onFailure(Call<SessionResponse> call, Throwable t) {
                    MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                    Log.d("lnw", "update lnw cookie fail. (Timeout -> try again)");
                    // Starting from 0, failures one to four each trigger a retry. The fifth
                    // failure sets the counter to 5, which resets it and stops, so one chain sends
                    // at most five requests.
                    retryCount++;
                    if (retryCount < 5) {
                        refreshToken();
                    } else {
                        retryCount = 0;
                    }
                }
            });
        }
    }

    public SessionResponse.SessionType getCurrentSessionType() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("lnwacccPref", 0);
        if (!sharedPreferences.getString("PREF_OTP_SESSION_DATA", "").equals("")) {
            return SessionResponse.SessionType.OTP_SESSION;
        } else {
            return SessionResponse.SessionType.OTP_SESSION;
        }
        //TODO currently hard code to otp session
    }

    /**
     * Both branches read the same session_data value and differ only in the session type they set:
     * OTP when PREF_OTP_SESSION_DATA holds anything, otherwise normal. An empty stored value or a
     * decryption exception returns a response with success false and no cookie.
     */
    public SessionResponse getPreferenceSession() {
        SessionResponse sessionResponse = new SessionResponse();
        sessionResponse.setSuccess(false);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("lnwacccPref", 0);
        String encrypted;
        if (!sharedPreferences.getString("PREF_OTP_SESSION_DATA", "").equals("")) {
            encrypted = sharedPreferences.getString("session_data", "");
            if (encrypted.equals("")) {
                return sessionResponse;
            }
            String decrypted;
            try {
                decrypted = AESEncript.decrypt(encrypted, LoginUtil.getWifiMacAddress(mContext));
                sessionResponse.setCookie(decrypted);
                sessionResponse.setSessionType(SessionResponse.SessionType.OTP_SESSION);
                sessionResponse.setSuccess(true);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("getPreferenceSession", "Fail to get session.(Normal)");
                return sessionResponse;
            }
        } else {
            encrypted = sharedPreferences.getString("session_data", "");
            if (encrypted.equals("")) {
                return sessionResponse;
            }
            String decrypted;
            try {
                decrypted = AESEncript.decrypt(encrypted, LoginUtil.getWifiMacAddress(mContext));
                sessionResponse.setCookie(decrypted);
                sessionResponse.setSessionType(SessionResponse.SessionType.NORMAL_SESSION);
                sessionResponse.setSuccess(true);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("getPreferenceSession", "Fail to get session.(Normal)");
                return sessionResponse;
            }
        }
        return sessionResponse;

    }

    public void registerCookie(String sessionData) {
        // Null or empty data leaves both the stored and the in-memory session unchanged.
        if (sessionData == null || sessionData.equals("")) {
            return;
        }

        String encrypted;

        try {
            encrypted = AESEncript.encrypt(sessionData, LoginUtil.getWifiMacAddress(mContext));
            SharedPreferences.Editor edit = mContext.getSharedPreferences("lnwacccPref", 0).edit();
            edit.putString("session_data", encrypted);
            edit.commit();
            // Reloading decrypts what was just written, so the in-memory session matches storage.
            loadSession();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("registerNormalSession", "Fail to register session.");
        }
    }


    /**
     * Clearing the whole lnwacccPref file also removes the passcode and passcodeEnable values kept
     * by PasscodeManager, along with every other preference stored there.
     */
    public void clearSession() {
        session = new SessionResponse();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("lnwacccPref", 0);
        sharedPreferences.edit().clear().commit();
    }
}
