/*
 * Base for list filters. It turns its own fields, plus any subclass fields, into a flat String map
 * of request parameters. toMap serializes the object with Gson and keeps the non-empty string
 * values. It then adds a combined order_date range and a combined net_price range, and renames
 * bank to bank_id. The result is cached, and isFiltering and getSize read that cache, building it
 * on first use. Setters do not refresh the cache, so toMap must run after changes for those two
 * methods to reflect them.
 */
package lnw.shopmanager.dao.filter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lnw.shopmanager.dao.Gateway;

/**
 * Cloneable makes Object.clone usable by subclasses such as OrderFilter.
 */
public abstract class BasePriceDateFilter implements Cloneable {

    @SerializedName("min_date")
    Date dateFrom = null;
    @SerializedName("max_date")
    Date dateTo = null;
    @SerializedName("min_price")
    String priceMin = "";
    @SerializedName("max_price")
    String priceMax = "";

    /**
     * Set only by toMap, never cleared by setters or reset.
     */
    private Map<String, String> mMapCache = null;

    public Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

    /**
     * Normalizes null to "", so toMap and getSize can compare against "" without a null check.
     */
    public String getPriceMin() {
        if (priceMin == null) priceMin = "";
        return priceMin;
    }

    public void setPriceMin(String priceMin) {
        this.priceMin = priceMin;
    }

    public String getPriceMax() {
        if (priceMax == null) priceMax = "";
        return priceMax;
    }

    /**
     * "0" is stored as "", meaning no upper bound. The argument must be non-null because equals is
     * called on it.
     */
    public void setPriceMax(final String f_priceMax) {
        String price = f_priceMax;
        if (price.equals("0")) {
            price = "";
        }
        priceMax = price;
    }

    /**
     * True when the last built map has any entry, building it first if none exists.
     */
    public boolean isFiltering() {
        if (mMapCache == null) this.toMap();
        if (mMapCache == null) return false;
        return !mMapCache.isEmpty();
    }

    /**
     * Counts the cached parameters but treats each range as one filter. With both dates set, the
     * map holds min_date, max_date and order_date (3), and the two subtractions leave 1. With only
     * one date there are 2 keys and one subtraction, again leaving 1. Prices work the same way
     * with min_price, max_price and net_price.
     */
    public int getSize() {
        if (mMapCache == null) this.toMap();
        if (mMapCache == null) return 0;
        int size = mMapCache.size();
        if (getDateFrom() != null && getDateTo() != null) size--;
        if (getDateFrom() != null || getDateTo() != null) size--;
        if (!"".equals(this.getPriceMax()) && !"".equals(this.getPriceMin())) size--;
        if (!"".equals(this.getPriceMax()) || !"".equals(this.getPriceMin())) size--;
        return size;
    }

    public Map<String, String> toMap() {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        final Type type = new TypeToken<Map<String, Object>>() { }.getType();
        // Gson uses the runtime class, so subclass fields appear under their serialized names.
        // Dates come out as yyyy-MM-dd strings.
        final Map<String, Object> destinationTmp = gson.fromJson(gson.toJson(this, this.getClass()), type);
        final Map<String, String> destination = new HashMap<>();
        for(Map.Entry<String, Object> entry : destinationTmp.entrySet()) {
            Object value = entry.getValue();
            // Only non-empty strings survive. Gson numbers, booleans and nested objects are
            // dropped, including the serialized mMapCache itself.
            if (value != null) {
                if (value instanceof String) {
                    if (!value.equals("")) destination.put(entry.getKey(), (String) value);
                } else if (value instanceof Gateway) {
                    // skip gateway
                }
            }
        }
        // Either end may be missing. Only a from date gives "<from>~", and only a to date gives
        // "~<to>".
        if (this.dateTo != null || this.dateFrom != null) {
            SimpleDateFormat toPaymentDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date from = dateFrom;
            Date to = dateTo;
            String fromS = "", toS = "";
            if (from != null) fromS = toPaymentDateFormat.format(from);
            if (to != null) toS = toPaymentDateFormat.format(to);
            destination.put("order_date", fromS + "~" + toS);
        }
        // For example, min "100" with no max gives net_price "100~".
        if (!"".equals(this.getPriceMax()) || !"".equals(this.getPriceMin())) {
            destination.put("net_price", this.getPriceMin() + "~" + this.getPriceMax());
        }
        // A serialized "bank" field is sent as bank_id instead.
        if (destination.get("bank") != null) {
            destination.put("bank_id", destination.get("bank"));
            destination.remove("bank");
        }
        mMapCache = destination;
        return destination;
    }

}
