/*
 * Response wrapper that Gson fills with the MessageList found under "messages"; it stays null when
 * that key is absent.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import lnw.lnwaccount.dao.ActionResponse;

public class MessageListResponse extends ActionResponse {

	@SerializedName("messages")
	MessageList messageList;

	public MessageList getMessageList() {
		return messageList;
	}

	public void setMessageList(MessageList messageList) {
		this.messageList = messageList;
	}

}
