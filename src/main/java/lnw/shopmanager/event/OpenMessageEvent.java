package lnw.shopmanager.event;

/**
 * Opens the detail of message messageId.
 */
public class OpenMessageEvent {

    String messageId;

    public OpenMessageEvent(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }
}
