package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in server (StandInServer): the shop API's messages from buyers,
 * /{shopId}/json/manage/messages (newest first, paging, one customer's with customer_id) and
 * message/{id}, which gives the whole text and marks the message read.
 */
public class MessageApi {

    static final int PAGE_SIZE = 5;

    static void register(StandInServer server) {
        server.shopRoute("/{shop}/json/manage/messages", (r, shop) -> {
            String customerId = r.param("customer_id");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement item : shop.getAsJsonArray("messages")) {
                JsonObject message = item.getAsJsonObject();
                if (customerId == null || customerId.equals(Store.id(message, "customer_id"))) {
                    JsonObject row = row(shop, message);
                    row.remove("message");
                    found.add(row);
                }
            }
            found.sort(Store.NEWEST_FIRST);
            JsonArray rows = new JsonArray();
            found.forEach(rows::add);
            JsonObject answer = new JsonObject();
            answer.add("messages", Store.page(rows, "messages", r, PAGE_SIZE));
            return Reply.ok(answer);
        });
        server.shopRoute("/{shop}/json/manage/message/{id}", (r, shop) -> {
            JsonObject message = Store.find(shop.getAsJsonArray("messages"), "id", r.path("id"));
            if (message == null) {
                return Reply.error("MESSAGE_NOT_FOUND", "No message " + r.path("id"));
            }
            message.addProperty("status", "read");
            message.addProperty("read_flag", 1);
            JsonObject answer = new JsonObject();
            answer.add("message", row(shop, message));
            return Reply.ok(answer);
        });
    }

    /** A copy of the message with its opening words (example_message) and its customer's name and picture. */
    static JsonObject row(JsonObject shop, JsonObject message) {
        JsonObject row = message.deepCopy();
        String text = message.get("message").getAsString();
        row.addProperty("example_message", text.length() > 40 ? text.substring(0, 40) + "..." : text);
        JsonObject customer = Store.find(shop.getAsJsonArray("customers"), "id", Store.id(message, "customer_id"));
        if (customer != null) {
            row.add("customer_name", customer.get("name"));
            row.add("customer_thumbnail", customer.get("thumbnail"));
        }
        return row;
    }
}
