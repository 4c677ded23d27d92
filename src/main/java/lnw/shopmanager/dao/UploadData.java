/*
 * Gson target for upload-endpoint data: an ajax timestamp, a path and a web id, each read from its
 * JSON name.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class UploadData {
    @SerializedName("ajaxtime")
    private Date ajaxTime;
    @SerializedName("path")
    private String path;
    @SerializedName("web_id")
    private String webId;

    public Date getAjaxTime() {
        return ajaxTime;
    }

    public void setAjaxTime(Date ajaxTime) {
        this.ajaxTime = ajaxTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }
}
