/*
 * Gson-mapped on/off flag for one payment provider, plus its detail object, with shallow cloning.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

public class PaymentConfigProvider implements Cloneable {
    @SerializedName("enable")
    private boolean enable;

    @SerializedName("detail")
    private PaymentConfigProviderDetail providerDetail;

    /**
     * Shallow copy: the flag is copied, but providerDetail is the same object in both.
     */
    @Override
    public PaymentConfigProvider clone() throws CloneNotSupportedException {
        return (PaymentConfigProvider) super.clone();
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public PaymentConfigProviderDetail getProviderDetail() {
        return providerDetail;
    }

    public void setProviderDetail(PaymentConfigProviderDetail providerDetail) {
        this.providerDetail = providerDetail;
    }
}
