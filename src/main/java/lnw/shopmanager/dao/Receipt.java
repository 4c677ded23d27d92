/*
 * Gson model of the buyer's receipt details, with getters and no setters. Any field missing from
 * the reply stays null.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

/**
 * Tax receipt details a buyer asked for with the order.
 */
public class Receipt {
    @SerializedName("name")
    private String name;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("address")
    private String address;
    /**
     * Kept as text, exactly as the reply sends it.
     */
    @SerializedName("tax_id")
    private String taxID;

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAddress() {
        return address;
    }

    public String getTaxID() {
        return taxID;
    }
}
