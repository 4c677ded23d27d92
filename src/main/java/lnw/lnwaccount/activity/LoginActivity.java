package lnw.lnwaccount.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.otto.Subscribe;

import lnw.lnwaccount.R;
import lnw.lnwaccount.event.RegisterCookieEvent;
import lnw.lnwaccount.fragments.LoginFragment;
import lnw.lnwaccount.manager.SessionInfo;
import lnw.lnwaccount.manager.bus.MainBus;

/**
 * Hosts LoginFragment. The session comes back either through the link
 * schema://android/login (or /redirect, /register) with the cookie in its "data" parameter, or
 * through RegisterCookieEvent after a Facebook login.
 */
public class LoginActivity extends AppCompatActivity {

    public static final String SESSION_PARAM = "data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainBus.getInstance().register(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, LoginFragment.newInstance())
                    .commit();
        }
        readSessionLink(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readSessionLink(intent);
    }

    @Override
    protected void onDestroy() {
        MainBus.getInstance().unregister(this);
        super.onDestroy();
    }

    private void readSessionLink(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null || !getString(R.string.schema).equals(uri.getScheme()) || !"android".equals(uri.getHost())) {
            return;
        }
        String cookie = uri.getQueryParameter(SESSION_PARAM);
        if (cookie != null && !cookie.equals("")) {
            loggedIn(cookie);
        }
    }

    @Subscribe
    public void registerCookieEventReceive(RegisterCookieEvent event) {
        loggedIn(event.getCookie());
    }

    private void loggedIn(String cookie) {
        SessionInfo.getInstance().registerCookie(cookie);
        onLoggedIn();
    }

    /**
     * Runs once the session is stored; the app goes on from here.
     */
    protected void onLoggedIn() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
