/*
 * Carries a provider either as a code string or as a ShippingProvider object. Each constructor
 * fills only one of them and leaves the other null.
 */
package lnw.shopmanager.event;

import lnw.shopmanager.dao.ShippingProvider;

public class SelectProviderEvent {

    public String providerCode;
    ShippingProvider sp;

    public SelectProviderEvent(String providerCode){
        this.providerCode = providerCode;
    }

    public SelectProviderEvent(ShippingProvider providerCode){
        this.sp = providerCode;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public ShippingProvider getShippingProvider(){
        return sp;
    }

    /**
     * Lets a code be added later, for example to an event that was built from a ShippingProvider.
     */
    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }
}
