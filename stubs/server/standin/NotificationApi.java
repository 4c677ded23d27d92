package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Part of the stand-in server (StandInServer): the notification hub, /jsonp/... (JSONP when
 * lnwmsg_jsonp is given, plain JSON otherwise). The session user's notifications are in the
 * user's "notifications" list, newest first; the devices registered for push in "devices".
 */
public class NotificationApi {

    static void register(StandInServer server) {
        server.sessionRoute("/jsonp/count_notifications", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("count", Store.count(r.user().getAsJsonArray("notifications"), "status", "unseen"));
            return Reply.json(answer);
        });
        // One window (offset, limit); mark_as_seen=1 marks the unseen ones it hands out as seen.
        server.sessionRoute("/jsonp/notifications", r -> {
            JsonArray all = r.user().getAsJsonArray("notifications");
            int offset = Integer.parseInt(r.param("offset"));
            int limit = Integer.parseInt(r.param("limit"));
            JsonArray window = new JsonArray();
            for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
                JsonObject noti = all.get(i).getAsJsonObject();
                window.add(noti.deepCopy());
                if ("1".equals(r.param("mark_as_seen")) && "unseen".equals(Store.id(noti, "status"))) {
                    noti.addProperty("status", "seen");
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.add("notifications", window);
            return Reply.json(answer);
        });
        server.sessionRoute("/jsonp/read", r -> {
            JsonObject noti = Store.find(r.user().getAsJsonArray("notifications"), "notification_id", r.param("notification_id"));
            if (noti == null) {
                return Reply.error("NOT_FOUND", "No notification " + r.param("notification_id"));
            }
            noti.addProperty("status", "read");
            return Reply.ok(new JsonObject());
        });
        // A device registers its push token for the session's user; the same device id replaces its entry.
        server.sessionRoute("/jsonp/add_token", r -> {
            JsonObject user = r.user();
            if (!user.has("devices")) {
                user.add("devices", new JsonArray());
            }
            JsonArray devices = user.getAsJsonArray("devices");
            JsonObject old = Store.find(devices, "device_id", r.param("device_id"));
            if (old != null) {
                devices.remove(old);
            }
            JsonObject device = new JsonObject();
            for (String key : new String[]{"device_token", "role", "platform", "device_id", "app_version"}) {
                device.addProperty(key, r.param(key));
            }
            devices.add(device);
            return Reply.ok(new JsonObject());
        });
    }
}
