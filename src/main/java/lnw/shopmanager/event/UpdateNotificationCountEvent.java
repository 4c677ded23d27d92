/*
 * Empty marker class with no fields or explicit constructor.
 */
package lnw.shopmanager.event;

public class UpdateNotificationCountEvent {
}
