/*
 * Holds the helpers that the create-screen tests share, plus two tests of their own. openCreate
 * opens Anna's shop, taps the FAB, picks a type from the list dialog by its position and starts
 * CreateOrderActivity over the main screen. It then waits until ShopManager holds the prepared
 * data. over and back move between screens the way the system would, pausing the screen below and
 * handing it the top one's result. page, mainPage, view and text read what is shown, while answer,
 * tapInDialog, message and menu act on dialogs and the toolbar. Most of these idle the main looper
 * so that posted work has run before the caller checks.
 */
package lnw.shopmanager.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.fragment.CreateOrderMainFragment;
import lnw.shopmanager.manager.ShopManager;


/** The create screen for an order, a cart link and a POS sale, opened from the FAB. */
public class CreateScreenTest extends AppTest {

    /**
     * These are positions in the FAB's type list, passed straight to performItemClick.
     */
    static final int ORDER = 0, CART = 1, POS = 2;

    /** Anna's shop, the FAB, the type (ORDER, CART, POS): the create screen, prepared. */
    static ActivityController<CreateOrderActivity> openCreate(int type) throws Exception {
        return openCreate(openShop("anna", "anna-pass", "Anna Books"), type);
    }

    static ActivityController<CreateOrderActivity> openCreate(ActivityController<MainActivity> main, int type) {
        main.get().findViewById(R.id.fabButton).performClick();
        // The FAB opens a list dialog, and it is the most recent dialog at this point.
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choose.getListView()).performItemClick(type);
        // The item click starts CreateOrderActivity. over picks up that intent and pauses the main
        // screen beneath it.
        ActivityController<CreateOrderActivity> create = over(main, CreateOrderActivity.class);
        // The screen is ready once ShopManager holds the prepared data. The short settle after
        // that lets the work that follows it run.
        waitFor("prepared", () -> ShopManager.getInstance().getCachePrepare() != null);
        settle(300);
        return create;
    }

    /** Answers the dialog on screen with this button (AlertDialog.BUTTON_POSITIVE...). */
    static void answer(int button) {
        // Both the appcompat AlertDialog and the platform one are handled. Each has its own
        // getButton.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        }
        // Idling runs whatever the button's handler posted, so the caller sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the dialog on screen that shows this text. */
    static void tapInDialog(String text) {
        // The text must match in full, and the tap goes to the TextView's parent, which is taken
        // to be the row.
        TextView found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        ((View) found.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first in child order and returns the first exact match, or null.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The message of the dialog on screen, or "". */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives "" when there is no dialog or it has no message view. Conditions on message() can
        // therefore be polled before any dialog appears.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** The screen this one starts, as the system shows it: this one pauses under it. */
    static <T extends Activity> ActivityController<T> over(ActivityController<? extends Activity> under, Class<T> cls) {
        // Pausing the lower screen before the new one launches follows the order the system uses.
        Intent intent = next(under.get(), cls);
        under.pause();
        return launch(cls, intent);
    }

    /** The screen on top has finished: its result goes to the one under it, which resumes. */
    static void back(ActivityController<? extends Activity> top, ActivityController<? extends Activity> under) {
        // The top screen must already be finishing. Its result code and data go to the lower
        // screen's result callback, matched by the intent that started it.
        assertTrue(top.get().isFinishing());
        shadowOf(under.get()).receiveResult(top.get().getIntent(), shadowOf(top.get()).getResultCode(),
                shadowOf(top.get()).getResultIntent());
        // The top screen is torn down before the lower one resumes, as when it leaves the stack.
        top.pause().stop().destroy();
        under.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the toolbar's menu item with this title. */
    static void menu(Activity activity, String title) {
        // Idling first makes sure the menu reflects the current page. Only the first item with an
        // equal title is performed, and no match fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        MenuBuilder menu = (MenuBuilder) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                menu.performItemAction(menu.getItem(i), 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The page on the create screen now. */
    static Fragment page(ActivityController<CreateOrderActivity> create) {
        // Idling commits pending fragment transactions, so the fragment found is the one really
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        return create.get().getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    static CreateOrderMainFragment mainPage(ActivityController<CreateOrderActivity> create) {
        // Returns the activity's main fragment whichever page is shown. Its view is null while
        // another page has the container, and the tests poll on that.
        return create.get().getMainFragment();
    }

    static View view(ActivityController<CreateOrderActivity> create, int id) {
        // Looks only inside the main page, so it works only while that page is shown.
        return mainPage(create).getView().findViewById(id);
    }

    static String text(ActivityController<CreateOrderActivity> create, int id) {
        return ((TextView) view(create, id)).getText().toString();
    }

    @Test
    public void theFabOpensEachCreateType() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        ActivityController<CreateOrderActivity> order = openCreate(main, ORDER);
        assertEquals("Create order", order.get().getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, view(order, R.id.co_sms_box).getVisibility());
        assertEquals(View.VISIBLE, view(order, R.id.co_email_box).getVisibility());
        assertEquals("Choose shipping", text(order, R.id.co_shipping_name));
        assertEquals(View.GONE, view(order, R.id.cc_payment_area).getVisibility());
        // Each screen is closed and the main screen resumed before the FAB is used for the next
        // type.
        order.pause().stop().destroy();
        main.resume();

        ActivityController<CreateOrderActivity> cart = openCreate(main, CART);
        assertEquals("Create cart link", cart.get().getSupportActionBar().getTitle());
        assertEquals(View.GONE, view(cart, R.id.co_email_box).getVisibility());
        assertEquals(View.GONE, view(cart, R.id.cc_paycash_area).getVisibility());
        assertEquals("Choose a payment channel", text(cart, R.id.cc_payment_name));
        cart.pause().stop().destroy();
        main.resume();

        ActivityController<CreateOrderActivity> pos = openCreate(main, POS);
        assertEquals("POS sale", pos.get().getSupportActionBar().getTitle());
        assertEquals(View.GONE, view(pos, R.id.co_shipping_area).getVisibility());
        assertEquals(View.GONE, view(pos, R.id.co_address_frame).getVisibility());
        assertEquals(View.VISIBLE, view(pos, R.id.cc_paycash_area).getVisibility());
        assertEquals("Total price", text(pos, R.id.co_summary_price_title));
        assertEquals("Pay online", text(pos, R.id.cc_payment_name));
    }

    @Test
    public void aCreateScreenThatCannotLoadCloses() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        // The network is down: the screen tries five times.
        SubmitTest.offline();
        main.get().findViewById(R.id.fabButton).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(ORDER);
        ActivityController<CreateOrderActivity> create = over(main, CreateOrderActivity.class);
        // The wait covers all the tries and ends on the final message. Confirming it finishes the
        // screen.
        waitFor("the last try", () -> message().equals("Could not load the order form, please try again later"));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(create.get().isFinishing());
    }
}
