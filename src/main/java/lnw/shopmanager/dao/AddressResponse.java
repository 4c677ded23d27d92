/*
 * Gson response shape for address lookups, extending the account library's ActionResponse with
 * province, district and subdistrict lists plus two ids. SerializedName maps each JSON key onto
 * its field, and plain getters and setters expose them.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddressResponse extends lnw.lnwaccount.dao.ActionResponse {

    /**
     * The lists start empty and the class has a no-argument constructor, so Gson runs these
     * initializers and a key missing from the JSON leaves an empty list, not null. An explicit
     * JSON null still sets the field to null.
     */
    @SerializedName("provinces")
    private List<SubAddress> provinceList = new ArrayList<>();
    @SerializedName("districts")
    private List<SubAddress> districtList = new ArrayList<>();
    @SerializedName("subdistricts")
    private List<SubAddress> subdistrictsList = new ArrayList<>();

    /**
     * Ids are kept as strings exactly as sent; no conversion to numbers happens here.
     */
    @SerializedName("province_id")
    String provinceID;
    @SerializedName("district_id")
    String districtID;

    public List<SubAddress> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<SubAddress> provinceList) {
        this.provinceList = provinceList;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public List<SubAddress> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<SubAddress> districtList) {
        this.districtList = districtList;
    }

    public String getDistrictID() {
        return districtID;
    }

    public void setDistrictID(String districtID) {
        this.districtID = districtID;
    }

    public List<SubAddress> getSubdistrictsList() {
        return subdistrictsList;
    }

    public void setSubdistrictsList(List<SubAddress> subdistrictsList) {
        this.subdistrictsList = subdistrictsList;
    }
}
