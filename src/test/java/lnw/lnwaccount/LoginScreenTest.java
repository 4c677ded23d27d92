/*
 * Robolectric test that clicks the three buttons on LoginActivity and checks the intent each one
 * starts. These are a browser view of the sign-in address, the external login activity and a
 * browser view of the register page, after which the activity is finishing.
 */
package lnw.lnwaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import lnw.shopmanager.AppTest;
import lnw.lnwaccount.activity.LoginActivity;

public class LoginScreenTest extends AppTest {

    @Test
    public void buttonsStartTheirFlows() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);

        activity.findViewById(R.id.loginBtn).performClick();
        Intent login = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, login.getAction());
        // The sign-in address goes through logout first. Its continue_url is escaped twice, so the
        // app's own deep link appears inside it with %253A and %252F.
        assertEquals("https://accounts.example/account/logout?continue_url=https%3A%2F%2Faccounts.example%2Faccount%2Flogin"
                + "%3Fcontinue_url%3Dshopmanager%253A%252F%252Fandroid%252Flogin%26account_version%3D1957", login.getDataString());

        activity.findViewById(R.id.login_button).performClick();
        Intent facebook = shadow.getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());

        activity.findViewById(R.id.register_button).performClick();
        Intent register = shadow.getNextStartedActivity();
        // Only a fragment of the register address is checked, and the full data string is used as
        // the failure message.
        assertTrue(register.getDataString(), register.getDataString().contains(
                "account%2Fregister%3Fcontinue_url%3Dshopmanager%253A%252F%252Fandroid%252Fregister%26account_version%3D1957"));
        assertTrue(activity.isFinishing());
    }
}
