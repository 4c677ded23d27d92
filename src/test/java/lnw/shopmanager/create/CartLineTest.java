/*
 * Tests the create-order screen's cart lines: choosing variants, changing the quantity and note of
 * a line, and setting a manual price and taking it off. pick fills the cart through the product
 * picker page (openPicker and tile from ProductPickerTest) and comes back to the main page. line
 * finds a main-page row by its text. Results are checked through the summary total, the rows
 * themselves, ScanTest.count and the ShopManager cart. Dialog screens are entered and left with
 * CreateScreenTest's over and back, so results reach the create screen as the system would deliver
 * them.
 */
package lnw.shopmanager.create;

import static lnw.shopmanager.create.CreateScreenTest.ORDER;
import static lnw.shopmanager.create.CreateScreenTest.answer;
import static lnw.shopmanager.create.CreateScreenTest.back;
import static lnw.shopmanager.create.CreateScreenTest.openCreate;
import static lnw.shopmanager.create.CreateScreenTest.over;
import static lnw.shopmanager.create.CreateScreenTest.text;
import static lnw.shopmanager.create.CreateScreenTest.view;
import static lnw.shopmanager.create.ProductPickerTest.openPicker;
import static lnw.shopmanager.create.ProductPickerTest.tile;
import static lnw.shopmanager.create.ScanTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.activity.DialogActivity;
import lnw.shopmanager.manager.ShopManager;

/** A variant, the quantity and note of a cart line, and its manual price. */
public class CartLineTest extends AppTest {

    /** Picks these products on the picker (each tap one unit) and goes back to the main page. */
    static void pick(ActivityController<CreateOrderActivity> create, long... ids) {
        RecyclerView grid = openPicker(create);
        // Each id is one tap and one unit, so repeated ids add more: pick(create, 101, 101, 102)
        // gives two of 101 and one of 102.
        for (long id : ids) tile(grid, id).performClick();
        // A tapped tile turns editable after a second.
        settle(1100);
        // Back leaves the picker page, and the wait below holds until the main fragment has its
        // view again.
        create.get().onBackPressed();
        waitFor("the main page", () -> CreateScreenTest.mainPage(create).getView() != null);
    }

    /** The main page's row of this product. */
    static View line(ActivityController<CreateOrderActivity> create, String name) {
        // Only the direct children of the product list box are checked, and the first row that
        // shows the name is returned.
        ViewGroup box = (ViewGroup) view(create, R.id.co_product_list_box);
        for (int i = 0; i < box.getChildCount(); i++) {
            if (shows(box.getChildAt(i), name)) return box.getChildAt(i);
        }
        // Null when no row shows the name, which the quantity test uses to prove a line has left
        // the cart.
        return null;
    }

    @Test
    public void choosesVariantsOfAProduct() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(ORDER);
        RecyclerView grid = openPicker(create);
        // On the root's third page.
        waitFor("the last page", () -> tile(grid, 108) != null);
        tile(grid, 108).performClick();
        // A product with variants opens a dialog screen over the create screen instead of going
        // straight into the cart.
        ActivityController<DialogActivity> dialog = over(create, DialogActivity.class);
        RecyclerView variants = dialog.get().findViewById(R.id.gridView);
        waitFor("the variants", () -> tile(variants, 111) != null && tile(variants, 112) != null);
        // A product with variants shows its price as the range of its variants' prices.
        assertTrue(shows(dialog.get().findViewById(R.id.product_prices), "45-55"));
        tile(variants, 111).performClick();
        tile(variants, 111).performClick();
        tile(variants, 112).performClick();
        // Three taps in all on the variants count as three under product 108.
        assertEquals(3, count("108"));
        dialog.get().findViewById(R.id.close_button).performClick();
        back(dialog, create);

        create.get().onBackPressed();
        // Two of one variant and one of the other make 145, which within 45-55 fits two at 45 and
        // one at 55.
        waitFor("the variants priced", () -> text(create, R.id.co_summary_price_total).contains("145"));
        assertTrue(shows(line(create, "Pen set blue"), "2"));
        assertTrue(shows(line(create, "Pen set red"), "Pen set"));
    }

    @Test
    public void editsTheQuantityAndNoteOfALine() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(ORDER);
        pick(create, 101, 102);
        // Tapping a line opens its editor as a dialog screen.
        line(create, "Comic vol.1").performClick();
        ActivityController<DialogActivity> dialog = over(create, DialogActivity.class);
        // Turned: the system makes the editor again.
        dialog.recreate();
        // One unit from pick plus two increases makes three.
        dialog.get().findViewById(R.id.product_increase).performClick();
        dialog.get().findViewById(R.id.product_increase).performClick();
        ((EditText) dialog.get().findViewById(R.id.product_comment)).setText("Gift wrap");
        dialog.get().findViewById(R.id.product_ok).performClick();
        // Time is let pass after OK so the dialog is finishing before back checks it and hands its
        // result over.
        settle(600);
        back(dialog, create);
        // Three of vol.1 and one of vol.2 make 400, consistent with 100 each. Without vol.2 that
        // leaves 300.
        waitFor("three units", () -> text(create, R.id.co_summary_price_total).contains("400"));
        assertTrue(shows(line(create, "Comic vol.1"), "Gift wrap"));

        // Down to 0: the line leaves the cart.
        line(create, "Comic vol.2").performClick();
        dialog = over(create, DialogActivity.class);
        // A long press on reduce brings the quantity to 0, and OK then takes the line out of the
        // cart.
        dialog.get().findViewById(R.id.product_reduce).performLongClick();
        dialog.get().findViewById(R.id.product_ok).performClick();
        settle(600);
        back(dialog, create);
        waitFor("one line left", () -> text(create, R.id.co_summary_price_total).contains("300"));
        assertNull(line(create, "Comic vol.2"));
        // The line has also left ShopManager's cart, which is keyed by the product id as a string.
        assertNull(ShopManager.getInstance().getShopCart().get("102"));
    }

    @Test
    public void setsAndCancelsAManualLinePriceAndTakesTheShopsPrice() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(ORDER);
        pick(create, 101, 101, 102);
        // Two of vol.1 and one of vol.2 at 100 each make 300.
        waitFor("the list prices", () -> text(create, R.id.co_summary_price_total).contains("300"));
        line(create, "Comic vol.2").findViewById(R.id.product_price).performClick();
        // input() is the text field of the price dialog that the tap opened.
        input().setText("80");
        answer(AlertDialog.BUTTON_POSITIVE);
        // 2 × 100 + 80 = 280. The list price stays visible, crossed out next to the manual one.
        waitFor("the manual price", () -> text(create, R.id.co_summary_price_total).contains("280"));
        assertTrue(shows(line(create, "Comic vol.2"), "80"));
        assertEquals(View.VISIBLE, line(create, "Comic vol.2").findViewById(R.id.product_crossed_price).getVisibility());

        line(create, "Comic vol.2").findViewById(R.id.product_price).performClick();
        // The neutral button takes the manual price off, and the crossed price is hidden again.
        answer(AlertDialog.BUTTON_NEUTRAL);
        waitFor("the list price again", () -> text(create, R.id.co_summary_price_total).contains("300"));
        assertEquals(View.GONE, line(create, "Comic vol.2").findViewById(R.id.product_crossed_price).getVisibility());

        // The shop's price changes: the next pricing brings it into the cart.
        stored("products", "102").addProperty("price", 90);
        // Changing the payment channel makes the screen price the cart again, which picks up the
        // new price: 2 × 100 + 90 = 290.
        view(create, R.id.co_change_lnwpay).performClick();
        waitFor("the shop's new price", () -> text(create, R.id.co_summary_price_total).contains("290"));
        assertTrue(shows(line(create, "Comic vol.2"), "90"));
        assertEquals(90.0, ShopManager.getInstance().getShopCart().get("102").getPrice(), 0);
    }
}
