/*
 * Drives the customer screens of Anna Books through Robolectric: the customer tab's paged list,
 * its search and refresh, then the customer detail and the lists and actions it opens. Most tests
 * go through openCustomer, which signs in, selects the customer tab through customerTab, taps a
 * row and launches the detail with the intent that tap started. The main screen is paused and
 * stopped before that launch. Server data is changed through server.store and read back with
 * stored, to check what the app actually sent. The static helpers longPress, mail and menu are
 * also imported by the message tests.
 */
package lnw.shopmanager.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;


import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CustomerDetailActivity;
import lnw.shopmanager.activity.FilterActivity;
import lnw.shopmanager.activity.OrderDetailActivity;
import lnw.shopmanager.activity.PaymentDetailActivity;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.activity.MessageDetailActivity;
import lnw.shopmanager.fragment.CustomerDetailPopupFragment;
import lnw.shopmanager.fragment.CustomerListFragment;
import lnw.shopmanager.event.OrderActionEvent;
import lnw.shopmanager.event.PaymentActionEvent;
import lnw.shopmanager.fragment.SelectMemberTypePopupFragment;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;

public class CustomersTest extends AppTest {

    /** The shop's customer tab, with all its pages loaded (the list asks for more at its end). */
    static RecyclerView customerTab(ActivityController<MainActivity> main) {
        ((TabLayout) main.get().findViewById(R.id.tabLayout)).getTabAt(3).select();
        // The list is looked up in the CustomerListFragment's view, after the tab with index 3 has
        // been selected.
        RecyclerView list = fragment(main.get(), CustomerListFragment.class).getView().findViewById(R.id.listView);
        // Chai Lert is the row waited for as the sign that the later pages are in, so callers can
        // count on the full list.
        waitFor("the customers", () -> row(list, "Chai Lert") != null);
        return list;
    }

    @Test
    public void customerListPagesAndRefreshes() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        // The count checked next is 12 + 2 because the list holds two rows that are not customers;
        // one is the search header at position 0 that searchByNameAndClear uses.
        RecyclerView list = customerTab(main);
        // 12 customers, 5 a page: the first page, the second at once, the third at the list's end.
        assertEquals(12 + 2, list.getAdapter().getItemCount());

        // The thirteenth customer is added straight to shop 2001's store on the fake server, so
        // only a reload can bring it into the list.
        server.store.shop("2001").getAsJsonArray("customers").add(JsonParser.parseString(
                "{\"id\": \"3013\", \"name\": \"New Reader\", \"is_dealer\": 0, \"is_join\": 0, \"tag_ids\": []}"));
        // A pull on the swipe layout starts the reload, and the test waits for the new name rather
        // than a count.
        pull(fragment(main.get(), CustomerListFragment.class).getView().findViewById(R.id.swipeRefreshList));
        waitFor("the new customer", () -> row(list, "New Reader") != null);
    }

    @Test
    public void searchByNameAndClear() throws Exception {
        RecyclerView list = customerTab(openShop("anna", "anna-pass", "Anna Books"));
        // Row 0 of the list is the header holding the search box, so its views are reached through
        // getChildAt(0).
        EditText search = list.getChildAt(0).findViewById(R.id.etSearch);
        search.setText("chai");
        // The search is sent by firing the IME search action on the box, as the keyboard's search
        // key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Three customers match "chai" whatever the case, for example Pim Chai and Chai Lert; the
        // count 3 + 2 keeps the same two extra rows as the full list.
        waitFor("three customers", () -> list.getAdapter().getItemCount() == 3 + 2);
        assertNotNull(row(list, "Pim Chai"));

        // The header's reset icon clears the search, and Chai Lert from the later pages coming
        // back shows that the whole list was reloaded.
        list.getChildAt(0).findViewById(R.id.ivResetFilter).performClick();
        waitFor("all customers", () -> row(list, "Chai Lert") != null);
    }

    /**
     * Set by openCustomer, so a test can still reach the paused main screen after the detail has
     * opened.
     */
    ActivityController<MainActivity> main;

    /** Opens the customer's detail from the customer tab; the main screen goes to the back. */
    ActivityController<CustomerDetailActivity> openCustomer(String name) throws Exception {
        main = openShop("anna", "anna-pass", "Anna Books");
        RecyclerView list = customerTab(main);
        row(list, name).performClick();
        // next returns the intent the tap started for CustomerDetailActivity; Robolectric only
        // records started activities, so the test launches it itself.
        Intent intent = next(main.get(), CustomerDetailActivity.class);
        // The main screen is paused and stopped before the detail is created, the order Android
        // uses when one screen covers another.
        main.pause().stop();
        ActivityController<CustomerDetailActivity> detail = launch(CustomerDetailActivity.class, intent);
        // The detail loads after it starts, so the customer's name showing in contentContainer
        // marks that the load is finished.
        waitFor("the detail", () -> shows(detail.get().findViewById(R.id.contentContainer), name));
        return detail;
    }

    @Test
    public void customerDetailShowsProfileTagsAndRecentItems() throws Exception {
        CustomerDetailActivity detail = openCustomer("Chai Buyer").get();
        View page = detail.findViewById(R.id.contentContainer);
        for (String text : new String[]{"chai@example.com", "0890000001", "Prefers morning delivery", "Gold",
                "Is the comic box set in stock?"}) {
            assertTrue(text, shows(page, text));
        }
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rlBirthday).getVisibility());
        // The stats count the customer's orders in the shop.
        assertEquals("5", ((TextView) detail.findViewById(R.id.allOrder)).getText().toString());
        // The action bar title is the fixed customer_title string, not the customer's name.
        assertEquals(detail.getString(R.string.customer_title), detail.getSupportActionBar().getTitle());
    }

    @Test
    public void dealerDetailShowsItsLevel() throws Exception {
        CustomerDetailActivity detail = openCustomer("Dao Reader").get();
        // Dao Reader is a dealer, so the dealer box shows the current level, the progress as 12 of
        // 20 orders, and the next level, Gold, in dealerSummary.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.dealerBox).getVisibility());
        assertEquals("Silver dealer", ((TextView) detail.findViewById(R.id.dealerLevel)).getText().toString());
        assertEquals("12 / 20 orders", ((TextView) detail.findViewById(R.id.dealerProgress)).getText().toString());
        assertTrue(shows(detail.findViewById(R.id.dealerSummary), "Gold dealer"));
        // The member layout shows both the member level and the customer's tag.
        assertTrue(shows(detail.findViewById(R.id.layoutMember), "Silver"));
        assertTrue(shows(detail.findViewById(R.id.layoutMember), "Book club"));
    }

    @Test
    public void callAndEmailTheCustomer() throws Exception {
        CustomerDetailActivity detail = openCustomer("Chai Buyer").get();
        // The phone row dials instead of calling: ACTION_DIAL with a tel: URI built from the
        // stored number.
        detail.findViewById(R.id.rlTel).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0890000001", dial.getDataString());

        detail.findViewById(R.id.customerEmail).performClick();
        Intent mail = mail(detail);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("chai@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject of the mail ends with the shop's name, Anna Books.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Anna Books"));

        // The recent message's sender: by phone, and by a reply (the message is fetched first).
        View recent = ((ViewGroup) detail.findViewById(R.id.layoutMessageDisplay)).getChildAt(0);
        // The first child of layoutMessageDisplay is the newest message; choosing Telephone dials
        // the customer's own number.
        longPress(recent, "Telephone");
        assertEquals("tel:0890000001", shadowOf(detail).getNextStartedActivity().getDataString());
        longPress(recent, "Email");
        // Its progress shows over the detail until the message is in.
        ViewGroup page = (ViewGroup) fragment(detail, CustomerDetailPopupFragment.class).getView();
        // The progress bar is the popup fragment's last child, checked right after Email is chosen
        // and before the message has been fetched.
        View progress = page.getChildAt(page.getChildCount() - 1);
        assertTrue(progress instanceof ProgressBar && progress.isShown());
        mail = mail(detail);
        assertEquals("chai@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The reply subject starts with "RE: " followed by the message's subject.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("RE: Is the comic box set in stock?"));
        // After the mail intent has been started, the progress bar is hidden again.
        assertFalse(progress.isShown());
    }

    /** Long-presses a message row and picks the reply way from its dialog. */
    public static void longPress(View message, String way) {
        message.performLongClick();
        // The long press opens an AlertDialog whose ListView holds the offered ways as adapter
        // items.
        ListView ways = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < ways.getAdapter().getCount(); i++) {
            // The index is passed as both position and id; when no label matches, nothing is
            // clicked, so a missing way shows up later as a missing intent.
            if (ways.getAdapter().getItem(i).toString().equals(way)) ways.performItemClick(null, i, i);
        }
    }

    /** Waits for the e-mail app chooser that the activity opens and returns the mail in it. */
    public static Intent mail(Activity from) {
        // A one-slot array lets the lambda hand the found intent back out.
        Intent[] mail = new Intent[1];
        waitFor("the e-mail apps", () -> {
            // Each poll takes one started intent off the queue, so any started intents that are
            // not choosers, seen before the chooser, are dropped.
            Intent i = shadowOf(from).getNextStartedActivity();
            // The mail itself is the chooser's EXTRA_INTENT.
            if (i != null && Intent.ACTION_CHOOSER.equals(i.getAction())) mail[0] = i.getParcelableExtra(Intent.EXTRA_INTENT);
            return mail[0] != null;
        });
        // message/rfc822 is the MIME type that limits the chooser to e-mail apps.
        assertEquals("message/rfc822", mail[0].getType());
        return mail[0];
    }

    /** Taps the toolbar's menu item. */
    static void menu(CustomerDetailActivity activity, int id) {
        // The helper waits 200 before reading the toolbar, as the callers also do after opening a
        // screen.
        settle(200);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The flags argument 0 asks for no special handling of the menu item.
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void editTheSecretNote() throws Exception {
        CustomerDetailActivity detail = openCustomer("Chai Buyer").get();
        // Tapping the secret note row opens the note editor, filled with the stored note.
        detail.findViewById(R.id.rlSecretNote).performClick();
        settle(200);
        EditText note = detail.findViewById(R.id.etNote);
        assertEquals("Prefers morning delivery", note.getText().toString());
        note.setText("Call before noon");
        // Tapping the action_open item saves the note and closes the editor, as the next checks
        // show.
        menu(detail, R.id.action_open);
        // The editor counts as closed once etNote is no longer found in the activity.
        waitFor("back on the detail", () -> detail.findViewById(R.id.etNote) == null);
        assertEquals("Call before noon", ((TextView) detail.findViewById(R.id.tvSecretNote)).getText().toString());
        // stored reads the server's copy of customer 3001, which proves the note was sent and not
        // only shown.
        assertEquals("Call before noon", stored("customers", "3001").get("note").getAsString());
    }

    @Test
    public void setMemberTags() throws Exception {
        CustomerDetailActivity detail = openCustomer("Chai Buyer").get();
        detail.findViewById(R.id.btnChooseMemberTag).performClick();
        settle(200);
        RecyclerView tags = detail.findViewById(R.id.rvLevelList);
        // Each tap toggles a tag: Chai Buyer starts with Gold, so Gold is removed, and Book club
        // is added.
        row(tags, "Gold").performClick();
        row(tags, "Book club").performClick();
        detail.findViewById(R.id.tvSave).performClick();
        // The popup shows its progress (over the rows, which have their own) until both halves
        // (add, remove) are saved.
        View progress = ((ViewGroup) fragment(detail, SelectMemberTypePopupFragment.class).getView()).getChildAt(1);
        // Child 1 of the popup's root must be the progress frame, not a row's own progress.
        assertEquals(R.id.progress_bar_frame, progress.getId());
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor("back on the detail", () -> detail.findViewById(R.id.rvLevelList) == null);
        // "[3]" is a list with one tag id, the added Book club; Gold's id is gone.
        assertEquals("[3]", stored("customers", "3001").get("tag_ids").toString());
        // The detail loads the customer again and shows the saved tags.
        waitFor("the new tags", () -> shows(detail.findViewById(R.id.layoutMember), "Book club"));

        // Each load draws the tags once.
        SwipeRefreshLayout swipe = detail.findViewById(R.id.swipeRefreshLayout);
        pull(swipe);
        // The second load is done once the swipe layout stops refreshing.
        waitFor("the second load", () -> !swipe.isRefreshing());
        ViewGroup member = detail.findViewById(R.id.layoutMember);
        assertEquals(View.GONE, detail.findViewById(R.id.tvMemberStatus).getVisibility());
        // After the reload Gold is no longer among the member views.
        assertFalse(shows(member, "Gold"));
        // Two children means the second load replaced the drawn tags; a larger count would mean it
        // added them on top of the first load's views.
        assertEquals(2, member.getChildCount());
    }

    /** Opens one of the detail's lists (its row in the detail) and waits for its rows. */
    static RecyclerView openList(CustomerDetailActivity detail, int rowId, String... rows) {
        detail.findViewById(rowId).performClick();
        settle(200);
        // Each of the detail's lists uses the id listView, so this lookup finds whichever list the
        // tapped row opened.
        RecyclerView list = detail.findViewById(R.id.listView);
        for (String text : rows) {
            // Each row gets its own wait, named by its text, so a failure names the row that never
            // came.
            waitFor(text, () -> row(list, text) != null);
        }
        return list;
    }

    @Test
    public void customerOrdersWithTheirFilterLeaveTheOrderTabAlone() throws Exception {
        ActivityController<CustomerDetailActivity> detail = openCustomer("Chai Buyer");
        RecyclerView list = openList(detail.get(), R.id.layoutOrder, "0112", "0111", "0107", "0103", "0101");
        // Chai Buyer has five orders, and the list adds two rows of its own.
        assertEquals(5 + 2, list.getAdapter().getItemCount());
        assertTrue(shows(detail.get().findViewById(R.id.tvCount), "5"));

        // The filter screen's result: the orders waiting to be sent.
        MainBus.getInstance().post(new OrderActionEvent(4, null));
        // Posting action 4 on the bus makes the detail start FilterActivity for a result; that
        // request's intent is needed to send a result back.
        Intent filter = shadowOf(detail.get()).getNextStartedActivityForResult().intent;
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        // The stage is set on ShopManager's shared order filter, as the filter screen would do,
        // and then result code 5000 is delivered.
        ShopManager.getInstance().getOrderFilter().setStage("wait_send");
        shadowOf(detail.get()).receiveResult(filter, 5000, null);
        // Two of the five orders are waiting to be sent, 0111 among them.
        waitFor("the filtered orders", () -> list.getAdapter().getItemCount() == 2 + 2);
        assertNotNull(row(list, "0111"));

        row(list, "0111").performClick();
        Intent order = next(detail.get(), OrderDetailActivity.class);
        // The list shows 0111, but ORDER_ID carries "111".
        assertEquals("111", order.getStringExtra("ORDER_ID"));

        // Back on the main screen, its order list and filter are its own.
        detail.get().finish();
        // Once the detail finishes, the shared order filter is no longer filtering, and the main
        // list still holds order 114, which is not among this customer's orders.
        assertFalse(ShopManager.getInstance().getOrderFilter().isFiltering());
        assertNotNull(ShopManager.getInstance().findOrderById("114"));
    }

    @Test
    public void customerPaymentsFilterAndClear() throws Exception {
        ActivityController<CustomerDetailActivity> detail = openCustomer("Chai Buyer");
        RecyclerView list = openList(detail.get(), R.id.layoutPayment, "999", "996", "994");
        assertEquals(3 + 2, list.getAdapter().getItemCount());

        // Action 3 opens the payment filter in the same way, with the stage set on the shared
        // payment filter.
        MainBus.getInstance().post(new PaymentActionEvent(3, null));
        Intent filter = shadowOf(detail.get()).getNextStartedActivityForResult().intent;
        ShopManager.getInstance().getPaymentFilter().setStage("accepted");
        shadowOf(detail.get()).receiveResult(filter, 5000, null);
        // Only one of the customer's three payments, 994, is accepted.
        waitFor("the accepted payment", () -> list.getAdapter().getItemCount() == 1 + 2);
        assertNotNull(row(list, "994"));

        // The list's last row clears the filter: the customer's payments again.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.btnLastListAction).performClick();
        waitFor("all the customer's payments", () -> list.getAdapter().getItemCount() == 3 + 2);

        row(list, "996").performClick();
        // PAYMENT_ID carries the number shown in the row.
        assertEquals("996", next(detail.get(), PaymentDetailActivity.class).getStringExtra("PAYMENT_ID"));
    }

    @Test
    public void customerMessagesCallReplyAndOpen() throws Exception {
        CustomerDetailActivity detail = openCustomer("Chai Buyer").get();
        RecyclerView list = openList(detail, R.id.layoutMesssage, "Is the comic box set in stock?", "Thank you", "Missing bookmark");
        // This list adds one row of its own, not two.
        assertEquals(3 + 1, list.getAdapter().getItemCount());

        // overflow opens the row's menu and picks the item with the given id.
        overflow(row(list, "Thank you"), R.id.menu_tel);
        assertEquals("tel:0890000001", shadowOf(detail).getNextStartedActivity().getDataString());
        overflow(row(list, "Thank you"), R.id.menu_email);
        // Replying to "Thank you" gives a subject starting with "RE: Thank you".
        assertTrue(mail(detail).getStringExtra(Intent.EXTRA_SUBJECT).startsWith("RE: Thank you"));

        row(list, "Missing bookmark").performClick();
        // The "Missing bookmark" row opens message 5007.
        assertEquals("5007", next(detail, MessageDetailActivity.class).getStringExtra("MESSAGE_ID"));
    }

    @Test
    public void recentItemsOpenTheirScreens() throws Exception {
        CustomerDetailActivity detail = openCustomer("Chai Buyer").get();
        ((ViewGroup) detail.findViewById(R.id.layoutMessageDisplay)).getChildAt(0).performClick();
        // The first recent item of each kind opens the same item as the first row of its full
        // list: message 5012, order 112, payment 999.
        assertEquals("5012", next(detail, MessageDetailActivity.class).getStringExtra("MESSAGE_ID"));
        ((ViewGroup) detail.findViewById(R.id.layoutOrderDisplay)).getChildAt(0).performClick();
        assertEquals("112", next(detail, OrderDetailActivity.class).getStringExtra("ORDER_ID"));
        ((ViewGroup) detail.findViewById(R.id.layoutPaymentDisplay)).getChildAt(0).performClick();
        assertEquals("999", next(detail, PaymentDetailActivity.class).getStringExtra("PAYMENT_ID"));
    }
}
