/*
 * Base fragment that, on each resume, sends an analytics screen-entry event named after the
 * concrete subclass and keeps itself registered on the shared MainBus only while resumed.
 * isRunning records whether it is registered, so onResume and onPause register and unregister at
 * most once per cycle. Its BaseContext context is the hosting activity.
 */
package lnw.shopmanager.fragment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.Interface.BaseContext;
import lnw.shopmanager.manager.bus.MainBus;

public class BaseFragment extends Fragment implements BaseContext {


    /**
     * True between onResume and onPause; it guards bus registration and is exposed through
     * isRunning().
     */
    public boolean isRunning;

    public BaseFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        MyGoogleAnalyticHelper.doEnterScreen(getClass().getSimpleName());
        if (!isRunning) {
            MainBus.getInstance().register(this);
        }
        isRunning = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isRunning) {
            MainBus.getInstance().unregister(this);
        }
        isRunning = false;
    }

    public void initInstance(View rootView) {

    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }
}
