/*
 * Order-list filter that adds customer, search text, status, stage and channel criteria to the
 * price and date range of BasePriceDateFilter. Each field becomes a request parameter through the
 * inherited toMap, and empty or null fields are left out. The getStage and getChannel helpers map
 * the current stage or channel to drawable, string and color resource ids through Order's lookup
 * maps, falling back to defaults.
 */
package lnw.shopmanager.dao.filter;

import com.google.gson.annotations.SerializedName;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Order;

public class OrderFilter extends BasePriceDateFilter {
    @SerializedName("customer_id")
    String customerId = "";
    /**
     * The order id is sent as the search parameter "q".
     */
    @SerializedName("q")
    String orderId = "";
    @SerializedName("status")
    String status = "";
    @SerializedName("stage")
    String stage = "";
    @SerializedName("channel")
    String channel = "";

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * "all" becomes null, which toMap omits just as it omits the "" that reset sets. A null
     * argument throws.
     */
    public void setChannel(String channel) {
        if (channel.contentEquals("all")) this.channel = null;
        else this.channel = channel;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Clears every other criterion first, so searching by id replaces any active filters.
     */
    public void setOrderId(String orderId) {
        this.reset();
        this.orderId = orderId;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    @Override
    public OrderFilter clone() throws CloneNotSupportedException {
        return (OrderFilter) super.clone();
    }

    /**
     * Cannot reach the private cache, so isFiltering and getSize show the old filter until toMap
     * runs again.
     */
    public void reset() {
        customerId = "";
        orderId = "";
        status = "";
        stage = "";
        priceMin = "";
        priceMax = "";
        dateFrom = null;
        dateTo = null;
        channel = "";
    }

    /**
     * Any exception, including a stage missing from the map (null intValue), yields the fallback
     * resource. The four lookups below follow the same pattern.
     */
    public int getStageImage() {
        try {
            return Order.stageImgMap.get(getStage()).intValue();
        } catch (Exception e) {
            return R.drawable.no_image;
        }
    }

    public int getStageDesc() {
        try {
            return Order.statusDescMap.get(getStage()).intValue();
        } catch (Exception e) {
            return R.string.empty_string;
        }
    }

    public int getStageColor() {
        try {
            return Order.statusColorMap.get(getStage()).intValue();
        } catch (Exception e) {
            return R.color.textgray;
        }
    }

    public int getChannelDesc() {
        try {
            return Order.channelDescMap.get(getChannel()).intValue();
        } catch (Exception e) {
            return R.string.empty_string;
        }
    }

    public int getChannelImage() {
        try {
            return Order.channelImgMap.get(getChannel()).intValue();
        } catch (Exception e) {
            return R.drawable.no_image;
        }
    }

}
