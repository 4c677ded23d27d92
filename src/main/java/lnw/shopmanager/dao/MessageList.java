package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of messages: the page number, the number of pages and the number of matching messages.
 */
public class MessageList {
    @SerializedName("messages")
    private List<Message> messageList = new ArrayList<>();
    @SerializedName("page")
    private int page;
    @SerializedName("page_num")
    private int pageNum;
    @SerializedName("all_num")
    private int allNum;

    public List<Message> getMessageList() {
        return messageList;
    }

    public int getPage() {
        return page;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getAllNum() {
        return allNum;
    }
}
