package lnw.lnwaccount.event;

/**
 * Send notice to App so that app can continue.
 */
public class PasswordCorrectEvent {
}
