/*
 * Hooks for tests: signal the start of app init, signal that init finished on an activity class,
 * and register an OkHttp client with its current URL.
 */
package lnw.lnwaccount.test;

import okhttp3.OkHttpClient;

public interface AllTestInterfaces {
    void beginInitApp() ;
    void initAppDoneOnAct(Class c);
    void registerOkHttp(OkHttpClient okHttpClient, String currentUrl);
}
