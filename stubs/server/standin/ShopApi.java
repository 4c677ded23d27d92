package standin;

import com.google.gson.JsonObject;

/**
 * Part of the stand-in server (StandInServer): the shop API's shop area,
 * /{shopId}/json/manage/shop, last_id and unread, for shops the session's user manages.
 */
public class ShopApi {

    static void register(StandInServer server) {
        Store store = server.store;

        // The id may also be a shop's staff code: the user becomes staff of that shop.
        server.sessionRoute("/{shop}/json/manage/shop", r -> {
            JsonObject shop = store.shop(r.path("shop"));
            JsonObject byCode = Store.find(store.shops(), "staff_code", r.path("shop"));
            if (shop == null && byCode == null) {
                return Reply.error("SHOP_NOT_FOUND", "No shop has the id or staff code " + r.path("shop"));
            }
            if (shop == null) {
                shop = byCode;
                if (!Store.manages(shop, r.user())) {
                    shop.getAsJsonArray("staff").add(r.user().get("user_id"));
                }
            } else if (!Store.manages(shop, r.user())) {
                return Reply.error("NO_PERMISSION", "Not a manager of shop " + r.path("shop"));
            }
            JsonObject answer = new JsonObject();
            answer.add("shop", shop.get("shop"));
            answer.add("service", shop.get("service"));
            return Reply.ok(answer);
        });
        server.shopRoute("/{shop}/json/manage/last_id", (r, shop) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("order_id", Store.newestId(shop.getAsJsonArray("orders")));
            answer.addProperty("payment_id", Store.newestId(shop.getAsJsonArray("payments")));
            answer.addProperty("message_id", Store.newestId(shop.getAsJsonArray("messages")));
            return Reply.ok(answer);
        });
        // Unread: the items the seller hasn't opened yet (read_flag 0).
        server.shopRoute("/{shop}/json/manage/unread", (r, shop) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("order", Store.count(shop.getAsJsonArray("orders"), "read_flag", "0"));
            answer.addProperty("payment", Store.count(shop.getAsJsonArray("payments"), "read_flag", "0"));
            answer.addProperty("message", Store.count(shop.getAsJsonArray("messages"), "read_flag", "0"));
            return Reply.ok(answer);
        });
    }
}
