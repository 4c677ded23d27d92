package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

/**
 * A shipment's track code with its carrier (shipping provider key) and description. validate is
 * -1 until the server has checked the code, then 1 when valid.
 */
public class TrackCode {
    @SerializedName("id")
    private String id;
    @SerializedName("code")
    private String code;
    @SerializedName("description")
    private String description;
    @SerializedName("shipping_provider")
    private String shippingProvider;
    @SerializedName("validate")
    private int validate = -1;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShippingProvider() {
        return shippingProvider;
    }

    public void setShippingProvider(String shippingProvider) {
        this.shippingProvider = shippingProvider;
    }

    public int isValidate() {
        return validate;
    }

    public void setValidate(int validate) {
        this.validate = validate;
    }

    /**
     * The code is the token's text in the track-code box and what a deleted token leaves behind.
     */
    @Override
    public String toString() {
        return code;
    }
}
