/*
 * Drives the payment tab of the main screen through Robolectric against the tests' server: each
 * test signs in with openShop, reaches the list through paymentTab, then works the list, the
 * filter screen or a payment's detail screen. It checks both the views and the server's stored
 * records. Screens the app starts are read with next and launched by hand, and a result they
 * return is handed back with receiveResult, because separately launched controllers do not pass
 * results to each other. Shared state lives in ShopManager's singleton (payment list, filter,
 * shop) and in the server's store, which buyerInforms and acceptFromTheList change directly
 * between steps.
 */
package lnw.shopmanager.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.FilterActivity;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.activity.OrderDetailActivity;
import lnw.shopmanager.activity.PaymentDetailActivity;
import lnw.shopmanager.fragment.PaymentListFragment;
import lnw.shopmanager.event.PaymentActionEvent;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.view.FilterHeaderView;

/** Payments, from the payment tab of Anna's shop against the stand-in. */
public class PaymentsTest extends AppTest {

    /** The stand-in's record of shop 2001's payment or order with this id. */
    /** Anna's shop on its payment tab, with both pages of the list loaded. */
    static RecyclerView paymentTab(ActivityController<MainActivity> main) {
        // Index 1 is the payment tab; selecting it brings up PaymentListFragment, whose list is
        // looked up below only after settle has let the switch run.
        TabLayout tabs = main.get().findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        settle(100);
        RecyclerView rows = fragment(main.get(), PaymentListFragment.class).getView().findViewById(R.id.listView);
        // The condition needs both the newest row and 0993, so it holds only once the second page
        // is listed as well. Rows show ids zero-padded ("0999") while the server keys them without
        // padding ("999").
        waitFor("both pages", () -> row(rows, "0999") != null && row(rows, "0993") != null);
        return rows;
    }

    /** A buyer informs a payment meanwhile: the server's newest one. */
    static void buyerInforms(String id) {
        // deepCopy keeps payment 999 itself unchanged when the copy takes the new id; adding the
        // copy to shop 2001's array makes it part of what the server lists from then on.
        JsonObject payment = stored("payments", "999").deepCopy();
        payment.addProperty("id", id);
        server.store.shop("2001").getAsJsonArray("payments").add(payment);
    }

    // Ids of different lengths compare as numbers ("1000" is newer than "999").
    @Test
    public void listPagesRefreshesAndMarksSeen() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        RecyclerView rows = paymentTab(main);
        // Seven payments over both pages, and loading the tab has already recorded 999, the
        // newest, as the last payment seen.
        assertEquals(7, ShopManager.getInstance().getPaymentList().size());
        assertEquals("999", ShopManager.getInstance().getShop().getLastSeenPayment());

        buyerInforms("1000");
        // The SwipeRefreshLayout is the list's direct parent, so pulling it reloads the list from
        // the top.
        pull((SwipeRefreshLayout) rows.getParent());
        // Waiting for 0993 as well as 1000 shows the older page is listed again after the refresh,
        // not just the new first page.
        waitFor("the new payment", () -> row(rows, "1000") != null && row(rows, "0993") != null);
        TabLayout tabs = main.get().findViewById(R.id.tabLayout);
        // Leaving the tab and coming back is what updates the last seen payment. "1000" must win
        // over "999" although it sorts lower as text ('1' before '9').
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        assertEquals("1000", ShopManager.getInstance().getShop().getLastSeenPayment());
    }

    /** The list's header row (search bar or filter summary), scrolled into view. */
    static FilterHeaderView header(RecyclerView rows) {
        // RecyclerView keeps view holders only for laid-out positions, so position 0 must be
        // scrolled into view before findViewHolderForAdapterPosition, which would otherwise return
        // null.
        rows.scrollToPosition(0);
        row(rows, "");
        return (FilterHeaderView) rows.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void searchByOrderIdAndClear() throws Exception {
        RecyclerView rows = paymentTab(openShop("anna", "anna-pass", "Anna Books"));
        // The search box sits in the header's filterView; the filteredView holds the summary shown
        // once a filter is applied.
        EditText search = header(rows).filterView.findViewById(R.id.etSearch);
        search.setText("106");
        // IME_ACTION_SEARCH is what the keyboard's search key sends, and it is this action that
        // starts the search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Order 106 has only payment 998 here, so 999 drops out and 998 stays, matching the "1
        // items" summary checked next.
        waitFor("payment of order 106 alone", () -> row(rows, "0999") == null && row(rows, "0998") != null);
        assertTrue(shows(header(rows).filteredView, "1 items"));

        // The reset icon on the summary clears the filter, and the order id returns to the empty
        // string.
        header(rows).filteredView.findViewById(R.id.ivResetFilter).performClick();
        waitFor("all payments", () -> row(rows, "0999") != null && row(rows, "0993") != null);
        assertEquals("", ShopManager.getInstance().getPaymentFilter().getOrderId());
    }

    // Dates, price, status and bank; "all banks" then clears the bank.
    @Test
    public void advancedFilter() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        RecyclerView rows = paymentTab(main);
        // The advanced search button starts FilterActivity; next returns the intent it started,
        // which is then launched by hand.
        header(rows).filterView.findViewById(R.id.btnAdvanceSearch).performClick();
        Intent request = next(main.get(), FilterActivity.class);
        ActivityController<FilterActivity> filter = launch(FilterActivity.class, request);
        FilterActivity f = filter.get();
        // The month is zero-based, so (2024, 4, 2) arrives in the filter as "2024-05-02", and
        // (2024, 4, 6) as "2024-05-06".
        pickDate(f.findViewById(R.id.tvFromDate), 2024, 4, 2);
        pickDate(f.findViewById(R.id.tvToDate), 2024, 4, 6);
        ((EditText) f.findViewById(R.id.minPrice)).setText("200");
        f.findViewById(R.id.layoutStatus).performClick();
        settle(100);
        // This status row becomes stage "wait_verify" in the filter map.
        f.findViewById(R.id.layoutSelectWaitPaymentVerify).performClick();
        settle(100);
        f.findViewById(R.id.layoutGateway).performClick();
        settle(100);
        RecyclerView banks = f.findViewById(R.id.rvBankList);
        waitFor("banks", () -> row(banks, "Siam Commercial") != null);
        // Clicking the bank row's layoutSelectAll picks this bank, sent as bank_id "2", and the
        // gateway line then shows its name.
        row(banks, "Siam Commercial").findViewById(R.id.layoutSelectAll).performClick();
        settle(100);
        assertTrue(shows(f.findViewById(R.id.tvGateway), "Siam Commercial"));
        f.findViewById(R.id.flSave).performClick();
        // Saving finishes the filter screen; the list reloads only when the result reaches
        // MainActivity.
        assertTrue(f.isFinishing());
        // Only the five keys this test set are compared, so other entries of toMap do not affect
        // the check. Map.of throws NullPointerException on a null value, so a missing key fails
        // with that exception rather than with an assertion message.
        Map<String, String> sent = ShopManager.getInstance().getPaymentFilter().toMap();
        assertEquals(Map.of("min_date", "2024-05-02", "max_date", "2024-05-06", "min_price", "200", "stage", "wait_verify", "bank_id", "2"),
                Map.of("min_date", sent.get("min_date"), "max_date", sent.get("max_date"), "min_price", sent.get("min_price"),
                        "stage", sent.get("stage"), "bank_id", sent.get("bank_id")));
        // The filter screen's result code is delivered to MainActivity's onActivityResult under
        // the same request, as the platform would on return.
        shadowOf(main.get()).receiveResult(request, shadowOf(f).getResultCode(), null);
        // With every filter applied only 998 and 995 are listed; 999 and 997 are filtered out.
        waitFor("payments 998 and 995", () -> row(rows, "0999") == null && row(rows, "0998") != null && row(rows, "0995") != null);
        assertNull(row(rows, "0997"));

        // Tapping the summary reopens the filter screen on the values saved so far.
        header(rows).filteredView.findViewById(R.id.tvFilter).performClick();
        request = next(main.get(), FilterActivity.class);
        f = launch(FilterActivity.class, request).get();
        f.findViewById(R.id.layoutGateway).performClick();
        settle(100);
        RecyclerView all = f.findViewById(R.id.rvBankList);
        waitFor("banks", () -> row(all, "Siam Commercial") != null);
        // Position 0 of the bank list is the "all banks" row; its layoutSelectAll clears the bank
        // while the other filters stay.
        all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutSelectAll).performClick();
        settle(100);
        f.findViewById(R.id.ivSave).performClick();
        shadowOf(main.get()).receiveResult(request, shadowOf(f).getResultCode(), null);
        // 999, which the bank filter had excluded, is listed again next to 998.
        waitFor("payment 999 of another bank", () -> row(rows, "0999") != null && row(rows, "0998") != null);

        // Cancel puts back what was edited: here a maximum price, stored when its field lost focus.
        header(rows).filteredView.findViewById(R.id.tvFilter).performClick();
        f = launch(FilterActivity.class, next(main.get(), FilterActivity.class)).get();
        EditText max = f.findViewById(R.id.maxPrice);
        // Focus must first be on the max field so that moving it to minPrice counts as the field
        // losing focus, which stores the value in the filter at once.
        max.requestFocus();
        max.setText("300");
        f.findViewById(R.id.minPrice).requestFocus();
        // The value already sits in ShopManager's filter before anything is saved.
        assertEquals("300", ShopManager.getInstance().getPaymentFilter().getPriceMax());
        f.findViewById(R.id.ivCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(f).getResultCode());
        // Cancelling restores the filter as it was when the screen opened, so the max price is
        // empty again.
        assertEquals("", ShopManager.getInstance().getPaymentFilter().getPriceMax());
    }

    /** The payment's detail screen, opened from its row over the paused list, once loaded. */
    static PaymentDetailActivity open(ActivityController<MainActivity> main, RecyclerView rows, String id) {
        // Clicking the row starts PaymentDetailActivity; next reads the intent it used.
        row(rows, id).performClick();
        Intent intent = next(main.get(), PaymentDetailActivity.class);
        // The list is paused and stopped as the platform does when the detail screen covers it.
        main.pause().stop();
        PaymentDetailActivity detail = launch(PaymentDetailActivity.class, intent).get();
        // The amount stays empty until the payment has loaded, so non-empty text marks the screen
        // as ready.
        waitFor("payment " + id, () -> detail.findViewById(R.id.tvAmount) != null
                && !((TextView) detail.findViewById(R.id.tvAmount)).getText().toString().isEmpty());
        return detail;
    }

    /** Answers the dialog on top (the platform's or AppCompat's) with its positive button. */
    static void confirm() {
        // The latest dialog may be an AppCompat or a platform AlertDialog; the two classes share
        // no getButton, hence the cast for each case.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        settle(100);
    }

    @Test
    public void openAPayment() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        // Rows are opened by their shown text, so "0999" is payment 999.
        PaymentDetailActivity detail = open(main, paymentTab(main), "0999");
        assertTrue(detail.getSupportActionBar().getTitle().toString().endsWith("0999"));
        assertTrue(shows(detail.findViewById(R.id.tvAmount), "450"));
        assertTrue(shows(detail.findViewById(R.id.tvBankName), "Kasikorn"));
        assertTrue(shows(detail.findViewById(R.id.tvInformerComment), "Paid at noon"));
        assertTrue(shows(detail.findViewById(R.id.layoutExpandableProductPriceDetiail), "0107"));
        // Opening the detail marks the payment read on the server, read_flag 1.
        assertEquals(1, stored("payments", "999").get("read_flag").getAsInt());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutFile).getVisibility());
    }

    // LESS asks, then force=1; the new detail keeps its tag, so expanding an order scrolls
    // to it; the order opens.
    @Test
    public void acceptLessThanTheOrderAfterAsking() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        PaymentDetailActivity detail = open(main, paymentTab(main), "0998");
        // The first confirm answers the accept question; the server then answers LESS for this
        // payment.
        detail.findViewById(R.id.btnAccept).performClick();
        confirm();
        // The LESS question is read through the platform AlertDialog shadow, and its message must
        // contain "less than" before the second confirm sends the accept again.
        waitFor("the LESS question", () -> shows(ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message), "less than"));
        confirm();
        JsonObject payment = stored("payments", "998");
        waitFor("accepted", () -> shows(detail.findViewById(R.id.tvStatus), "accepted"));
        assertEquals("accepted", payment.get("stage").getAsString());
        // Accepting payment 998 also moves its order 106 to wait_send.
        assertEquals("wait_send", stored("orders", "106").get("stage").getAsString());
        assertEquals(View.GONE, detail.findViewById(R.id.btnAccept).getVisibility());

        NestedScrollView scroll = detail.findViewById(R.id.scrollView);
        // The scroll position is taken before expanding, so any smooth scroll toward the order
        // shows up as a larger scrollY.
        int top = scroll.getScrollY();
        detail.findViewById(R.id.layoutExpandCollapse).performClick();
        // computeScroll: the frames a device draws move the smooth scroll on; Robolectric draws none.
        waitFor("scrolled to the order", () -> {
            scroll.computeScroll();
            return scroll.getScrollY() > top;
        });
        detail.findViewById(R.id.btnViewPriceDetail).performClick();
        // The price detail button opens the order of this payment, 106, passed as ORDER_ID.
        assertEquals("106", next(detail, OrderDetailActivity.class).getStringExtra("ORDER_ID"));
    }

    // From the list, and the refusal of a payment no longer waiting (rejected on another device).
    @Test
    public void acceptFromTheList() throws Exception {
        RecyclerView rows = paymentTab(openShop("anna", "anna-pass", "Anna Books"));
        // stored returns the server's record itself, so setting its stage makes the server hold
        // the payment as rejected while the list still shows it waiting.
        JsonObject taken = stored("payments", "999");
        taken.addProperty("stage", "rejected");
        overflow(row(rows, "0999"), R.id.menu_confirm);
        confirm();
        // The server refuses with WRONG_STAGE and the app shows that code after its message; the
        // record keeps "rejected".
        waitFor("the refusal", () -> "Could not accept the payment : WRONG_STAGE".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("rejected", taken.get("stage").getAsString());

        overflow(row(rows, "0995"), R.id.menu_confirm);
        confirm();
        // The row itself switches to "Payment accepted" without a reload.
        waitFor("the accepted row", () -> shows(row(rows, "0995"), "Payment accepted"));
        assertEquals("accepted", stored("payments", "995").get("stage").getAsString());
    }

    // From the row's overflow menu in the list.
    @Test
    public void rejectFromTheList() throws Exception {
        RecyclerView rows = paymentTab(openShop("anna", "anna-pass", "Anna Books"));
        // menu_reject comes from the same row overflow as menu_confirm.
        overflow(row(rows, "0995"), R.id.menu_reject);
        confirm();
        waitFor("the rejected row", () -> shows(row(rows, "0995"), "Payment rejected"));
        assertEquals("Payment rejected", ShadowToast.getTextOfLatestToast());
        assertEquals("rejected", stored("payments", "995").get("stage").getAsString());
        // Rejecting 995 puts its order 102 back to wait_payment, waiting for a new payment.
        assertEquals("wait_payment", stored("orders", "102").get("stage").getAsString());
    }

    // Nothing in the app posts the cancel action; the detail screen carries it out when posted.
    @Test
    public void cancelAPayment() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        PaymentDetailActivity detail = open(main, paymentTab(main), "0995");
        // The event carries the payment from ShopManager's loaded list, found by its server id
        // "995", not the padded row text.
        MainBus.getInstance().post(new PaymentActionEvent(2, ShopManager.getInstance().findPaymentById("995")));
        waitFor("cancelled", () -> shows(detail.findViewById(R.id.tvStatus), "Cancelled by seller"));
        // The toast and the server's seller_cancelled stage show the action reached the server,
        // not only the screen.
        assertEquals("Payment cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("seller_cancelled", stored("payments", "995").get("stage").getAsString());
    }

    @Test
    public void editTheSecretNote() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        PaymentDetailActivity detail = open(main, paymentTab(main), "0999");
        // The add-note button opens the note editor; settle lets it appear before its field is
        // filled.
        detail.findViewById(R.id.btnAddSecretNote).performClick();
        settle(100);
        ((EditText) detail.findViewById(R.id.etNote)).setText("Check the slip date");
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_open, 0);
        // tvSecretNote may be absent until a note is saved, so the condition checks for null
        // first.
        waitFor("the note on the detail", () -> detail.findViewById(R.id.tvSecretNote) != null
                && shows(detail.findViewById(R.id.tvSecretNote), "Check the slip date"));
        // Once a note exists, the add-note button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.btnAddSecretNote).getVisibility());
        JsonObject payment = stored("payments", "999");
        assertEquals("Check the slip date", payment.get("note").getAsString());
        // The server also sets has_note to 1 along with the note text.
        assertEquals(1, payment.get("has_note").getAsInt());
    }
}
