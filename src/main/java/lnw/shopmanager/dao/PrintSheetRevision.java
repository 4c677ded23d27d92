package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

/**
 * A printed sheet made by print_confirm: where its PDF can be fetched.
 */
public class PrintSheetRevision {
    @SerializedName("pdf_url")
    private String pdfURL;

    public String getPdfURL() {
        return pdfURL;
    }
}
