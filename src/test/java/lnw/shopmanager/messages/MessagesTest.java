/*
 * Drives the message screens of Anna Books through Robolectric: the message tab's paged list with
 * its unread marks and last-seen message, the long-press and overflow ways to reach a sender, the
 * message detail with its reply dialog, and a message opened from a push. messageTab signs in,
 * keeps the main controller in main for later intent checks, and waits for both pages; most tests
 * start from it. longPress and mail come from the customer tests, push and tap from the push
 * tests.
 */
package lnw.shopmanager.messages;

import static lnw.shopmanager.customers.CustomersTest.longPress;
import static lnw.shopmanager.customers.CustomersTest.mail;
import static lnw.shopmanager.notifications.PushTest.push;
import static lnw.shopmanager.notifications.PushTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CustomerDetailActivity;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.activity.MessageDetailActivity;
import lnw.shopmanager.fragment.MessageListFragment;
import lnw.shopmanager.manager.ShopManager;

/**
 * The message jobs, from the message tab of Anna Books and from a push.
 */
public class MessagesTest extends AppTest {

    /**
     * Set by messageTab, so tests can read the intents and toasts of the main screen.
     */
    ActivityController<MainActivity> main;

    /** The shop's message tab, with both its pages loaded (the list asks for more at its end). */
    RecyclerView messageTab() throws Exception {
        main = openShop("anna", "anna-pass", "Anna Books");
        ((TabLayout) main.get().findViewById(R.id.tabLayout)).getTabAt(2).select();
        RecyclerView list = fragment(main.get(), MessageListFragment.class).getView().findViewById(R.id.listView);
        // The wait is for Pre-order, the row that marks the second page as loaded.
        waitFor("the messages", () -> row(list, "Pre-order") != null);
        return list;
    }

    @Test
    public void messageListPagesMarksUnreadAndLastSeen() throws Exception {
        // The count checked next is 7 + 1: this list adds one row of its own to its seven
        // messages.
        RecyclerView list = messageTab();
        // 7 messages, 5 a page.
        assertEquals(7 + 1, list.getAdapter().getItemCount());
        // The mark is VISIBLE for unread "Opening hours" and INVISIBLE for read "Thank you", so
        // the row keeps its space.
        assertEquals(View.VISIBLE, row(list, "Opening hours").findViewById(R.id.ivReadUnread).getVisibility());
        assertEquals(View.INVISIBLE, row(list, "Thank you").findViewById(R.id.ivReadUnread).getVisibility());
        // Choosing the tab marks the newest message seen.
        assertEquals("5012", ShopManager.getInstance().getShop().getLastSeenMessage());

        // The new message copies 5011 with only its id and subject changed.
        JsonObject question = stored("messages", "5011").deepCopy();
        question.addProperty("id", "5013");
        question.addProperty("subject", "Gift cards");
        server.store.shop("2001").getAsJsonArray("messages").add(question);
        pull(fragment(main.get(), MessageListFragment.class).getView().findViewById(R.id.swipeRefreshList));
        waitFor("the new message", () -> row(list, "Gift cards") != null);
        // After the refresh the newest message, 5013, becomes the last seen one.
        assertEquals("5013", ShopManager.getInstance().getShop().getLastSeenMessage());
        // The refresh starts again from page one, so the test waits for the second page to be
        // fetched again.
        waitFor("the second page again", () -> row(list, "Pre-order") != null);
    }

    @Test
    public void callTheSender() throws Exception {
        RecyclerView list = messageTab();
        longPress(row(list, "Thank you"), "Telephone");
        Intent dial = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0890000001", dial.getDataString());

        // A sender without a number offers e-mail alone.
        row(list, "Opening hours").performLongClick();
        ListView ways = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, ways.getAdapter().getCount());
        assertEquals("Email", ways.getAdapter().getItem(0).toString());

        // A phone that can't call says so.
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // With SIM_STATE_ABSENT the device can't call, so choosing Telephone starts nothing and
        // the app shows the no_telephone toast.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        longPress(row(list, "Thank you"), "Telephone");
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertEquals(main.get().getString(R.string.no_telephone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyByEmailFetchesTheMessageFirst() throws Exception {
        RecyclerView list = messageTab();
        overflow(row(list, "Opening hours"), R.id.menu_email);
        ViewGroup page = (ViewGroup) fragment(main.get(), MessageListFragment.class).getView();
        // The progress bar is the fragment view's last child, shown while the message is fetched
        // for the reply.
        View progress = page.getChildAt(page.getChildCount() - 1);
        assertTrue(progress instanceof ProgressBar && progress.isShown());
        Intent mail = mail(main.get());
        assertEquals("guest@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject is "RE: " plus the message subject, then a fixed suffix that ends with the
        // shop's name.
        assertEquals("RE: Opening hours[จากร้าน : Anna Books]", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Fetching the message for the reply also marks 5011 as read on the server.
        assertEquals("read", stored("messages", "5011").get("status").getAsString());
        assertFalse(progress.isShown());
    }

    @Test
    public void openAMessageReplyAndOpenTheSender() throws Exception {
        RecyclerView list = messageTab();
        row(list, "Is the comic box set in stock?").performClick();
        Intent intent = next(main.get(), MessageDetailActivity.class);
        // The main screen is paused and stopped before the detail is launched by hand.
        main.pause().stop();
        MessageDetailActivity detail = launch(MessageDetailActivity.class, intent).get();
        waitFor("the whole message", () -> shows(detail.findViewById(R.id.tvMessageContent), "I would like two of them before Friday."));
        assertEquals("Is the comic box set in stock?", detail.getSupportActionBar().getTitle());
        // Opening the message marks 5012 as read on the server.
        assertEquals("read", stored("messages", "5012").get("status").getAsString());

        detail.findViewById(R.id.btnReply).performClick();
        // In the reply dialog the positive button calls the sender and the negative button e-mails
        // them.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait lets the dial intent be started before it is read.
        settle(100);
        assertEquals("tel:0890000001", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.btnReply).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("chai@example.com", mail(detail).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        detail.findViewById(R.id.btnCustomer).performClick();
        // The sender button opens the sender's customer, 3001.
        assertEquals("3001", next(detail, CustomerDetailActivity.class).getStringExtra("CUSTOMER_ID"));
    }

    @Test
    public void aPushOpensTheMessage() throws Exception {
        // Signed in, the app in the background.
        signIn("anna", "anna-pass").pause().stop();
        // The push carries a topic, the message's web link, shop 2001 and message 5011; tap
        // returns the intent that the tapped notification starts.
        push("lnwshop/owner/contact_us", "https://anna-books.example/manage/message/5011", "2001", "5011");
        Intent intent = tap();
        MessageDetailActivity detail = launch(MessageDetailActivity.class, intent).get();
        waitFor("the message", () -> shows(detail.findViewById(R.id.tvMessageContent), "When does the shop open on Sundays?"));
        // Opening the message from the push also marks it as read on the server.
        assertEquals("read", stored("messages", "5011").get("status").getAsString());
        // A guest's message has no customer to open.
        assertEquals(View.GONE, detail.findViewById(R.id.btnCustomer).getVisibility());
    }
}
