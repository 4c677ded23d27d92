package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in server (StandInServer): one request to the app's servers, with its query
 * and form parameters, its path variables and the user of its session.
 */
public class Request {
    public final StandInServer server;
    public final String method;
    public final String path;
    /** Whether it came over https. */
    public final boolean secure;
    /** The raw body, for bodies that are not plain forms (uploads). */
    public final byte[] body;
    private final Map<String, String> params = new HashMap<>();
    Map<String, String> pathParams = new HashMap<>();

    Request(StandInServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        secure = exchange instanceof com.sun.net.httpserver.HttpsExchange;
        body = exchange.getRequestBody().readAllBytes();
        parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parse(String encoded) {
        if (encoded == null) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!name.isEmpty()) {
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    /** A query or form parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** A path variable of the route's pattern, e.g. "shop" for /{shop}/json/... */
    public String path(String name) {
        return pathParams.get(name);
    }

    /** The user of the session named by _lnwaccs, or null without a live session. */
    public JsonObject user() {
        return server.store.user(server.sessionUser(param("_lnwaccs")));
    }
}
