package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the slip-image upload: status "success" and the stored image's URL.
 */
public class UploadResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("url")
    private String url;

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
