/*
 * Robolectric tests that drive the order-creation screen's payment page by tapping its rows and
 * then check what the main page shows. Each test opens the screen in one mode (cart link, order or
 * point of sale), picks products by id, opens the payment area and taps rows found by their text
 * through channel and choose. After a choice the screen returns to the main page, and the tests
 * wait for it before reading the name, hint, icon and title views. The tests also switch between
 * the built-in payment and the shop's own, and check how a shipping choice or the POS cash toggle
 * changes the payment state. The helpers are package-static, so other create tests such as the
 * submit tests reuse them.
 */
package lnw.shopmanager.create;

import static lnw.shopmanager.create.CartLineTest.line;
import static lnw.shopmanager.create.CartLineTest.pick;
import static lnw.shopmanager.create.CreateScreenTest.CART;
import static lnw.shopmanager.create.CreateScreenTest.ORDER;
import static lnw.shopmanager.create.CreateScreenTest.POS;
import static lnw.shopmanager.create.CreateScreenTest.answer;
import static lnw.shopmanager.create.CreateScreenTest.mainPage;
import static lnw.shopmanager.create.CreateScreenTest.message;
import static lnw.shopmanager.create.CreateScreenTest.openCreate;
import static lnw.shopmanager.create.CreateScreenTest.page;
import static lnw.shopmanager.create.CreateScreenTest.text;
import static lnw.shopmanager.create.CreateScreenTest.view;
import static lnw.shopmanager.create.ShippingChannelTest.ship;
import static lnw.shopmanager.create.ShippingChannelTest.total;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.fragment.SelectCCPaymentLinkFragment;

/** How the buyer pays (payment link, bank, installments, cash for POS), and LnwPay or the shop's own. */
public class PaymentTest extends AppTest {

    /** The payment page's row that shows this text. */
    static View channel(ActivityController<CreateOrderActivity> create, String name) {
        // The assertion fails at once when the current page is not the payment-link fragment, so a
        // tap that did not navigate shows up here and not later as a missing row.
        assertTrue(page(create) instanceof SelectCCPaymentLinkFragment);
        RecyclerView list = page(create).getView().findViewById(R.id.rvBankList);
        // Returns null when no row shows the text, which several tests rely on to assert that a
        // channel is not offered.
        return row(list, name);
    }

    /**
     * Taps the given view inside the matching row, then calls settle(100) so the next page or the
     * main page is in place before the caller looks again; a row that is absent makes this end in
     * a NullPointerException.
     */
    static void choose(ActivityController<CreateOrderActivity> create, String name, int clickable) {
        channel(create, name).findViewById(clickable).performClick();
        settle(100);
    }

    /**
     * Reads the drawable resource the image view was set from through Robolectric's shadow of its
     * drawable, so icons are compared by resource id and not by pixels.
     */
    static int image(ActivityController<CreateOrderActivity> create, int id) {
        return shadowOf(((ImageView) view(create, id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * With two products at 100 each the cart totals 200, well under the installment floor, so the
     * installment row is listed but dimmed to alpha 0.5 with its floor as a hint. The test then
     * walks a two-level choice, group first and bank second, and checks that the main page took
     * the bank's name.
     */
    @Test
    public void choosesAPaymentLinkForTheCart() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(CART);
        pick(create, 101, 102);
        // Pricing must finish before payment is opened, since the installment row's state depends
        // on the total.
        waitFor("the price", () -> total(create).contains("200"));

        view(create, R.id.cc_payment_area).performClick();
        // Installments start at 3000 baht.
        assertEquals(0.5f, channel(create, "Installments").findViewById(R.id.payment_layout).getAlpha(), 0);
        assertTrue(shows(channel(create, "Installments"), "From 3000 baht"));
        choose(create, "Internet banking", R.id.payment_layout);
        // A bank that is not in the internet-banking group must come back as null and not as a
        // row.
        assertNull(channel(create, "Bank of Ayudhya online"));
        choose(create, "SCB online", R.id.payment_layout);
        // The second tap closes the payment page, and the main page's views are read only after it
        // is back.
        waitFor("the main page", () -> mainPage(create).getView() != null);
        assertEquals("SCB online", text(create, R.id.cc_payment_name));

        // A channel drawn with its icon key (the bank map's mixed-case "LnwPay").
        view(create, R.id.cc_payment_area).performClick();
        choose(create, "Mobile banking", R.id.payment_layout);
        choose(create, "LnwPay QR", R.id.payment_layout);
        waitFor("the main page", () -> mainPage(create).getView() != null);
        assertEquals("LnwPay QR", text(create, R.id.cc_payment_name));
        assertEquals(R.drawable.ic_sq_lnwpay, image(create, R.id.cc_payment_icon));
    }

    /**
     * Raising one line's price to 3400 makes the products 100 + 3400 = 3500, which the promotion
     * brings to 3150, over the 3000 floor, so installments become selectable.
     */
    @Test
    public void choosesInstallmentsForALargerCart() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(CART);
        pick(create, 101, 102);
        // Tapping a line's price opens a dialog with an input; the new price is typed there and
        // confirmed with the positive button.
        line(create, "Comic vol.2").findViewById(R.id.product_price).performClick();
        input().setText("3400");
        answer(AlertDialog.BUTTON_POSITIVE);
        // 3500 less the Book week promotion's 10 %.
        waitFor("the price", () -> total(create).contains("3,150"));

        view(create, R.id.cc_payment_area).performClick();
        choose(create, "Installments", R.id.payment_layout);
        choose(create, "KBank installments", R.id.payment_layout);
        // After a bank is chosen, the page shows a list of month terms under the same list id, and
        // the row is matched by the term as it is displayed, "6.0".
        RecyclerView months = page(create).getView().findViewById(R.id.rvBankList);
        row(months, "6.0").findViewById(R.id.payment_item).performClick();
        waitFor("the main page", () -> mainPage(create).getView() != null);
        assertEquals("KBank installments", text(create, R.id.cc_payment_name));
        // 3150 at 0.8 % a month over 6 months.
        assertTrue(text(create, R.id.cc_payment_hint).contains("Pay in 6 months, interest 0.8% per month, about 550.2"));
    }

    /**
     * Starts on the built-in payment and switches to the shop's own, where the bank-transfer group
     * lists the shop's accounts instead of online banking. Switching back with an account chosen
     * raises a conflict dialog and clears the choice.
     */
    @Test
    public void switchesBetweenLnwPayAndTheShopsOwnPayment() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(CART);
        pick(create, 101);
        waitFor("the price", () -> total(create).contains("100"));
        assertEquals("Pay with LnwPay", text(create, R.id.co_pay_title));

        // The same button toggles between the two payment kinds, and the title text shows which
        // one is active.
        view(create, R.id.co_change_lnwpay).performClick();
        assertEquals("Pay to the shop", text(create, R.id.co_pay_title));
        // The wait lasts until the summary total no longer reads Loading, so the payment page
        // opens on the shop's own options.
        waitFor("the shop's payment", () -> !text(create, R.id.co_summary_price_total).contains("Loading"));
        view(create, R.id.cc_payment_area).performClick();
        assertNull(channel(create, "Internet banking"));
        choose(create, "Bank transfer", R.id.payment_layout);
        // Both of the shop's accounts are listed; the chosen one's number appears in the optional
        // text under the payment name.
        assertTrue(channel(create, "987-6-54321-0") != null);
        choose(create, "123-4-56789-0", R.id.payment_layout);
        waitFor("the main page", () -> mainPage(create).getView() != null);
        assertTrue(text(create, R.id.cc_payment_optional_text).contains("123-4-56789-0"));
        assertEquals("Transfer to the shop's account, then inform the payment", text(create, R.id.cc_payment_hint));

        // The shop's account is no LnwPay channel.
        view(create, R.id.co_change_lnwpay).performClick();
        // Confirming the conflict dialog resets the payment name to its unchosen placeholder.
        waitFor("the conflict", () -> message().startsWith("The payment channel does not fit this order"));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Choose a payment channel", text(create, R.id.cc_payment_name));
    }

    /**
     * Order mode starts on the built-in payment; choosing cash on delivery raises a warning, and
     * after it is confirmed the pay title changes and the total is priced again.
     */
    @Test
    public void aShippingWithoutLnwPayTurnsItOff() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(ORDER);
        pick(create, 101);
        assertEquals("Pay with LnwPay", text(create, R.id.co_pay_title));
        ship(create, "Cash on delivery");
        waitFor("the warning", () -> message().equals("This shipping method does not support LnwPay"));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Pay to the shop", text(create, R.id.co_pay_title));
        // The total is recomputed without the built-in payment, and the wait covers that new
        // pricing.
        waitFor("priced without LnwPay", () -> total(create).contains("150"));
    }

    /**
     * In point-of-sale mode cash is the default, shown by a green dot. Choosing an online channel
     * turns the dot gray, and tapping the cash area again turns it green and puts the payment name
     * back to the online placeholder.
     */
    @Test
    public void aPosSaleIsPaidInCashOrOnline() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(POS);
        pick(create, 101);
        assertEquals(R.drawable.circle_green, image(create, R.id.cc_paycash_icon));

        view(create, R.id.cc_payment_area).performClick();
        // No bank transfer for a POS sale.
        assertNull(channel(create, "Bank transfer"));
        choose(create, "Credit card", R.id.payment_layout);
        waitFor("the main page", () -> mainPage(create).getView() != null);
        assertEquals("Credit card", text(create, R.id.cc_payment_name));
        assertEquals(R.drawable.circle_gray, image(create, R.id.cc_paycash_icon));

        view(create, R.id.cc_paycash_area).performClick();
        assertEquals(R.drawable.circle_green, image(create, R.id.cc_paycash_icon));
        assertEquals("Pay online", text(create, R.id.cc_payment_name));
    }
}
