/*
 * Reuses PincodeFragment's four-digit keypad to check an entered passcode against PasscodeManager,
 * and posts PasswordCorrectEvent when it matches. newInstance stores an int "code" argument, and
 * initInstances reads it back to decide whether to offer the forget-passcode button. That button
 * removes the stored passcode, logs out of Facebook and the HTTP manager, resets the session and
 * posts BackToAppEvent. submitPasscode runs after the base class has cleared the dots and reset
 * the counter, and it relies on passcodeInt still holding the four digits.
 */
package lnw.lnwaccount.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.facebook.login.LoginManager;

import lnw.lnwaccount.R;
import lnw.lnwaccount.dao.SessionResponse;
import lnw.lnwaccount.event.BackToAppEvent;
import lnw.lnwaccount.event.PasswordCorrectEvent;
import lnw.lnwaccount.manager.LnwAccountHTTPManager;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.lnwaccount.manager.PasscodeManager;
import lnw.lnwaccount.manager.SessionInfo;
import lnw.lnwaccount.manager.bus.MainBus;

/**
 * Change text guide to Enter passcode,
 *
 */

public class EnterPasscodeFragment extends PincodeFragment {

    private static String TAG = "EnterPasscodeFragment";
    int code = 0;

    public static EnterPasscodeFragment newInstance(int code) {
        EnterPasscodeFragment f = new EnterPasscodeFragment();
        Bundle args = new Bundle();
        args.putInt("code", code);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initInstances(View rootView) {
        super.initInstances(rootView);
        code = getArguments().getInt("code");
        tvGuideText.setText(R.string.enter_passcode);
        tvGuideText.setTextColor(getResources().getColor(R.color.black));

        // Any code other than 5000 hides the back icon and shows the forget button; 5000 hides the
        // forget button and leaves ivBack as the layout set it.
        if (code != 5000) {
            ivBack.setVisibility(View.GONE);
            btnForget.setVisibility(View.VISIBLE);
            btnForget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyGoogleAnalyticHelper.doTrack("Forget passcode","click","Passcode");
                    PasscodeManager.getInstance().removePasscode();
                    LoginManager.getInstance().logOut();
                    LnwAccountHTTPManager.getInstance().logOut();
                    SessionInfo.getInstance().setSession(new SessionResponse());
                    //exit : 1
                    BackToAppEvent event = new BackToAppEvent(1);
                    MainBus.getInstance().post(event);
                }
            });
        }else {
            btnForget.setVisibility(View.GONE);
        }
    }

    @Override
    public void submitPasscode() {
        super.submitPasscode();
        submitCount++;
        // From the fourth submission on, no check runs: a toast shows and a reset of submitCount
        // to 0 is scheduled on the main looper after 180000 ms, that is three minutes.
        if (submitCount > 3) {
            Toast.makeText(getActivity(), getResources().getString(R.string.too_much_tog_in), Toast.LENGTH_LONG).show();
            Handler handler = new Handler(getActivity().getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    submitCount = 0;
                }
            }, 180000);
        } else {
            // Starting with the empty string makes each + a string concatenation, so the digits 1,
            // 2, 3, 4 give "1234" rather than the int sum 10.
            passcode = ""+passcodeInt[0] + passcodeInt[1] + passcodeInt[2] + passcodeInt[3];
            // With no passcode registered the entry is accepted unchecked; a wrong one shows the
            // incorrect-passcode text in red and returns without posting anything.
            if (PasscodeManager.getInstance().isPasscodeRegistered() == true) {
                if (PasscodeManager.getInstance().enterPasscode(passcode) == false) {
                    tvGuideText.setText(R.string.passcode_incorrect);
                    tvGuideText.setTextColor(getResources().getColor(R.color.red));
                    return;
                }
            }
            MainBus.getInstance().post(new PasswordCorrectEvent());
        }
    }
}
