/*
 * Retrofit interface for the account backend: each method maps to a GET request with query
 * parameters and returns an unexecuted Call that the caller must execute or enqueue. It covers
 * exchanging a Facebook access token for user data, updating a session and logging out by cookie.
 */
package lnw.lnwaccount.service;

import com.google.gson.JsonObject;

import lnw.lnwaccount.dao.FbLoginResponse;
import lnw.lnwaccount.dao.SessionResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AccountService {
    @GET("/account/3/ios/fb_login")
    Call<FbLoginResponse> getUserDataFromFbToken(@Query("access_token") String fbAccessToken);

    @GET("/account/3/ios/update")
    Call<SessionResponse> updateSession(@Query("data") String data, @Query("ajaxtime") String ajaxtime);

    /**
     * Same path, same query parameters and same response type as updateSession, so the two methods
     * send identical requests; only the Java method name differs.
     */
    @GET("/account/3/ios/update")
    Call<SessionResponse> updateOTPSession(@Query("data") String data, @Query("ajaxtime") String ajaxtime);

    @GET("/account/3/ios/logout")
    Call<JsonObject> logout (@Query("cookie") String cookie);
}
