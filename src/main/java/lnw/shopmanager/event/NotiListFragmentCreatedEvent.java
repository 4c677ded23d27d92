/*
 * Empty marker class whose only information is its type.
 */
package lnw.shopmanager.event;

public class NotiListFragmentCreatedEvent {
}
