/*
 * Tests the passcode lock and the settings screen that sets and removes it. The helpers drive the
 * pin pad by digit, open settings from the drawer and tap preferences by key, and away backdates
 * PasscodeManager's last active time so a resume looks like minutes have passed. lockScreen then
 * drains the application's started activities until it finds EnterPasscodeActivity.
 * PasscodeManager, ProfileManager and SessionInfo are singletons, so what one screen changes the
 * next one sees.
 */
package lnw.shopmanager.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lnw.lnwaccount.activity.EnterPasscodeActivity;
import lnw.lnwaccount.activity.RemovePasscodeActivity;
import lnw.lnwaccount.activity.SetPasscodeActivity;
import lnw.lnwaccount.manager.PasscodeManager;
import lnw.lnwaccount.manager.SessionInfo;
import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.activity.ManagerLoginActivity;
import lnw.shopmanager.activity.SettingActivity;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.manager.ProfileManager;

/** The passcode lock and the settings screen. */
public class PasscodeLockTest extends AppTest {

    public static void type(Activity pinScreen, String digits) {
        int[] ids = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
        // Each digit indexes the button array, e.g. '7' - '0' = 7 clicks btn7; a non-digit
        // character gives an index outside 0 to 9 and throws.
        for (char c : digits.toCharArray()) pinScreen.findViewById(ids[c - '0']).performClick();
    }

    public static String guide(Activity pinScreen) {
        return ((TextView) pinScreen.findViewById(R.id.tvGuideText)).getText().toString();
    }

    /** Opens the settings from the drawer. */
    static ActivityController<SettingActivity> settings(MainActivity main) {
        RecyclerView drawer = ShopTest.drawer(main);
        // Every laid-out row that shows "Settings" and has a click listener is clicked; the
        // heading row has no listener and is passed over.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            // The row under the "Settings" heading.
            if (shows(drawer.getChildAt(i), "Settings") && drawer.getChildAt(i).hasOnClickListeners()) drawer.getChildAt(i).performClick();
        }
        Intent started = next(main, SettingActivity.class);
        // The settings are started for a result under SETTING_REQUEST, which MainActivity handles
        // when they close.
        assertEquals(Constants.SETTING_REQUEST, shadowOf(main).getNextStartedActivityForResult().requestCode);
        return launch(SettingActivity.class, started);
    }

    /** Taps the settings row of this preference key. */
    static void tap(SettingActivity settings, String key) {
        ListView list = settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Preference && key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                // The row's view comes fresh from the adapter, as performItemClick needs a view,
                // its position and its id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // A key with no row fails the test here instead of tapping nothing.
        throw new AssertionError("no setting " + key);
    }

    static Preference preference(SettingActivity settings, String key) {
        ListView list = settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) return (Preference) item;
        }
        return null;
    }

    /** The user leaves the shop screen for this many minutes and comes back to it. */
    static void away(ActivityController<MainActivity> main, int minutes) {
        main.pause().stop();
        // The time is set back by minutes × 60000 ms, e.g. 16 minutes gives 960000 ms, so the
        // resume below reads as a return after that long.
        PasscodeManager.getInstance().getPasscodeStatus().setLastActiveTime(new Date(System.currentTimeMillis() - minutes * 60000L));
        main.restart().start().resume();
    }

    /** The lock screen that the app started. */
    static Intent lockScreen() {
        Intent lock;
        // Activities started before the lock screen are consumed and skipped; running out of them
        // fails the test.
        while ((lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (lock.getComponent() != null && EnterPasscodeActivity.class.getName().equals(lock.getComponent().getClassName())) return lock;
        }
        throw new AssertionError("no lock screen");
    }

    @Test
    public void settingsSetAndRemoveThePasscode() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        ActivityController<SettingActivity> settings = settings(main.get());
        // Without a passcode, the remove row is disabled.
        assertFalse(preference(settings.get(), "remove_passcode").isEnabled());

        tap(settings.get(), "set_passcode");
        ActivityController<SetPasscodeActivity> set = launch(SetPasscodeActivity.class, next(settings.get(), SetPasscodeActivity.class));
        type(set.get(), "1357");
        // The code is typed twice, once to enter it and once to confirm it.
        type(set.get(), "1357");
        assertTrue(set.get().isFinishing());
        assertTrue(PasscodeManager.getInstance().isPasscodeRegistered());

        // Pausing and resuming refreshes the rows, enabling remove now that a code exists.
        settings.pause().resume();
        assertTrue(preference(settings.get(), "remove_passcode").isEnabled());
        tap(settings.get(), "remove_passcode");
        ActivityController<RemovePasscodeActivity> remove = launch(RemovePasscodeActivity.class, next(settings.get(), RemovePasscodeActivity.class));
        type(remove.get(), "1357");
        assertTrue(remove.get().isFinishing());
        assertFalse(PasscodeManager.getInstance().isPasscodeRegistered());
    }

    @Test
    public void settingsKeepTheLockTimeAndTheUnseenDotsSwitch() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        View ordersDot = ((TabLayout) main.get().findViewById(R.id.tabLayout)).getTabAt(0).getCustomView().findViewById(R.id.ivUnseenDot);
        RecyclerView drawer = ShopTest.drawer(main.get());
        waitFor("the drawer's dot", () -> row(drawer, "Anna Books").findViewById(R.id.ivUnseenDot).getVisibility() == View.VISIBLE);
        // settle gives the unseen dots time to finish showing before settings open.
        settle(1000);
        ActivityController<SettingActivity> settings = settings(main.get());

        // The lock time list: the first choice, as its dialog sets it.
        ((ListPreference) preference(settings.get(), main.get().getString(R.string.passcode_time_setting))).setValueIndex(0);
        tap(settings.get(), main.get().getString(R.string.pref_chk_unseen_enable));
        assertEquals("60000", PreferenceManager.getDefaultSharedPreferences(main.get())
                .getString(main.get().getString(R.string.passcode_time_setting), null));

        // Handing MainActivity the cancelled result makes it apply the settings; with unseen dots
        // switched off, both dots are hidden.
        shadowOf(main.get()).receiveResult(settings.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, ordersDot.getVisibility());
        assertEquals(View.GONE, row(drawer, "Anna Books").findViewById(R.id.ivUnseenDot).getVisibility());

        PasscodeManager.getInstance().registerPasscode("2468");
        // With this lock time, two minutes away is enough to bring up the lock screen.
        away(main, 2);
        lockScreen();
    }

    @Test
    public void lockScreenAfterTheWindowLetsTheRightCodeBackIn() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        PasscodeManager.getInstance().registerPasscode("2468");
        away(main, 5);
        // With the default lock time, five minutes away starts no lock screen; 16 minutes does.
        assertNull("still in the window", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        away(main, 16);
        ActivityController<EnterPasscodeActivity> lock = launch(EnterPasscodeActivity.class, lockScreen());
        assertEquals(View.VISIBLE, lock.get().findViewById(R.id.btnForget).getVisibility());
        type(lock.get(), "1111");
        // A wrong code shows the incorrect-passcode guide and keeps the lock screen open.
        assertEquals(lock.get().getString(R.string.passcode_incorrect), guide(lock.get()));
        assertFalse(lock.get().isFinishing());
        type(lock.get(), "2468");
        assertTrue(lock.get().isFinishing());

        lock.pause().stop().destroy();
        main.restart().start().resume();
        // After the right code, resuming starts nothing more and the user stays signed in.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ProfileManager.getInstance().isLogin());
    }

    @Test
    public void forgetOnTheLockScreenLogsOut() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        String cookie = SessionInfo.getInstance().getSession().getCookie();
        PasscodeManager.getInstance().registerPasscode("2468");
        away(main, 16);
        ActivityController<EnterPasscodeActivity> lock = launch(EnterPasscodeActivity.class, lockScreen());
        // Forget removes the passcode and logs out, ending the session on the server.
        lock.get().findViewById(R.id.btnForget).performClick();
        assertTrue(lock.get().isFinishing());
        assertFalse(PasscodeManager.getInstance().isPasscodeRegistered());
        waitFor("the server's logout", () -> server.sessionUser(cookie) == null);

        lock.pause().stop().destroy();
        main.restart().start().resume();
        // Coming back to the shop screen after forget sends the user to the login screen and
        // finishes the shop screen.
        next(main.get(), ManagerLoginActivity.class);
        assertTrue(main.get().isFinishing());
    }
}
