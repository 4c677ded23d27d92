/*
 * Holds one telephone-number string, set once and read through getTelNo.
 */
package lnw.shopmanager.event;

public class CallEvent {
    String telNo = "";

    public CallEvent(String telNo){
        this.telNo = telNo;
    }

    public String getTelNo(){
        return this.telNo;
    }
}
