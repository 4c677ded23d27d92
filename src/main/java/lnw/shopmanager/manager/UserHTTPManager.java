/*
 * Builds a Retrofit UserService aimed at the "lnw.server" system property plus "/json/", and
 * provides refreshAllCookie, which asks each of the logged-in user's shops for its last id. Those
 * requests are posted to the main looper ten seconds apart. Each response or failure counts down a
 * CountDownLatch sized to the shop count. A separate thread waits on that latch with a deadline,
 * then calls ClientBuilder.refreshAllCookies(true) only if no received body was null or carried
 * error 1, and reports the result to the callback. The tmp object holds the running flag, the
 * combined result and the current latch, shared across calls and threads.
 */
package lnw.shopmanager.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lnw.lnwaccount.LnwaccountApplication;
import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.dao.ShopLastId;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.lnwaccount.test.AllTestInterfaces;
import lnw.shopmanager.http.ClientBuilder;
import lnw.shopmanager.http.UserService;
import lnw.shopmanager.utils.AppUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserHTTPManager {
    /**
     * Receives the outcome of refreshAllCookie. A call made while a refresh is running gets true.
     * A call with no login or no profile gets false.
     */
    public interface refreshAllCookieCallback{
        void callback(Boolean result);
    }
    /**
     * Evaluated once at class load: the server root from the lnw.server property, or the default
     * host, followed by /json/.
     */
    private static final String endPoint = System.getProperty("lnw.server", "https://api.shopservice.example") + "/json/";
    private static UserHTTPManager instance = null;

    /**
     * Lazily creates the one instance; the constructor below runs only on the first call.
     */
    public static UserHTTPManager getInstance() {
        if (instance == null) {
            instance = new UserHTTPManager();
        }
        return instance;
    }

    private Context mContext;
    private UserService mService;
    /**
     * Shared by every refreshAllCookie call. running turns away overlapping refreshes, result is
     * cleared by any bad body, and latch marks the current round so callbacks from an older round
     * are ignored.
     */
    refreshAllCookieTmp tmp = new refreshAllCookieTmp();
    class refreshAllCookieTmp {
        boolean result = true;
        boolean running = false;
        CountDownLatch latch;
    }

    private UserHTTPManager() {
        mContext = ManageContextor.getInstance().getContext();

        // Default parser with an ISO-style date pattern. It is replaced below whenever ShopManager
        // already has a Gson, so both managers parse dates alike.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();
        if (ShopManager.getInstance().getGson() != null) {
            gson = ShopManager.getInstance().getGson();
        }

        // When the test registry holds an AllTestInterfaces entry, it is handed the OkHttp client
        // for endPoint before Retrofit is built on that same client.
        if(LnwaccountApplication.testVals.get(AllTestInterfaces.class.getSimpleName()) != null) {
            AllTestInterfaces tmpAllTestInterfaces = (AllTestInterfaces) LnwaccountApplication.testVals.get(AllTestInterfaces.class.getSimpleName());
            tmpAllTestInterfaces.registerOkHttp(ClientBuilder.getInstance(endPoint).getClient(), endPoint);
        }
        Retrofit retroFit = new Retrofit.Builder()
                .client(ClientBuilder.getInstance(endPoint).getClient())
                .baseUrl(endPoint)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        mService = retroFit.create(UserService.class);
    }

    public void refreshAllCookie(refreshAllCookieCallback callback){
        // Guard for overlap and for a missing login or profile. The callback receives tmp.running,
        // so it gets true only when a refresh is already in progress.
        if ( tmp.running || (!ProfileManager.getInstance().isLogin()) || (ProfileManager.getInstance().getProfile() == null) ) {
            if(callback != null){
                callback.callback(tmp.running);
            }
            return;
        }
        // Set before waiting for the network, so calls made during that wait are also turned away.
        tmp.running = true;
        Log.d("myapp", "lastId of refreshAllCookie");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                List<Shop> myShops = null;
                // If reading the shop list throws, the round ends with false and running is
                // cleared so later calls can proceed.
                try{
                    myShops = ProfileManager.getInstance().getProfile().getMyShops();
                }catch (Exception e){
                    if(callback != null){
                        callback.callback(false);
                    }
                    tmp.running = false;
                    return;
                }
                // Resets the combined result for this round; only a bad response below sets it
                // back to false.
                tmp.result = true;
                if (myShops != null) {
                    // An empty shop list counts as success without refreshing any cookies.
                    if (myShops.size() == 0) {
                        if(callback != null){
                            callback.callback(tmp.result);
                        }
                        tmp.running = false;
                        return;
                    }
                    tmp.running = true;
                    // The count equals the number of shops, and each shop's response or failure
                    // counts down exactly once.
                    final CountDownLatch latch = new CountDownLatch(myShops.size());
                    tmp.latch = latch;
                    // Example: with three shops the requests go out at 0, 10 and 20 seconds, and
                    // the wait is (3-1)*10+5 = 25 seconds.
                    final long waitSeconds = (myShops.size() - 1) * 10L + 5;
                    Log.d("Latch", "Start");
                    for (int i = 0; i < myShops.size(); i++){
                        // The shop id is kept as apiUrl and later selects the ClientBuilder
                        // instance whose cookies are printed.
                        String apiUrl =  myShops.get(i).getShopID();
                        Shop targetShop = myShops.get(i);

                        // Delay is i*10000 ms, so the first shop is asked at once and each later
                        // one ten seconds after the previous.
                        Handler h = new Handler(Looper.getMainLooper());
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppUtil.getLastIDHandler(targetShop, new Callback<ShopLastId>() {
                                    @Override
                                    public void onResponse(Call<ShopLastId> call, Response<ShopLastId> response) {
                                        // A response from an earlier round sees a different latch
                                        // and returns without touching this round's result or
                                        // count.
                                        if (latch != tmp.latch) {
                                            return;
                                        }
                                        ShopLastId last = response.body();
                                        // A missing body or error 1 fails the whole round, but the
                                        // latch is still counted down so the waiting thread can
                                        // finish early.
                                        if (last == null || last.getError() == 1) {
                                            tmp.result = false;
                                        }
                                        tmp.latch.countDown();
                                        Log.d("Latch", "Count down to " + tmp.latch.getCount() + " : " + tmp.result + " : " + (last == null ? "" : last.toString()));
                                        ClientBuilder.getInstance(apiUrl).printCookie();
                                    }

                                    @Override
                                    public void onFailure(Call<ShopLastId> call, Throwable t) {
                                        // A transport failure is logged and counted down but
                                        // leaves result unchanged, so failures alone do not block
                                        // the cookie refresh.
                                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                                        if (latch != tmp.latch) {
                                            return;
                                        }
                                        tmp.latch.countDown();
                                        Log.d("Latch", "Count down to " + tmp.latch.getCount() + " : " + tmp.result + " : " + t.getMessage());
                                        t.printStackTrace();
                                    }
                                });
                            }
                        }, i * 10000);
                    }
                    // Waiting happens on its own thread so neither the main looper nor the network
                    // callbacks are blocked by await.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Gives up 5 seconds after the last shop's request is due; the
                                // result then holds only the answers received by then.
                                if(latch.await(waitSeconds, TimeUnit.SECONDS)) {
                                    Log.d("Latch", "End with true => result = " + tmp.result);
                                }else{
                                    Log.d("Latch", "End with false => result = " + tmp.result);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                Log.e("Latch", "End with interrupt  => result = " + tmp.result);
                            }
                            // Reached after success, timeout or interrupt alike. Cookies are
                            // refreshed only if no bad body arrived by then.
                            if(tmp.result) {
                                ClientBuilder.refreshAllCookies(true);
                            }
                            if(callback != null){
                                callback.callback(tmp.result);
                            }
                            // Cleared last, after the callback, so a new refresh cannot start
                            // while this round is still reporting.
                            tmp.running = false;
                        }
                    }).start();
                } else {
                    // A null shop list is reported with the true set above, and no cookies are
                    // refreshed.
                    if(callback != null) {
                        callback.callback(tmp.result);
                    }
                    tmp.running = false;
                }
            }
        };
        // All of the work above lives in this runnable and is handed to
        // AppUtil.waitUntilNetworkAvailable. running stays true until one of the branches clears
        // it.
        AppUtil.waitUntilNetworkAvailable(ManageContextor.getInstance().getContext(), runnable);
    }

    /**
     * Returns the UserService created once in the constructor.
     */
    public UserService getService() {
        return mService;
    }
}
