package lnw.shopmanager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.activity.ManagerLoginActivity;
import lnw.shopmanager.activity.ProfileActivity;
import standin.StandInServer;
import standin.Store;

/**
 * Base of the app's tests: starts the stand-in server once (the app reads lnw.server when its
 * managers are first built), sets it back to its seed before each test, and clears the app's
 * singletons after each test, so that the next test's Application starts them afresh.
 * It also plays the host: the browser (sign-in pages) and waiting for the network.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StandInServer server;

    static {
        // The host: on a device Retrofit finds the Android platform, whose callbacks run on the
        // main thread; on this JVM it would run them on OkHttp's threads.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppTest.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        try {
            server = StandInServer.start(0, Paths.get("stubs/server/seed.json"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.setProperty("lnw.server", server.url());
    }

    @Before
    public void resetServer() throws IOException {
        server.reset();
    }

    /**
     * Singletons of the app that hold a context or state; nulled after each test. FileProvider
     * caches its roots, which are the test's own data dirs.
     */
    private static final String[] SINGLETONS = {
            "lnw.lnwaccount.manager.bus.MainBus", "lnw.lnwaccount.manager.PasscodeManager",
            "lnw.lnwaccount.manager.AccountContextor", "lnw.lnwaccount.manager.LnwAccountHTTPManager",
            "lnw.lnwaccount.manager.SessionInfo", "lnw.lnwaccount.manager.MyGoogleAnalyticHelper",
            "lnw.shopmanager.ShopmanagerApplication", "lnw.shopmanager.manager.PasscodeFilter",
            "lnw.shopmanager.manager.ActionResponseHandler", "lnw.shopmanager.manager.ActionResponseHandler$GCMManager",
            "lnw.shopmanager.manager.ManageContextor", "lnw.shopmanager.manager.ShopManager",
            "lnw.shopmanager.manager.ProfileManager", "lnw.shopmanager.manager.NotiManager",
            "lnw.shopmanager.manager.GcmManager", "lnw.shopmanager.manager.UserHTTPManager",
            "lnw.shopmanager.utils.PrinterUtil", "lnw.shopmanager.http.ClientBuilder",
            "lnw.lnwaccount.activity.EnterPasscodeActivity", "androidx.core.content.FileProvider"};

    @After
    public void resetSingletons() throws Exception {
        endRequests();
        for (String name : SINGLETONS) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                // Flags such as "the main screen is shown" start false in a new process.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == boolean.class) {
                    f.setAccessible(true);
                    f.setBoolean(null, false);
                }
                if (!Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
                f.setAccessible(true);
                Object value = f.get(null);
                if (f.getType().getName().equals(name) || "instance".equals(f.getName())) {
                    if (!Modifier.isFinal(f.getModifiers())) f.set(null, null);
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (value instanceof java.util.Collection) {
                    ((java.util.Collection<?>) value).clear();
                }
            }
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
    }

    /**
     * Lets the requests still in flight end, with the answers and retries they bring on the main
     * looper, so that none of them builds a singleton again after the reset, without the next
     * test's context. OkHttp names its thread after the call while it runs. The looper's clock
     * stays, so work still delayed is left as the test left it.
     */
    private static void endRequests() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            boolean running = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http"));
            quiet = running ? 0 : quiet + 1;
        }
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive on it). The looper's
     * clock goes on with the time waited, so delayed work falls due as on a device.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        fail("timed out waiting for " + what);
    }

    /** Lets pending network answers and posted work run for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The browser: the app's https page on the stand-in server. */
    public static String onServer(String url) {
        return url.replaceFirst("^https://[^/]+", server.url());
    }

    /**
     * Plays the browser from the URL of the app's VIEW intent: follows redirects on the stand-in
     * server, sends the sign-in form with these fields when a page shows one, and returns the
     * link back into the app (schema://android/...).
     */
    public static String browse(String url, Map<String, String> form) throws IOException {
        String method = "GET";
        String body = null;
        for (int hops = 0; hops < 10; hops++) {
            if (!url.startsWith("http")) return url;
            HttpURLConnection c = (HttpURLConnection) new URL(onServer(url)).openConnection();
            c.setInstanceFollowRedirects(false);
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            if (code / 100 == 3) {
                url = c.getHeaderField("Location");
                method = "GET";
                body = null;
                continue;
            }
            String page;
            try (InputStream in = c.getInputStream()) {
                page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (form == null || !page.contains("<form")) fail("no way on from " + url + ":\n" + page);
            StringBuilder sb = new StringBuilder();
            java.util.regex.Matcher hidden = java.util.regex.Pattern
                    .compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(page);
            while (hidden.find()) append(sb, hidden.group(1), hidden.group(2).replace("&amp;", "&"));
            for (Map.Entry<String, String> e : form.entrySet()) append(sb, e.getKey(), e.getValue());
            java.util.regex.Matcher action = java.util.regex.Pattern.compile("action=\"([^\"]+)\"").matcher(page);
            if (action.find()) url = new URL(new URL(onServer(url)), action.group(1).replace("&amp;", "&")).toString();
            method = "POST";
            body = sb.toString();
            form = null;
        }
        fail("too many redirects");
        return null;
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (sb.length() > 0) sb.append('&');
        sb.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    /** The link the app is opened with, as the system hands a deep link to the launcher. */
    public static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage("lnw.shopmanager");
    }

    /**
     * Signs the user in through the browser pages and the app's deep link, as in the login job,
     * and returns the shop list (ProfileActivity) that the launcher goes on to.
     */
    public static ActivityController<ProfileActivity> signIn(String user, String password) throws IOException {
        ActivityController<ManagerLoginActivity> login = launch(ManagerLoginActivity.class, new Intent(Intent.ACTION_MAIN));
        login.get().findViewById(R.id.loginBtn).performClick();
        String back = browse(shadowOf(login.get()).getNextStartedActivity().getDataString(),
                Map.of("user", user, "password", password));
        login.newIntent(link(back));
        return launch(ProfileActivity.class, next(login.get(), ProfileActivity.class));
    }

    /** Signs in and chooses the shop from the shop list: the shop's MainActivity. */
    public static ActivityController<MainActivity> openShop(String user, String password, String shopName) throws IOException {
        ActivityController<ProfileActivity> profile = signIn(user, password);
        RecyclerView list = profile.get().findViewById(R.id.listView);
        // The user taps the shop once its row has loaded (its open/closed mark shows).
        waitFor("shop " + shopName, () -> row(list, shopName) != null
                && row(list, shopName).findViewById(R.id.ivShopStatus).getVisibility() == View.VISIBLE);
        row(list, shopName).performClick();
        return launch(MainActivity.class, next(profile.get(), MainActivity.class));
    }

    /** The list row (item view) that shows this text somewhere, or null. */
    public static View row(RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Whether the view or one of its children is a TextView showing this text. */
    public static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Waits until the activity has started the given activity, and returns that intent. */
    public static Intent next(Activity from, Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Starts an activity as the system does and returns its controller. On a device the launch
     * runs in one message and its first frame holds later messages back, so no network answer is
     * handled before the screen is up; the stand-in answers faster than these steps, so its
     * answers (it serves one request at a time, locked on itself) wait until the launch is done.
     */
    public static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        synchronized (server) {
            return Robolectric.buildActivity(cls, intent).setup();
        }
    }

    /** An item of Anna Books (2001) on the stand-in server: its list ("orders", "payments"...) and id. */
    public static JsonObject stored(String list, String id) {
        return Store.find(server.store.shop("2001").getAsJsonArray(list), "id", id);
    }

    /** The activity's fragment of this class. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Pulls the list down, as the user does to refresh it: the refresh layout's listener. */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Picks an item of a list row's overflow menu. */
    public static void overflow(View row, int item) {
        row.findViewById(R.id.icOverFlow).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** Picks the date in the picker that the view opens. */
    public static void pickDate(View view, int year, int month, int day) {
        view.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(50);
    }

    /** The text box of the dialog on screen. */
    public static EditText input() {
        return editText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
