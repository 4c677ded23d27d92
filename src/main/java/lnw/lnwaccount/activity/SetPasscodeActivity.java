package lnw.lnwaccount.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import lnw.lnwaccount.R;
import lnw.lnwaccount.fragments.SetPincodeFragment;

/**
 * Hosts SetPincodeFragment, which sets RESULT_OK and finishes once the passcode is confirmed.
 */
public class SetPasscodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pincode);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, SetPincodeFragment.newInstance())
                    .commit();
        }
    }
}
