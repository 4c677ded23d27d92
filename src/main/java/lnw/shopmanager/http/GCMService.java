/*
 * Retrofit interface that posts a device's push token with its role, platform, device id and app
 * version as form fields, and sends the JSONP callback name as a query parameter.
 */
package lnw.shopmanager.http;

import lnw.lnwaccount.dao.ActionResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GCMService {
    @FormUrlEncoded
    @POST("/jsonp/add_token")
    Call<ActionResponse> registerToken(@Query("lnwmsg_jsonp")String _jsonp, @Field("device_token")String token, @Field("role")String role, @Field("platform")String platform,
                               @Field("device_id") String device_id, @Field("app_version") String app_version);
}
