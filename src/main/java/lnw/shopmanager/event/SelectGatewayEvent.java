/*
 * Wraps one Gateway in a public field, assigned by the constructor.
 */
package lnw.shopmanager.event;

import lnw.shopmanager.dao.Gateway;

public class SelectGatewayEvent {
    public Gateway gateway = null;

    public SelectGatewayEvent(Gateway gateway){
        this.gateway = gateway;
    }
}
