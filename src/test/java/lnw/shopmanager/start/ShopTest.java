/*
 * Drives the app's shop screens under Robolectric against the test server's data: the profile's
 * shop list with its status icons and unseen dots, a shop's tabs and create button, switching,
 * adding and removing shops in the drawer, and the device-id permission request that holds back
 * the first order load. Each test signs in through inherited AppTest helpers and acts on views as
 * a user would. It waits with waitFor for the background loads, then asserts on the ProfileManager
 * and ShopManager singletons and the static device id of ShopmanagerApplication.
 */
package lnw.shopmanager.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.ShopmanagerApplication;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.activity.ManagerLoginActivity;
import lnw.shopmanager.activity.ProfileActivity;
import lnw.shopmanager.fragment.OrderListFragment;
import lnw.shopmanager.manager.ProfileManager;
import lnw.shopmanager.manager.ShopManager;

public class ShopTest extends AppTest {

    /** The menu drawer, opened. */
    static RecyclerView drawer(MainActivity main) {
        ((DrawerLayout) main.findViewById(R.id.drawerLayout)).openDrawer(main.findViewById(R.id.drawerList));
        return main.findViewById(R.id.drawerList);
    }

    static AlertDialog dialog() {
        // Only the most recent dialog is returned, so callers read it right after the action that
        // opens it. A dialog that is not an androidx AlertDialog fails the cast.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        TextView text = dialog.findViewById(android.R.id.message);
        // A dialog without a message view gives the empty string, so a caller's contains check
        // fails as an assertion rather than with a NullPointerException.
        return text == null ? "" : text.getText().toString();
    }

    /** Taps "add a shop to manage" in the drawer and enters the shop's staff code. */
    static void addShop(RecyclerView drawer, String code) {
        row(drawer, "เพิ่มร้านค้าดูแล").performClick();
        // Read after the click, so it is the dialog that row opened. The code is typed into
        // input() and submitted with the positive button.
        AlertDialog dialog = dialog();
        input().setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void shopListShowsEachShopsStateAndRefreshesOnPull() throws Exception {
        ActivityController<ProfileActivity> profile = signIn("anna", "anna-pass");
        RecyclerView list = profile.get().findViewById(R.id.listView);
        // Rows appear only once the list loads in the background, so each check polls with waitFor
        // instead of asserting at once.
        waitFor("both shops", () -> row(list, "Anna Books") != null && row(list, "Anna Toys") != null);
        waitFor("the shop states", () -> row(list, "Anna Toys").findViewById(R.id.ivShopStatus).isShown());
        // The status icon is checked by the resource it was created from: Anna Toys shows the
        // closed icon and Anna Books the open one.
        assertEquals(R.drawable.ic_shop_close, shadowOf(((ImageView) row(list, "Anna Toys").findViewById(R.id.ivShopStatus)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_shop_open, shadowOf(((ImageView) row(list, "Anna Books").findViewById(R.id.ivShopStatus)).getDrawable()).getCreatedFromResId());
        // Ben Garden has another owner at first, so anna's list leaves it out.
        assertNull(row(list, "Ben Garden"));

        // The test takes 1001 to be anna's user id: making it the owner of shop 2003 in the
        // server's store should bring Ben Garden into the list and into the profile's shops after
        // a pull to refresh.
        server.store.shop("2003").addProperty("owner", "1001");
        pull(profile.get().findViewById(R.id.swipeRefreshList));
        waitFor("the new shop", () -> row(list, "Ben Garden") != null);
        // Three shops: Anna Books, Anna Toys and the newly owned Ben Garden.
        assertEquals(3, ProfileManager.getInstance().getProfile().getMyShops().size());
    }

    @Test
    public void choosingAShopOpensItsFourTabsAndTheCreateButton() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        // Choosing the Anna Books row makes 2001 the current shop in ShopManager.
        assertEquals("2001", ShopManager.getInstance().getShop().getShopID());
        TabLayout tabs = main.get().findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());

        main.get().findViewById(R.id.fabButton).performClick();
        // The floating button opens a list dialog, and its first item should start
        // CreateOrderActivity for a result under ShopManager.CREATE_ACTIVITY_REQUEST.
        dialog().getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult create = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(CreateOrderActivity.class.getName(), create.intent.getComponent().getClassName());
        assertEquals(ShopManager.CREATE_ACTIVITY_REQUEST, create.requestCode);
    }

    @Test
    public void drawerSwitchesTheShop() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        RecyclerView drawer = drawer(main.get());
        row(drawer, "Anna Toys").performClick();
        // The shop changes and the drawer closes as soon as the row is clicked. The action bar
        // title follows later, hence the wait.
        assertEquals("2002", ShopManager.getInstance().getShop().getShopID());
        assertFalse(((DrawerLayout) main.get().findViewById(R.id.drawerLayout)).isDrawerOpen(drawer));
        waitFor("the new title", () -> main.get().getSupportActionBar().getTitle().toString().endsWith("Anna Toys"));
    }

    @Test
    public void staffShopsAreAddedByCodeForEachUserOfTheDevice() throws Exception {
        ActivityController<MainActivity> ben = openShop("ben", "ben-pass", "Ben Garden");
        RecyclerView drawer = drawer(ben.get());
        addShop(drawer, "1234567");
        // No shop has the code 1234567, so the SHOP_NOT_FOUND key should show in the error
        // dialog's message.
        waitFor("the error", () -> message(dialog()).contains("SHOP_NOT_FOUND"));
        // The test takes 4400111 to be Anna Books' staff code. It succeeds once ben's drawer lists
        // that shop.
        addShop(drawer, "4400111");
        waitFor("the staff shop", () -> row(drawer, "Anna Books") != null);

        row(drawer, "Log out").performClick();
        // Logging out leads to the login screen, after which anna signs in on the same device.
        next(ben.get(), ManagerLoginActivity.class);
        ActivityController<MainActivity> anna = openShop("anna", "anna-pass", "Anna Books");
        RecyclerView annasDrawer = drawer(anna.get());
        // Ben's staff shop stays with ben: anna's drawer has no Ben Garden until she adds it with
        // the code 4400333.
        assertNull(row(annasDrawer, "Ben Garden"));
        addShop(annasDrawer, "4400333");
        waitFor("the staff shop", () -> row(annasDrawer, "Ben Garden") != null);
        // Anna's two own shops plus Ben Garden as a staff shop.
        assertEquals(3, ProfileManager.getInstance().getProfile().getMyShops().size());
    }

    @Test
    public void longPressRemovesAShopFromTheDrawer() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        RecyclerView drawer = drawer(main.get());
        row(drawer, "Anna Toys").performLongClick();
        // The long press first asks for confirmation, naming the shop, and only the positive
        // button removes it.
        assertTrue(message(dialog()).contains("Anna Toys"));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the row to go", () -> row(drawer, "Anna Toys") == null);
        assertEquals(1, ProfileManager.getInstance().getProfile().getMyShops().size());

        View books = row(drawer, "Anna Books");
        // With its tag cleared, the row carries no shop. The long press then shows an error
        // message instead of the confirmation.
        books.setTag(null);
        books.performLongClick();
        assertTrue(message(dialog()).contains("ข้อมูลร้านค้าไม่ถูกต้อง"));
    }

    @Test
    public void unseenDotsFollowTheShopsLastIds() throws Exception {
        ActivityController<ProfileActivity> profile = signIn("anna", "anna-pass");
        RecyclerView list = profile.get().findViewById(R.id.listView);
        // Only the shop with unseen orders shows the dot, and Anna Toys keeps it gone.
        waitFor("the dot of the shop with orders", () -> row(list, "Anna Books") != null
                && row(list, "Anna Books").findViewById(R.id.ivUnseenDot).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list, "Anna Toys").findViewById(R.id.ivUnseenDot).getVisibility());

        row(list, "Anna Books").performClick();
        // The activity that the row click started is launched, so the shop screen's tabs and
        // drawer can be checked.
        ActivityController<MainActivity> main = launch(MainActivity.class, next(profile.get(), MainActivity.class));
        RecyclerView drawer = drawer(main.get());
        TabLayout tabs = main.get().findViewById(R.id.tabLayout);
        // The payments tab's dot; the orders tab, open, marks its orders seen once they load.
        waitFor("the payments tab's dot", () -> tabs.getTabAt(1).getCustomView().findViewById(R.id.ivUnseenDot).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tabs.getTabAt(3).getCustomView().findViewById(R.id.ivUnseenDot).getVisibility());
        waitFor("the drawer's dots", () -> row(drawer, "Anna Toys").findViewById(R.id.ivUnseenDot).getVisibility() == View.GONE);
        // Once the drawer's dots are set, Anna Toys has none, while Anna Books still shows its
        // own.
        assertEquals(View.VISIBLE, row(drawer, "Anna Books").findViewById(R.id.ivUnseenDot).getVisibility());
    }

    /**
     * The order matters, because every grant result given with this list pairs with its entry by
     * index.
     */
    static final String[] DEVICE_ID_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * The system's answer to the device-id request: the list asked twice while the first request
     * was open, so the second is cancelled at once (empty arrays); then the user's answer.
     */
    static void userAnswers(MainActivity main, int... grants) {
        assertEquals(ShopmanagerApplication.REQUEST_READ_PHONE_STATE, shadowOf(main).getLastRequestedPermission().requestCode);
        // This empty answer stands for the cancelled duplicate request and must leave the activity
        // still waiting for the real answer.
        main.onRequestPermissionsResult(ShopmanagerApplication.REQUEST_READ_PHONE_STATE, new String[0], new int[0]);
        main.onRequestPermissionsResult(ShopmanagerApplication.REQUEST_READ_PHONE_STATE, DEVICE_ID_PERMISSIONS, grants);
    }

    @Test
    public void firstListLoadAsksForTheDeviceIdPermissions() throws Exception {
        // The device id is static application state, so it is cleared and the phone-state
        // permission is withheld to start from a device with no id.
        ShopmanagerApplication.deviceID = null;
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(phone).setReadPhoneStatePermission(false);
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        waitFor("the request", () -> shadowOf(main.get()).getLastRequestedPermission() != null);
        // While the request is open there is still no id, and the order list has not started
        // loading.
        assertNull(ShopmanagerApplication.getStaticDeviceID());
        SwipeRefreshLayout orders = fragment(main.get(), OrderListFragment.class).getView().findViewById(R.id.swipeRefreshList);
        assertFalse(orders.isRefreshing());

        // With phone state and storage denied and camera granted, a dialog should ask for the
        // permissions again.
        userAnswers(main.get(), PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        AlertDialog denied = dialog();
        assertEquals("กรุณาอนุญาตการเข้าถึงไอดีเครื่องและไฟล์ภาพ", ((TextView) denied.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Kept so that a fresh request, issued after the dialog's button is pressed, can be told
        // apart by identity.
        ShadowActivity.PermissionsRequest first = shadowOf(main.get()).getLastRequestedPermission();
        denied.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the request again", () -> shadowOf(main.get()).getLastRequestedPermission() != first);

        // The permissions are granted both to the application and in the telephony shadow before
        // the granted answer arrives. The id is then set and the orders begin refreshing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DEVICE_ID_PERMISSIONS);
        shadowOf(phone).setReadPhoneStatePermission(true);
        main.get().onRequestPermissionsResult(ShopmanagerApplication.REQUEST_READ_PHONE_STATE, DEVICE_ID_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNotNull(ShopmanagerApplication.getStaticDeviceID());
        assertTrue("the orders load", orders.isRefreshing());
    }
}
