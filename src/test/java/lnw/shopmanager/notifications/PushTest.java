/*
 * Covers push handling and device registration by acting as the host: each push calls
 * onMessageReceived on a freshly built MyGcmListenerService, and the outcome is read from the
 * shadow NotificationManager and from the intents saved in the shown notification's content
 * intent. The tests vary the app's state: signed in but in the background, signed out with a
 * category setting, signed in as a user whose profile lacks the shop, and with the shop screen in
 * front. Registration is checked by feeding a token, then running the RegistrationIntentService
 * the app started, before and after sign-in.
 */
package lnw.shopmanager.notifications;

import static lnw.shopmanager.orders.OrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.preference.PreferenceManager;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.activity.ManagerLoginActivity;
import lnw.shopmanager.activity.MessageDetailActivity;
import lnw.shopmanager.activity.OrderDetailActivity;
import lnw.shopmanager.activity.PaymentDetailActivity;
import lnw.shopmanager.service.gcm.MyGcmListenerService;
import lnw.shopmanager.service.gcm.RegistrationIntentService;

/**
 * Receiving a push, and registering the device for push. The tests play the host: Firebase
 * hands the service a message or a new token, and the system runs the services the app starts.
 */
public class PushTest extends AppTest {

    /** Firebase delivers the hub's push: title, message and the notification as a JSON string. */
    public static void push(String type, String url, String shopId, String itemId) {
        // Builds the options JSON by concatenation, always for notification 9002, so
        // NotiListTest.status reads the record each push refers to; empty shopId or itemId are
        // sent as empty strings, not left out.
        String options = "{\"notification_id\":\"9002\",\"type\":\"" + type + "\",\"extra\":{\"url\":\"" + url
                + "\",\"shop_id\":\"" + shopId + "\",\"item_id\":\"" + itemId + "\"}}";
        // The markup around the message text is expected to be stripped from the shown
        // notification text.
        RemoteMessage message = new RemoteMessage.Builder("hub@fcm").addData("title", "Anna Books")
                .addData("message", "[b]News[/b] " + type).addData("options", options).build();
        // Callers read the notification right after this returns, so the service is expected to
        // post it within this call.
        Robolectric.buildService(MyGcmListenerService.class).create().get().onMessageReceived(message);
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The one notification shown since the last clear; its tap intent. */
    public static Intent tap() {
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        // Exactly one must be shown; cancelAll then empties the manager, so the next push's tap
        // sees only its own notification.
        assertEquals(1, shown.size());
        notifications().cancelAll();
        // The content intent keeps the intents it was made from; the last one is taken as the
        // screen the tap opens.
        Intent[] stack = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    @Test
    public void pushWhileAwayShowsANotificationThatOpensTheItem() throws Exception {
        // Pausing and stopping the signed-in screen puts the app in the background, where a push
        // becomes a system notification; the badge test shows the foreground case.
        signIn("anna", "anna-pass").pause().stop();

        push("lnwshop/owner/order", "https://anna-books.example/manage/order/101", "2001", "101");
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Anna Books", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("News lnwshop/owner/order", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent order = tap();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("101", order.getStringExtra("ORDER_ID"));
        assertEquals("2001", order.getStringExtra("SHOP_ID"));
        assertTrue(order.getBooleanExtra("FROM_NOTIFICATION", false));
        // Opened, its notification is read, as from the list.
        launch(OrderDetailActivity.class, order);
        waitFor("read on the hub", () -> NotiListTest.status("9002").equals("read"));

        // Without item and shop ids, both come from the link: its last number, its shop's domain.
        push("lnwshop/owner/payment", "https://anna-books.example/manage/payment/999", "", "");
        Intent payment = tap();
        assertEquals(PaymentDetailActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("999", payment.getStringExtra("PAYMENT_ID"));
        assertEquals("2001", payment.getStringExtra("SHOP_ID"));
        // SHOP_URL is the bare host, without scheme or path.
        assertEquals("anna-books.example", payment.getStringExtra("SHOP_URL"));

        push("lnwshop/owner/contact_us", "https://anna-books.example/manage/message/5012", "2001", "5012");
        Intent message = tap();
        assertEquals(MessageDetailActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("5012", message.getStringExtra("MESSAGE_ID"));

        // A type with no screen of its own opens its link in an ACTION_VIEW intent.
        push("lnwshop/owner/product/discuss", "https://anna-books.example/product/5", "2001", "5");
        Intent page = tap();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://anna-books.example/product/5", page.getDataString());
    }

    @Test
    public void loggedOutPushOpensTheLoginAndUncheckedCategoriesAreDropped() {
        // Allows only the order category; commit writes synchronously, so the service reads the
        // set on the next push.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putStringSet(RuntimeEnvironment.getApplication().getString(R.string.pref_list_noti_settings), Set.of("order"))
                .commit();

        push("lnwshop/owner/payment", "https://anna-books.example/manage/payment/999", "2001", "999");
        // A payment push is outside the allowed set, so nothing is shown.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        push("lnwshop/owner/order", "https://anna-books.example/manage/order/101", "2001", "101");
        // Nobody is signed in, so the tap opens the login screen instead of the order.
        assertEquals(ManagerLoginActivity.class.getName(), tap().getComponent().getClassName());

        // "web" is no category of the settings, so it always passes.
        push("lnwshop/owner/topic", "https://anna-books.example/topic/3", "2001", "3");
        assertEquals(ManagerLoginActivity.class.getName(), tap().getComponent().getClassName());
    }

    @Test
    public void pushForAShopTheSavedProfileLacksLoadsThatShopFirst() throws Exception {
        // Signs in a second user and puts the app in the background, as in the first test.
        signIn("ben", "ben-pass").pause().stop();
        // Ben is no staff of Anna Books yet: its shop reply is an error, and the screen stays.
        push("lnwshop/owner/order", "https://anna-books.example/manage/order/101", "2001", "101");
        ActivityController<OrderDetailActivity> order = launch(OrderDetailActivity.class, tap());
        // Gives the failing shop request time to finish; the status text stays empty because no
        // order was loaded.
        settle(2500);
        assertEquals("", text(order.get(), R.id.tvStatus));

        // Added as staff on the web: a pull loads the shop, then the order.
        server.store.shop("2001").getAsJsonArray("staff").add("1002");
        pull(order.get().findViewById(R.id.swipeRefreshLayout));
        waitFor("order 101", () -> text(order.get(), R.id.tvStatus).length() > 0);
    }

    @Test
    public void pushWhileTheShopIsShownRefreshesTheBadge() throws Exception {
        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        waitFor("badge 2", () -> badge(main).equals("2"));

        // Copies the second stored notification under id 9005 so the server has one more to count,
        // taking the badge from 2 to 3.
        JsonObject noti = server.store.user("1001").getAsJsonArray("notifications").get(1).getAsJsonObject().deepCopy();
        noti.addProperty("notification_id", "9005");
        server.store.user("1001").getAsJsonArray("notifications").add(noti);
        push("lnwshop/owner/order", "https://anna-books.example/manage/order/101", "2001", "101");
        waitFor("badge 3", () -> badge(main).equals("3"));
        // With the shop screen in front the push only refreshes the badge and posts no
        // notification.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    static String badge(ActivityController<MainActivity> main) {
        android.widget.TextView count = main.get().findViewById(R.id.tvNotiCount);
        // Empty when the view isn't in the layout, so waits on it keep polling instead of
        // throwing.
        return count == null ? "" : count.getText().toString();
    }

    @Test
    public void tokenFromBeforeLoginIsSentToTheHubOnceSignedIn() throws Exception {
        // Installs the two packages first so the registration path finds Google Play services on
        // the device.
        installPlayServices();
        // The token arrives before anyone signs in; the registration that follows has no user to
        // send it for, so the server has no devices.
        Robolectric.buildService(MyGcmListenerService.class).create().get().onNewToken("token-1");
        runStartedRegistration();
        assertNull(server.store.user("1001").get("devices"));

        signIn("anna", "anna-pass");
        // Signing in starts the registration again, and the kept token goes up with role, platform
        // and app version.
        runStartedRegistration();
        waitFor("token on the hub", () -> server.store.user("1001").has("devices"));
        JsonObject device = server.store.user("1001").getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals("token-1", device.get("device_token").getAsString());
        assertEquals("seller", device.get("role").getAsString());
        assertEquals("android", device.get("platform").getAsString());
        assertEquals("1.0", device.get("app_version").getAsString());
    }

    /** The system runs the registration service the app started, as it does, on its worker thread. */
    static void runStartedRegistration() {
        Intent started;
        // getNextStartedService removes each intent it returns, so services other than the
        // registration one, or with no component, are skipped and dropped.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started.getComponent() == null || !started.getComponent().getClassName().equals(RegistrationIntentService.class.getName()));
        // Creates the service with the started intent and delivers one start command; settle gives
        // its network request time to reach the server.
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().startCommand(0, 1);
        settle(500);
    }

    /**
     * The host: a phone with Google Play services and the Play Store, signed with the key that
     * play-services-basement checks for.
     */
    static void installPlayServices() throws Exception {
        // Reads through reflection the first certificate held in a static array of the Play
        // services library and turns its bytes into a Signature.
        Field certs = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
        certs.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certs.get(null))[0]));
        // Each of the two packages gets that signature, the library's own version code so it never
        // counts as too old, and an enabled application info.
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo p = new PackageInfo();
            p.packageName = name;
            p.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            p.signatures = new Signature[]{google};
            p.applicationInfo = new ApplicationInfo();
            p.applicationInfo.packageName = name;
            p.applicationInfo.enabled = true;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        }
        // No advertising-id service on this one.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }
}
