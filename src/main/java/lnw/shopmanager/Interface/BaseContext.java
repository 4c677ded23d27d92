package lnw.shopmanager.Interface;

import android.app.Activity;
import android.content.Context;

/**
 * A screen that managers call back into: they check isRunning before touching its views and use
 * its activity for dialogs and the UI thread.
 */
public interface BaseContext {

    boolean isRunning();

    Context getContext();

    Activity getActivity();
}
