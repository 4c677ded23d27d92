/*
 * Gates service calls and screens behind two checks: a non-empty session cookie, and
 * PasscodeManager.isAppAccessAllow with a timeout read from default preferences. Each entry point
 * reacts differently when a check fails, by opening the passcode screen, posting a LogoutEvent, or
 * doing nothing. The passcode screen is started from ManageContextor's context and is skipped when
 * one is already active.
 */
package lnw.shopmanager.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import lnw.lnwaccount.activity.EnterPasscodeActivity;
import lnw.lnwaccount.manager.PasscodeManager;
import lnw.lnwaccount.manager.SessionInfo;
import lnw.shopmanager.R;
import lnw.shopmanager.event.LogoutEvent;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.manager.servicecall.ServiceCall;

public class PasscodeFilter {
    private static PasscodeFilter instance;
    private Context mContext;

    public static PasscodeFilter getInstance() {
        if (instance == null) {
            instance = new PasscodeFilter();
        }
        return instance;
    }

    private PasscodeFilter() {
        mContext = ManageContextor.getInstance().getContext();
    }

    public void checkAndRequestService(ServiceCall call) {

        int passcodeTimeoutSetting = getPasscodeSettingTime();

        // Three outcomes: both checks pass and the call runs; access is refused and the passcode
        // screen opens; or only the cookie is missing, and then nothing happens and the call does
        // not run.
        if (PasscodeManager.getInstance().isAppAccessAllow(passcodeTimeoutSetting) &&
                SessionInfo.getInstance().getSession().getCookie() != null &&
                !SessionInfo.getInstance().getSession().getCookie().equals("")) {
            call.doService();
        } else if (!PasscodeManager.getInstance().isAppAccessAllow(passcodeTimeoutSetting)) {
            gotoEnterPincode();
        }
    }

    public boolean checkAndRequestService() {

        // A missing cookie is reported as a logout and returns false before the passcode is
        // checked at all.
        if (SessionInfo.getInstance().getSession().getCookie() == null ||
                SessionInfo.getInstance().getSession().getCookie().equals("")) {
            MainBus.getInstance().post(new LogoutEvent());
            return false;
        }

        int passcodeTimeoutSetting = getPasscodeSettingTime();

        if (PasscodeManager.getInstance().isAppAccessAllow(passcodeTimeoutSetting)) {
            return true;
        } else {
            gotoEnterPincode();
            return false;
        }
    }

    public void checkAndContinueActivity(Activity activity) {
        // Unlike the boolean check, a missing cookie does not stop here; the passcode check still
        // follows.
        if (SessionInfo.getInstance().getSession().getCookie() == null ||
                SessionInfo.getInstance().getSession().getCookie().equals("")) {
            MainBus.getInstance().post(new LogoutEvent());
        }

        int passcodeTimeoutSetting = getPasscodeSettingTime();

        if (!PasscodeManager.getInstance().isAppAccessAllow(passcodeTimeoutSetting)) {
            gotoEnterPincode();
        }
    }

    private void gotoEnterPincode() {
        // Avoids stacking a second passcode screen over one that is already active.
        if (EnterPasscodeActivity.isActive) {
            return;
        }

        Intent i = new Intent(mContext, EnterPasscodeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }

    private int getPasscodeSettingTime() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The default is 15 * 60 * 1000 = 900000, fifteen minutes in milliseconds; the value is
        // stored as a string, and a non-numeric one makes parseInt throw NumberFormatException.
        String timeout = prefs.getString(mContext.getString(R.string.passcode_time_setting), "" + (15 * 60 * 1000));
        int passcodeTimeoutSetting = Integer.parseInt(timeout);
        return passcodeTimeoutSetting;
    }
}
