/*
 * Robolectric tests of the passcode screens, driven by the shared type and guide helpers. Setting
 * a code needs two matching entries. The lock screen checks each entry against the registered code
 * and refuses to open after repeated wrong ones.
 */
package lnw.lnwaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static lnw.shopmanager.start.PasscodeLockTest.guide;
import static lnw.shopmanager.start.PasscodeLockTest.type;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import lnw.shopmanager.AppTest;
import lnw.lnwaccount.activity.EnterPasscodeActivity;
import lnw.lnwaccount.activity.SetPasscodeActivity;
import lnw.lnwaccount.manager.PasscodeManager;

public class PasscodeTest extends AppTest {

    @Test
    public void setPasscodeAsksTwiceAndRefusesADifferentSecondEntry() {
        SetPasscodeActivity activity = Robolectric.buildActivity(SetPasscodeActivity.class).setup().get();
        type(activity, "1234");
        assertEquals(activity.getString(R.string.enter_passcode_again), guide(activity));
        type(activity, "4321");
        // A second entry that does not match leaves nothing registered, and the guide shows the
        // mismatch message. The next two entries then start over from the first step.
        assertEquals(activity.getString(R.string.passcode_not_same), guide(activity));
        assertFalse(PasscodeManager.getInstance().isPasscodeRegistered());

        type(activity, "1234");
        type(activity, "1234");
        assertTrue(PasscodeManager.getInstance().isPasscodeRegistered());
        // On success the caller gets RESULT_OK and the screen closes itself.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockScreenChecksTheCodeAndBlocksAfterTooManyTries() {
        // Registering through PasscodeManager directly skips the set-passcode screen.
        PasscodeManager.getInstance().registerPasscode("0419");
        EnterPasscodeActivity activity = Robolectric.buildActivity(EnterPasscodeActivity.class).setup().get();
        type(activity, "1111");
        assertEquals(activity.getString(R.string.passcode_incorrect), guide(activity));
        // A wrong code keeps the lock screen open and shows the incorrect-passcode guide.
        assertFalse(activity.isFinishing());
        type(activity, "0419");
        assertTrue(activity.isFinishing());

        // On a fresh lock screen, three more wrong codes make even the right one fail with a
        // toast, and the screen stays open.
        EnterPasscodeActivity again = Robolectric.buildActivity(EnterPasscodeActivity.class).setup().get();
        type(again, "1111");
        type(again, "2222");
        type(again, "3333");
        type(again, "0419");
        assertEquals(again.getString(R.string.too_much_tog_in), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }
}
