/*
 * Uses the same passcode screen and bus wiring as the enter-passcode activity. A correct passcode
 * instead removes the stored passcode through PasscodeManager and closes this screen. Back presses
 * keep the default handling, so the user can leave without removing anything.
 */
package lnw.lnwaccount.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.otto.Subscribe;

import lnw.lnwaccount.LnwAccountConstants;
import lnw.lnwaccount.R;
import lnw.lnwaccount.event.BackToAppEvent;
import lnw.lnwaccount.event.PasswordCorrectEvent;
import lnw.lnwaccount.fragments.EnterPasscodeFragment;
import lnw.lnwaccount.manager.PasscodeManager;
import lnw.lnwaccount.manager.bus.MainBus;

public class RemovePasscodeActivity extends AppCompatActivity {


    boolean isRegister = false;
    int requestCode = 0;
    /**
     * Public and static, set in onStart and cleared in onStop; with several instances it holds the
     * last call's value.
     */
    public static boolean isActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pincode);


        if (getIntent().getExtras() != null) {
            // If CODE is absent this stays 0 and is passed to the fragment unchanged.
            requestCode = getIntent().getExtras().getInt(LnwAccountConstants.CODE);
        }

        // Skipped when restoring, because the fragment manager brings the earlier fragment back
        // itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, EnterPasscodeFragment.newInstance(requestCode))
                    .commit();
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pincode, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
       super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isRegister) {
            // Events are received only between onStart and onStop.
            MainBus.getInstance().register(this);
            isRegister = true;
        }
        isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isRegister) {
            MainBus.getInstance().unregister(this);
            isRegister = false;
        }
        isActive = false;
    }

    //-----------------------------------------------------------------------------------------//

    @Subscribe
    public void backToAppEventReceive(BackToAppEvent event) {
        // The exit code from the event is passed on unchanged.
        PasscodeManager.getInstance().backToApp(this, event.exitCode);
    }

    @Subscribe
    public void passwordCorrectEventReceive(PasswordCorrectEvent event) {
        PasscodeManager.getInstance().removePasscode();
        // No result is set before finishing, so a caller that started this for a result gets
        // RESULT_CANCELED.
        finish();
    }
}
