/*
 * Provides the NotificationService Retrofit API and keeps an in-memory list of notifications. The
 * singleton builds its client once in the constructor: the shared ClientBuilder client for the
 * endpoint gets session and user-agent interceptors, Gson comes from ShopManager when available,
 * and a registered test harness is handed the client. getService logs the endpoint's cookies and
 * refreshes lastActiveTime before returning the service. The notification list lives only as long
 * as the singleton and grows through setNotiList until cleared.
 */
package lnw.shopmanager.manager;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lnw.lnwaccount.LnwaccountApplication;
import lnw.lnwaccount.test.AllTestInterfaces;
import lnw.shopmanager.dao.Noti;
import lnw.shopmanager.http.ClientBuilder;
import lnw.shopmanager.http.NotificationService;
import lnw.shopmanager.http.SessionRequestInterceptor;
import lnw.shopmanager.http.UserAgentInterceptor;
import lnw.shopmanager.manager.gsonp.GsonPConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class NotiManager {

    private static NotiManager instance;
    private NotificationService mService;
    private Context mContext;
    private Date lastActiveTime;
    private List<Noti> notiList = new ArrayList<>();

    public static NotiManager getInstance() {
        if (instance == null) {
            instance = new NotiManager();
        }
        return instance;
    }

    /**
     * The trailing slash gives Retrofit a base URL ending in "/", so relative paths in
     * NotificationService resolve under it.
     */
    private static final String endPoint = System.getProperty("lnw.server", "https://notify-hub.example") + "/";

    private NotiManager() {
        lastActiveTime = new Date();
        mContext = ManageContextor.getInstance().getContext();
        // init service
        Gson gson;

        OkHttpClient.Builder clientBuilder = ClientBuilder.getInstance(endPoint).getClient().newBuilder();
        clientBuilder.addInterceptor(new SessionRequestInterceptor(endPoint));
        clientBuilder.addInterceptor(new UserAgentInterceptor());
        OkHttpClient client = clientBuilder.build();
        if (ShopManager.getInstance().getGson() != null) {
            gson = ShopManager.getInstance().getGson();
        } else {
            gson = new Gson();
        }

        if (LnwaccountApplication.testVals.get(AllTestInterfaces.class.getSimpleName()) != null) {
            ((AllTestInterfaces) LnwaccountApplication.testVals.get(AllTestInterfaces.class.getSimpleName())).registerOkHttp(client,endPoint);
        }

        Retrofit retroClient = new Retrofit.Builder()
                .client(client)
                .baseUrl(endPoint)
                .addConverterFactory(new GsonPConverterFactory(gson))
                .build();
        mService = retroClient.create(NotificationService.class);
    }

    public NotificationService getService(){
        ClientBuilder.getInstance(endPoint).printCookie();
        resetLastActiveTime();
        return mService;
    }

    public void resetLastActiveTime(){
        lastActiveTime = new Date();
    }

    /**
     * Returns the live list, so a caller that changes it changes the stored notifications too.
     */
    public List<Noti> getNotiList() {
        return notiList;
    }

    /**
     * Appends rather than replaces: [a, b] then [c] gives [a, b, c]; passing null clears the list
     * instead.
     */
    public void setNotiList(List<Noti> list) {
        if(list != null){
            notiList.addAll(list);
        }else {
            notiList.clear();
        }
    }

    public void resetNoti(){
        notiList.clear();
    }
}
