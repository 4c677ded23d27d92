/*
 * Gson reply holding a success flag and the notifications. The list starts empty rather than null
 * when the key is missing.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One window of the notification list.
 */
public class NotiResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("notifications")
    private List<Noti> notiList = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public List<Noti> getNotiList() {
        return notiList;
    }
}
