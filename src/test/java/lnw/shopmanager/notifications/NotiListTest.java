/*
 * Checks the notification drawer of the menu screens against the notifications array of user 1001
 * in the test server's store. Helpers rewrite that array directly, open the drawer by clicking the
 * parent of the badge view, and read a notification's status back from the store, so each
 * assertion compares what the list shows with what the app sent to the server. One test covers
 * paging, unread dots, the badge and pull-to-refresh; the other checks that tapping each kind of
 * row starts its screen or a view intent and marks it read.
 */
package lnw.shopmanager.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.activity.MessageDetailActivity;
import lnw.shopmanager.activity.OrderDetailActivity;
import lnw.shopmanager.activity.PaymentDetailActivity;
import lnw.shopmanager.activity.ProfileActivity;
import lnw.shopmanager.manager.ShopManager;
import standin.Store;

/** The notification list in the menu screens' right-hand drawer, and opening one. */
public class NotiListTest extends AppTest {

    /**
     * Looks the array up again on every call rather than holding it, because addNotification
     * replaces the whole member with a rebuilt array.
     */
    static JsonArray hub() {
        return server.store.user("1001").getAsJsonArray("notifications");
    }

    /** A copy of the hub's notification with another id and text, added at the position. */
    static void addNotification(int at, String id, String message) {
        // Notification 9001 serves as the template; deepCopy keeps the id and message edits off
        // the stored one.
        JsonObject noti = Store.find(hub(), "notification_id", "9001").deepCopy();
        noti.addProperty("notification_id", id);
        noti.addProperty("message", message);
        JsonArray all = hub();
        JsonArray copy = new JsonArray();
        // Copies the array, slipping the new entry in just before index at, so at 0 makes it the
        // first entry.
        for (int i = 0; i < all.size(); i++) {
            if (i == at) copy.add(noti);
            copy.add(all.get(i));
        }
        // An index at or past the end never matches in the loop, so it is appended: with the four
        // stored entries, at 99 puts each old note last.
        if (at >= all.size()) copy.add(noti);
        // JsonObject.add replaces the existing notifications member with the rebuilt array.
        server.store.user("1001").add("notifications", copy);
    }

    /** Taps the bell of a menu screen: the list opens in the drawer. */
    static RecyclerView openList(Activity screen) {
        ((View) screen.findViewById(R.id.tvNotiCount).getParent()).performClick();
        // Idles the main looper so the click's handlers and the drawer's layout run before the
        // list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.notiContainer).findViewById(R.id.listView);
    }

    static String status(String id) {
        return Store.find(hub(), "notification_id", id).get("status").getAsString();
    }

    @Test
    public void bellOpensTheListThatPagesMarksSeenAndRefreshes() throws Exception {
        // Eight notes after the four stored ones make the twelve that need two windows to show.
        for (int i = 1; i <= 8; i++) addNotification(99, "80" + i, "Old note " + i);
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        View badge = main.get().findViewById(R.id.tvNotiCount);
        // Waits for the count before opening, since opening the list hides the badge, as checked
        // below.
        waitFor("badge 2", () -> badge.getVisibility() == View.VISIBLE && PushTest.badge(main).equals("2"));

        RecyclerView list = openList(main.get());
        // 12 on the hub: a window of 10, then the rest when the list's end shows.
        waitFor("second window", () -> row(list, "Old note 8") != null);
        assertEquals(12 + 1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, "New order 114").findViewById(R.id.ivUnreadDot).getVisibility());
        assertEquals(View.GONE, row(list, "Question about a comic").findViewById(R.id.ivUnreadDot).getVisibility());
        // Opening marks 9002 seen on the server while its row keeps the unread dot, so seen and
        // read are separate states.
        assertEquals("seen", status("9002"));
        assertEquals(View.GONE, badge.getVisibility());

        // Inserted at index 0 as the newest; its markup tags are not part of the text the row is
        // found by.
        addNotification(0, "9010", "[b]New order[/b] 120");
        pull((SwipeRefreshLayout) list.getParent());
        waitFor("the new one on top", () -> row(list, "New order 120") != null && list.getAdapter().getItemCount() == 13 + 1);
        assertEquals(View.GONE, row(list, "New order 114").findViewById(R.id.ivUnreadDot).getVisibility());
    }

    @Test
    public void tappingOneOpensItsOrderPaymentMessageOrPage() throws Exception {
        ActivityController<ProfileActivity> shops = signIn("anna", "anna-pass");
        RecyclerView list = openList(shops.get());
        waitFor("list", () -> row(list, "Payment informed") != null);

        row(list, "New order 114").performClick();
        Intent order = next(shops.get(), OrderDetailActivity.class);
        assertEquals("114", order.getStringExtra("ORDER_ID"));
        // The tap also makes shop 2001 the current shop in ShopManager.
        assertEquals("2001", ShopManager.getInstance().getShop().getShopID());
        waitFor("read on the hub", () -> status("9002").equals("read"));

        row(list, "Payment informed").performClick();
        assertEquals("999", next(shops.get(), PaymentDetailActivity.class).getStringExtra("PAYMENT_ID"));
        waitFor("read on the hub", () -> status("9003").equals("read"));
        row(list, "Message").performClick();
        assertEquals("5012", next(shops.get(), MessageDetailActivity.class).getStringExtra("MESSAGE_ID"));
        waitFor("read on the hub", () -> status("9001").equals("read"));

        row(list, "Question about a comic").performClick();
        // A row with no screen of its own starts an ACTION_VIEW intent instead, taken from the
        // shadow's queue of started activities.
        Intent page = shadowOf(shops.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://anna-books.example/product/5#discuss", page.getDataString());
        waitFor("read on the hub", () -> status("9004").equals("read"));
    }
}
