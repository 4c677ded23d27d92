/*
 * Carries one preset id string in a public field, empty by default.
 */
package lnw.shopmanager.event;

public class PrintSheetConfirmEvent {

    public String presetID = "";
    public PrintSheetConfirmEvent(String presetID){
        this.presetID = presetID;
    }
}
