/*
 * Tests the parts of an order draft on the create screen that are not cart lines: the special
 * discount, the note, the e-mail and SMS switches, and reset. The discount is edited on its own
 * activity, opened with over and returned with back. Its save menu item or delete button finishes
 * it, and the create screen reprices. Each total is checked against a cart of products 101 and 102
 * worth 200.
 */
package lnw.shopmanager.create;

import static lnw.shopmanager.create.CartLineTest.pick;
import static lnw.shopmanager.create.CreateScreenTest.ORDER;
import static lnw.shopmanager.create.CreateScreenTest.answer;
import static lnw.shopmanager.create.CreateScreenTest.back;
import static lnw.shopmanager.create.CreateScreenTest.mainPage;
import static lnw.shopmanager.create.CreateScreenTest.openCreate;
import static lnw.shopmanager.create.CreateScreenTest.over;
import static lnw.shopmanager.create.CreateScreenTest.page;
import static lnw.shopmanager.create.CreateScreenTest.text;
import static lnw.shopmanager.create.CreateScreenTest.view;
import static lnw.shopmanager.create.ShippingChannelTest.total;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.activity.CreateOrderDiscountActivity;
import lnw.shopmanager.manager.ShopManager;

/** The special discount, the order note, e-mail and SMS, and resetting the draft. */
public class DraftTest extends AppTest {

    @Test
    public void addsChangesAndRemovesTheSpecialDiscount() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(ORDER);
        pick(create, 101, 102);
        // 101 and 102 at 100 each make 200.
        waitFor("the price", () -> total(create).contains("200"));

        view(create, R.id.co_summary_add_special_discount).performClick();
        ActivityController<CreateOrderDiscountActivity> discount = over(create, CreateOrderDiscountActivity.class);
        ((EditText) discount.get().findViewById(R.id.co_special_discount_title)).setText("Friend");
        ((EditText) discount.get().findViewById(R.id.co_special_discount_price)).setText("30");
        // action_open is the discount screen's save item. It finishes the screen so that back can
        // hand the result over.
        shadowOf(discount.get()).clickMenuItem(R.id.action_open);
        back(discount, create);
        // 200 − 30 = 170, with the title shown as "Special discount" followed by the name given.
        waitFor("the discount priced", () -> total(create).contains("170"));
        assertEquals("Special discount Friend", text(create, R.id.co_summary_price_special_discount_title));
        assertTrue(text(create, R.id.co_summary_price_special_discount).contains("-30"));

        view(create, R.id.co_summary_price_special_discount).performClick();
        discount = over(create, CreateOrderDiscountActivity.class);
        // The saved discount is passed back into the screen when it is opened again.
        assertEquals("30", ((EditText) discount.get().findViewById(R.id.co_special_discount_price)).getText().toString());
        ((EditText) discount.get().findViewById(R.id.co_special_discount_price)).setText("50");
        shadowOf(discount.get()).clickMenuItem(R.id.action_open);
        back(discount, create);
        // The new amount replaces the old one rather than adding to it: 200 − 50 = 150.
        waitFor("the new discount", () -> total(create).contains("150"));

        view(create, R.id.co_summary_price_special_discount).performClick();
        discount = over(create, CreateOrderDiscountActivity.class);
        // Delete finishes the screen as well. The total goes back to 200 and the add-discount view
        // is shown again.
        discount.get().findViewById(R.id.co_sp_delete).performClick();
        back(discount, create);
        waitFor("no discount", () -> total(create).contains("200"));
        assertEquals(View.VISIBLE, view(create, R.id.co_summary_add_special_discount).getVisibility());
    }

    @Test
    public void keepsTheNoteAndTheBuyersMessagesAndResets() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(ORDER);
        pick(create, 101);
        // The detail area opens the note page in the container. Its save button brings back the
        // main page with the note.
        view(create, R.id.co_detail_area).performClick();
        ((EditText) page(create).getView().findViewById(R.id.descriptionText)).setText("Leave at the gate");
        page(create).getView().findViewById(R.id.saveDescription).performClick();
        waitFor("the main page", () -> mainPage(create).getView() != null);
        assertEquals("Leave at the gate", text(create, R.id.co_detail_name));

        // E-mail and SMS to the buyer are on at first.
        CheckBox email = (CheckBox) view(create, R.id.co_check_email);
        CheckBox sms = (CheckBox) view(create, R.id.co_check_sms);
        assertTrue(email.isChecked() && sms.isChecked());
        // A tap on the SMS box turns off its checkbox as well.
        view(create, R.id.co_sms_box).performClick();
        assertFalse(sms.isChecked());
        email.performClick();
        assertFalse(email.isChecked());
        email.performClick();
        assertTrue(email.isChecked());

        // Reset asks for confirmation first. Confirming empties the product rows, the ShopManager
        // cart and the note.
        view(create, R.id.co_reset_text).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, ((ViewGroup) view(create, R.id.co_product_list_box)).getChildCount());
        assertEquals(0, ShopManager.getInstance().getShopCart().size());
        assertEquals("", text(create, R.id.co_detail_name));
    }
}
