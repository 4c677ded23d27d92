/*
 * Empty marker class whose type is the entire message.
 */
package lnw.shopmanager.event;

public class UpdateTabEvent {
}
