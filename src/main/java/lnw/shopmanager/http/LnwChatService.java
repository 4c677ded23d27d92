/*
 * Retrofit interface fetching announce_android.php relative to the base URL as a raw JsonObject.
 */
package lnw.shopmanager.http;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;

public interface LnwChatService {
    @GET("announce_android.php")
    Call<JsonObject> getAnnounce();
}
