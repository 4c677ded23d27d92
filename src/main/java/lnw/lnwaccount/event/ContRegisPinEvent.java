package lnw.lnwaccount.event;

/**
 * To continue register Pin code for user.
 */
public class ContRegisPinEvent {
}
