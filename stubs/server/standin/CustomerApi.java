package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;

/**
 * Part of the stand-in server (StandInServer): the shop API's customers, /{shopId}/json/manage/
 * customers (search by name, paging), customer/{id} (with the shop's member tags, the stats from
 * its orders and its most recent order, payment and message), and the customer's secret note and
 * member tags.
 */
public class CustomerApi {

    static final int PAGE_SIZE = 5;

    static void register(StandInServer server) {
        server.shopRoute("/{shop}/json/manage/customers", (r, shop) -> {
            String name = r.param("name") == null ? "" : r.param("name").toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement item : shop.getAsJsonArray("customers")) {
                JsonObject customer = item.getAsJsonObject();
                if (customer.get("name").getAsString().toLowerCase().contains(name)) {
                    found.add(withTags(shop, customer));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("customers", Store.page(found, "customers", r, PAGE_SIZE));
            return Reply.ok(answer);
        });
        server.shopRoute("/{shop}/json/manage/customer/{id}", (r, shop) -> {
            JsonObject customer = Store.find(shop.getAsJsonArray("customers"), "id", r.path("id"));
            if (customer == null) {
                return Reply.error("CUSTOMER_NOT_FOUND", "No customer " + r.path("id"));
            }
            JsonArray orders = orders(server, shop);
            JsonObject detail = withTags(shop, customer);
            detail.add("customer_stat", stat(orders, r.path("id")));
            JsonObject answer = new JsonObject();
            answer.add("customer", detail);
            answer.add("member_tags", shop.get("member_tags"));
            add(answer, "recent_order", newest(orders, r.path("id")));
            JsonObject payment = newest(shop.getAsJsonArray("payments"), r.path("id"));
            add(answer, "recent_payment", payment == null ? null : PaymentApi.withGateway(shop, payment));
            JsonObject message = newest(shop.getAsJsonArray("messages"), r.path("id"));
            add(answer, "recent_message", message == null ? null : MessageApi.row(shop, message));
            return Reply.ok(answer);
        });
        // action 1 gives the customer the tags in tag_id (comma separated), action 0 takes them away.
        server.shopRoute("/{shop}/json/manage/customer/{id}/tag_action", (r, shop) -> {
            JsonObject customer = Store.find(shop.getAsJsonArray("customers"), "id", r.path("id"));
            if (customer == null) {
                return Reply.error("CUSTOMER_NOT_FOUND", "No customer " + r.path("id"));
            }
            JsonArray tagIds = customer.getAsJsonArray("tag_ids");
            for (String tagId : r.param("tag_id").split(",")) {
                if (Store.find(shop.getAsJsonArray("member_tags"), "id", tagId) == null) {
                    return Reply.error("TAG_NOT_FOUND", "No member tag " + tagId);
                }
                JsonElement id = new JsonPrimitive(Integer.parseInt(tagId));
                if ("1".equals(r.param("action")) && !tagIds.contains(id)) {
                    tagIds.add(id);
                } else if ("0".equals(r.param("action"))) {
                    tagIds.remove(id);
                }
            }
            return Reply.ok(new JsonObject());
        });
        server.shopRoute("/{shop}/json/manage/customer/{id}/edit_note", (r, shop) -> {
            JsonObject customer = Store.find(shop.getAsJsonArray("customers"), "id", r.path("id"));
            if (customer == null) {
                return Reply.error("CUSTOMER_NOT_FOUND", "No customer " + r.path("id"));
            }
            customer.addProperty("note", r.param("note"));
            return Reply.ok(new JsonObject());
        });
    }

    /** A copy of the customer with "tags": the shop's member tags named by its tag_ids. */
    static JsonObject withTags(JsonObject shop, JsonObject customer) {
        JsonObject copy = customer.deepCopy();
        JsonArray tags = new JsonArray();
        for (JsonElement id : customer.getAsJsonArray("tag_ids")) {
            JsonObject tag = Store.find(shop.getAsJsonArray("member_tags"), "id", id.getAsString());
            if (tag != null) {
                tags.add(tag);
            }
        }
        copy.add("tags", tags);
        return copy;
    }

    /** The shop's orders as the order list answers them (their customer_id among them). */
    private static JsonArray orders(StandInServer server, JsonObject shop) {
        JsonArray orders = new JsonArray();
        for (JsonElement order : shop.getAsJsonArray("orders")) {
            orders.add(OrderApi.view(server, shop, order.getAsJsonObject()));
        }
        return orders;
    }

    /** The customer's orders, completed orders and the sum of the completed orders' prices. */
    private static JsonObject stat(JsonArray shopOrders, String customerId) {
        int orders = 0;
        int completed = 0;
        BigDecimal volume = BigDecimal.ZERO;
        for (JsonElement item : shopOrders) {
            JsonObject order = item.getAsJsonObject();
            if (order.has("customer_id") && order.get("customer_id").getAsString().equals(customerId)) {
                orders++;
                if ("completed".equals(order.get("stage").getAsString())) {
                    completed++;
                    volume = volume.add(new BigDecimal(order.get("price").getAsString()));
                }
            }
        }
        JsonObject stat = new JsonObject();
        stat.addProperty("orders", String.valueOf(orders));
        stat.addProperty("completed_orders", String.valueOf(completed));
        stat.addProperty("selling_volume", volume.toPlainString());
        return stat;
    }

    /** The customer's item with the greatest numeric id, or null. */
    static JsonObject newest(JsonArray items, String customerId) {
        JsonObject newest = null;
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            if (o.has("customer_id") && o.get("customer_id").getAsString().equals(customerId)
                    && (newest == null || Long.parseLong(Store.id(o, "id")) > Long.parseLong(Store.id(newest, "id")))) {
                newest = o;
            }
        }
        return newest;
    }

    private static void add(JsonObject answer, String key, JsonObject item) {
        if (item != null) {
            answer.add(key, item);
        }
    }
}
