/*
 * Bus event carrying an exit code, zero unless one is given.
 */
package lnw.lnwaccount.event;

public class BackToAppEvent {

    public int exitCode = 0;

    public BackToAppEvent(int code) {
        this.exitCode = code;
    }

    public BackToAppEvent() {
        this(0);
    }
}
