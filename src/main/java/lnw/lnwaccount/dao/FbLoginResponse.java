package lnw.lnwaccount.dao;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the Facebook token login: status is "success" (with cookie), "redirect" (with target)
 * or "error".
 */
public class FbLoginResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("cookie")
    private String cookie;

    @SerializedName("target")
    private String target;

    public String getStatus() {
        return status;
    }

    public String getCookie() {
        return cookie;
    }

    public String getTarget() {
        return target;
    }
}
