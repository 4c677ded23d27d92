/*
 * Wraps one Message in a public field, stored by the constructor as given.
 */
package lnw.shopmanager.event;

import lnw.shopmanager.dao.Message;

public class ChooseReplyEvent {
    public Message message = null;
    public ChooseReplyEvent(Message m){
        message = m;
    }
}
