package lnw.shopmanager.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.fragment.OrderListFragment;
import lnw.shopmanager.manager.ShopManager;

/**
 * The order jobs (O1 to O12), each from the order tab of Anna Books.
 */
public class OrdersTest extends AppTest {

    static OrderListFragment orderTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment) return (OrderListFragment) f;
        }
        throw new AssertionError("no order tab");
    }

    static RecyclerView orderList(MainActivity main) {
        return orderTab(main).getView().findViewById(R.id.listView);
    }

    /** The user's pull on the list. */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    static JsonObject storedOrder(String id) {
        for (com.google.gson.JsonElement o : server.store.shop("2001").getAsJsonArray("orders")) {
            if (o.getAsJsonObject().get("id").getAsString().equals(id)) return o.getAsJsonObject();
        }
        throw new AssertionError("no order " + id);
    }

    @Test
    public void listsOrdersPageByPageWithReadMarksAndRefreshes() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        RecyclerView list = orderList(main.get());
        // 14 orders, 5 a page: the list loads the next page as it is scrolled to the end.
        waitFor("the last page", () -> row(list, "0101") != null);
        assertEquals(View.VISIBLE, row(list, "0114").findViewById(R.id.unread).getVisibility());
        assertEquals(View.GONE, row(list, "0112").findViewById(R.id.unread).getVisibility());
        assertEquals("114", ShopManager.getInstance().getShop().getLastSeenOrder());
        // Six products: four thumbnails and a tile for the two others.
        assertEquals("2", ((TextView) row(list, "0113").findViewById(R.id.tvMore)).getText().toString());
        SwipeRefreshLayout swipe = orderTab(main.get()).getView().findViewById(R.id.swipeRefreshList);
        settle(300);
        assertFalse(swipe.isRefreshing());

        JsonObject newOrder = storedOrder("114").deepCopy();
        newOrder.addProperty("id", "115");
        server.store.shop("2001").getAsJsonArray("orders").add(newOrder);
        pull(swipe);
        waitFor("the new order", () -> row(list, "0115") != null);
        waitFor("the last page again", () -> row(list, "0101") != null && !swipe.isRefreshing());
    }
}
