/*
 * Tests the menu shell of the app's screens: logging out from the drawer, the tutorial layer on
 * the main screen, the unseen-notification badge and the version row that ends the drawer. Each
 * test signs in through AppTest's helpers and reads both the views and the tests' server.
 */
package lnw.shopmanager.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import lnw.lnwaccount.manager.SessionInfo;
import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.activity.ManagerLoginActivity;
import lnw.shopmanager.activity.ProfileActivity;
import lnw.shopmanager.manager.ProfileManager;

/** The menu screens' shell: drawer rows, the tutorial and the notification badge. */
public class MenuTest extends AppTest {

    @Test
    public void logOutEndsTheSessionAndShowsTheLoginScreen() throws Exception {
        ActivityController<ProfileActivity> profile = signIn("anna", "anna-pass");
        String cookie = SessionInfo.getInstance().getSession().getCookie();
        // The server knows the cookie before logging out, so its later disappearance proves the
        // logout reached the server.
        assertNotNull(server.sessionUser(cookie));
        RecyclerView drawer = profile.get().findViewById(R.id.drawerList);
        row(drawer, "Log out").performClick();

        next(profile.get(), ManagerLoginActivity.class);
        // The shop list finishes, so back does not return to it from the login screen.
        assertTrue(profile.get().isFinishing());
        assertFalse(ProfileManager.getInstance().isLogin());
        waitFor("the server's logout", () -> server.sessionUser(cookie) == null);
    }

    @Test
    public void tutorialPagesThroughTheTourAndCloses() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        row(ShopTest.drawer(main.get()), "Tutorial").performClick();
        View layer = main.get().findViewById(R.id.walkthroughLayer);
        ViewPager pager = main.get().findViewById(R.id.walkthroughPager);
        settle(100);
        assertEquals(View.VISIBLE, layer.getVisibility());
        // The tour has six pages, indexes 0 to 5.
        assertEquals(6, pager.getAdapter().getCount());
        String[] pages = main.get().getResources().getStringArray(R.array.walkthrough_app_pages);
        assertTrue(shows(pager, pages[0]));

        pager.setCurrentItem(1);
        settle(100);
        assertTrue(shows(pager, pages[1]));
        // Back closes the tutorial layer without finishing the main screen.
        main.get().onBackPressed();
        assertEquals(View.GONE, layer.getVisibility());
        assertFalse(main.get().isFinishing());

        row(ShopTest.drawer(main.get()), "Tutorial").performClick();
        // Moving to index 5, the last page, closes the tour by itself.
        pager.setCurrentItem(5);
        assertEquals(View.GONE, layer.getVisibility());
    }

    @Test
    public void badgeShowsTheUnseenNotifications() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        // The badge may not exist before the count loads, hence the null check.
        waitFor("the count", () -> main.get().findViewById(R.id.tvNotiCount) != null
                && "2".equals(((TextView) main.get().findViewById(R.id.tvNotiCount)).getText().toString()));

        JsonObject arrived = new JsonObject();
        arrived.addProperty("notification_id", "9004");
        arrived.addProperty("status", "unseen");
        // Adding an unseen notification to user 1001 on the server raises its count from 2 to 3.
        server.store.user("1001").getAsJsonArray("notifications").add(arrived);
        // Pausing and resuming makes the screen fetch the count again.
        main.pause().resume();
        waitFor("the new count", () -> "3".equals(((TextView) main.get().findViewById(R.id.tvNotiCount)).getText().toString()));
    }

    @Test
    public void drawerEndsWithTheVersion() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        RecyclerView drawer = ShopTest.drawer(main.get());
        View version = row(drawer, "version");
        assertNotNull(version);
        assertEquals(" version 1.0", ((TextView) version).getText().toString());
        // The version row is the last adapter position, item count minus one.
        assertEquals(drawer.getAdapter().getItemCount() - 1, drawer.getChildAdapterPosition(version));
    }
}
