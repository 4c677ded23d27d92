/*
 * Builds a Retrofit client for the GCMService API once and hands it out through a lazy singleton.
 * The constructor reads the Context from ManageContextor, derives an OkHttp client from
 * ClientBuilder's shared client for the endpoint with a SessionRequestInterceptor added, and uses
 * ShopManager's Gson when it has one, else a plain Gson. getService stamps lastActiveTime on each
 * call before returning the service.
 */
package lnw.shopmanager.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import lnw.lnwaccount.LnwaccountApplication;
import lnw.lnwaccount.test.AllTestInterfaces;
import lnw.shopmanager.http.ClientBuilder;
import lnw.shopmanager.http.GCMService;
import lnw.shopmanager.http.LnwManageDateDeserializer;
import lnw.shopmanager.http.SessionRequestInterceptor;
import lnw.shopmanager.manager.gsonp.GsonPConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class GcmManager {
    private static GcmManager instance;
    private GCMService mService;
    private Context mContext;
    private Date lastActiveTime;

    public static GcmManager getInstance() {
        if (instance == null) {
            instance = new GcmManager();
        }
        return instance;
    }

    /**
     * The server base comes from the "lnw.server" system property, with a fixed fallback when
     * unset; it is read once, when the class loads.
     */
    private static final String endPoint = System.getProperty("lnw.server", "https://notify-hub.example");

    private GcmManager() {
        lastActiveTime = new Date();
        mContext = ManageContextor.getInstance().getContext();
        // init service
        Gson gson;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new LnwManageDateDeserializer());

        // newBuilder keeps the shared client's settings, connection pool and interceptors, and the
        // session interceptor is added only to this copy.
        OkHttpClient.Builder clientBuilder = ClientBuilder.getInstance(endPoint).getClient().newBuilder();
        clientBuilder.addInterceptor(new SessionRequestInterceptor(endPoint));
        OkHttpClient client = clientBuilder.build();
        if (ShopManager.getInstance().getGson() != null) {
            gson = ShopManager.getInstance().getGson();
        } else {
            gson = new Gson();
        }

        // A test harness stored under the AllTestInterfaces simple name is handed this client and
        // endpoint before Retrofit is built.
        if (LnwaccountApplication.testVals.get(AllTestInterfaces.class.getSimpleName()) != null) {
            ((AllTestInterfaces) LnwaccountApplication.testVals.get(AllTestInterfaces.class.getSimpleName())).registerOkHttp(client,endPoint);
        }

        Retrofit retroClient = new Retrofit.Builder()
                .client(client)
                .baseUrl(endPoint)
                .addConverterFactory(new GsonPConverterFactory(gson))
                .build();
        mService = retroClient.create(GCMService.class);
    }

    public GCMService getService(){
        resetLastActiveTime();
        return mService;
    }

    public void resetLastActiveTime(){
        lastActiveTime = new Date();
    }
}
