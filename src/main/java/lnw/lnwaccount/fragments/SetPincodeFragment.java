/*
 * Runs a two-step passcode setup: the first submit records the four digits, and the second submit
 * must repeat them. A match stores the passcode through PasscodeManager and closes the host
 * activity with RESULT_OK. A mismatch shows an error in red and starts again from the first step.
 */
package lnw.lnwaccount.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import lnw.lnwaccount.R;
import lnw.lnwaccount.manager.PasscodeManager;

public class SetPincodeFragment extends PincodeFragment {

    public static SetPincodeFragment newInstance() {
        SetPincodeFragment fragment = new SetPincodeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initInstances(View rootView) {
        super.initInstances(rootView);
        btnForget.setVisibility(View.GONE);
    }

    @Override
    public void submitPasscode() {
        super.submitPasscode();
        if(submitCount == 0){
            // The digits are joined as text, so 0, 1, 2, 3 gives "0123" and the leading zero is
            // kept.
            passcode = passcodeInt[0] + "" + passcodeInt[1] + "" + passcodeInt[2] + "" + passcodeInt[3];
            submitCount++;
            tvGuideText.setText(R.string.enter_passcode_again);
            tvGuideText.setTextColor(getResources().getColor(R.color.black));
        }else if(submitCount == 1){
            if((""+passcodeInt[0] + "" + passcodeInt[1] + "" + passcodeInt[2] + "" + passcodeInt[3]).equals(passcode)){
                PasscodeManager.getInstance().registerPasscode(passcode);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }else{
                // Resetting to 0 makes the next submit a new first entry and drops the earlier
                // one.
                submitCount = 0;
                tvGuideText.setText(R.string.passcode_not_same);
                tvGuideText.setTextColor(getResources().getColor(R.color.red));

            }


        }

    }

}
