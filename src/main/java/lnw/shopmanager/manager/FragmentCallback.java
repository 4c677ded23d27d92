/*
 * Wraps a Retrofit callback so results reach it only while its fragment is added and cancel has
 * not been called; failures are logged to analytics either way.
 */
package lnw.shopmanager.manager;

import androidx.fragment.app.Fragment;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCallback<T> implements Callback<T> {
    private final Fragment fragment;
    private final Callback callback;
    private boolean canceled;

    public FragmentCallback(Fragment fragment, Callback<?> callback) {
        this.fragment = fragment;
        this.callback = callback;
        this.canceled = false;
    }

    /**
     * One-way switch: once set, neither response nor failure is forwarded, and nothing sets it
     * back.
     */
    public void cancel() {
        this.canceled = true;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!canceled && fragment.isAdded()) {
            callback.onResponse(call, response);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Handle retrofit error
        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);

        if (!canceled && fragment.isAdded()) {
            callback.onFailure(call, t);
        }
    }
}
