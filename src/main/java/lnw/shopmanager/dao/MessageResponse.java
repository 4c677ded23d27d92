/*
 * Response wrapper for one Message, read by Gson from the "message" key.
 */
package lnw.shopmanager.dao;

import lnw.lnwaccount.dao.ActionResponse;

public class MessageResponse extends ActionResponse {

	Message message;

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}
}
