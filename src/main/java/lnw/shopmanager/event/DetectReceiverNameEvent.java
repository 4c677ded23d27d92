package lnw.shopmanager.event;

/**
 * A receiver name and phone read from pasted address text, offered to the empty address fields.
 */
public class DetectReceiverNameEvent {

    String name;
    String phone;

    public DetectReceiverNameEvent(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
