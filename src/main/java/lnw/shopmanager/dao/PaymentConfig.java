/*
 * Gson-mapped payment settings: an enable switch, three boolean flags and the list of providers,
 * each a PaymentConfigProvider, with cloning for copies.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentConfig implements Cloneable {

    @SerializedName("providers")
    private List<PaymentConfigProvider> paymentConfigProviders;

    @SerializedName("enable")
    private boolean enable;

    /**
     * Mapped as a boolean, so the JSON value must be true, false or a string; a JSON number here
     * makes Gson fail to parse.
     */
    @SerializedName("minimum_amount")
    private boolean minimum_amount;

    @SerializedName("maximum_amount")
    private boolean maximum_amount;

    @SerializedName("is_lnwpay")
    private boolean is_lnwpay;

    /**
     * Shallow copy from Object.clone: the booleans are copied, but the clone shares the same
     * providers list, so editing the list or a provider through either copy changes both.
     */
    @Override
    public PaymentConfig clone() throws CloneNotSupportedException {
        return (PaymentConfig) super.clone();
    }

    public List<PaymentConfigProvider> getPaymentConfigProviders() {
        return paymentConfigProviders;
    }

    public void setPaymentConfigProviders(List<PaymentConfigProvider> paymentConfigProviders) {
        this.paymentConfigProviders = paymentConfigProviders;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isMaximum_amount() {
        return maximum_amount;
    }

    public void setMaximum_amount(boolean maximum_amount) {
        this.maximum_amount = maximum_amount;
    }

    public boolean isMinimum_amount() {
        return minimum_amount;
    }

    public void setMinimum_amount(boolean minimum_amount) {
        this.minimum_amount = minimum_amount;
    }

    public boolean isIs_lnwpay() {
        return is_lnwpay;
    }

    public void setIs_lnwpay(boolean is_lnwpay) {
        this.is_lnwpay = is_lnwpay;
    }
}
