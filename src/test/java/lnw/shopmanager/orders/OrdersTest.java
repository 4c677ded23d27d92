/*
 * Drives the order tab and the order screens end to end under Robolectric: list paging and
 * refresh, quick and advanced search, QR and barcode scanning, cancelling, payment notices,
 * informing a payment with slip photos, shipping and track codes, secret notes, printing, sharing
 * and payment links. Helpers find rows and views, replay how the system starts activities and
 * hands results back, and answer dialogs, while assertions check both the screens and the server
 * store through stored. A screen is paused before the next is launched so only the front one
 * handles MainBus events. A PrintManager shadow captures print jobs, and a swapped HTTPS trust
 * factory lets the printed document load over TLS from the test server.
 */
package lnw.shopmanager.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.Looper;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CustomerDetailActivity;
import lnw.shopmanager.activity.FilterActivity;
import lnw.shopmanager.activity.FullViewImageActivity;
import lnw.shopmanager.activity.InformPaymentActivity;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.activity.OrderDetailActivity;
import lnw.shopmanager.activity.OrderQRActivity;
import lnw.shopmanager.activity.PaymentDetailActivity;
import lnw.shopmanager.activity.ShipOrderActivity;
import lnw.shopmanager.activity.SimpleScannerActivity;
import lnw.shopmanager.dao.TrackCode;
import lnw.shopmanager.event.DetailEvent;
import lnw.shopmanager.fragment.OrderDetailPopupFragment;
import lnw.shopmanager.fragment.OrderListFragment;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.CameraUtil;
import lnw.shopmanager.view.FilterHeaderView;
import lnw.shopmanager.view.TrackCodeBoxView;
import lnw.shopmanager.view.TrackcodeView;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import standin.Store;

/**
 * The order jobs and the payment links of an order, each from the order tab of Anna Books.
 */
public class OrdersTest extends AppTest {

    static RecyclerView orderList(MainActivity main) {
        return fragment(main, OrderListFragment.class).getView().findViewById(R.id.listView);
    }

    /**
     * The order tab once all its pages have loaded: the list is as tall as the screen allows,
     * so it loads every page, and a search sent meanwhile would race with them.
     */
    static RecyclerView loadedOrderList(MainActivity main) {
        RecyclerView list = orderList(main);
        SwipeRefreshLayout swipe = fragment(main, OrderListFragment.class).getView().findViewById(R.id.swipeRefreshList);
        // Row 0101 is the oldest order and appears only after the last page; also waiting for the
        // spinner to stop leaves no page request pending.
        waitFor("all orders", () -> row(list, "0101") != null && !swipe.isRefreshing());
        return list;
    }

    /**
     * Waits until the activity has started the other one, and starts it as the system does: the
     * first one pauses, so only the new one answers the bus.
     */
    static <T extends Activity> ActivityController<T> open(ActivityController<? extends Activity> from, Class<T> cls) {
        Intent started = next(from.get(), cls);
        // Pausing before the launch matches the system's order; without it the source would still
        // react to MainBus events meant for the new screen.
        from.pause();
        return launch(cls, started);
    }

    /** Taps the order's row and waits for its detail screen to show it. */
    static ActivityController<OrderDetailActivity> openOrder(ActivityController<MainActivity> main, RecyclerView list, String id) {
        // Rows show order ids with a leading zero, so order 110 is found as 0110.
        row(list, "0" + id).performClick();
        ActivityController<OrderDetailActivity> detail = open(main, OrderDetailActivity.class);
        // A non-empty status text marks that the order has loaded into the screen.
        waitFor("order " + id, () -> text(detail.get(), R.id.tvStatus).length() > 0);
        return detail;
    }

    public static String text(Activity activity, int id) {
        // Throws when the view is missing or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list's header (search bar and filter summary), scrolled into view. */
    static FilterHeaderView header(RecyclerView list) {
        // Scrolling to the top and letting the list lay out makes child 0 the header view, which
        // the cast assumes.
        list.scrollToPosition(0);
        row(list, "");
        return (FilterHeaderView) list.getChildAt(0);
    }

    /** Types the text in the search box and sends it from the keyboard. */
    static void search(RecyclerView list, String text) {
        EditText box = header(list).filterView.findViewById(R.id.etSearch);
        box.setText(text);
        // Calls the editor action directly with the search action, as the keyboard's search key
        // does, so the box's listener sends the query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The intent last started with this action. */
    static Intent started(Activity from, String action) {
        Intent found = null;
        Intent i;
        // Drains the whole queue of started activities and keeps the last match, so earlier starts
        // are consumed and won't be seen by a later call.
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (action.equals(i.getAction())) found = i;
        }
        // Fails the test if nothing started had the action.
        assertTrue("started " + action, found != null);
        return found;
    }

    /** The intent last started for a result with this action or activity class. */
    static Intent startedForResult(Activity from, String what) {
        Intent found = null;
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(from).getNextStartedActivityForResult()) != null) {
            Intent i = started.intent;
            // Matches either the action or the component's class name; && binds before ||, so the
            // null check guards only the component test.
            if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) found = i;
        }
        assertTrue("started " + what, found != null);
        return found;
    }

    /** Hands the finished activity's result back to the one that started it, as the system does. */
    static void returnResult(Activity to, Intent started, Activity finished) {
        // The finished activity must have called finish; its result code and data go to the
        // receiving activity's onActivityResult.
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The rows of the list that show an order id (0xxx), in order. */
    static String shownOrders(RecyclerView list) {
        // Lets the list settle first; rows without an id view, such as the header, are skipped,
        // and ids are joined by single spaces, giving 0112 for a single match.
        row(list, "");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView id = list.getChildAt(i).findViewById(R.id.tvOrderIdDisplay);
            if (id != null) ids.append(ids.length() == 0 ? "" : " ").append(id.getText());
        }
        return ids.toString();
    }

    @Test
    public void listsOrdersPageByPageWithReadMarksAndRefreshes() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        RecyclerView list = orderList(main.get());
        // 14 orders, 5 a page: the list loads the next page as it is scrolled to the end.
        waitFor("the last page", () -> row(list, "0101") != null);
        // The newest order, 114, is unread and 112 is not; viewing the list records 114 as the
        // last seen order.
        assertEquals(View.VISIBLE, row(list, "0114").findViewById(R.id.unread).getVisibility());
        assertEquals(View.GONE, row(list, "0112").findViewById(R.id.unread).getVisibility());
        assertEquals("114", ShopManager.getInstance().getShop().getLastSeenOrder());
        // Six products: four thumbnails and a tile for the two others.
        assertEquals("2", ((TextView) row(list, "0113").findViewById(R.id.tvMore)).getText().toString());
        SwipeRefreshLayout swipe = fragment(main.get(), OrderListFragment.class).getView().findViewById(R.id.swipeRefreshList);
        // Waits a little and checks that no refresh is left running once all pages are in.
        settle(300);
        assertFalse(swipe.isRefreshing());

        // Order 115, a copy of 114, is added to the store only; the pull must fetch it and page
        // through to the oldest order again.
        JsonObject newOrder = stored("orders", "114").deepCopy();
        newOrder.addProperty("id", "115");
        server.store.shop("2001").getAsJsonArray("orders").add(newOrder);
        pull(swipe);
        waitFor("the new order", () -> row(list, "0115") != null);
        waitFor("the last page again", () -> row(list, "0101") != null && !swipe.isRefreshing());
    }

    @Test
    public void quickSearchFindsAnOrderByItsIdOrItsShippingCode() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        RecyclerView list = loadedOrderList(main.get());
        // Order 112 is found by its id; the summary shows the query and the count 1 with the text
        // after it.
        search(list, "112");
        waitFor("order 112 alone", () -> shownOrders(list).equals("0112"));
        assertTrue(shows(header(list).filteredView, "112"));
        assertTrue(shows(header(list).filteredView, "1 "));

        // Tapping the search summary clears it.
        header(list).filteredView.findViewById(R.id.tvFilter).performClick();
        // Waits for the whole list again before the next search.
        loadedOrderList(main.get());
        // A shipping code stored on order 111 finds that order.
        search(list, "ABCD123456789");
        waitFor("order 111 alone", () -> shownOrders(list).equals("0111"));
    }

    @Test
    public void advancedFilterByStageChannelDatesAndPrices() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        RecyclerView list = loadedOrderList(main.get());
        header(list).filterView.findViewById(R.id.btnAdvanceSearch).performClick();
        // The started intent is kept so the filter's result can be handed back to the order tab
        // later.
        Intent started = next(main.get(), FilterActivity.class);
        FilterActivity filter = launch(FilterActivity.class, started).get();

        // Opens the stage picker and picks the wait-send stage; each settle lets the picker's
        // views appear.
        filter.findViewById(R.id.layoutStatus).performClick();
        settle(100);
        filter.findViewById(R.id.layoutSelectWaitSend).performClick();
        settle(100);
        // The channels load from the server, so the channel picker is reopened until its list
        // exists.
        waitFor("the shop's channels", () -> {
            filter.findViewById(R.id.layoutChannel).performClick();
            settle(100);
            return filter.findViewById(R.id.rvBankList) != null;
        });
        row(filter.findViewById(R.id.rvBankList), "Facebook").findViewById(R.id.channel_layout).performClick();
        settle(100);
        assertTrue(shows(filter.findViewById(R.id.tvStatus), filter.getString(R.string.order_stage_wait_send)));
        assertTrue(shows(filter.findViewById(R.id.tvChannel), "Facebook"));
        // Months count from zero: the inform test below expects month 05 stored for an argument of
        // 4.
        pickDate(filter.findViewById(R.id.tvFromDate), 2024, 4, 3);
        pickDate(filter.findViewById(R.id.tvToDate), 2024, 4, 4);
        ((EditText) filter.findViewById(R.id.minPrice)).setText("100");
        ((EditText) filter.findViewById(R.id.maxPrice)).setText("200");
        filter.findViewById(R.id.flSave).performClick();

        // Only order 110 meets the stage, channel, dates and prices together.
        returnResult(main.get(), started, filter);
        waitFor("order 110 alone", () -> shownOrders(list).equals("0110"));
        assertTrue(shows(header(list).filteredView, "4"));
    }

    /**
     * Waits for a dialog newer than the one shown before (the screen may show one from the start),
     * presses one of its buttons and returns it.
     */
    static Dialog answer(Dialog before, int button) {
        // Compares by identity with the dialog from before, so one already shown is not answered
        // again.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // Two dialog classes are in use, platform and AndroidX, with no common type that has
        // getButton, hence the branch below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(button)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(button)).performClick();
        // Lets the click's handler and any dialog it opens run before the caller goes on.
        settle(50);
        return dialog;
    }

    /** Waits for a list dialog newer than the one shown before, chooses an item and returns it. */
    static Dialog choose(Dialog before, int item) {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // performItemClick gets no view and the index as both position and id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView()
                : ((androidx.appcompat.app.AlertDialog) dialog).getListView()).performItemClick(null, item, item);
        settle(50);
        return dialog;
    }

    /**
     * The camera reads the code: the scanner view stops its preview, lets go of its handler and
     * hands the text to it.
     */
    static void scan(ZXingScannerView scanner, ZXingScannerView.ResultHandler handler, String code) {
        // Clearing the handler before the call lets a handler that scans again register itself
        // anew, which the scan test checks through resultHandler.
        scanner.stopCameraPreview();
        scanner.setResultHandler(null);
        handler.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
    }

    static Object resultHandler(ZXingScannerView scanner) throws Exception {
        // Reads the library's private mResultHandler field, which stays null after scan unless the
        // handler registered again.
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        return handler.get(scanner);
    }

    /** Scans the code on the order tab's scanner and hands its answer back to the order tab. */
    static OrderQRActivity scanOrder(ActivityController<MainActivity> main, RecyclerView list, String code) {
        header(list).filterView.findViewById(R.id.ivOrderQR).performClick();
        // The scanner screen is its own ResultHandler.
        OrderQRActivity scanner = open(main, OrderQRActivity.class).get();
        scan(scanner.mScannerView, scanner, code);
        return scanner;
    }

    @Test
    public void scanningAnOrderQrOrAShippingBarcodeOpensTheOrder() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        RecyclerView list = loadedOrderList(main.get());

        // The secret doesn't match the order's bill link: the scanner says so and reads again.
        Dialog before = ShadowDialog.getLatestDialog();
        OrderQRActivity scanner = scanOrder(main, list, "https://shop.example/order/2001/112?s=wrong");
        // Pressing the negative button on the error leaves the scanner reading again, shown by its
        // handler being set once more.
        answer(before, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(scanner, resultHandler(scanner.mScannerView));
        scan(scanner.mScannerView, scanner, "https://shop.example/order/2001/112?s=m5n");
        // The matching secret makes the scanner finish; its result is handed back and the order
        // tab, resumed, opens order 112.
        waitFor("the order", scanner::isFinishing);
        returnResult(main.get(), startedForResult(main.get(), OrderQRActivity.class.getName()), scanner);
        main.resume();
        assertEquals("112", next(main.get(), OrderDetailActivity.class).getStringExtra("ORDER_ID"));

        // A shipping barcode finds its order by the track code; a single match opens.
        scanner = scanOrder(main, list, "ABCD123456789");
        // For a track code that matches a single order the scanner finishes with no wait.
        assertTrue(scanner.isFinishing());
        returnResult(main.get(), startedForResult(main.get(), OrderQRActivity.class.getName()), scanner);
        main.resume();
        assertEquals("111", next(main.get(), OrderDetailActivity.class).getStringExtra("ORDER_ID"));
    }

    @Test
    public void orderDetailShowsItsPartsAndOpensItsLinks() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        OrderDetailActivity detail = openOrder(main, loadedOrderList(main.get()), "110").get();
        // Order 110 waits to be sent, has no track code and shows its bill link.
        assertEquals(detail.getString(R.string.order_stage_wait_send), text(detail, R.id.tvStatus));
        assertTrue(text(detail, R.id.tvCustomerName).contains("Dao Reader"));
        assertEquals("Facebook", text(detail, R.id.tvChannel));
        assertTrue(shows(detail.findViewById(R.id.layoutProducts), "Comic vol.3"));
        assertEquals("6 Sun Rd Bangkok 10110", text(detail, R.id.tvReceiverAddr));
        assertEquals("Anna Dealer", text(detail, R.id.dealerSender));
        assertEquals("0105555000006", text(detail, R.id.tax_number));
        assertEquals(detail.getString(R.string.order_no_trackcode), text(detail, R.id.tvShippingCode));
        View bill = detail.findViewById(R.id.cc_url_box_v2);
        assertEquals("https://shop.example/bill/2001/110?s=h3g", ((TextView) bill.findViewById(R.id.lbCartLinkTitle)).getText().toString());

        detail.findViewById(R.id.layoutCustomer).performClick();
        // The customer screen loads its details from the server, hence the wait.
        CustomerDetailActivity customer = launch(CustomerDetailActivity.class, next(detail, CustomerDetailActivity.class)).get();
        waitFor("the customer", () -> shows(customer.findViewById(android.R.id.content), "dao@example.com"));
        bill.findViewById(R.id.lbCartImage).performClick();
        // Tapping the bill's image opens a full view that shows the link.
        FullViewImageActivity qr = launch(FullViewImageActivity.class, next(detail, FullViewImageActivity.class)).get();
        assertTrue(shows(qr.findViewById(android.R.id.content), "https://shop.example/bill/2001/110?s=h3g"));
    }

    @Test
    public void cancelAnOrderFromTheListOrItsDetail() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        RecyclerView list = loadedOrderList(main.get());
        String cancelled = main.get().getString(R.string.order_stage_seller_cancelled);
        Dialog before = ShadowDialog.getLatestDialog();
        // Cancels 114 through its row's overflow menu, confirmed with the positive button.
        overflow(row(list, "0114"), R.id.menu_cancel);
        answer(before, DialogInterface.BUTTON_POSITIVE);
        waitFor("114 cancelled", () -> shows(row(list, "0114"), cancelled));
        // The store holds the order's new stage.
        assertEquals("seller_cancelled", stored("orders", "114").get("stage").getAsString());
        // The list shows the server's copy fetched again: opened, so read.
        waitFor("114 read", () -> row(list, "0114").findViewById(R.id.unread).getVisibility() == View.GONE);

        OrderDetailActivity detail = openOrder(main, list, "113").get();
        before = ShadowDialog.getLatestDialog();
        // From the detail the same cancel goes through a button, which hides once the order is
        // cancelled.
        detail.findViewById(R.id.btnCancelOrder).performClick();
        answer(before, DialogInterface.BUTTON_POSITIVE);
        waitFor("113 cancelled", () -> text(detail, R.id.tvStatus).equals(cancelled));
        assertEquals(View.GONE, detail.findViewById(R.id.btnCancelOrder).getVisibility());
        assertEquals("seller_cancelled", stored("orders", "113").get("stage").getAsString());
    }

    @Test
    public void acceptOrRejectAPaymentNoticeFromTheOrder() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        RecyclerView list = loadedOrderList(main.get());
        // 300 informed for 350: the server asks, and the seller accepts it anyway.
        ActivityController<OrderDetailActivity> first = openOrder(main, list, "106");
        OrderDetailActivity accepted = first.get();
        ViewGroup notices = accepted.findViewById(R.id.layoutWaitConfirmPayment);
        waitFor("the notice", () -> shows(notices, "0998"));
        Dialog before = ShadowDialog.getLatestDialog();
        notices.findViewById(R.id.btnAccept).performClick();
        // Two confirmations in a row: answer returns the dialog it pressed, which becomes the one
        // the second wait must be newer than.
        answer(answer(before, DialogInterface.BUTTON_POSITIVE), DialogInterface.BUTTON_POSITIVE);
        // The paid order shows payment 998 as its payment id.
        waitFor("the order paid", () -> text(accepted, R.id.tvPID).equals("998"));
        assertEquals("accepted", stored("payments", "998").get("stage").getAsString());
        assertEquals(accepted.getString(R.string.order_stage_wait_send), text(accepted, R.id.tvStatus));
        accepted.findViewById(R.id.btnViewPaymentDetail).performClick();
        // The detail button opens the payment screen with PAYMENT_ID.
        assertEquals("998", next(accepted, PaymentDetailActivity.class).getStringExtra("PAYMENT_ID"));

        // Back to the list: the screen closes, and only the list answers the bus again.
        accepted.onBackPressed();
        // The closed screen is taken through pause, stop and destroy, as the system would after
        // back.
        first.pause().stop().destroy();
        main.resume();
        OrderDetailActivity rejected = openOrder(main, list, "107").get();
        ViewGroup notices107 = rejected.findViewById(R.id.layoutWaitConfirmPayment);
        waitFor("the notice", () -> shows(notices107, "0999"));
        before = ShadowDialog.getLatestDialog();
        notices107.findViewById(R.id.btnReject).performClick();
        answer(before, DialogInterface.BUTTON_POSITIVE);
        // A rejected notice puts the order back to waiting for payment.
        waitFor("the order unpaid", () -> text(rejected, R.id.tvStatus).equals(rejected.getString(R.string.order_stage_wait_payment)));
        assertEquals("rejected", stored("payments", "999").get("stage").getAsString());
    }

    /** An app on the device that answers the action (the camera, the gallery). */
    static void installApp(Activity activity, String name, String action, String type) throws Exception {
        // Names a package and class from the name, e.g. Gallery gives com.example.gallery and
        // com.example.Gallery, only to have something that resolves the intent.
        ComponentName app = new ComponentName("com.example." + name.toLowerCase(), "com.example." + name);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents started as activities need CATEGORY_DEFAULT in the filter to resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The camera filter has no data type, as an image-capture intent carries none.
        if (type != null) filter.addDataType(type);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** The gallery hands back a picture, a file in the app's cache dir. */
    static void pickPhoto(Activity activity) throws Exception {
        Intent pick = startedForResult(activity, Intent.ACTION_PICK);
        // A 300 by 200 JPEG in the cache dir, returned as a file Uri with RESULT_OK.
        File picture = new File(activity.getCacheDir(), "gallery.jpg");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The camera writes its photo where the intent's Uri says. */
    static void takePhoto(Activity activity) throws Exception {
        Intent capture = startedForResult(activity, MediaStore.ACTION_IMAGE_CAPTURE);
        // The app names where the photo goes through EXTRA_OUTPUT, a content Uri whose first
        // segment is the provider's root name.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app's FileProvider serves its cache dirs under the names "cache" and "external_cache".
        File dir = output.getPathSegments().get(0).equals("cache") ? activity.getCacheDir() : activity.getExternalCacheDir();
        try (OutputStream out = new FileOutputStream(new File(dir, output.getLastPathSegment()))) {
            // 400 by 600 differs from the gallery picture, so the two saved files differ.
            Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera returns no data; the app is expected to read the file it named.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    @Test
    public void informAPaymentWithBankAmountDateCommentAndSlipPhoto() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        overflow(row(loadedOrderList(main.get()), "0114"), R.id.menu_payment);
        InformPaymentActivity inform = open(main, InformPaymentActivity.class).get();
        ViewGroup banks = inform.findViewById(R.id.layoutBankList);
        waitFor("the banks", () -> shows(banks, "Siam Commercial"));
        // Clicks each row of the bank list that shows the chosen bank.
        for (int i = 0; i < banks.getChildCount(); i++) {
            if (shows(banks.getChildAt(i), "Siam Commercial")) banks.getChildAt(i).performClick();
        }
        ((EditText) inform.findViewById(R.id.inform_bank_payamountR)).setText("80");
        // With the time set below, this gives the payment_time checked at the end.
        pickDate(inform.findViewById(R.id.inform_bank_paydateR), 2024, 4, 8);
        inform.findViewById(R.id.inform_bank_paytimeR).performClick();
        // The time picker is the dialog just shown; updateTime sets 14:30 before it is confirmed.
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        clock.updateTime(14, 30);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(50);
        ((EditText) inform.findViewById(R.id.etInformComment)).setText("Paid at the bank");

        // A slip from the gallery first, then one taken with the camera instead.
        installApp(inform, "Gallery", Intent.ACTION_PICK, "image/*");
        Dialog before = ShadowDialog.getLatestDialog();
        inform.findViewById(R.id.inform_bank_bill_image2).performClick();
        // Item 1 of the slip dialog picks from the gallery; item 0 below takes a photo.
        choose(before, 1);
        pickPhoto(inform);
        assertEquals(View.VISIBLE, inform.findViewById(R.id.layoutDocs).getVisibility());
        // CameraUtil.lastCacheFilePath names the app's latest prepared slip file; its bytes are
        // kept to compare with the camera's.
        byte[] fromGallery = Files.readAllBytes(Paths.get(CameraUtil.lastCacheFilePath));
        installApp(inform, "Camera", MediaStore.ACTION_IMAGE_CAPTURE, null);
        // Kept before the click so choose waits for the new dialog; choose returns it, and it
        // becomes the older dialog for the two confirmations.
        Dialog choice = ShadowDialog.getLatestDialog();
        inform.findViewById(R.id.inform_bank_bill_image2).performClick();
        choice = choose(choice, 0);
        takePhoto(inform);
        assertFalse(java.util.Arrays.equals(fromGallery, Files.readAllBytes(Paths.get(CameraUtil.lastCacheFilePath))));

        // 80 of 100: the form asks first, then uploads the slip and informs.
        inform.findViewById(R.id.informButton).performClick();
        answer(answer(choice, DialogInterface.BUTTON_POSITIVE), DialogInterface.BUTTON_POSITIVE);
        assertTrue(inform.isFinishing());
        // The new payment gets id 1000; the amount is stored as 80.0, the comment as detail, and
        // the payment waits for verification.
        JsonObject payment = stored("payments", "1000");
        assertEquals("2", payment.get("bank_id").getAsString());
        assertEquals("80.0", payment.get("amount").getAsString());
        assertTrue(payment.get("payment_time").getAsString().startsWith("2024-05-08 14:30"));
        assertEquals("Paid at the bank", payment.get("detail").getAsString());
        assertEquals("wait_verify", payment.get("stage").getAsString());
        // Informing moves the order to waiting for payment verification.
        assertEquals("wait_payment_verify", stored("orders", "114").get("stage").getAsString());
        // The slip fetched from the stored file link must equal the last prepared file, the camera
        // photo, so it replaced the gallery one.
        try (java.io.InputStream slip = new URL(payment.get("file").getAsString()).openStream()) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get(CameraUtil.lastCacheFilePath)), slip.readAllBytes()));
        }
    }

    static TrackCode token(ShipOrderActivity ship) {
        // The first token in the track code box; the test keeps at most one there.
        return (TrackCode) ((TrackCodeBoxView) ship.findViewById(R.id.boxViewTrackCode)).getObjects().get(0);
    }

    @Test
    public void shipAnOrderWithACheckedTrackCodeOfTheChosenProviderAndConfirmSending() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        ActivityController<OrderDetailActivity> detail = openOrder(main, loadedOrderList(main.get()), "110");
        detail.get().findViewById(R.id.tvShippingBtnTxt3).performClick();
        ActivityController<ShipOrderActivity> form = open(detail, ShipOrderActivity.class);
        ShipOrderActivity ship = form.get();
        // The provider starts at the shop's default, loaded from the server.
        waitFor("the shop's default provider", () -> text(ship, R.id.providerText).equals("Thailand Post"));
        ship.findViewById(R.id.layoutProvider).performClick();
        settle(50);
        // The chosen provider's row is clicked through its layoutThaiPost view.
        row(ship.findViewById(R.id.rvBankList), "Kerry Express").findViewById(R.id.layoutThaiPost).performClick();
        settle(50);
        assertEquals("Kerry Express", text(ship, R.id.providerText));

        // A typed code not in Kerry's form is checked by the server and marked wrong.
        TrackCodeBoxView box = ship.findViewById(R.id.boxViewTrackCode);
        // DONE turns the typed text into a token; isValidate 0 means the server marked it wrong,
        // and removing it leaves the box empty for the scan.
        box.setText("abc123");
        box.onEditorAction(box, EditorInfo.IME_ACTION_DONE, null);
        waitFor("the check", () -> token(ship).isValidate() == 0);
        box.removeObject(token(ship));

        ship.findViewById(R.id.barcodeButton).performClick();
        Intent started = startedForResult(ship, SimpleScannerActivity.class.getName());
        SimpleScannerActivity scanner = launch(SimpleScannerActivity.class, started).get();
        // The scanned code is lower case; it is stored upper case, as checked below.
        scanner.handleResult(new Result("abcd555555555", null, null, BarcodeFormat.CODE_128));
        returnResult(ship, started, scanner);
        waitFor("the scanned code checked", () -> token(ship).isValidate() == 1);
        assertEquals("ABCD555555555", token(ship).getCode());
        ((EditText) ship.findViewById(R.id.etNote)).setText("Two boxes");
        ship.findViewById(R.id.tvSave).performClick();
        // Saving finishes the form with RESULT_OK once the server stored the code with its
        // provider and note.
        waitFor("the code saved", ship::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ship).getResultCode());
        JsonObject saved = stored("orders", "110").getAsJsonArray("trackcodes").get(0).getAsJsonObject();
        assertEquals("ABCD555555555 kerryexpress Two boxes", saved.get("code").getAsString() + " "
                + saved.get("shipping_provider").getAsString() + " " + saved.get("description").getAsString());

        // Bringing the detail back to the front lets it show the new code.
        detail.resume();
        waitFor("the code on the order", () -> trackCodeView(detail.get().findViewById(R.id.layoutTrackCodeLine), "ABCD555555555") != null);
        Dialog before = ShadowDialog.getLatestDialog();
        detail.get().findViewById(R.id.btnSendShipping2).performClick();
        answer(before, DialogInterface.BUTTON_POSITIVE);
        // Confirming the send moves the order to waiting for receipt.
        waitFor("the order sent", () -> text(detail.get(), R.id.tvStatus).equals(ship.getString(R.string.order_stage_wait_receive)));
        assertEquals("wait_receive", stored("orders", "110").get("stage").getAsString());
    }

    /** The order's line for the track code, or null. */
    static TrackcodeView trackCodeView(ViewGroup codes, String code) {
        for (int i = 0; i < codes.getChildCount(); i++) {
            // Only TrackcodeView children count; other children of the layout are passed over.
            if (codes.getChildAt(i) instanceof TrackcodeView && shows(codes.getChildAt(i), code)) return (TrackcodeView) codes.getChildAt(i);
        }
        return null;
    }

    @Test
    public void editOrDeleteAnOrdersTrackCodes() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        RecyclerView list = loadedOrderList(main.get());
        // Two codes: the list asks which one to edit.
        Dialog before = ShadowDialog.getLatestDialog();
        // Order 111 has two codes; item 1 is the one with id 42, whose note is Box 2.
        overflow(row(list, "0111"), R.id.menu_shipment);
        choose(before, 1);
        ShipOrderActivity ship = open(main, ShipOrderActivity.class).get();
        waitFor("the code", () -> ((TrackCodeBoxView) ship.findViewById(R.id.boxViewTrackCode)).getObjects().size() == 1);
        assertEquals("ABCD987654321", token(ship).getCode());
        EditText note = ship.findViewById(R.id.etNote);
        assertEquals("Box 2", note.getText().toString());
        note.setText("Box 2, fragile");
        ship.findViewById(R.id.tvSave).performClick();
        waitFor("the code saved", ship::isFinishing);
        // The code is found in the stored order by its id.
        assertEquals("Box 2, fragile", Store.find(stored("orders", "111").getAsJsonArray("trackcodes"), "id", "42").get("description").getAsString());

        main.resume();
        OrderDetailActivity detail = openOrder(main, list, "111").get();
        ViewGroup codes = detail.findViewById(R.id.layoutTrackCodeLine);
        waitFor("the new note", () -> shows(trackCodeView(codes, "ABCD987654321"), "Box 2, fragile"));
        before = ShadowDialog.getLatestDialog();
        // A long click on a code's line offers a list; item 1 deletes it, leaving one code in the
        // store.
        trackCodeView(codes, "ABCD123456789").performLongClick();
        choose(before, 1);
        waitFor("the code gone", () -> trackCodeView(codes, "ABCD123456789") == null);
        assertEquals(1, stored("orders", "111").getAsJsonArray("trackcodes").size());
    }

    /** Another order shown over this one in the same screen (its DetailEvent branch). */
    static void showOther(OrderDetailActivity detail, String id) {
        // A DetailEvent of type 1 on MainBus makes the open detail screen show another order in
        // its content fragment; the wait checks the fragment's order id and a loaded status.
        MainBus.getInstance().post(new DetailEvent(1, id, ""));
        waitFor("order " + id, () -> ((OrderDetailPopupFragment) detail.getSupportFragmentManager()
                .findFragmentById(R.id.contentContainer)).getOrderId().equals(id) && text(detail, R.id.tvStatus).length() > 0);
    }

    /** Taps the toolbar's menu item that shows this title. */
    static void menu(AppCompatActivity activity, String title) {
        // The menu is rebuilt first so its items match the order now shown.
        activity.invalidateOptionsMenu();
        settle(50);
        MenuBuilder menu = (MenuBuilder) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Every item with the title is performed; the loop doesn't stop at the first.
            if (title.equals(menu.getItem(i).getTitle().toString())) menu.performItemAction(menu.getItem(i), 0);
        }
        settle(50);
    }

    @Test
    public void editTheSecretNoteOfTheOrderShown() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        OrderDetailActivity detail = openOrder(main, loadedOrderList(main.get()), "110").get();
        showOther(detail, "109");
        detail.findViewById(R.id.btnAddSecretNote).performClick();
        settle(50);
        ((EditText) detail.findViewById(R.id.etNote)).setText("Call before delivery");
        menu(detail, detail.getString(R.string.cosa_save_address));
        waitFor("the note shown", () -> detail.findViewById(R.id.tvSecretNote) != null
                && text(detail, R.id.tvSecretNote).equals("Call before delivery"));
        // The note goes to 109, the order shown, not to 110 that opened the screen.
        assertEquals("Call before delivery", stored("orders", "109").get("note").getAsString());
        assertFalse(stored("orders", "110").has("note"));
    }

    /** The system's print service: it takes the job, whose dialog the test then plays. */
    @Implements(PrintManager.class)
    public static class SystemPrintService {
        /**
         * Static so the test can read what the shadow captured; reset before a print is expected.
         */
        static String job;
        static PrintDocumentAdapter document;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            job = name;
            document = adapter;
            return null;
        }
    }

    /** The print dialog: lays the document out and has it written to a file, which it returns. */
    static byte[] printDialog(PrintDocumentAdapter document) throws Exception {
        // One-element arrays serve as mutable flags the anonymous callbacks can set.
        boolean[] laidOut = new boolean[1];
        document.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                        laidOut[0] = true;
                    }
                }, null);
        // Layout must report finishing before onLayout returns.
        assertTrue(laidOut[0]);
        File sheet = File.createTempFile("sheet", ".pdf");
        boolean[] written = new boolean[1];
        try (FileOutputStream out = new FileOutputStream(sheet)) {
            // Left to the stream to close: closing the descriptor's wrapper needs java.io opened.
            document.onWrite(new PageRange[]{PageRange.ALL_PAGES}, new ParcelFileDescriptor(out.getFD()), new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            written[0] = true;
                        }
                    });
            // Writing may finish later, so the stream stays open until the callback reports it.
            waitFor("the sheet written", () -> written[0]);
        }
        // Read after the stream is closed, so all written bytes are in the file.
        return Files.readAllBytes(sheet.toPath());
    }

    /** The device trusts the stand-in's certificate, as it trusts the real servers'. */
    static SSLSocketFactory trustStandIn() throws Exception {
        // Loads the PKCS12 store from a path relative to the working directory.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = Files.newInputStream(Paths.get("stubs/server/standin.p12"))) {
            keys.load(in, "standin".toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        // The TLS context trusts only the certificates in that store.
        tls.init(null, trust.getTrustManagers(), null);
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Sets the process-wide default for HttpsURLConnection; the previous factory is returned
        // so the caller can put it back in a finally block.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return before;
    }

    @Test
    @Config(shadows = SystemPrintService.class)
    public void printTheSheetOfTheOrderShownInAPresetAndPreviewIt() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        OrderDetailActivity detail = openOrder(main, loadedOrderList(main.get()), "110").get();
        showOther(detail, "109");
        detail.findViewById(R.id.print_button).performClick();
        settle(50);
        // The print button shows the list of print presets.
        RecyclerView presets = detail.findViewById(R.id.listView);
        assertTrue(row(presets, "A4 sheet") != null);
        menu(detail, "Print preview");
        Uri preview = started(detail, Intent.ACTION_VIEW).getData();
        // The preview link names order 109, the one shown, and carries an access parameter.
        assertTrue(preview.toString().startsWith("https://anna-books.example/manage/print/preview/?oids=109&_lnwaccs="));

        // Cleared so the wait below sees only the job this click starts.
        SystemPrintService.document = null;
        row(presets, "Label 10x15 cm").performClick();
        waitFor("the print dialog", () -> SystemPrintService.document != null);
        // The print job is named after the order shown.
        assertEquals("109", SystemPrintService.job);
        SSLSocketFactory before = trustStandIn();
        try {
            String sheet = new String(printDialog(SystemPrintService.document), StandardCharsets.US_ASCII);
            // The written sheet is a PDF whose text names the preset and the order.
            assertTrue(sheet.startsWith("%PDF"));
            assertTrue(sheet.contains("Label 10x15 cm: orders 109"));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(before);
        }
    }

    /** What the system chooser was asked to share. */
    static Intent shared(Activity from) {
        Intent chooser = started(from, Intent.ACTION_CHOOSER);
        // The chooser wraps the share intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareTheOrderLinkAScreenshotOrTheBillLink() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        OrderDetailActivity detail = openOrder(main, loadedOrderList(main.get()), "110").get();
        menu(detail, "Share");
        // Share sends the bill link as plain text.
        assertEquals("https://shop.example/bill/2001/110?s=h3g", shared(detail).getStringExtra(Intent.EXTRA_TEXT));
        // The bill link of the old form, shown on asking.
        detail.findViewById(R.id.toggle_old_bill).performClick();
        // The older box has its own share button, which shares the order-form link.
        detail.findViewById(R.id.cc_url_box_v1).findViewById(R.id.lbCartShareLinkButton).performClick();
        assertEquals("https://shop.example/order/2001/110?s=h3g", shared(detail).getStringExtra(Intent.EXTRA_TEXT));

        // The capture button saves a PNG under images in the cache dir and shares it through the
        // app's content provider.
        detail.findViewById(R.id.capture_icon).performClick();
        Intent screenshot = started(detail, Intent.ACTION_SEND);
        assertEquals("image/png", screenshot.getType());
        Uri image = screenshot.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://lnw.shopmanager.provider/cache/images/capture_image.png", image.toString());
        File png = new File(detail.getCacheDir(), "images/capture_image.png");
        assertTrue(png.length() > 0);
    }

    @Test
    public void fromTheListAnOrderWithoutCodesGetsItsShippingNote() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        overflow(row(loadedOrderList(main.get()), "0110"), R.id.menu_shipment);
        ShipOrderActivity ship = open(main, ShipOrderActivity.class).get();
        waitFor("the shop's default provider", () -> text(ship, R.id.providerText).equals("Thailand Post"));
        ((EditText) ship.findViewById(R.id.etNote)).setText("Pick up at the shop");
        ship.findViewById(R.id.tvSave).performClick();
        waitFor("the note saved", ship::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ship).getResultCode());
        // With no code the note is stored on the order itself as shipping_description, and no
        // trackcodes array is added.
        assertEquals("Pick up at the shop", stored("orders", "110").get("shipping_description").getAsString());
        assertFalse(stored("orders", "110").has("trackcodes"));
    }

    /** The payment links of an LnwPay order, copied from its detail and shown as a QR code. */
    @Test
    public void copyThePaymentLinksOfAnLnwPayOrder() throws Exception {
        // The links that the create endpoint stores with an order paid through LnwPay.
        stored("orders", "113").add("lnwpay_link", JsonParser.parseString("{\"all\": \"https://pay.example/113/all\","
                + " \"internet_banking\": \"https://pay.example/113/internet_banking\","
                + " \"internet_banking-sub\": {\"chillpay_scb\": \"https://pay.example/113/internet_banking/chillpay_scb\"}}"));
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        OrderDetailActivity detail = openOrder(main, loadedOrderList(main.get()), "113").get();
        // Opens the list of the order's payment links.
        detail.findViewById(R.id.paymentBillFrame2).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);

        // Tapping a link copies it to the clipboard and opens a QR full view named after the
        // order, with the link URL-encoded in image_path.
        linkRow(detail, "all").performClick();
        assertEquals("https://pay.example/113/all", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent qr = next(detail, FullViewImageActivity.class);
        assertTrue(qr.getStringExtra("image_name").contains("113"));
        assertTrue(qr.getStringExtra("image_path").contains(URLEncoder.encode("https://pay.example/113/all", "UTF-8")));

        // A group lists its own links.
        linkRow(detail, "internet_banking").performClick();
        // A group row opens its own link list, so linkRow looks the list up again.
        linkRow(detail, "chillpay_scb").performClick();
        assertEquals("https://pay.example/113/internet_banking/chillpay_scb", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(next(detail, FullViewImageActivity.class).getStringExtra("image_name").contains("113"));
    }

    /** The row of the payment link list shown for this code. */
    static View linkRow(OrderDetailActivity detail, String code) {
        // Idles the looper and lays the list out before looking for the row whose tag is the
        // link's code.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView links = detail.getSupportFragmentManager().findFragmentById(R.id.contentContainer).getView().findViewById(R.id.rvBankList);
        row(links, "");
        return links.findViewWithTag(code);
    }
}
