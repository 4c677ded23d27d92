package lnw.shopmanager.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.fragment.PaymentListFragment;
import lnw.shopmanager.manager.ShopManager;
import standin.Store;

public class PaymentsTest extends AppTest {

    /** Anna's shop on its payment tab, with the list's first page shown. */
    static RecyclerView paymentTab(ActivityController<MainActivity> main) {
        TabLayout tabs = main.get().findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        settle(100);
        PaymentListFragment list = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PaymentListFragment) list = (PaymentListFragment) f;
        }
        RecyclerView rows = list.getView().findViewById(R.id.listView);
        waitFor("payment 0999", () -> row(rows, "0999") != null);
        return rows;
    }

    /** Pulls the list down, as the finger does: the refresh layout's listener. */
    static void pull(RecyclerView rows) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(rows.getParent())).onRefresh();
    }

    /** A buyer informs a payment meanwhile: the server's newest one. */
    static void buyerInforms(String id) {
        JsonObject payment = Store.find(server.store.shop("2001").getAsJsonArray("payments"), "id", "999").deepCopy();
        payment.addProperty("id", id);
        server.store.shop("2001").getAsJsonArray("payments").add(payment);
    }

    // P1, and S6: ids of different lengths compare as numbers ("1000" is newer than "999").
    @Test
    public void listPagesRefreshesAndMarksSeen() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        RecyclerView rows = paymentTab(main);
        assertNotNull(row(rows, "0995"));
        waitFor("second page", () -> row(rows, "0993") != null);
        assertEquals(7, ShopManager.getInstance().getPaymentList().size());
        assertEquals("999", ShopManager.getInstance().getShop().getLastSeenPayment());

        buyerInforms("1000");
        pull(rows);
        waitFor("the new payment", () -> row(rows, "1000") != null);
        TabLayout tabs = main.get().findViewById(R.id.tabLayout);
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        assertEquals("1000", ShopManager.getInstance().getShop().getLastSeenPayment());
    }
}
