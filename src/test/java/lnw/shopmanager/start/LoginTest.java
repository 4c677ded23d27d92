/*
 * Tests how a user gets signed in: a start with no session, login and registration through the
 * browser with a deep link back, Facebook login, and the upkeep of a live session. Screens are
 * started as the platform would start them (ACTION_MAIN from the launcher, newIntent for a deep
 * link), and each screen the app starts next is read back with next and launched by hand.
 * Signed-in state lives in the ProfileManager and SessionInfo singletons; restartApp clears them
 * and reruns the application's onCreate, so only what the app stored carries over. facebookSignsIn
 * plays the Facebook SDK's login activity by building the SDK's own result through reflection.
 */
package lnw.shopmanager.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import lnw.lnwaccount.manager.SessionInfo;
import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.ShopmanagerApplication;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.activity.ManagerLoginActivity;
import lnw.shopmanager.activity.ProfileActivity;
import lnw.shopmanager.manager.ProfileManager;

public class LoginTest extends AppTest {

    /**
     * ACTION_MAIN is the intent the home screen's launcher uses, so the login activity sees a
     * normal app start.
     */
    static ActivityController<ManagerLoginActivity> launcher() {
        return launch(ManagerLoginActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /** The app's process starts again: its singletons go, what it stored stays. */
    void restartApp() throws Exception {
        // Singletons go first, so onCreate rebuilds them only from what the app persisted.
        resetSingletons();
        ((ShopmanagerApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    /**
     * Plays Facebook's login activity: it signs the user in with this access token and hands the
     * result back to the activity that asked, as the SDK's own activity does.
     */
    static void facebookSignsIn(Activity activity, Intent request, String token) throws Exception {
        // The SDK puts its login request in a bundle under this key; it is needed again to build a
        // matching result.
        Parcelable loginRequest = request.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // A token the SDK accepts as issued for this app id, for user "fb-user" with the two
        // permissions the login asks for.
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), "fb-user",
                Arrays.asList("public_profile", "email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // createTokenResult is not public, so it is looked up by name and made accessible before
        // it is invoked.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", loginRequest.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        // The user's Facebook profile, which the SDK keeps and would otherwise fetch from Facebook.
        Method profile = Class.forName("com.facebook.internal.ProfileInformationCache")
                .getDeclaredMethod("putProfileInformation", String.class, JSONObject.class);
        profile.setAccessible(true);
        // invoke with null works because putProfileInformation is static; the cached profile stops
        // the SDK from fetching it over the network.
        profile.invoke(null, token, new JSONObject().put("id", "fb-user").put("name", "FB User"));
        // The result goes under the key the SDK reads back, next to the request's key.
        Intent result = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, loginRequest, accessToken));
        // RESULT_OK on the same request reaches the login activity's onActivityResult, as when the
        // SDK's activity finishes.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    @Test
    public void startShowsLoginThenTheShopListThenTheChosenShop() throws Exception {
        ActivityController<ManagerLoginActivity> fresh = launcher();
        // With no session, a fresh start shows the login button and starts no other screen.
        settle(300);
        assertTrue(fresh.get().findViewById(R.id.loginBtn).isShown());
        assertNull(shadowOf(fresh.get()).getNextStartedActivity());

        signIn("anna", "anna-pass");
        // The login must survive a process restart, which only holds if it was stored.
        restartApp();
        assertTrue(ProfileManager.getInstance().isLogin());

        // Once signed in, the launcher forwards straight to the shop list.
        ActivityController<ProfileActivity> list = launch(ProfileActivity.class, next(launcher().get(), ProfileActivity.class));
        waitFor("the shops", () -> row(list.get().findViewById(R.id.listView), "Anna Toys") != null);
        row(list.get().findViewById(R.id.listView), "Anna Toys").performClick();
        next(list.get(), MainActivity.class);
        restartApp();
        // After a shop was chosen, a restart makes the launcher go straight to MainActivity,
        // titled with that shop.
        ActivityController<MainActivity> main = launch(MainActivity.class, next(launcher().get(), MainActivity.class));
        assertTrue(main.get().getSupportActionBar().getTitle().toString().endsWith("Anna Toys"));
    }

    @Test
    public void loginThroughTheBrowserReachesTheShopList() throws Exception {
        ActivityController<ManagerLoginActivity> login = launcher();
        login.get().findViewById(R.id.loginBtn).performClick();
        Intent browser = shadowOf(login.get()).getNextStartedActivity();
        // browse submits the login form in the page and returns the link the page sends back to
        // the app.
        String back = browse(browser.getDataString(), Map.of("user", "anna", "password", "anna-pass"));
        // The link is passed as the message, so a failure shows where the browser ended up.
        assertTrue(back, back.startsWith("shopmanager://android/login?data="));

        // newIntent delivers the deep link to the running login activity rather than starting a
        // new one.
        login.newIntent(link(back));
        next(login.get(), ProfileActivity.class);
        assertTrue(ProfileManager.getInstance().isLogin());
        assertEquals("Anna Owner", ProfileManager.getInstance().getProfile().getUserData().getName());
        assertTrue(SessionInfo.getInstance().getSession().isSuccess());
    }

    @Test
    public void facebookLoginExchangesTheTokenOnTheAccountServer() throws Exception {
        ActivityController<ManagerLoginActivity> login = launcher();
        login.get().findViewById(R.id.login_button).performClick();
        facebookSignsIn(login.get(), shadowOf(login.get()).getNextStartedActivity(), "fb-token-unknown");
        // An unknown token gets the app's Facebook error text, and no registration preference is
        // stored.
        waitFor("the error", () -> login.get().getString(R.string.fb_login_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ProfileManager.getInstance().isLoginPrefRegister());

        login.get().findViewById(R.id.login_button).performClick();
        facebookSignsIn(login.get(), shadowOf(login.get()).getNextStartedActivity(), "fb-token-anna");
        next(login.get(), ProfileActivity.class);
        assertEquals("Anna Owner", ProfileManager.getInstance().getProfile().getUserData().getName());
    }

    @Test
    public void facebookAccountToConfirmGoesThroughTheBrowser() throws Exception {
        ActivityController<ManagerLoginActivity> login = launcher();
        login.get().findViewById(R.id.login_button).performClick();
        // This account must be confirmed, so after the token exchange the app opens the browser
        // instead of the shop list.
        facebookSignsIn(login.get(), shadowOf(login.get()).getNextStartedActivity(), "fb-token-ben-confirm");
        Intent[] browser = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found while waiting.
        waitFor("the browser", () -> (browser[0] = shadowOf(login.get()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
        // No form is filled: the page confirms the account and links back to redirect.
        String back = browse(browser[0].getDataString(), null);
        assertTrue(back, back.startsWith("shopmanager://android/redirect?data="));

        login.newIntent(link(back));
        next(login.get(), ProfileActivity.class);
        assertEquals("Ben Staff", ProfileManager.getInstance().getProfile().getUserData().getName());
    }

    @Test
    public void registerOpensTheBrowserAndComesBackSignedIn() throws Exception {
        ActivityController<ManagerLoginActivity> login = launcher();
        login.get().findViewById(R.id.register_button).performClick();
        // Register finishes the login screen, so the deep link back arrives in a new launch rather
        // than through newIntent.
        assertTrue(login.get().isFinishing());
        String back = browse(shadowOf(login.get()).getNextStartedActivity().getDataString(), Map.of("user", "carl",
                "password", "carl-pass", "firstname", "Carl", "surname", "New", "email", "carl@example.com"));
        assertTrue(back, back.startsWith("shopmanager://android/register?data="));

        ActivityController<ManagerLoginActivity> again = launch(ManagerLoginActivity.class, link(back));
        ActivityController<ProfileActivity> profile = launch(ProfileActivity.class, next(again.get(), ProfileActivity.class));
        assertEquals("Carl New", profile.get().getTitle().toString());
        // A newly registered account owns no shops.
        assertEquals(0, ProfileManager.getInstance().getProfile().getMyShops().size());
    }

    @Test
    public void sessionUpkeepRunsOnItsTimerAndAfterNoLoginAnswers() throws Exception {
        ActivityController<ProfileActivity> profile = signIn("anna", "anna-pass");
        String cookie = SessionInfo.getInstance().getSession().getCookie();
        // The 12-minute refresh runs; the session type is still fixed to OTP, which it leaves alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(13));
        assertEquals(cookie, SessionInfo.getInstance().getSession().getCookie());
        assertTrue(ProfileManager.getInstance().isLogin());

        // The server forgot the session: three NO_LOGIN answers, then every shop is checked.
        server.endSession(cookie);
        // Each pass records the count before pulling, then waits for exactly one more NO_LOGIN
        // log, so the loop ends on the third answer.
        while (ShadowLog.getLogsForTag("NO_LOGIN").size() < 3) {
            int answers = ShadowLog.getLogsForTag("NO_LOGIN").size();
            pull(profile.get().findViewById(R.id.swipeRefreshList));
            waitFor("NO_LOGIN", () -> ShadowLog.getLogsForTag("NO_LOGIN").size() > answers);
        }
        assertTrue(ShadowToast.showedToast(" : NO_LOGIN"));
        // The shop check logs its latch countdown; this line shows it ran after the NO_LOGIN
        // answers.
        waitFor("the shop check", () -> ShadowLog.getLogsForTag("Latch").stream().anyMatch(l -> l.msg.startsWith("Count down to 1 : false")));
    }
}
