/*
 * Action response carrying one PrintSheetRevision read from the revision key, or null when the key
 * is absent.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

public class PrintSheetResponse extends lnw.lnwaccount.dao.ActionResponse {
    @SerializedName("revision")
    PrintSheetRevision revision;

    public PrintSheetRevision getRevision() {
        return revision;
    }

    public void setRevision(PrintSheetRevision revision) {
        this.revision = revision;
    }
}
