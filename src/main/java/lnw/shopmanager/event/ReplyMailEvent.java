/*
 * Wraps one Message that is package-visible and read only through getMessage.
 */
package lnw.shopmanager.event;

import lnw.shopmanager.dao.Message;

public class ReplyMailEvent {

    Message message;

    public ReplyMailEvent(Message message){
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
