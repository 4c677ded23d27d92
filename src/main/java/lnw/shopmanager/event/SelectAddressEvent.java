/*
 * Carries a chosen Receiver. isSecondSelect stays false unless a caller sets it directly after
 * construction.
 */
package lnw.shopmanager.event;

import lnw.shopmanager.dao.Receiver;

public class SelectAddressEvent {
    public Receiver contact = null;
    public boolean isSecondSelect = false;

    public SelectAddressEvent(Receiver contact) {
        this.contact = contact;
    }
}
