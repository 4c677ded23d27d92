/*
 * Carries which note to edit as an int code, taken from the constants 1 to 5.
 */
package lnw.shopmanager.event;

public class EditNoteEvent {

    public static final int ORDER_NOTE = 1;
    public static final int SHIPPING_NOTE = 2;
    public static final int PAYMENT_NOTE = 3;
    public static final int INFORM_NOTE = 4;
    public static final int CUSTOMER_NOTE = 5;

    /**
     * The default of 0 matches none of the note constants.
     */
    public int noteType = 0;
    public EditNoteEvent(int noteType) {
        this.noteType = noteType;
    }
}
