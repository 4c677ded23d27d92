/*
 * Wraps one Receiver, the contact to edit, in a public field.
 */
package lnw.shopmanager.event;

import lnw.shopmanager.dao.Receiver;

public class GoToEditAddressEvent {
    public Receiver contact = null;

    public GoToEditAddressEvent(Receiver contact) {
        this.contact = contact;
    }
}
