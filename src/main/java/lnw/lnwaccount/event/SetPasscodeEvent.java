package lnw.lnwaccount.event;

/**
 * Event to set passcode finished
 */
public class SetPasscodeEvent {
}
