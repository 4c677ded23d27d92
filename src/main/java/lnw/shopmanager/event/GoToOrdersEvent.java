/*
 * Empty marker class with no fields; its type is its payload.
 */
package lnw.shopmanager.event;

public class GoToOrdersEvent {
}
