/*
 * Mutable holder for passcode state: a last-activity timestamp and two flags. All access goes
 * through plain getters and setters, and no method here ties the fields together, so callers must
 * keep them consistent.
 */
package lnw.lnwaccount.dao;

import java.util.Date;

public class PasscodeStatus {
    /**
     * Stays null until setLastActiveTime is called, so readers must handle a missing time.
     */
    Date lastActiveTime;
    boolean isPasscodeEntered = false;
    /**
     * Starts true and stays true until a caller clears it with setFistTimePasscodeEnter(false).
     */
    boolean isFistTimePasscodeEnter = true;

    public boolean isPasscodeEntered() {
        return isPasscodeEntered;
    }

    public void setPasscodeEntered(boolean passcodeEntered) {
        isPasscodeEntered = passcodeEntered;
    }

    public Date getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(Date lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public boolean isFistTimePasscodeEnter() {
        return isFistTimePasscodeEnter;
    }

    public void setFistTimePasscodeEnter(boolean fistTimePasscodeEnter) {
        isFistTimePasscodeEnter = fistTimePasscodeEnter;
    }
}
