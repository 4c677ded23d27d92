/*
 * Drives the create-order screen's address flow under Robolectric. Each test opens the screen for
 * an order, taps the main page's add-address view and then works on whichever page the activity
 * has put in its content container. The static helpers reach into that page. addresses finds a
 * tab's list by its "type" argument, listed looks for text in that list, fill and enabled work the
 * rows of the address editor, and confirmShown reads the toolbar. Lists, provinces and server
 * answers arrive after the taps that ask for them, so the tests wait on a condition before each
 * next step. page and confirmShown idle the main looper before they read anything.
 */
package lnw.shopmanager.create;

import static lnw.shopmanager.create.CreateScreenTest.ORDER;
import static lnw.shopmanager.create.CreateScreenTest.answer;
import static lnw.shopmanager.create.CreateScreenTest.mainPage;
import static lnw.shopmanager.create.CreateScreenTest.menu;
import static lnw.shopmanager.create.CreateScreenTest.message;
import static lnw.shopmanager.create.CreateScreenTest.openCreate;
import static lnw.shopmanager.create.CreateScreenTest.page;
import static lnw.shopmanager.create.CreateScreenTest.text;
import static lnw.shopmanager.create.CreateScreenTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.fragment.EditAddressFragment;
import lnw.shopmanager.view.AddressEditRowView;

/** The buyer's address: adding, editing and deleting one, and taking it off the order. */
public class AddressTest extends AppTest {

    /** The list of the address page's tab: "receiver" (the shop's) or "guest_receiver". */
    static RecyclerView addresses(ActivityController<CreateOrderActivity> create, String type) {
        // The address page holds its tabs as child fragments, told apart only by the "type" string
        // in their arguments. A tab without a view yet is skipped, so the result stays null until
        // that tab is laid out.
        for (Fragment tab : page(create).getChildFragmentManager().getFragments()) {
            if (type.equals(tab.getArguments().getString("type")) && tab.getView() != null) {
                return tab.getView().findViewById(R.id.listView);
            }
        }
        // Null when no tab of that type has a view, which lets callers poll this inside waitFor
        // before the page is ready.
        return null;
    }

    /** Whether the address page's tab lists an address showing this text. */
    static boolean listed(ActivityController<CreateOrderActivity> create, String type, String text) {
        RecyclerView list = addresses(create, type);
        // A missing list counts as not listed rather than failing, so the check can run right
        // after the add-address tap.
        return list != null && row(list, text) != null;
    }

    /** Whether the toolbar shows the address page's confirm item. */
    static boolean confirmShown(ActivityController<CreateOrderActivity> create) {
        // Idling first lets a menu invalidated by the last tap be rebuilt before the item is
        // looked up. A missing item counts as not shown.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem confirm = ((Toolbar) create.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_confirm);
        return confirm != null && confirm.isVisible();
    }

    /** Types the text into the editor's row; pick: as the user picks it from the suggestions. */
    static void fill(ActivityController<CreateOrderActivity> create, int row, String text, boolean pick) {
        // The row is looked up on the page now in the container, so this only works while the
        // address editor is that page.
        AddressEditRowView field = page(create).getView().findViewById(row);
        field.addressDetail.setText(text);
        if (pick) {
            // Calls the row's item-click listener directly, with null views and position 0, as if
            // the first suggestion were tapped. On the province and district rows this is what
            // makes the next row load, which the tests then wait for.
            field.addressDetail.getOnItemClickListener().onItemClick(null, null, 0, 0);
        }
    }

    /** Whether the row's list has come (its text box takes input, its remove button is on). */
    static boolean enabled(ActivityController<CreateOrderActivity> create, int row) {
        // The enabled state of the remove button is taken as the sign that the row's choices have
        // loaded. The province, district and sub-district rows are polled through this before they
        // are filled.
        return ((AddressEditRowView) page(create).getView().findViewById(row)).addressRemove.isEnabled();
    }

    @Test
    public void picksTheBuyersAddressAndTakesItOff() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(ORDER);
        view(create, R.id.co_add_address).performClick();
        // Both tabs must hold their first entries before the tap, because row returns null until
        // the list shows that text.
        waitFor("both lists", () -> listed(create, "receiver", "Chai Buyer")
                && listed(create, "guest_receiver", "Dao Guest"));
        row(addresses(create, "receiver"), "Chai Buyer").performClick();
        assertTrue(confirmShown(create));

        ((EditText) page(create).getView().findViewById(R.id.search_address)).setText("mali");
        // The search replaces the contents of the shop's tab.
        page(create).getView().findViewById(R.id.search_submit).performClick();
        RecyclerView yours = addresses(create, "receiver");
        // The search counts as done only when the old entry is gone and the match is there.
        // Waiting for the match alone could pass before the list is replaced.
        waitFor("the search", () -> row(yours, "Chai Buyer") == null && row(yours, "Mali Reader") != null);
        row(yours, "Mali Reader").performClick();
        // Each tap on another address keeps the confirm item.
        assertTrue(confirmShown(create));
        // The chosen row opens in full; a tap on it takes it.
        waitFor("the chosen address", () -> row(yours, "0861112222") != null);
        row(yours, "0861112222").performClick();

        // Taking the opened address closes the address page, and the main fragment has a view
        // again.
        waitFor("the main page", () -> mainPage(create).getView() != null);
        assertTrue(shows(view(create, R.id.co_address_frame), "5 Nimman Road"));
        assertEquals("Change address", text(create, R.id.co_address_button_title));

        // The frame's edit button here takes the chosen address off the order. The title goes back
        // to "Select address" and the name leaves the frame.
        view(create, R.id.co_address_frame).findViewById(R.id.edit_button).performClick();
        assertEquals("Select address", text(create, R.id.co_address_button_title));
        assertTrue(!shows(view(create, R.id.co_address_frame), "Mali Reader"));
    }

    @Test
    public void addsAnAddressForTheOrderAndEditsIt() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(ORDER);
        view(create, R.id.co_add_address).performClick();
        // "Add address" is only in the toolbar once the address page is up, so its list is awaited
        // first.
        waitFor("the address page", () -> addresses(create, "receiver") != null);
        menu(create.get(), "Add address");
        // The editor replaces the address page and loads the provinces. Its province row turns on
        // once they have come.
        waitFor("the provinces", () -> page(create) instanceof EditAddressFragment && enabled(create, R.id.address_province));

        // Name, phone and street are free text and need no pick. Only the province, district and
        // sub-district rows are picked from suggestions.
        fill(create, R.id.receiver_name, "Nok Buyer", false);
        fill(create, R.id.receiver_tel, "0812223333", false);
        fill(create, R.id.address_address, "3 Huay Kaew Road", false);
        fill(create, R.id.address_province, "Bangkok", true);
        waitFor("the districts", () -> enabled(create, R.id.address_district));
        fill(create, R.id.address_district, "Pathum Wan", true);
        waitFor("the sub-districts", () -> enabled(create, R.id.address_sub_distinct));
        // Another province takes away the district of the one before.
        fill(create, R.id.address_province, "Chiang Mai", true);
        waitFor("the districts", () -> enabled(create, R.id.address_district));
        // After the second province is picked, the district row reads "" even though a district
        // was picked under the first one.
        assertEquals("", ((AddressEditRowView) page(create).getView().findViewById(R.id.address_district)).getDetail());
        fill(create, R.id.address_district, "Mueang Chiang Mai", true);
        waitFor("the sub-districts", () -> enabled(create, R.id.address_sub_distinct));
        // A sub-district label ends in its zip code in parentheses, and picking it fills the
        // post-code row: "Chang Phueak(50300)" gives "50300".
        fill(create, R.id.address_sub_distinct, "Chang Phueak(50300)", true);
        assertEquals("50300", ((AddressEditRowView) page(create).getView().findViewById(R.id.address_post_code)).getDetail());

        menu(create.get(), "Save");
        waitFor("the main page", () -> mainPage(create).getView() != null);
        // The frame joins street, sub-district, district, province and zip in that order, without
        // the parentheses.
        assertTrue(shows(view(create, R.id.co_address_frame), "3 Huay Kaew Road Chang Phueak Mueang Chiang Mai Chiang Mai 50300"));

        // An address of this order only: edited on the device.
        view(create, R.id.co_address_frame).findViewById(R.id.edit_button).performClick();
        // The sub-district row is the last to load, so the wait uses it before anything is edited.
        waitFor("the address", () -> page(create) instanceof EditAddressFragment && enabled(create, R.id.address_sub_distinct));
        fill(create, R.id.address_address, "4 Huay Kaew Road", false);
        fill(create, R.id.receiver_tel, "1234", false);
        menu(create.get(), "Save");
        // A phone number of "1234" is refused with a dialog and the editor stays open, so the
        // number can be corrected and saved again.
        assertEquals("The telephone number is not valid", message());
        answer(AlertDialog.BUTTON_POSITIVE);
        fill(create, R.id.receiver_tel, "0812223344", false);
        menu(create.get(), "Save");
        waitFor("the main page", () -> mainPage(create).getView() != null);
        assertTrue(shows(view(create, R.id.co_address_frame), "4 Huay Kaew Road"));
        assertTrue(shows(view(create, R.id.co_address_frame), "0812223344"));
    }

    @Test
    public void editsAndDeletesASavedAddress() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(ORDER);
        view(create, R.id.co_add_address).performClick();
        waitFor("your addresses", () -> listed(create, "receiver", "Chai Buyer"));
        row(addresses(create, "receiver"), "Chai Buyer").performClick();
        // Tapping the shop's address opens it in full, showing its phone number. The edit button
        // of that row leads to the editor.
        waitFor("the chosen address", () -> listed(create, "receiver", "0891234567"));
        row(addresses(create, "receiver"), "0891234567").findViewById(R.id.edit_button).performClick();
        // The editor counts as ready only once its sub-district row holds the saved value, so the
        // wait checks the value as well as the page type.
        waitFor("the saved address", () -> page(create) instanceof EditAddressFragment && enabled(create, R.id.address_sub_distinct)
                && ((AddressEditRowView) page(create).getView().findViewById(R.id.address_sub_distinct)).getDetail().equals("Lumphini(10330)"));

        // The server checks the address: Lumphini's zipcode is 10330.
        fill(create, R.id.address_post_code, "10500", false);
        // The phone is changed as well, so that a save that went through can be seen in the list
        // by its new number.
        fill(create, R.id.receiver_tel, "0899999999", false);
        menu(create.get(), "Save");
        // This refusal comes from the server, so the test waits for the dialog's message rather
        // than reading it at once.
        waitFor("the server's answer", () -> message().contains("10330"));
        answer(AlertDialog.BUTTON_POSITIVE);
        fill(create, R.id.address_post_code, "10330", false);
        menu(create.get(), "Save");
        // After a good save the editor closes and the address page lists the addresses again, now
        // with the changed number.
        waitFor("the address list again", () -> listed(create, "receiver", "Chai Buyer"));
        waitFor("the changed address", () -> listed(create, "receiver", "0899999999"));

        row(addresses(create, "receiver"), "0899999999").findViewById(R.id.edit_button).performClick();
        waitFor("the saved address", () -> page(create) instanceof EditAddressFragment);
        // Delete asks for a confirmation first, which the positive button gives.
        page(create).getView().findViewById(R.id.address_delete).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // The list comes back as it was, then as the server has it after the delete.
        waitFor("the list without it", () -> listed(create, "receiver", "Mali Reader") && !listed(create, "receiver", "Chai Buyer"));
    }
}
