package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of saved receivers, with the page number and the number of pages (sent as text).
 */
public class ContactList {
    @SerializedName("contacts")
    private List<Receiver> contacts;
    @SerializedName("page")
    private int page;
    @SerializedName("page_num")
    private String pageNum;

    public List<Receiver> getContacts() {
        return contacts;
    }

    public int getPage() {
        return page;
    }

    public String getPageNum() {
        return pageNum;
    }
}
