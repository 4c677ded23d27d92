/*
 * Empty marker class; receivers react to its type alone.
 */
package lnw.shopmanager.event;

public class GoToMessagesEvent {
}
