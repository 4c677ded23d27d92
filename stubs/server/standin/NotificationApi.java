package standin;

import com.google.gson.JsonObject;

/**
 * Part of the stand-in server (StandInServer): the notification hub, /jsonp/... (JSONP when
 * lnwmsg_jsonp names a callback, plain JSON otherwise). The session user's notifications are in
 * the user's "notifications" list.
 */
public class NotificationApi {

    static void register(StandInServer server) {
        server.sessionRoute("/jsonp/count_notifications", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("count", Store.count(r.user().getAsJsonArray("notifications"), "status", "unseen"));
            return Reply.json(answer);
        });
    }
}
