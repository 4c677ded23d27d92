package lnw.shopmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.squareup.otto.Subscribe;

import lnw.shopmanager.Interface.BaseContext;
import lnw.shopmanager.R;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.event.SetToolbarTitleEvent;
import lnw.shopmanager.manager.bus.MainBus;

/**
 * Base of the screens that open over the menu screens (order, payment, message, customer, ...):
 * a toolbar with a back arrow over @id/contentContainer. It is on the bus only while resumed, so
 * a screen under another one does not answer the events of the one on top. ACTIVITY_SOURCE tells
 * where it was opened from; one opened from another such screen also offers a close action that
 * goes straight back to the main screen.
 */
public class BasePopupActivity extends AppCompatActivity implements BaseContext {

    public boolean isRunning = false;
    public boolean isShowCloseAction = false;
    AppBarLayout appBarLayout;
    private boolean isBusRegistered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_popup);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initDefaultDisplayHomeOption();

        isShowCloseAction = getIntent().getIntExtra(Constants.ACTIVITY_SOURCE, Constants.SOURCE_MAIN) == Constants.SOURCE_NOTI_WITH_BACK;
        // Opened from a push: its notification is read, as when opened from the list.
        if (getIntent().hasExtra(Constants.FROM_NOTI)) {
            BaseMenuActivity.setNotiRead(getIntent().getStringExtra(Constants.FROM_NOTI));
        }
    }

    public void initDefaultDisplayHomeOption() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public void showToolbar() {
        getSupportActionBar().show();
        appBarLayout.setExpanded(true, true);
    }

    /**
     * The source a screen opened from this one gets.
     */
    public int getNextSource() {
        return Constants.SOURCE_NOTI_WITH_BACK;
    }

    public BasePopupActivity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
        if (!isBusRegistered) {
            MainBus.getInstance().register(this);
            isBusRegistered = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
        forceUnregisterBus();
    }

    /**
     * Leaves the bus at once, before onPause, so a screen started now gets its events alone.
     */
    public void forceUnregisterBus() {
        if (isBusRegistered) {
            MainBus.getInstance().unregister(this);
            isBusRegistered = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isShowCloseAction) {
            menu.add(Menu.NONE, R.id.action_close, Menu.NONE, R.string.close_popup)
                    .setIcon(R.drawable.ic_close)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_close) {
            // Closes every screen stacked over the main screen.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onSetToolbarEventReceive(SetToolbarTitleEvent event) {
        getSupportActionBar().setTitle(event.title);
    }
}
