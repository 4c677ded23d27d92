/*
 * Empty event class with no fields or methods; instances carry no data.
 */
package lnw.lnwaccount.event;

public class TokenRetreivedEvent {

}
