package lnw.shopmanager.start;

import static org.junit.Assert.assertEquals;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.manager.ShopManager;

public class ShopTest extends AppTest {

    @Test
    public void choosingAShopOpensItsFourTabs() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        assertEquals("2001", ShopManager.getInstance().getShop().getShopID());
        TabLayout tabs = main.get().findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
    }
}
