package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

/**
 * A province, district or sub-district; only sub-districts carry a zipcode.
 */
public class SubAddress {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("zipcode")
    private String zipcode;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }
}
