/*
 * Gson model of a dealer order's sender block, with getters only; text fields absent from the
 * reply stay null.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

/**
 * The sender printed on a dealer's order. use_shop_address is 1 when the shop's address is used.
 */
public class Sender {
    @SerializedName("name")
    private String name;
    @SerializedName("full_address")
    private String full_address;
    @SerializedName("telephone")
    private String telephone;
    @SerializedName("zipcode")
    private String zipcode;
    /**
     * Held as an int because the reply sends a number; it stays 0 when the key is missing.
     */
    @SerializedName("use_shop_address")
    private int use_shop_address;

    public String getName() {
        return name;
    }

    public String getFull_address() {
        return full_address;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getZipcode() {
        return zipcode;
    }

    public int getUse_shop_address() {
        return use_shop_address;
    }
}
