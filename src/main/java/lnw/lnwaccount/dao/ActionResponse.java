package lnw.lnwaccount.dao;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * Base of every server reply: error is 1 when the action failed, error_key names the error and
 * error_data carries its details.
 */
public class ActionResponse {

    @SerializedName("error")
    protected int error;

    @SerializedName("error_key")
    protected String errorCode;

    @SerializedName("error_data")
    protected JsonElement errorData;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public JsonElement getErrorData() {
        return errorData;
    }
}
