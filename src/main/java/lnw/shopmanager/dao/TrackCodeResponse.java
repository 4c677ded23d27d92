/*
 * Gson target for a response that returns the id of a created or updated tracking code as the
 * string "trackcode_id".
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import lnw.lnwaccount.dao.ActionResponse;

public class TrackCodeResponse extends ActionResponse {

    @SerializedName("trackcode_id")
    String trackcode_id;

    public String getTrackcode_id() {
        return trackcode_id;
    }

    public void setTrackcode_id(String trackcode_id) {
        this.trackcode_id = trackcode_id;
    }
}
