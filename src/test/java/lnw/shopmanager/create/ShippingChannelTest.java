/*
 * Robolectric tests of the create screen's shipping page, the hand-set shipping price, a shipping
 * type dropping out when it cannot take the number of pieces, and the sales channel page. ship
 * opens the shipping page, taps a type by its text and waits for the main page, and total reads
 * the summary total; both are package-static and reused by the payment and submit tests. Prices
 * are checked as substrings of the formatted total, which can carry thousands separators.
 */
package lnw.shopmanager.create;

import static lnw.shopmanager.create.CartLineTest.pick;
import static lnw.shopmanager.create.CreateScreenTest.ORDER;
import static lnw.shopmanager.create.CreateScreenTest.answer;
import static lnw.shopmanager.create.CreateScreenTest.mainPage;
import static lnw.shopmanager.create.CreateScreenTest.message;
import static lnw.shopmanager.create.CreateScreenTest.openCreate;
import static lnw.shopmanager.create.CreateScreenTest.page;
import static lnw.shopmanager.create.CreateScreenTest.text;
import static lnw.shopmanager.create.CreateScreenTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.fragment.CreateOrderSelectShippingFragment;
import lnw.shopmanager.fragment.SelectChannelFragment;

/** Shipping and its price, and the sales channel. */
public class ShippingChannelTest extends AppTest {

    /** Opens the shipping page and chooses this type. */
    static void ship(ActivityController<CreateOrderActivity> create, String type) {
        view(create, R.id.co_shipping_area).performClick();
        RecyclerView types = page(create).getView().findViewById(R.id.listView);
        row(types, type).performClick();
        // Choosing a type closes the page; the wait keeps callers from reading the main page's
        // views before it is back.
        waitFor("the main page", () -> mainPage(create).getView() != null);
    }

    static String total(ActivityController<CreateOrderActivity> create) {
        return text(create, R.id.co_summary_price_total);
    }

    /**
     * Two pieces at 100 each total 200. EMS at 60 gives 260, and a hand-set 45 gives 245 while the
     * computed 60 stays visible in parentheses. Picking registered mail drops the hand-set price:
     * 200 + 50 = 250.
     */
    @Test
    public void choosesShippingAndOverridesItsPrice() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(ORDER);
        pick(create, 101, 102);
        waitFor("the products' price", () -> total(create).contains("200"));

        view(create, R.id.co_shipping_area).performClick();
        assertTrue(page(create) instanceof CreateOrderSelectShippingFragment);
        RecyclerView types = page(create).getView().findViewById(R.id.listView);
        // Registered mail costs 40 and 10 for each further piece.
        assertTrue(shows(row(types, "Registered mail"), "50"));
        assertTrue(shows(row(types, "EMS"), "60"));
        row(types, "EMS").performClick();
        waitFor("EMS priced", () -> mainPage(create).getView() != null && total(create).contains("260"));
        assertEquals("EMS", text(create, R.id.co_shipping_name));
        assertEquals("Tap the price to set it by hand", text(create, R.id.co_shipping_hint));

        view(create, R.id.co_shipping_price).performClick();
        // Tapping the price opens a dialog with an input and this message.
        assertEquals("Set the price by hand", message());
        input().setText("45");
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor("the manual shipping price", () -> total(create).contains("245"));
        assertTrue(text(create, R.id.co_shipping_price).contains("(60"));

        // Another type drops the manual price.
        ship(create, "Registered mail");
        waitFor("registered mail priced", () -> total(create).contains("250"));
    }

    /**
     * Five pieces cost 500 and registered mail costs 40 + 4 × 10 = 80, so 580. A sixth piece is
     * more than registered mail takes, so the type is cleared, the total falls to the products'
     * 600 and a message names the shipping method.
     */
    @Test
    public void aTypeThatCannotTakeThePiecesDropsOut() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(ORDER);
        pick(create, 101, 101, 101, 101, 101);
        ship(create, "Registered mail");
        waitFor("registered mail priced", () -> total(create).contains("580"));

        // A sixth piece: registered mail takes five.
        pick(create, 102);
        waitFor("the shipping dropped", () -> text(create, R.id.co_shipping_name).equals("Choose shipping")
                && total(create).contains("600"));
        assertTrue(message().contains("This shipping method"));
    }

    /**
     * The channel page uses the same list id as the payment page, and the tap goes on the row's
     * channel layout, not on the row itself.
     */
    @Test
    public void choosesTheSalesChannel() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(ORDER);
        view(create, R.id.co_channel_box).performClick();
        assertTrue(page(create) instanceof SelectChannelFragment);
        RecyclerView channels = page(create).getView().findViewById(R.id.rvBankList);
        assertTrue(row(channels, "LnwShop") != null);
        row(channels, "Facebook").findViewById(R.id.channel_layout).performClick();
        waitFor("the main page", () -> mainPage(create).getView() != null);
        assertEquals("Facebook", text(create, R.id.co_channel_title));
    }
}
