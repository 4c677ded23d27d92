/*
 * Holds a message id string that is package-visible and read only through getMessageId.
 */
package lnw.shopmanager.event;

public class GotoMessageDetailEvent {

    String messageId = null;

    public GotoMessageDetailEvent(String messageId){
        this.messageId = messageId;
    }

    public String getMessageId(){
        return this.messageId;
    }

}
