/*
 * Wraps one Channel in a public field, assigned by the constructor.
 */
package lnw.shopmanager.event;

import lnw.shopmanager.dao.Channel;

public class SelectChannelEvent {

    public Channel channel = null;

    public SelectChannelEvent(Channel ch){
        this.channel = ch;
    }

}
