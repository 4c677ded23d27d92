package lnw.shopmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import lnw.lnwaccount.activity.LoginActivity;
import lnw.lnwaccount.dao.Profile;
import lnw.lnwaccount.event.RegisterCookieEvent;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.lnwaccount.manager.SessionInfo;
import lnw.shopmanager.R;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.ProfileManager;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.UserHTTPManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: the login screen of the account module. Once logged in it fetches the profile and
 * goes on to the shop list. With a stored session it goes on at once, to the chosen shop if there
 * is one.
 */
public class ManagerLoginActivity extends LoginActivity {

    /**
     * Up to five profile requests in a row, as on the profile screen.
     */
    int retryCount = 0;
    boolean isLoadingProfile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already gone on if the start intent carried a session link.
        if (isLoadingProfile || !ProfileManager.getInstance().isLoginPrefRegister()) return;
        if (ProfileManager.getInstance().isLogin()) {
            goOn();
        } else {
            onLoggedIn();
        }
    }

    /**
     * Otto sees only this class's own handlers: the session of a Facebook login.
     */
    @Override
    @Subscribe
    public void registerCookieEventReceive(RegisterCookieEvent event) {
        super.registerCookieEventReceive(event);
    }

    @Override
    protected void onLoggedIn() {
        isLoadingProfile = true;
        UserHTTPManager.getInstance().getService().getUserData(SessionInfo.getInstance().getSession().getCookie()).enqueue(new Callback<Profile>() {
            @Override
            public void onResponse(Call<Profile> call, Response<Profile> response) {
                Profile profile = response.body();
                if (profile == null) {
                    onFailure(call, new Throwable("null body"));
                    return;
                }
                retryCount = 0;
                isLoadingProfile = false;
                ActionResponseHandler handler = ActionResponseHandler.getInstance();
                if (handler.isActionError(profile)) {
                    handler.handleError(profile);
                    return;
                }
                ProfileManager.getInstance().setProfile(profile);
                // A new login goes on to the shop list, whichever shop was chosen before.
                startActivity(new Intent(ManagerLoginActivity.this, ProfileActivity.class));
                finish();
            }

            @Override
            public void onFailure(Call<Profile> call, Throwable t) {
                MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                if (++retryCount < 5) {
                    onLoggedIn();
                } else {
                    retryCount = 0;
                    isLoadingProfile = false;
                    Toast.makeText(ManagerLoginActivity.this, R.string.data_retreive_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void goOn() {
        Class<?> next = ShopManager.getInstance().getShop() != null ? MainActivity.class : ProfileActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
