/*
 * Action response carrying the bank Gateway list from the banks key; the list is null when the key
 * is absent.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentBanksResponse extends lnw.lnwaccount.dao.ActionResponse {
    @SerializedName("banks")
    List<Gateway> banks;

    public List<Gateway> getBanks() {
        return banks;
    }

    public void setBanks(List<Gateway> banks) {
        this.banks = banks;
    }
}
