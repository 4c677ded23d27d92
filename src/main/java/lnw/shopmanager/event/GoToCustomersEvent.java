/*
 * Empty marker class with no fields and no explicit constructor.
 */
package lnw.shopmanager.event;

public class GoToCustomersEvent {
}
