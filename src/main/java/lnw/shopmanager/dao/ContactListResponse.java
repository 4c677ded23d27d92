/*
 * Gson response adding one contacts object to ActionResponse; it is null when the JSON lacks that
 * key.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

public class ContactListResponse extends lnw.lnwaccount.dao.ActionResponse {

    @SerializedName("contacts")
    private ContactList contactList;

    public ContactList getContactList() {
        return contactList;
    }

    public void setContactList(ContactList contactList) {
        this.contactList = contactList;
    }
}
