package lnw.shopmanager.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.FullViewImageActivity;
import lnw.shopmanager.activity.PaymentDetailActivity;
import lnw.shopmanager.activity.ProfileActivity;

/** X6: an image full screen. */
public class ImageTest extends AppTest {

    @Test
    public void paymentSlipOpensFullScreen() throws Exception {
        ActivityController<ProfileActivity> shops = signIn("anna", "anna-pass");
        RecyclerView list = NotiListTest.openList(shops.get());
        waitFor("list", () -> row(list, "Payment informed") != null);
        row(list, "Payment informed").performClick();
        Intent open = next(shops.get(), PaymentDetailActivity.class);
        waitFor("read on the hub", () -> NotiListTest.status("9003").equals("read"));
        ActivityController<PaymentDetailActivity> payment = launch(PaymentDetailActivity.class, open);
        View slip = payment.get().findViewById(R.id.ivFile);
        waitFor("slip", () -> slip.hasOnClickListeners());
        slip.performClick();

        ActivityController<FullViewImageActivity> full = launch(FullViewImageActivity.class, next(payment.get(), FullViewImageActivity.class));
        ImageViewTouch image = full.get().findViewById(R.id.image);
        assertEquals("999", ((TextView) full.get().findViewById(R.id.product_full_name)).getText().toString());
        waitFor("the slip", () -> image.getDrawable() instanceof FastBitmapDrawable);
        assertNotNull(((FastBitmapDrawable) image.getDrawable()).getBitmap());
    }
}
