package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the stand-in server (StandInServer): a plain stand-in for the account service (the
 * browser sign-in pages /account/login|logout|register and the account API /account/3/ios/...)
 * and for the profile API (/json/profile). Sessions are random tokens the server issues.
 */
public class AccountApi {
    private static final String[] PROFILE_KEYS = {"user_id", "name", "email", "firstname", "surname", "picurl", "tel"};
    private static final String[] REGISTER_FIELDS = {"user", "password", "firstname", "surname", "email"};

    static void register(StandInServer server) {
        Store store = server.store;

        // Browser pages. There is no browser session here, so logging out only redirects.
        server.route("/account/logout", r -> Reply.redirect(r.param("continue_url")));
        server.route("/account/login", r -> {
            if (!r.method.equals("POST")) {
                return form("login", r.param("continue_url"), null, "user", "password");
            }
            JsonObject user = Store.find(store.users(), "user", r.param("user"));
            if (user == null || !Store.id(user, "password").equals(r.param("password"))) {
                return form("login", r.param("continue_url"), "Wrong user or password", "user", "password");
            }
            return signedIn(server, r.param("continue_url"), Store.id(user, "user_id"));
        });
        server.route("/account/register", r -> {
            if (!r.method.equals("POST")) {
                return form("register", r.param("continue_url"), null, REGISTER_FIELDS);
            }
            for (String field : REGISTER_FIELDS) {
                if (r.param(field) == null || r.param(field).trim().isEmpty()) {
                    return form("register", r.param("continue_url"), "Please fill in " + field, REGISTER_FIELDS);
                }
            }
            if (Store.find(store.users(), "user", r.param("user")) != null) {
                return form("register", r.param("continue_url"), "That user name is taken", REGISTER_FIELDS);
            }
            long userId = 0;
            for (JsonElement user : store.users()) {
                userId = Math.max(userId, Long.parseLong(Store.id(user.getAsJsonObject(), "user_id")));
            }
            JsonObject user = new JsonObject();
            user.addProperty("user_id", String.valueOf(userId + 1));
            for (String field : REGISTER_FIELDS) {
                user.addProperty(field, r.param(field).trim());
            }
            user.addProperty("name", r.param("firstname").trim() + " " + r.param("surname").trim());
            user.addProperty("picurl", "/img/" + r.param("user").trim() + ".png");
            user.addProperty("tel", "");
            user.add("notifications", new JsonArray());
            store.users().add(user);
            return signedIn(server, r.param("continue_url"), String.valueOf(userId + 1));
        });

        // Account API.
        server.route("/account/3/ios/fb_login", r -> {
            JsonObject answer = new JsonObject();
            JsonObject user = Store.find(store.users(), "facebook_token", r.param("access_token"));
            JsonObject confirming = Store.find(store.users(), "facebook_redirect_token", r.param("access_token"));
            if (user != null) {
                answer.addProperty("status", "success");
                answer.addProperty("cookie", server.newSession(Store.id(user, "user_id")));
            } else if (confirming != null) {
                // The app opens the target in the browser with "&continue_url=..." added.
                answer.addProperty("status", "redirect");
                answer.addProperty("target", server.url() + "/account/fb_confirm?ticket="
                        + server.newSession(Store.id(confirming, "user_id")));
            } else {
                answer.addProperty("status", "error");
            }
            return Reply.json(answer);
        });
        server.route("/account/fb_confirm", r -> {
            String userId = server.sessionUser(r.param("ticket"));
            if (userId == null) {
                return Reply.html("<p>This sign-in link has expired.</p>");
            }
            return Reply.redirect(withSession(r.param("continue_url"), r.param("ticket")));
        });
        server.route("/account/3/ios/update", r -> {
            JsonObject answer = new JsonObject();
            String userId = server.sessionUser(r.param("data"));
            answer.addProperty("success", userId != null);
            if (userId != null) {
                server.endSession(r.param("data"));
                answer.addProperty("cookie", server.newSession(userId));
            }
            return Reply.json(answer);
        });
        server.route("/account/3/ios/logout", r -> {
            server.endSession(r.param("cookie"));
            return Reply.json(new JsonObject());
        });

        // Profile API: the session's user and the shops the user owns.
        server.sessionRoute("/json/profile", r -> {
            JsonObject user = r.user();
            JsonObject profile = new JsonObject();
            for (String key : PROFILE_KEYS) {
                profile.add(key, user.get(key));
            }
            JsonArray myShops = new JsonArray();
            for (JsonElement shop : store.shops()) {
                if (Store.id(shop.getAsJsonObject(), "owner").equals(Store.id(user, "user_id"))) {
                    myShops.add(shop.getAsJsonObject().get("shop"));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("profile", profile);
            answer.addProperty("is_join", 0);
            answer.add("myshops", myShops);
            answer.addProperty("menu_position", 0);
            return Reply.ok(answer);
        });
    }

    /** Back to the app's continue URL with a new session in the "data" parameter. */
    private static Reply signedIn(StandInServer server, String continueUrl, String userId) {
        return Reply.redirect(withSession(continueUrl, server.newSession(userId)));
    }

    private static String withSession(String continueUrl, String token) {
        return continueUrl + (continueUrl.contains("?") ? "&" : "?") + "data=" + token;
    }

    /** A tiny page with one form that posts back to /account/{page}. */
    private static Reply form(String page, String continueUrl, String error, String... fields) {
        StringBuilder html = new StringBuilder("<html><body><h1>" + page + "</h1>");
        if (error != null) {
            html.append("<p class=\"error\">").append(error).append("</p>");
        }
        html.append("<form method=\"post\" action=\"/account/").append(page).append("\">")
                .append("<input type=\"hidden\" name=\"continue_url\" value=\"").append(escape(continueUrl)).append("\">");
        for (String field : fields) {
            html.append("<p>").append(field).append(" <input name=\"").append(field).append("\" type=\"")
                    .append(field.equals("password") ? "password" : "text").append("\"></p>");
        }
        return Reply.html(html.append("<button type=\"submit\">").append(page).append("</button></form></body></html>").toString());
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
