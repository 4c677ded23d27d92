package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in server (StandInServer): an answer. JSON answers are written by the server,
 * which makes server paths absolute and wraps JSONP.
 */
public class Reply {
    final int status;
    final String type;
    final byte[] body;
    final JsonElement json;
    final String location;

    private Reply(int status, String type, byte[] body, JsonElement json, String location) {
        this.status = status;
        this.type = type;
        this.body = body;
        this.json = json;
        this.location = location;
    }

    public static Reply json(JsonElement json) {
        return new Reply(200, "application/json; charset=utf-8", new byte[0], json, null);
    }

    /** The app's success envelope: the object with "error": 0. */
    public static Reply ok(JsonObject json) {
        json.addProperty("error", 0);
        return json(json);
    }

    /** The app's error envelope (still HTTP 200, so the app reads it). */
    public static Reply error(String key, String data) {
        JsonObject json = new JsonObject();
        json.addProperty("error", 1);
        json.addProperty("error_key", key);
        if (data != null) {
            json.addProperty("error_data", data);
        }
        return json(json);
    }

    /** The error envelope naming each wrong field in error_data. */
    public static Reply fieldErrors(String key, JsonObject fields) {
        Reply reply = error(key, null);
        reply.json.getAsJsonObject().add("error_data", fields);
        return reply;
    }

    public static Reply noLogin() {
        return error("NO_LOGIN", null);
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null, null);
    }

    public static Reply redirect(String location) {
        return new Reply(302, "text/plain", new byte[0], null, location);
    }

    public static Reply file(String type, byte[] body) {
        return new Reply(200, type, body, null, null);
    }

    public static Reply notFound() {
        return new Reply(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8), null, null);
    }
}
