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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CustomerDetailActivity;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.fragment.CustomerListFragment;
import lnw.shopmanager.fragment.SelectMemberTypePopupFragment;
import standin.Store;

public class CustomersTest extends AppTest {

    /** The shop's customer tab, with all its pages loaded (the list asks for more at its end). */
    static RecyclerView customerTab(ActivityController<MainActivity> main) {
        ((TabLayout) main.get().findViewById(R.id.tabLayout)).getTabAt(3).select();
        RecyclerView list = fragment(main.get(), CustomerListFragment.class).getView().findViewById(R.id.listView);
        waitFor("the customers", () -> row(list, "Chai Lert") != null);
        return list;
    }

    /**
     * Starts the activity while the server holds its answers, as on a device, where no answer is
     * handled before the new screen is first drawn (the host here runs queued work in between).
     */
    static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        synchronized (server) {
            return launch(cls, intent);
        }
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Pulls the list down, as the user does to refresh it. */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void customerListPagesAndRefreshes() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        RecyclerView list = customerTab(main);
        // 12 customers, 5 a page: the first page, the second at once, the third at the list's end.
        assertEquals(12 + 2, list.getAdapter().getItemCount());

        server.store.shop("2001").getAsJsonArray("customers").add(JsonParser.parseString(
                "{\"id\": \"3013\", \"name\": \"New Reader\", \"is_dealer\": 0, \"is_join\": 0, \"tag_ids\": []}"));
        pull(fragment(main.get(), CustomerListFragment.class).getView().findViewById(R.id.swipeRefreshList));
        waitFor("the new customer", () -> row(list, "New Reader") != null);
    }

    @Test
    public void searchByNameAndClear() throws Exception {
        RecyclerView list = customerTab(openShop("anna", "anna-pass", "Anna Books"));
        EditText search = list.getChildAt(0).findViewById(R.id.etSearch);
        search.setText("chai");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("three customers", () -> list.getAdapter().getItemCount() == 3 + 2);
        assertNotNull(row(list, "Pim Chai"));

        list.getChildAt(0).findViewById(R.id.ivResetFilter).performClick();
        waitFor("all customers", () -> row(list, "Chai Lert") != null);
    }

    /** Opens the customer's detail from the customer tab. */
    static ActivityController<CustomerDetailActivity> openCustomer(String name) throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        RecyclerView list = customerTab(main);
        row(list, name).performClick();
        ActivityController<CustomerDetailActivity> detail = start(CustomerDetailActivity.class, next(main.get(), CustomerDetailActivity.class));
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
        assertEquals(detail.getString(R.string.customer_title), detail.getSupportActionBar().getTitle());
    }

    @Test
    public void callAndEmailTheCustomer() throws Exception {
        CustomerDetailActivity detail = openCustomer("Chai Buyer").get();
        detail.findViewById(R.id.rlTel).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0890000001", dial.getDataString());

        detail.findViewById(R.id.customerEmail).performClick();
        Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("chai@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Anna Books"));
    }

    /** Taps the toolbar's menu item. */
    static void menu(CustomerDetailActivity activity, int id) {
        settle(200);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void editTheSecretNote() throws Exception {
        CustomerDetailActivity detail = openCustomer("Chai Buyer").get();
        detail.findViewById(R.id.rlSecretNote).performClick();
        settle(200);
        EditText note = detail.findViewById(R.id.etNote);
        assertEquals("Prefers morning delivery", note.getText().toString());
        note.setText("Call before noon");
        menu(detail, R.id.action_open);
        waitFor("back on the detail", () -> detail.findViewById(R.id.etNote) == null);
        assertEquals("Call before noon", ((TextView) detail.findViewById(R.id.tvSecretNote)).getText().toString());
        assertEquals("Call before noon", Store.find(server.store.shop("2001").getAsJsonArray("customers"), "id", "3001")
                .get("note").getAsString());
    }

    @Test
    public void setMemberTags() throws Exception {
        CustomerDetailActivity detail = openCustomer("Chai Buyer").get();
        detail.findViewById(R.id.btnChooseMemberTag).performClick();
        settle(200);
        RecyclerView tags = detail.findViewById(R.id.rvLevelList);
        row(tags, "Gold").performClick();
        row(tags, "Book club").performClick();
        detail.findViewById(R.id.tvSave).performClick();
        // The popup shows its progress (over the rows, which have their own) until both halves
        // (add, remove) are saved.
        View progress = ((ViewGroup) fragment(detail, SelectMemberTypePopupFragment.class).getView()).getChildAt(1);
        assertEquals(R.id.progress_bar_frame, progress.getId());
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor("back on the detail", () -> detail.findViewById(R.id.rvLevelList) == null);
        assertEquals("[3]", Store.find(server.store.shop("2001").getAsJsonArray("customers"), "id", "3001")
                .get("tag_ids").toString());

        // Each load draws the tags once.
        pull(detail.findViewById(R.id.swipeRefreshLayout));
        waitFor("the new tags", () -> shows(detail.findViewById(R.id.layoutMember), "Book club"));
        pull(detail.findViewById(R.id.swipeRefreshLayout));
        settle(500);
        ViewGroup member = detail.findViewById(R.id.layoutMember);
        assertEquals(View.GONE, detail.findViewById(R.id.tvMemberStatus).getVisibility());
        assertFalse(shows(member, "Gold"));
        assertEquals(2, member.getChildCount());
    }
}
