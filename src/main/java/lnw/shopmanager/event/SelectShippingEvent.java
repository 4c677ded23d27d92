/*
 * Wraps one shipping JsonObject in a public field, stored as a reference, not a copy.
 */
package lnw.shopmanager.event;

import com.google.gson.JsonObject;

public class SelectShippingEvent {
    public JsonObject shipping = null;

    public SelectShippingEvent(JsonObject shipping) {
        this.shipping = shipping;
    }
}
