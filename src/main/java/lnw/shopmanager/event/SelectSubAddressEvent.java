/*
 * Carries a row object, the chosen string, and whether input is finished.
 */
package lnw.shopmanager.event;

public class SelectSubAddressEvent {

    public Object rowObj;
    public String selectedString;
    /**
     * The only constructor always overwrites this default of true.
     */
    public boolean finishedInput = true;

    public SelectSubAddressEvent(Object rowObj, String selectedString, boolean finishedInput) {
        this.rowObj = rowObj;
        this.selectedString = selectedString;
        this.finishedInput = finishedInput;
    }
}
