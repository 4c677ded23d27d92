/*
 * Checks that images reached from the notification list open in FullViewImageActivity: a payment's
 * slip and an order's bill QR code. Each test signs in, opens the list through NotiListTest, taps
 * a notification, waits for it to be read on the hub, launches the detail with the intent the tap
 * started, waits for the image to get its click listener, then launches the full-screen screen
 * with the next intent. The QR test also reads the shown bitmap back with ZXing and compares the
 * decoded text with the link shown as the title.
 */
package lnw.shopmanager.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.FullViewImageActivity;
import lnw.shopmanager.activity.OrderDetailActivity;
import lnw.shopmanager.activity.PaymentDetailActivity;
import lnw.shopmanager.activity.ProfileActivity;

/** An image full screen. */
public class ImageTest extends AppTest {

    @Test
    public void paymentSlipOpensFullScreen() throws Exception {
        ActivityController<ProfileActivity> shops = signIn("anna", "anna-pass");
        RecyclerView list = NotiListTest.openList(shops.get());
        waitFor("list", () -> row(list, "Payment informed") != null);
        row(list, "Payment informed").performClick();
        Intent open = next(shops.get(), PaymentDetailActivity.class);
        // The detail is launched only once the hub reports notification 9003 as read.
        waitFor("read on the hub", () -> NotiListTest.status("9003").equals("read"));
        ActivityController<PaymentDetailActivity> payment = launch(PaymentDetailActivity.class, open);
        View slip = payment.get().findViewById(R.id.ivFile);
        // A tap before the listener is set would start nothing, so the test waits for the listener
        // first.
        waitFor("slip", () -> slip.hasOnClickListeners());
        slip.performClick();

        ActivityController<FullViewImageActivity> full = launch(FullViewImageActivity.class, next(payment.get(), FullViewImageActivity.class));
        ImageViewTouch image = full.get().findViewById(R.id.image);
        // The full-screen title shows the payment's number, 999.
        assertEquals("999", ((TextView) full.get().findViewById(R.id.product_full_name)).getText().toString());
        waitFor("the slip", () -> image.getDrawable() instanceof FastBitmapDrawable);
        // A FastBitmapDrawable with a bitmap shows that the slip image was loaded.
        assertNotNull(((FastBitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void orderQrOpensFitToScreen() throws Exception {
        ActivityController<ProfileActivity> shops = signIn("anna", "anna-pass");
        RecyclerView list = NotiListTest.openList(shops.get());
        waitFor("list", () -> row(list, "New order 114") != null);
        row(list, "New order 114").performClick();
        Intent open = next(shops.get(), OrderDetailActivity.class);
        waitFor("read on the hub", () -> NotiListTest.status("9002").equals("read"));
        ActivityController<OrderDetailActivity> order = launch(OrderDetailActivity.class, open);
        // lbCartImage is looked up inside the cc_url_box_v2 container.
        View qr = order.get().findViewById(R.id.cc_url_box_v2).findViewById(R.id.lbCartImage);
        waitFor("bill QR", () -> qr.hasOnClickListeners());
        qr.performClick();

        ActivityController<FullViewImageActivity> full = launch(FullViewImageActivity.class, next(order.get(), FullViewImageActivity.class));
        ImageViewTouch image = full.get().findViewById(R.id.image);
        String link = ((TextView) full.get().findViewById(R.id.product_full_name)).getText().toString();
        assertTrue(link, link.startsWith("https://shop.example/bill/"));
        // The QR is shown scaled to fit the screen.
        assertEquals(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN, image.getDisplayType());
        waitFor("the QR", () -> image.getDrawable() instanceof FastBitmapDrawable);
        // The picture is the link's QR code.
        Bitmap shown = ((FastBitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        // getPixels fills the array row by row with a stride equal to the width, the layout
        // RGBLuminanceSource reads.
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        // HybridBinarizer turns the luminance into black and white bits for QRCodeReader.
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)));
        // The decoded text must equal the link shown as the title.
        assertEquals(link, new QRCodeReader().decode(bits).getText());
    }
}
