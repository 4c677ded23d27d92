/*
 * Marker class with an empty constructor; it carries no data.
 */
package lnw.shopmanager.event;

public class PrinterSettingEvent {

    public PrinterSettingEvent(){

    }
}
