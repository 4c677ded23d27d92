/*
 * Keeps one ClientBuilder per shop id in a static map, each with an OkHttpClient carrying a
 * user-agent interceptor and a CookieManager that accepts all cookies. SessionRequestInterceptor
 * reads that cookie store to build its Cookie header. Each builder also runs a repeating 25-minute
 * timer on the main looper: when it fires it reschedules itself and, once the network is up, asks
 * AppUtil for the last id of the matching shop. needToRefreshCookies reports true once more than
 * 15 minutes have passed since the timer was last reset. The nested LoggingInterceptor prints
 * request and response details.
 */
package lnw.shopmanager.http;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lnw.lnwaccount.dao.Shop;
import lnw.shopmanager.manager.ManageContextor;
import lnw.shopmanager.manager.ProfileManager;
import lnw.shopmanager.utils.AppUtil;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class ClientBuilder {
    /**
     * Filled lazily by getInstance; the static helpers below iterate over every cached builder.
     */
    private static Map<String, ClientBuilder> instanceMap = new HashMap<>();
    OkHttpClient client;
    OkHttpClient serviceClient;
    CookieManager cookieManager;
    /**
     * Milliseconds when the timer was last scheduled by refreshCookies; the constructor sets it,
     * and 0 keeps needToRefreshCookies false.
     */
    private long startTime = 0;
    String shopId;

    /**
     * Created on the main looper by the first refreshCookies call; while it is null,
     * refreshCookies treats the call as the first one.
     */
    private Handler mHandler = null;
    /**
     * Runs 25 minutes after scheduling, then schedules itself again, so it repeats until removed.
     * Exceptions from the shop lookup are swallowed.
     */
    private Runnable refreshCookiesRunnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling happens before the network wait, so the cycle keeps going even if the
            // lookup below fails.
            refreshCookies(true);
            Log.d("myapp", "lastId of refreshCookiesRunnable");
            AppUtil.waitUntilNetworkAvailable(ManageContextor.getInstance().getContext(), new Runnable() {
                @Override
                public void run() {
                    try {
                        List<Shop> list = ProfileManager.getInstance().getProfile().getMyShops();
                        // Stops at the first shop whose id equals this builder's shopId; if none
                        // matches, nothing is requested.
                        for(int i=0; i<list.size(); i++) {
                            if(TextUtils.equals(list.get(i).getShopID(), shopId)) {
                                AppUtil.getLastIDHandler(list.get(i), null );
                                break;
                            }
                        }
                    }
                    catch (Exception e) {

                    }
                }
            });
        }
    };

    /**
     * Creates and caches a builder on first use of a shop id, so every later call with that id
     * shares one client and one cookie store.
     */
    public static ClientBuilder getInstance(String shopId) {
        ClientBuilder result = instanceMap.get(shopId);
        if (result == null) {
            result = new ClientBuilder(shopId);
            instanceMap.put(shopId, result);
        }
        return result;
    }

    /**
     * serviceClient is the same object as client, so getClient and getBaseClient return one
     * client. The final refreshCookies(true) needs ManageContextor to hold a context already,
     * because it creates the handler.
     */
    private ClientBuilder(String shopId) {
        this.shopId = shopId;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new UserAgentInterceptor());
        client = builder.build();
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        serviceClient = client;
        refreshCookies(true);
    }

    public boolean needToRefreshCookies() {
        // 15*60*1000 is 900,000 ms; with the timer firing at 1,500,000 ms, this is true for
        // roughly the last ten minutes of each cycle.
        return startTime > 0 && (System.currentTimeMillis() - startTime > 15 * 60 * 1000l);
    }

    /**
     * False for an empty map; returns as soon as one builder needs a refresh.
     */
    public static boolean needToRefreshAllCookies() {
        for(Map.Entry<String, ClientBuilder> entry: instanceMap.entrySet()) {
            if(entry.getValue().needToRefreshCookies()) return true;
        }
        return false;
    }

    /**
     * With resetTime false, only the first call (handler still null) schedules a run; later calls
     * return at once. With resetTime true, any pending run is cancelled and the 25-minute delay
     * restarts from now.
     */
    public void refreshCookies(boolean resetTime) {
        if(mHandler == null) mHandler = new Handler(ManageContextor.getInstance().getContext().getMainLooper());
        else {
            if(resetTime == false) return;
        }
        startTime = System.currentTimeMillis();
        // Removing first keeps repeated calls from queueing several runs of the same runnable.
        if(resetTime) mHandler.removeCallbacks(refreshCookiesRunnable);
        mHandler.postDelayed(refreshCookiesRunnable, 25*60*1000);
    }

    /**
     * Passes resetTime through, so false only starts timers that have never started.
     */
    public static void refreshAllCookies(boolean resetTime) {
        for(Map.Entry<String, ClientBuilder> entry: instanceMap.entrySet()) {
            entry.getValue().refreshCookies(resetTime);
        }
    }


    public OkHttpClient getClient() {
        return serviceClient;
    }

    public OkHttpClient getBaseClient() {
        return client;
    }

    /**
     * A non-null shopId replaces this builder's id, which the timer uses to pick a shop, while the
     * map keeps the builder under its original key. The returned client is new and shares neither
     * this builder's interceptor nor its cookie store.
     */
    public OkHttpClient getOk3Client(String shopId) {
        if (shopId != null) this.shopId = shopId;
        OkHttpClient okClient = new OkHttpClient();
        okClient.retryOnConnectionFailure();
        okClient.connectTimeoutMillis();
        okClient.readTimeoutMillis();

        // Each call restarts this builder's 25-minute timer.
        refreshCookies(true);
        return okClient;
    }

    /**
     * Logs every stored cookie as "name : value" under the ClientBuilder tag.
     */
    public void printCookie() {
        Log.d("ClientBuilder", "####printCookie####");
        if (cookieManager.getCookieStore().getCookies().size() > 0) {
            for (int i = 0; i < cookieManager.getCookieStore().getCookies().size(); i++) {
                Log.d("ClientBuilder", cookieManager.getCookieStore().getCookies().get(i).getName() + " : " + cookieManager.getCookieStore().getCookies().get(i).getValue());
            }
        }
    }

    public void clearCookie() {
        cookieManager.getCookieStore().removeAll();
    }

    /**
     * Empties the cookie store of every cached builder; the builders themselves stay in the map.
     */
    public static void clearAllCookies() {
        for(ClientBuilder clientBuilder: instanceMap.values()) {
            clientBuilder.clearCookie();
        }
    }

    /**
     * An OkHttp interceptor which logs request and response information. Can be applied as an
     * application or network interceptor.
     */
    public static class LoggingInterceptor implements Interceptor {
        private static final String F_BREAK = " %n";
        private static final String F_URL = " %s";
        private static final String F_TIME = " in %.1fms";
        private static final String F_HEADERS = "%s";
        private static final String F_RESPONSE = " %nResponse: %d";
        private static final String F_BODY = "body: %s";
        private static final String F_BREAKER = " %n------------------------------------------- %n";
        /**
         * Request formats take the url, the elapsed milliseconds and the request headers, plus the
         * request body for the WITH_BODY form; response formats take the code and headers, plus
         * the body for the WITH_BODY form.
         */
        private static final String F_REQUEST_WITHOUT_BODY = F_URL + F_TIME + F_BREAK + F_HEADERS;
        private static final String F_REQUEST_WITH_BODY = F_URL + F_TIME + F_BREAK + F_HEADERS + F_BODY + F_BREAK;
        private static final String F_RESPONSE_WITH_BODY = F_RESPONSE + F_BREAK + F_HEADERS + F_BODY + F_BREAK + F_BREAKER;
        private static final String F_RESPONSE_WITHOUT_BODY = F_RESPONSE + F_BREAK + F_HEADERS +  F_BREAKER;

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // The nanoTime difference divided by 1e6 gives milliseconds; e.g. 12,345,678 ns prints
            // as "in 12.3ms".
            long t1 = System.nanoTime();
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();

            MediaType contentType = null;
            String bodyString = null;
            if(response.body() != null) {
                contentType = response.body().contentType();
                // string() reads the whole body and consumes it, which is why a new body is built
                // from bodyString before returning.
                bodyString = response.body().string();
            }
            // Only GET, POST, PUT and DELETE are printed; any other method passes through
            // unlogged. The DELETE format prints neither body.
            if (request.method().equals("GET")) {
                String toPrint = String.format("GET " + F_REQUEST_WITHOUT_BODY + F_RESPONSE_WITH_BODY, request.url(), (t2 - t1) / 1e6d,
                        request.headers(), response.code(), response.headers(), stringifyResponseBody(bodyString));
                System.out.println(toPrint);
            } else if (request.method().equals("POST")) {
                String toPrint = String.format("POST " + F_REQUEST_WITH_BODY + F_RESPONSE_WITH_BODY, request.url(),
                        (t2 - t1) / 1e6d, request.headers(), stringifyRequestBody(request), response.code(), response.headers().toString(),
                        stringifyResponseBody(bodyString)
                );
                System.out.println(toPrint);
            } else if (request.method().equals("PUT")) {
                String toPrint = String.format("PUT " + F_REQUEST_WITH_BODY + F_RESPONSE_WITH_BODY, request.url(),
                        (t2 - t1) / 1e6d, request.headers(), stringifyRequestBody(request), response.code(), response.headers().toString(),
                        stringifyResponseBody(bodyString)
                );
                System.out.println(toPrint);
            } else if (request.method().equals("DELETE")) {
                String toPrint = String.format("DELETE " + F_REQUEST_WITHOUT_BODY + F_RESPONSE_WITHOUT_BODY, request.url(),
                        (t2 - t1) / 1e6d, request.headers(), response.code(), response.headers()
                );
                System.out.println(toPrint);
            }
            if (response.body() != null) {
                // the original body was consumed for logging; rebuild it
                ResponseBody body = ResponseBody.create(contentType, bodyString);
                return response.newBuilder().body(body).build();
            } else {
                // the response doesn't have a body; no need to create a new one
                return response;
            }
        }

        /**
         * Writes the request body into an okio Buffer and reads it back as UTF-8; an IOException
         * gives the text "did not work" instead.
         */
        private static String stringifyRequestBody(Request request) {
            try {
                final Request copy = request.newBuilder().build();
                final Buffer buffer = new Buffer();
                copy.body().writeTo(buffer);
                return buffer.readUtf8();
            } catch (final IOException e) {
                return "did not work";
            }
        }

        /**
         * Stringify response body.
         *
         * @param logResponseBody
         *         The response body.
         * @return The string representation of the response body.
         */
        public String stringifyResponseBody(String logResponseBody) {
            // Returns the text unchanged; the logging formats print it as is.
            return logResponseBody;
        }
    }
}
