/*
 * Gson response carrying one contact plus province, district and subdistrict lists. No field has
 * an initializer, so any key missing from the JSON leaves its getter returning null. This differs
 * from AddressResponse, whose lists start empty.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactResponse extends lnw.lnwaccount.dao.ActionResponse {

    @SerializedName("contact")
    private Receiver contact;
    /**
     * These keys are singular (province, district, subdistrict), while AddressResponse reads
     * plural keys, so each class reads only its own JSON shape.
     */
    @SerializedName("province")
    private List<SubAddress> provinceList;
    @SerializedName("district")
    private List<SubAddress> districtList;
    @SerializedName("subdistrict")
    private List<SubAddress> subdistrictsList;

    public Receiver getContact() {
        return contact;
    }

    public void setContact(Receiver contact) {
        this.contact = contact;
    }

    public List<SubAddress> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<SubAddress> provinceList) {
        this.provinceList = provinceList;
    }

    public List<SubAddress> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<SubAddress> districtList) {
        this.districtList = districtList;
    }

    public List<SubAddress> getSubdistrictsList() {
        return subdistrictsList;
    }

    public void setSubdistrictsList(List<SubAddress> subdistrictsList) {
        this.subdistrictsList = subdistrictsList;
    }
}
