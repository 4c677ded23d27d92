/*
 * Holds a gateway id string that is package-visible and read through getId.
 */
package lnw.shopmanager.event;

public class GatewaySelectEvent {

    String id = null;

    public GatewaySelectEvent(String id){
        this.id = id;
    }
    public String getId(){
        return this.id;
    }
}
