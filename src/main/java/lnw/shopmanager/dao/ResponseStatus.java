/*
 * Gson target for a status block: integer error, app_status and login codes plus a user id. Absent
 * JSON fields leave the ints at 0 and the id null.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

public class ResponseStatus {

    @SerializedName("error")
    private int error;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    @SerializedName("app_status")
    private int appStatus;

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    @SerializedName("login")
    private int login;

    public int getLogin() {
        return login;
    }

    public void setLogin(int login) {
        this.login = login;
    }

    /**
     * Unlike the other fields, user_id is read as a String.
     */
    @SerializedName("user_id")
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
