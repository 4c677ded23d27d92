/*
 * Robolectric tests of adding products to the cart with the scanner activity opened over the order
 * screen, either from the main page's QR button or from the picker's QR tab. A scan is simulated
 * by handing a ZXing Result straight to the activity's result handler. Each test then waits for
 * the shop cart's unit count for an id to change, since the count changes only after the scan is
 * processed. Tapping the scanner's summary view and going back returns to the create screen, where
 * the scanned products show up. The scanner's beep needs a MediaPlayer, which the Before method
 * makes playable under Robolectric.
 */
package lnw.shopmanager.create;

import static lnw.shopmanager.create.CreateScreenTest.ORDER;
import static lnw.shopmanager.create.CreateScreenTest.back;
import static lnw.shopmanager.create.CreateScreenTest.openCreate;
import static lnw.shopmanager.create.CreateScreenTest.over;
import static lnw.shopmanager.create.CreateScreenTest.text;
import static lnw.shopmanager.create.CreateScreenTest.view;
import static lnw.shopmanager.create.ProductPickerTest.openPicker;
import static lnw.shopmanager.create.ProductPickerTest.tile;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CCQRActivity;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.adapter.CreateOrderSelectProductAdapter;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.manager.ShopManager;

/** Products added by scanning their link or barcode with the camera scanner (CCQRActivity). */
public class ScanTest extends AppTest {

    /**
     * Robolectric's shadow media player needs media info for a data source before it can prepare
     * it; this provider answers every source with 200 ms of duration and no preparation delay.
     */
    @Before
    public void device() {
        // The device plays the scanner's beep.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** The camera reads this text. */
    static void scan(ActivityController<CCQRActivity> qr, String text) {
        // Builds a result in QR format with no raw bytes or result points and passes it to
        // handleResult, as the camera's decoder would.
        qr.get().handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    /**
     * Gives 0 when the id has no cart entry, so a wait can poll before the product is added.
     */
    static int count(String id) {
        Product p = ShopManager.getInstance().getShopCart().get(id);
        return p == null ? 0 : p.getCount();
    }

    /**
     * One scanner session covers a shop link, a numeric barcode, a variant link that also adds its
     * parent product, a repeat scan that adds a second unit, and a link naming another shop, which
     * is refused.
     */
    @Test
    public void scansProductLinksAndBarcodesIntoTheCart() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(ORDER);
        view(create, R.id.co_select_qr_button).performClick();
        ActivityController<CCQRActivity> qr = over(create, CCQRActivity.class);

        scan(qr, "https://anna-books.example/p/101");
        waitFor("the linked product", () -> count("101") == 1);
        // The barcode resolves to product id 106.
        scan(qr, "8850001000106");
        waitFor("the barcode's product", () -> count("106") == 1);
        // A variant's short link: the variant goes in with its product.
        scan(qr, "https://lnwgo.com/qr/p/2001/111");
        waitFor("the variant", () -> count("111") == 1 && count("108") == 1);
        scan(qr, "https://lnwgo.com/qr/p/2001/101");
        waitFor("a second unit", () -> count("101") == 2);
        // At this point the cart holds four distinct ids (101, 106, 111, 108) and five units, and
        // the summary view shows 4.
        assertTrue(shows(qr.get().sumv, "4"));

        // Another shop's product is refused.
        scan(qr, "https://lnwgo.com/qr/p/2002/101");
        // The refusal appears as a dialog whose message contains a fixed Thai phrase, read
        // straight from the latest dialog.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("ผิดร้าน"));

        qr.get().sumv.performClick();
        back(qr, create);
        // Back on the create screen, the wait lasts until the scanned products are priced into the
        // total.
        waitFor("the scanned products on the main page", () -> text(create, R.id.co_summary_price_total).contains("255"));
        assertTrue(shows(view(create, R.id.co_product_list_box), "Pen set blue"));
    }

    @Test
    public void thePickersQrTabOpensTheScanner() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(ORDER);
        RecyclerView grid = openPicker(create);
        TabLayout tabs = create.get().findViewById(R.id.tabLayout);
        tabs.getTabAt(CreateOrderSelectProductAdapter.QR_TAB).select();
        ActivityController<CCQRActivity> qr = over(create, CCQRActivity.class);
        scan(qr, "https://anna-books.example/p/102");
        waitFor("the scanned product", () -> count("102") == 1);
        // A shared link carries a query after the product's id.
        scan(qr, "https://anna-books.example/p/102?ref=line");
        // The query does not change the id read from the link, so the scan adds a second unit.
        waitFor("a second unit", () -> count("102") == 2);
        qr.get().sumv.performClick();
        back(qr, create);
        // The category tab shows the count on the product's tile.
        assertTrue(shows(tile(grid, 102), "2"));
    }
}
