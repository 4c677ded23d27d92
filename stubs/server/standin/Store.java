package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

/**
 * Part of the stand-in server (StandInServer): its data, the seed file's JSON, held and changed
 * in memory. "users": the accounts (sign-in name and password, profile keys, notifications);
 * "shops": per shop its public "shop" object, "service", "owner", "staff", an optional
 * "staff_code" and its store (orders, payments, messages, customers, products).
 */
public class Store {
    private final Path seed;
    public JsonObject data;

    Store(Path seed) throws IOException {
        this.seed = seed;
        reload();
    }

    /** Back to the seed file's data. */
    public void reload() throws IOException {
        data = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
    }

    public JsonArray users() {
        return data.getAsJsonArray("users");
    }

    public JsonArray shops() {
        return data.getAsJsonArray("shops");
    }

    /** The first object in the list whose key holds the value, or null. */
    public static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement item : list) {
            JsonElement field = item.getAsJsonObject().get(key);
            if (value != null && field != null && !field.isJsonNull() && value.equals(field.getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject user(String userId) {
        return find(users(), "user_id", userId);
    }

    /** The shop record whose public shop_id is the id, or null. */
    public JsonObject shop(String shopId) {
        for (JsonElement shop : shops()) {
            if (shop.getAsJsonObject().getAsJsonObject("shop").get("shop_id").getAsString().equals(shopId)) {
                return shop.getAsJsonObject();
            }
        }
        return null;
    }

    public static String id(JsonObject item, String key) {
        return item.get(key).getAsString();
    }

    /** True when the user owns the shop or is its staff. */
    public static boolean manages(JsonObject shop, JsonObject user) {
        String userId = id(user, "user_id");
        return id(shop, "owner").equals(userId) || shop.getAsJsonArray("staff").contains(user.get("user_id"));
    }

    /** The greatest numeric "id" in the list, as a string; "" for an empty list. */
    public static String newestId(JsonArray items) {
        long newest = -1;
        for (JsonElement item : items) {
            newest = Math.max(newest, Long.parseLong(id(item.getAsJsonObject(), "id")));
        }
        return newest < 0 ? "" : String.valueOf(newest);
    }

    /** Items by their numeric "id", the newest (greatest) first. */
    public static final Comparator<JsonObject> NEWEST_FIRST = (a, b) -> Long.compare(Long.parseLong(id(b, "id")), Long.parseLong(id(a, "id")));

    /** How many items hold the value under the key. */
    public static int count(JsonArray items, String key, String value) {
        int n = 0;
        for (JsonElement item : items) {
            JsonElement field = item.getAsJsonObject().get(key);
            if (field != null && value.equals(field.getAsString())) {
                n++;
            }
        }
        return n;
    }

    /**
     * One page of the items, as the app's list wrappers read it: the items under the key, "page"
     * (the request's 1-based tskp), "page_num" (0 when there are none) and "all_num".
     */
    public static JsonObject page(JsonArray items, String key, Request r, int size) {
        int page = r.param("tskp") == null ? 1 : Integer.parseInt(r.param("tskp"));
        JsonArray part = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(items.size(), page * size); i++) {
            part.add(items.get(i));
        }
        JsonObject list = new JsonObject();
        list.add(key, part);
        list.addProperty("page", page);
        list.addProperty("page_num", (items.size() + size - 1) / size);
        list.addProperty("all_num", items.size());
        return list;
    }
}
