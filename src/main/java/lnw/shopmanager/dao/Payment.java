/*
 * Holds one customer payment notice as Gson reads it: amount and channel as strings, the gateway,
 * timestamps, the customer, the orders it pays for, and a stage string. Three unmodifiable static
 * maps turn a stage into a string, drawable or color resource id for display. Several getters do
 * not return the raw field. Text is unescaped through StringUtil, and the customer name and
 * thumbnail fall back to the embedded Customer. Two payments are equal when their ids match, and
 * the hash is the numeric id.
 */
package lnw.shopmanager.dao;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lnw.shopmanager.R;
import lnw.shopmanager.utils.StringUtil;

public class Payment implements AccountItem {
    @SerializedName("id")
    private String id;
    @SerializedName("channel")
    private String channel;
    @SerializedName("amount")
    private String amount;
    @SerializedName("gateway")
    private Gateway gateway;
    @SerializedName("detail")
    private String detail;
    @SerializedName("payment_time")
    private Date paymentTime;
    @SerializedName("inform_time")
    private Date informTime;
    @SerializedName("customer_name")
    private String customerName;
    @SerializedName("customer")
    private Customer customer;
    @SerializedName("file")
    private String file;
    @SerializedName("note")
    private String note;
    /**
     * Starts at 1. Gson builds through the implicit no-arg constructor, so 1 stays when the JSON
     * has no read_flag.
     */
    @SerializedName("read_flag")
    private int readFlag = 1;
    @SerializedName("customer_id")
    private int customerId;
    /**
     * Starts empty so the getter is non-null when order_ids is absent from the JSON; setOrderId
     * can still replace it with null.
     */
    @SerializedName("order_ids")
    private List<Integer> orderId = new ArrayList<>();
    @SerializedName("customer_thumbnail")
    private String customerThumbnail;
    @SerializedName("orders")
    private List<Order> orderList;
    @SerializedName("has_file")
    private int hasFile;
    @SerializedName("has_note")
    private int hasNote;
    @SerializedName("stage")
    private String stage;
    @SerializedName("accept_time")
    Date acceptTime;
    @SerializedName("dropship_level_name")
    private String dropshipLevelName;
    @SerializedName("dropship_level_discount")
    private String dropshipLevelDiscount;
    @SerializedName("owner_create_flag")
    private int ownerCreateFlag;

    /**
     * The values stage can hold; each one keys all three maps below.
     */
    public static final String WAIT_VERIFY = "wait_verify";
    public static final String ACCEPTED = "accepted";
    public static final String REJECTED = "rejected";
    public static final String BUYER_CANCELLED = "buyer_cancelled";
    public static final String SELLER_CANCELLED = "seller_cancelled";

    /**
     * Maps a stage string to a string resource id; the empty key maps to the order_stage_all
     * label, so a list of stages can include an entry for all of them.
     */
    public static final Map<String, Integer> stageDescMap;

    public static Map<String, Integer> getStageDescMap() {
        return stageDescMap;
    }

    public static Map<String, Integer> getStageImgMap() {
        return stageImgMap;
    }

    public static final Map<String, Integer> stageImgMap;
    /**
     * Rejected and both cancelled stages share txt_gray. For a stage missing from any of these
     * maps, get returns null.
     */
    public static final Map<String, Integer> stageColorMap;

    static {
        // Each map is filled once here and then wrapped with Collections.unmodifiableMap, so a put
        // through the public fields throws UnsupportedOperationException.
        Map<String, Integer> tmpStageDescMap = new HashMap<>();
        tmpStageDescMap.put(WAIT_VERIFY, R.string.payment_wait_verify);
        tmpStageDescMap.put(ACCEPTED, R.string.payment_accept);
        tmpStageDescMap.put(REJECTED, R.string.payment_reject);
        tmpStageDescMap.put(BUYER_CANCELLED, R.string.payment_buyer_cancelled);
        tmpStageDescMap.put(SELLER_CANCELLED, R.string.payment_seller_cancelled);
        tmpStageDescMap.put("", R.string.order_stage_all);
        stageDescMap = Collections.unmodifiableMap(tmpStageDescMap);

        Map<String, Integer> tmpStageImgMap = new HashMap<>();
        tmpStageImgMap.put(WAIT_VERIFY, R.drawable.payment_wait_payment_verify);
        tmpStageImgMap.put(ACCEPTED, R.drawable.payment_accepted);
        tmpStageImgMap.put(REJECTED, R.drawable.payment_reject);
        tmpStageImgMap.put(BUYER_CANCELLED, R.drawable.payment_buyer_cancelled);
        tmpStageImgMap.put(SELLER_CANCELLED, R.drawable.payment_seller_cancelled);
        tmpStageImgMap.put("", R.drawable.order_stage_all);
        stageImgMap = Collections.unmodifiableMap(tmpStageImgMap);

        Map<String, Integer> tmpStageColorMap = new HashMap<>();
        tmpStageColorMap.put(WAIT_VERIFY, R.color.payment_wait_payment_verify);
        tmpStageColorMap.put(ACCEPTED, R.color.payment_accept);
        tmpStageColorMap.put(REJECTED, R.color.txt_gray);
        tmpStageColorMap.put(BUYER_CANCELLED, R.color.txt_gray);
        tmpStageColorMap.put(SELLER_CANCELLED, R.color.txt_gray);
        tmpStageColorMap.put("", R.color.black);
        stageColorMap = Collections.unmodifiableMap(tmpStageColorMap);
    }

    /**
     * Null until Gson reads an orders key or setOrderList runs; getOrderTotalPrice needs it
     * non-null.
     */
    public List<Order> getOrderList() {
        return orderList;
    }

    /**
     * The AccountItem sort key is informTime, not paymentTime or acceptTime; it is null when the
     * JSON had no inform_time.
     */
    @Override
    public Date getSortDate() {
        return informTime;
    }

    @Override
    public String getStage() {
        return this.stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public Gateway getGateway() {
        return gateway;
    }

    public void setGateway(Gateway gateway) {
        this.gateway = gateway;
    }

    public Date getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(Date paymentTime) {
        this.paymentTime = paymentTime;
    }

    public Date getInformTime() {
        return informTime;
    }

    public void setInformTime(Date informTime) {
        this.informTime = informTime;
    }

    /**
     * When customerName is null or empty and a customer is attached, that customer's name is
     * returned as is, without unescaping. Otherwise customerName is unescaped, and "GUEST" is
     * returned when the result is null or empty.
     */
    public String getCustomerName() {
        if (this.customerName == null || this.customerName.equals("")) {
            if (this.customer != null) {
                return this.customer.getName();
            }
        }
        String str = StringUtil.unescapeSpecialChar(this.customerName);
        if (str != null && str.length() > 0) {
            return str;
        }
        return "GUEST";
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDetail() {
        return StringUtil.unescapeSpecialChar(this.detail);
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Strips every backslash: the regex "\\\\" matches one backslash, so a JSON-escaped path like
     * img\/a.jpg becomes img/a.jpg. Null and backslash-free values come back unchanged.
     */
    public String getFile() {
        if (this.file != null && this.file.contains("\\")) {
            return this.file.replaceAll("\\\\", "");
        }
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getNote() {
        return StringUtil.unescapeSpecialChar(note);
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public List<Integer> getOrderId() {
        return orderId;
    }

    public void setOrderId(List<Integer> orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns its own thumbnail when non-empty, else the embedded customer's, else "" when no
     * customer is attached.
     */
    public String getCustomerThumbnail() {

        if (this.customerThumbnail != null && !this.customerThumbnail.equals("")) {
            return this.customerThumbnail;
        }
        return this.customer == null ? "" : this.customer.getThumbnail();
    }

    public void setCustomerThumbnail(String customerThumbnail) {
        this.customerThumbnail = customerThumbnail;
    }

    public void setOrderList(List<Order> orderList) {
        this.orderList = orderList;
    }

    public int getHasFile() {
        return hasFile;
    }

    public void setHasFile(int hasFile) {
        this.hasFile = hasFile;
    }

    public int getHasNote() {
        return hasNote;
    }

    public void setHasNote(int hasNote) {
        this.hasNote = hasNote;
    }

    public Date getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(Date acceptTime) {
        this.acceptTime = acceptTime;
    }

    /**
     * Compares ids only. A null argument fails instanceof and gives false, but the other payment's
     * id must be non-null or getId().equals throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Payment)) {
            return false;
        }
        Payment payment2 = (Payment) o;
        return payment2.getId().equals(this.getId());
    }

    /**
     * Uses the id parsed as an int, so equal ids give equal hashes as equals needs. A null,
     * non-numeric or out-of-int-range id is logged and hashes to 0: "123" gives 123, "A1" gives 0.
     */
    @Override
    public int hashCode() {
        int hashId = 0;
        try {
            hashId = Integer.parseInt(id);
        } catch (Exception e) {
            Log.e("PaymentHashCode", e.getMessage());
        }
        return hashId;
    }

    public String getOrderTotalPrice() {
        // Sums order prices as BigDecimal; orderList must be non-null and every price parseable, or
        // this throws. %s prints the plain decimal string, e.g. "100" and "50.5" give "150.5", a
        // lone "100" gives "100".
        BigDecimal total = BigDecimal.ZERO;
        for(int i=0; i < orderList.size(); i++){
            total = total.add(new BigDecimal(orderList.get(i).getPrice().trim()));
        }
        // toPlainString never uses exponent notation, so a total of 1E+3 prints as "1000".
        return String.format("%s", total.toPlainString());
    }

    public String getDropshipLevelName() {
        return dropshipLevelName;
    }

    public void setDropshipLevelName(String dropshipLevelName) {
        this.dropshipLevelName = dropshipLevelName;
    }

    public String getDropshipLevelDiscount() {
        return dropshipLevelDiscount;
    }

    public void setDropshipLevelDiscount(String dropshipLevelDiscount) {
        this.dropshipLevelDiscount = dropshipLevelDiscount;
    }

    public int getOwnerCreateFlag() {
        return ownerCreateFlag;
    }

    public void setOwnerCreateFlag(int ownerCreateFlag) {
        this.ownerCreateFlag = ownerCreateFlag;
    }
}
