package lnw.lnwaccount.event;

/**
 * A even for goto fragment register PIN code
 */
public class GotoPinCodeRegisterEvent {
}
