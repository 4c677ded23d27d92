package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

/**
 * The number of unseen notifications.
 */
public class NotiCount {
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }
}
