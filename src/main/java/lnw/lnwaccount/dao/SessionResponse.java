package lnw.lnwaccount.dao;

import com.google.gson.annotations.SerializedName;

/**
 * The session in use, and the reply of the session update. The cookie is "" when there is none.
 */
public class SessionResponse {

    public enum SessionType {
        NORMAL_SESSION, OTP_SESSION
    }

    @SerializedName("success")
    private boolean success;

    @SerializedName("cookie")
    private String cookie = "";

    private SessionType sessionType;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }
}
