/*
 * Retrofit interface for seller notifications: counting them, fetching a page by limit and offset
 * with a mark-as-seen flag, and marking one notification as read. Each path carries an empty
 * lnwmsg_jsonp parameter.
 */
package lnw.shopmanager.http;

import lnw.shopmanager.dao.ActionResponse;
import lnw.shopmanager.dao.NotiCount;
import lnw.shopmanager.dao.NotiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NotificationService {

    @GET("/jsonp/count_notifications?role=seller&lnwmsg_jsonp=")
    Call<NotiCount> countNotification();

    @GET("/jsonp/notifications?role=seller&lnwmsg_jsonp=")
    Call<NotiResponse> getNoti(@Query("mark_as_seen") int mark_as_seen, @Query("limit") String limit, @Query("offset") String offset);

    @GET("/jsonp/read?lnwmsg_jsonp=")
    Call<ActionResponse> setRead(@Query("notification_id") String notification_id);
}
