package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

/**
 * One dealer level: the order number that reaches it, its name and its discount.
 */
public class DropShipLevelConfig {
    @SerializedName("number")
    private String number;
    @SerializedName("name")
    private String name;
    @SerializedName("discount")
    private String discount;

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getDiscount() {
        return discount;
    }
}
