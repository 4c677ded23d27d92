package lnw.shopmanager.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Map;

import org.junit.Test;

import lnw.lnwaccount.manager.SessionInfo;
import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.ManagerLoginActivity;
import lnw.shopmanager.activity.ProfileActivity;
import lnw.shopmanager.manager.ProfileManager;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTest {

    @Test
    public void loginThroughTheBrowserReachesTheShopList() throws Exception {
        ActivityController<ManagerLoginActivity> login = launch(ManagerLoginActivity.class, new Intent(Intent.ACTION_MAIN));
        login.get().findViewById(R.id.loginBtn).performClick();
        Intent browser = shadowOf(login.get()).getNextStartedActivity();
        String back = browse(browser.getDataString(), Map.of("user", "anna", "password", "anna-pass"));
        assertTrue(back, back.startsWith("shopmanager://android/login?data="));

        login.newIntent(link(back));
        waitFor("the shop list", () -> {
            Intent next = shadowOf(login.get()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(ProfileActivity.class.getName());
        });
        assertTrue(ProfileManager.getInstance().isLogin());
        assertEquals("Anna Owner", ProfileManager.getInstance().getProfile().getUserData().getName());
        assertTrue(SessionInfo.getInstance().getSession().isSuccess());
    }
}
