/*
 * Gates access to the app behind an optional passcode. The passcode is stored in preferences in
 * the form returned by PinEncoder.SHAEncode. The in-memory PasscodeStatus records whether the
 * passcode has been entered and when the user was last active. isAppAccessAllow is the gate, and
 * the static lastActiveRequest it updates is what isItTimeToPlayDemo measures against.
 */
package lnw.lnwaccount.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import lnw.lnwaccount.Util.PinEncoder;
import lnw.lnwaccount.dao.PasscodeStatus;

public class PasscodeManager {
    private static String TAG = "PasscodeManager";
    private static PasscodeManager instance = null;
    public static Date lastActiveRequest = new Date();
    private PasscodeStatus passcodeStatus = new PasscodeStatus();
    private Context mContext = AccountContextor.getInstance().getContext();


    public static PasscodeManager getInstance() {
        if (instance == null)
            instance = new PasscodeManager();
        return instance;
    }

    private PasscodeManager() {
    }

    /**
     * Returns true once 40000 ms have passed since the last isAppAccessAllow or registerPasscode
     * call; at 39999 ms it still returns false.
     */
    public boolean isItTimeToPlayDemo(){

        Date now = new Date();
        long diff = now.getTime() - lastActiveRequest.getTime();
        if ((diff) >= 40000)
            return true;
        else
            return false;
    }


    /**
     * passcodeTime is in milliseconds and works as a sliding window. With 60000 and the last
     * activity 30000 ms ago, access is allowed and the window restarts. At 60000 ms or more, or if
     * the passcode was never entered, the entered flag is cleared and access is denied.
     */
    public boolean isAppAccessAllow(int passcodeTime) {
        lastActiveRequest = new Date();
        if(!isPasscodeRegistered()){
            return true;

        }
        if(passcodeStatus.isPasscodeEntered()) // entered passcode?
            if(((new Date().getTime()) - passcodeStatus.getLastActiveTime().getTime() < passcodeTime)) { // expire?
                passcodeStatus.setLastActiveTime(new Date());
                return true;
            }
        passcodeStatus.setPasscodeEntered(false);
        return false;
    }

    public boolean isPasscodeRegistered(){
        String accessCode = getPasscode(mContext);
        if(accessCode.equals(""))
            return false;
        return true;
    }

    /**
     * Encodes the input the same way registerPasscode does and compares it with the stored value;
     * a match starts a fresh access window.
     */
    public boolean enterPasscode(String code){
        String passcode = PinEncoder.SHAEncode(code);
        String accessCode = getPasscode(mContext);
        if(accessCode.equals(passcode))
        {
            passcodeStatus.setPasscodeEntered(true);
            passcodeStatus.setLastActiveTime(new Date());
            return true;
        }else
            return false;
    }

    public void registerPasscode(String pw){
        String code = PinEncoder.SHAEncode(pw);
        SharedPreferences.Editor editor = mContext.getSharedPreferences("lnwacccPref", 0).edit();
        editor.putString("PREF_PASSCODE", code);
        editor.putBoolean("passcodeEnable", true);
        editor.commit();

        // Enter passcode now
        passcodeStatus.setPasscodeEntered(true);
        passcodeStatus.setLastActiveTime(new Date());
        lastActiveRequest = new Date();
    }


    public void backToApp(Activity activity){
        backToApp(activity , 0);
    }

    /**
     * The first-time flag is consumed once and always gives RESULT_OK. After that,
     * forActivityResult 1 gives RESULT_CANCELED and any other value gives RESULT_OK.
     */
    public void backToApp(Activity activity , int forActivityResult){
        if(passcodeStatus.isFistTimePasscodeEnter()){
            passcodeStatus.setFistTimePasscodeEnter(false);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }else{
            if(forActivityResult == 1)
                activity.setResult(Activity.RESULT_CANCELED);
            else
                activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

    }

    /**
     * Only the stored values change; PasscodeStatus keeps its entered flag, and isAppAccessAllow
     * allows access anyway once nothing is registered.
     */
    public void removePasscode(){
        SharedPreferences.Editor editor = mContext.getSharedPreferences("lnwacccPref", 0).edit();
        editor.putString("PREF_PASSCODE", "");
        editor.putBoolean("passcodeEnable", false);
        editor.commit();
    }


    public PasscodeStatus getPasscodeStatus() {
        return passcodeStatus;
    }

    public static String getPasscode(Context context){
        return context.getSharedPreferences("lnwacccPref", 0).getString("PREF_PASSCODE", "");
    }
}
