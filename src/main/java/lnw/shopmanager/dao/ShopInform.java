/*
 * Gson-mapped state for a payment-inform form. It holds the gateways to choose from, the chosen
 * gateway and customer, the orders being paid, the amount, a comment, an image path, check and
 * upload flags, and upload-endpoint data. getUploadURL and getLastPathUpload derive two forms of
 * the upload address. resetForm clears only the fields the user fills in per inform, so the
 * gateway list, customer, orders and upload settings carry over between informs.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShopInform {
    @SerializedName("gateways")
    private List<Gateway> gateways = new ArrayList<Gateway>();
    @SerializedName("upload_url")
    private String uploadURL;
    /**
     * Parsed by whatever date format the Gson instance decoding this object is configured with.
     */
    @SerializedName("upload_data_ajax_time")
    private Date uploadDataAjaxTime;
    @SerializedName("upload_data_path")
    private String uploadDataPath;
    @SerializedName("upload_data_web_id")
    private String uploadDataWebId;

    public List<Gateway> getGateways() {
        return gateways;
    }

    public void setGateways(List<Gateway> gateways) {
        this.gateways = gateways;
    }

    /**
     * Ensures a trailing slash, for example ".../up" becomes ".../up/". uploadURL must be non-null
     * here, unlike in getLastPathUpload.
     */
    public String getUploadURL() {
        if (!uploadURL.endsWith("/")) {
            return uploadURL + "/";
        }
        return uploadURL;
    }

    /**
     * Returns everything after the first ".com" in uploadURL. A URL ending in ".com/up/img" yields
     * "/up/img", and a URL ending in ".com" yields "". A null, empty or ".com"-free URL gives "".
     */
    public String getLastPathUpload() {
        if (uploadURL != null && uploadURL.length() > 0) {
            int hostEnd = uploadURL.indexOf(".com");
            return hostEnd < 0 ? "" : uploadURL.substring(hostEnd + ".com".length());
        } else
            return "";
    }

    public void setUploadURL(String uploadURL) {
        this.uploadURL = uploadURL;
    }

    public Date getUploadDataAjaxTime() {
        return uploadDataAjaxTime;
    }

    public void setUploadDataAjaxTime(Date uploadDataAjaxTime) {
        this.uploadDataAjaxTime = uploadDataAjaxTime;
    }

    public String getUploadDataPath() {
        return uploadDataPath;
    }

    public void setUploadDataPath(String uploadDataPath) {
        this.uploadDataPath = uploadDataPath;
    }

    public String getUploadDataWebId() {
        return uploadDataWebId;
    }

    public void setUploadDataWebId(String uploadDataWebId) {
        this.uploadDataWebId = uploadDataWebId;
    }

    @SerializedName("gateway")
    private Gateway gateway;

    public Gateway getGateway() {
        return gateway;
    }

    public void setGateway(Gateway gateway) {
        this.gateway = gateway;
    }

    @SerializedName("customer")
    private Customer customer;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    @SerializedName("payment_date")
    private Date paymentDate = new Date();

    public Date getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
        this.paymentDate = paymentDate;
    }

    @SerializedName("payment_orders")
    private List<Order> paymentOrders = new ArrayList<Order>();

    public List<Order> getPaymentOrders() {
        return paymentOrders;
    }

    public void setPaymentOrders(List<Order> paymentOrders) {
        this.paymentOrders = paymentOrders;
    }

    @SerializedName("amount")
    private float amount = 0;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    @SerializedName("comment")
    private String comment;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @SerializedName("inform_check")
    private boolean informCheck = false;

    public boolean isInformCheck() {
        return informCheck;
    }

    public void setInformCheck(boolean informCheck) {
        this.informCheck = informCheck;
    }

    @SerializedName("photo_upload_flag")
    private boolean photoUploadFlag = false;

    public boolean isPhotoUploadFlag() {
        return photoUploadFlag;
    }

    public void setPhotoUploadFlag(boolean photoUploadFlag) {
        this.photoUploadFlag = photoUploadFlag;
    }

    /**
     * The local image path travels under the JSON name "address".
     */
    @SerializedName("address")
    private String imagePath = "";

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    private String userId = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Empties amount, comment, image path and chosen gateway. It leaves customer, payment date,
     * orders, flags, upload data and userId untouched.
     */
    public void resetForm() {
        this.setAmount(0);
        this.setComment("");
        this.setImagePath("");
        this.gateway = null;
    }
}
