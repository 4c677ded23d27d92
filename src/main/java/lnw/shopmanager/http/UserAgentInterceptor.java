/*
 * Adds a User-Agent header to each outgoing OkHttp request, built once in the constructor from the
 * platform's "http.agent" property plus a fixed app suffix. If sending with the header throws, the
 * request is retried once without it, and each failure is logged to Firebase Crashlytics; only
 * when both attempts fail does intercept throw IOException.
 */
package lnw.shopmanager.http;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {

    private String myUserAgent = "(Android; LnwShop Manage)";
    private final String userAgent;

    /**
     * A null property yields just the suffix, and an agent that already contains the suffix is
     * kept as it is, so the suffix is never appended twice.
     */
    public UserAgentInterceptor() {
        String _userAgent = System.getProperty("http.agent");
        if (_userAgent == null) {
            userAgent = myUserAgent;
        } else if (!_userAgent.contains(myUserAgent)){
            userAgent = _userAgent +" " + myUserAgent;
        } else {
            userAgent = _userAgent;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request requestWithUserAgent = originalRequest.newBuilder()
                .addHeader("User-Agent", userAgent)
                .build();

        Response response = null;
        try {
            response = chain.proceed(requestWithUserAgent);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("chain.proceed fail with " + requestWithUserAgent.url().toString());
            e.printStackTrace();
        }

        // Retry without the custom User-Agent header when the first attempt failed
        if (response == null) {
            try {
                response = chain.proceed(originalRequest);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log("chain.proceed fail with original " + originalRequest.url().toString());
                e.printStackTrace();
            }
        }

        if (response == null) {
            throw new IOException("Error cannot contact server");
        } else {
            return response;
        }
    }
}
