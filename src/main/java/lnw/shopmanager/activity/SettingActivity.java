package lnw.shopmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AppCompatActivity;

import lnw.lnwaccount.LnwAccountConstants;
import lnw.lnwaccount.activity.RemovePasscodeActivity;
import lnw.lnwaccount.activity.SetPasscodeActivity;
import lnw.lnwaccount.manager.PasscodeManager;
import lnw.shopmanager.R;

/**
 * The settings of the drawer's "setting" row: the passcode lock time, unseen dots, notifications,
 * and setting or removing the passcode. The values go to the default SharedPreferences, where
 * PasscodeFilter, the menu screens and the push service read them.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingFragment())
                    .commit();
        }
    }

    public static class SettingFragment extends PreferenceFragment {

        static final String SET_PASSCODE = "set_passcode";
        static final String REMOVE_PASSCODE = "remove_passcode";

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.setting_preferences);

            findPreference(SET_PASSCODE).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    startActivity(new Intent(getActivity(), SetPasscodeActivity.class));
                    return true;
                }
            });
            findPreference(REMOVE_PASSCODE).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), RemovePasscodeActivity.class);
                    intent.putExtra(LnwAccountConstants.CODE, LnwAccountConstants.REQUEST_REMOVE_PASSCODE);
                    startActivity(intent);
                    return true;
                }
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            // Only a stored passcode can be removed.
            findPreference(REMOVE_PASSCODE).setEnabled(PasscodeManager.getInstance().isPasscodeRegistered());
        }
    }
}
