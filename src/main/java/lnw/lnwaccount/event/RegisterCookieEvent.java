/*
 * Bus event that carries a cookie string from its constructor to getCookie callers.
 */
package lnw.lnwaccount.event;

/**
 * Cookie has create.
 */

public class RegisterCookieEvent {
    String cookie;
    public RegisterCookieEvent(String input_cookie) {
        this.cookie = input_cookie;
    }

    public String getCookie() {
        return this.cookie;
    }
}
