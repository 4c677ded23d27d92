/*
 * Robolectric tests of the create screen's save action in its three modes, a full order from a
 * signed-in shop, a cart link and a point-of-sale sale, plus the validation messages for an
 * incomplete order. Each test fills the screen with the shared helpers, submits through the menu
 * and waits for the success dialog, which is recognized by its order-number text. It then taps one
 * of the dialog's actions and checks the started activity, the clipboard or the test server's
 * stored JSON. The cart-link test swaps the shop's entry in ShopManager's private service map,
 * reached by reflection, for an unreachable service to force one failed submit, then restores the
 * working one before retrying.
 */
package lnw.shopmanager.create;

import static lnw.shopmanager.create.AddressTest.addresses;
import static lnw.shopmanager.create.AddressTest.listed;
import static lnw.shopmanager.create.CartLineTest.pick;
import static lnw.shopmanager.create.CreateScreenTest.CART;
import static lnw.shopmanager.create.CreateScreenTest.ORDER;
import static lnw.shopmanager.create.CreateScreenTest.POS;
import static lnw.shopmanager.create.CreateScreenTest.answer;
import static lnw.shopmanager.create.CreateScreenTest.back;
import static lnw.shopmanager.create.CreateScreenTest.mainPage;
import static lnw.shopmanager.create.CreateScreenTest.menu;
import static lnw.shopmanager.create.CreateScreenTest.message;
import static lnw.shopmanager.create.CreateScreenTest.openCreate;
import static lnw.shopmanager.create.CreateScreenTest.tapInDialog;
import static lnw.shopmanager.create.CreateScreenTest.view;
import static lnw.shopmanager.create.PaymentTest.choose;
import static lnw.shopmanager.create.ShippingChannelTest.ship;
import static lnw.shopmanager.create.ShippingChannelTest.total;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CCQRActivity;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.activity.OrderDetailActivity;
import lnw.shopmanager.http.ShopManageService;
import lnw.shopmanager.manager.ShopManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Submitting an order, a cart link and a POS sale, and the success dialog's actions. */
public class SubmitTest extends AppTest {

    /** Chooses one of the shop's saved addresses (by the name and telephone it shows). */
    static void address(ActivityController<CreateOrderActivity> create, String name, String tel) {
        // Choosing an address takes two taps, the name in the receiver list and then the entry
        // showing the telephone, after which the screen returns to the main page.
        view(create, R.id.co_add_address).performClick();
        waitFor("your addresses", () -> listed(create, "receiver", name));
        row(addresses(create, "receiver"), name).performClick();
        waitFor("the chosen address", () -> listed(create, "receiver", tel));
        row(addresses(create, "receiver"), tel).performClick();
        waitFor("the main page", () -> mainPage(create).getView() != null);
    }

    /** The create screen's check item; a second submit must wait for the duplicate guard. */
    static void submit(ActivityController<CreateOrderActivity> create) {
        // The 2100 ms pass first, so a test that submits twice in a row does not have its second
        // press ignored.
        settle(2100);
        menu(create.get(), "Save");
    }

    @Test
    public void createsAnOrderAndOpensIt() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        ActivityController<CreateOrderActivity> create = openCreate(main, ORDER);
        pick(create, 101, 102);
        address(create, "Chai Buyer", "0891234567");
        ship(create, "EMS");
        // The outbox check below expects one e-mail and no SMS after this tap.
        view(create, R.id.co_sms_box).performClick();
        waitFor("the price", () -> total(create).contains("260"));

        submit(create);
        waitFor("the new order", () -> succeeded());
        // The inform action closes the create screen; the main activity then holds the
        // order-detail intent with the new id and the inform flag, both as strings.
        tapInDialog("Inform payment now");
        back(create, main);
        Intent detail = next(main.get(), OrderDetailActivity.class);
        assertEquals("5001", detail.getStringExtra("ORDER_ID"));
        assertEquals("true", detail.getStringExtra("INFORM_NOW"));

        JsonObject order = stored("orders", "5001");
        // The stored price 260.0 is the products' 200 plus EMS at 60.
        assertEquals("260.0", order.get("price").getAsString());
        assertEquals("EMS", order.get("shipping_type_text").getAsString());
        assertEquals("Chai Buyer", order.getAsJsonObject("receiver").get("name").getAsString());
        assertEquals(2, order.getAsJsonArray("products").size());
        // E-mail to the buyer, no SMS.
        assertEquals(1, server.store.data.getAsJsonArray("outbox").size());
        assertEquals("chai@example.com", server.store.data.getAsJsonArray("outbox").get(0).getAsJsonObject().get("to").getAsString());
        // Stock of product 101 reads 9 after the sale.
        assertEquals("9", stored("products", "101").get("remain").getAsString());
    }

    /**
     * Submits three times, each time missing one requirement in the order the screen checks them:
     * products, then address, then shipping; each message is dismissed before the next try.
     */
    @Test
    public void anOrderNeedsProductsAnAddressAndShipping() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(ORDER);
        submit(create);
        waitFor("no products", () -> message().equals("Please add a product"));
        answer(AlertDialog.BUTTON_POSITIVE);

        pick(create, 101);
        submit(create);
        waitFor("no address", () -> message().equals("Please fill in the address"));
        answer(AlertDialog.BUTTON_POSITIVE);

        address(create, "Chai Buyer", "0891234567");
        submit(create);
        waitFor("no shipping", () -> message().equals("Please choose a shipping method"));
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void createsACartLinkAndCopiesIt() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(CART);
        pick(create, 101);
        view(create, R.id.cc_payment_area).performClick();
        choose(create, "Bank transfer", R.id.payment_layout);
        choose(create, "111-1-11111-1", R.id.payment_layout);
        waitFor("the main page", () -> mainPage(create).getView() != null && total(create).contains("100"));

        // The network is down for the first try.
        ShopManageService online = offline();
        submit(create);
        // The 500 ms let the failed request finish before the working service is restored.
        settle(500);
        services().put("2001", online);
        submit(create);
        waitFor("the new cart", () -> succeeded());
        // The chosen transfer is stored with its provider key and the account id 901 of the chosen
        // account row.
        assertEquals("bank_transfer_lnwpay_kbank", stored("orders", "5001").get("payment_provider").getAsString());
        assertEquals("901", stored("orders", "5001").getAsJsonObject("payment_detail").get("account_id").getAsString());

        tapInDialog("Copy cart link");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link ends in the shop and order ids plus a query, and copying also finishes
        // the create screen.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("https://shop.example/bill/2001/5001?s="));
        assertTrue(create.get().isFinishing());
    }

    /** The network goes down for the shop's requests; returns the shop's working service. */
    static ShopManageService offline() throws Exception {
        // Map.put returns the entry it replaces, so the caller gets the working service back; the
        // new service points at a loopback address on port 9, so its requests do not reach the
        // test server.
        return services().put("2001", new Retrofit.Builder().baseUrl("http://127.0.0.1:9/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(ShopManageService.class));
    }

    @SuppressWarnings("unchecked")
    static Map<String, ShopManageService> services() throws Exception {
        // serviceMap is private, so it is read by reflection from the ShopManager singleton; this
        // returns the map object itself, so a put changes which service later requests use.
        Field f = ShopManager.class.getDeclaredField("serviceMap");
        f.setAccessible(true);
        return (Map<String, ShopManageService>) f.get(ShopManager.getInstance());
    }

    /**
     * A cash sale is stored as completed at once. The second sale, paid by credit card, stays
     * waiting for payment, and the success dialog shows the payment link's QR code under its
     * message.
     */
    @Test
    public void sellsAtThePosInCashAndOnline() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(POS);
        pick(create, 101);
        submit(create);
        waitFor("the cash sale", () -> succeeded());
        assertEquals("completed", stored("orders", "5001").get("stage").getAsString());

        // Paid online: the dialog shows the LnwPay link's QR code.
        tapInDialog("Create another order");
        // Creating another order starts the scanner activity for the next sale.
        assertTrue(next(create.get(), CCQRActivity.class) != null);
        pick(create, 102);
        view(create, R.id.cc_payment_area).performClick();
        choose(create, "Credit card", R.id.payment_layout);
        waitFor("the main page", () -> mainPage(create).getView() != null);
        submit(create);
        waitFor("the online sale", () -> stored("orders", "5002") != null);
        assertEquals("wait_payment", stored("orders", "5002").get("stage").getAsString());
        waitFor("the QR code", () -> qrShown());
    }

    /** Whether the success dialog is on screen. */
    static boolean succeeded() {
        // A dialog counts as the success dialog only when its view tree holds a text starting with
        // the fixed order-number prefix, so other dialogs such as validation messages do not
        // match.
        return ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null;
    }

    /** Whether the success dialog shows an image under its message: the payment link's QR code. */
    static boolean qrShown() {
        if (!succeeded()) return false;
        View message = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The QR image is expected as the message's next sibling, at index 1 in the same parent.
        return message != null && ((ViewGroup) message.getParent()).getChildAt(1) instanceof ImageView;
    }

    private static View find(View v) {
        // Searches depth-first and returns the first TextView whose text starts with the prefix,
        // or null when none does.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("รายการสั่งซื้อเลขที่")) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
