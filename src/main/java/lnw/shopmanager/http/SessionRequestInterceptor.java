/*
 * OkHttp interceptor that adds session data to every request made while a session cookie exists.
 * It appends the cookie as _lnwaccs, the current time, a device id and a fixed account version as
 * query parameters, and sends the ClientBuilder cookie store for sessionTag as a Cookie header.
 * Reading that store goes through ClientBuilder.getInstance, which creates the builder for
 * sessionTag if it does not exist yet. Without a session cookie it only logs an error and sends
 * the request with its URL unchanged.
 */
package lnw.shopmanager.http;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.Date;
import java.util.List;

import lnw.lnwaccount.manager.AccountContextor;
import lnw.lnwaccount.manager.SessionInfo;
import lnw.shopmanager.ShopmanagerApplication;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SessionRequestInterceptor  implements Interceptor {

    private static final String TAG = "RequestInterceptor";
    String sessionTag;

    public SessionRequestInterceptor(String sessionTag) {
        this.sessionTag = sessionTag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl originalRequestUrl = originalRequest.url();
        Request.Builder requestBuilder = originalRequest.newBuilder();
        HttpUrl.Builder urlBuilder = originalRequestUrl.newBuilder();
        // A session and a non-empty cookie are both required; otherwise the else branch sends the
        // request without session data.
        if (SessionInfo.getInstance().getSession() != null && !SessionInfo.getInstance().getSession().getCookie().equals("")) {

            Log.d(TAG, "Request with session info  : " + sessionTag);
            // Encoded parameters are not escaped again, so "=" is turned into %3D by hand; e.g.
            // "a=b" is sent as "a%3Db".
            urlBuilder.addEncodedQueryParameter("_lnwaccs",
                    SessionInfo.getInstance().getSession().getCookie().replaceAll("=", "%3D"));
            List<HttpCookie> cookies = ClientBuilder.getInstance(sessionTag).cookieManager.getCookieStore().getCookies();
            if(cookies.size() > 0) {
                // Cookies are joined with "; ", as a Cookie header expects; an empty store adds no
                // header.
                requestBuilder.addHeader("Cookie",TextUtils.join("; ", cookies));
            }

            // add the request time
            urlBuilder.addEncodedQueryParameter("ajaxtime", "" + (new Date()).getTime());

            String lnwdevice_id = ShopmanagerApplication.getStaticDeviceID();

            // When no device id is cached, it is computed from the account context.
            if (lnwdevice_id == null) {
                lnwdevice_id = ShopmanagerApplication.getDeviceID(AccountContextor.getInstance().getContext());
            }

            urlBuilder.addEncodedQueryParameter("device_id", lnwdevice_id);
            urlBuilder.addEncodedQueryParameter("account_version", "1957");
        } else {
            Log.e(TAG, "Request without session info  : " + sessionTag);
        }

        // The URL builder started from the original URL, so existing query parameters stay and the
        // new ones are appended after them.
        Request newRequest = requestBuilder.url(urlBuilder.build()).build();
        return chain.proceed(newRequest);
    }
}
