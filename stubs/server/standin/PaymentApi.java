package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in server (StandInServer): the shop API's payment area,
 * /{shopId}/json/manage/payments, payment/{id} and its accept, reject, remove and edit_note,
 * and payment_banks. A shop's payments name their bank ("bank_id", one of the shop's "banks")
 * and their orders ("order_ids"); answers carry the bank as "gateway" and, in the detail, the
 * orders themselves. Accepting, rejecting and cancelling move the payment's and its orders' stages.
 */
public class PaymentApi {

    /** Payments per page of the list (tskp). */
    static final int PAGE = 5;

    static void register(StandInServer server) {
        // Newest first, filtered by the PaymentFilter keys: order_id, stage, customer_id, bank_id,
        // min_date / max_date (yyyy-MM-dd, on the payment time) and min_price / max_price (amount).
        server.shopRoute("/{shop}/json/manage/payments", (r, shop) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement item : shop.getAsJsonArray("payments")) {
                JsonObject payment = item.getAsJsonObject();
                if (matches(r, payment)) {
                    found.add(payment);
                }
            }
            found.sort(Store.NEWEST_FIRST);
            JsonArray payments = new JsonArray();
            found.forEach(payment -> payments.add(withGateway(shop, payment)));
            JsonObject answer = new JsonObject();
            answer.add("payments", Store.page(payments, "payments", r, PAGE));
            return Reply.ok(answer);
        });
        // Opening a payment marks it read.
        paymentRoute(server, "", (r, shop, payment) -> {
            payment.addProperty("read_flag", 1);
            JsonObject detail = withGateway(shop, payment);
            JsonArray orders = new JsonArray();
            for (JsonObject order : orders(shop, payment)) {
                orders.add(OrderApi.view(server, shop, order));
            }
            detail.add("orders", orders);
            JsonObject answer = new JsonObject();
            answer.add("payment", detail);
            return Reply.ok(answer);
        });
        // A payment less than its orders' total is accepted only with force=1 (else LESS).
        paymentRoute(server, "/accept", (r, shop, payment) -> {
            if (!"wait_verify".equals(Store.id(payment, "stage"))) {
                return wrongStage(payment);
            }
            double total = 0;
            for (JsonObject order : orders(shop, payment)) {
                total += Double.parseDouble(Store.id(order, "price"));
            }
            if (!"1".equals(r.param("force")) && Double.parseDouble(Store.id(payment, "amount")) < total) {
                return Reply.error("LESS", "The payment is less than the orders' total " + total);
            }
            payment.addProperty("accept_time", OrderApi.now());
            return move(shop, payment, "accepted", "wait_send");
        });
        paymentRoute(server, "/reject", (r, shop, payment) -> "wait_verify".equals(Store.id(payment, "stage"))
                ? move(shop, payment, "rejected", "wait_payment") : wrongStage(payment));
        // The seller cancels a payment that is not cancelled yet.
        paymentRoute(server, "/remove", (r, shop, payment) -> Store.id(payment, "stage").endsWith("_cancelled")
                ? wrongStage(payment) : move(shop, payment, "seller_cancelled", "wait_payment"));
        paymentRoute(server, "/edit_note", (r, shop, payment) -> {
            String note = r.param("note") == null ? "" : r.param("note");
            payment.addProperty("note", note);
            payment.addProperty("has_note", note.isEmpty() ? 0 : 1);
            return Reply.ok(new JsonObject());
        });
        server.shopRoute("/{shop}/json/manage/payment_banks", (r, shop) -> {
            JsonObject answer = new JsonObject();
            answer.add("banks", shop.getAsJsonArray("banks"));
            return Reply.ok(answer);
        });
    }

    /** Answers a request about one of the shop's payments. */
    interface PaymentRoute {
        Reply answer(Request r, JsonObject shop, JsonObject payment) throws IOException;
    }

    /** A route under /{shop}/json/manage/payment/{id}; an unknown id answers PAYMENT_NOT_FOUND. */
    private static void paymentRoute(StandInServer server, String action, PaymentRoute route) {
        server.shopRoute("/{shop}/json/manage/payment/{id}" + action, (r, shop) -> {
            JsonObject payment = Store.find(shop.getAsJsonArray("payments"), "id", r.path("id"));
            return payment == null ? Reply.error("PAYMENT_NOT_FOUND", "No payment " + r.path("id")) : route.answer(r, shop, payment);
        });
    }

    private static Reply wrongStage(JsonObject payment) {
        return Reply.error("WRONG_STAGE", "Payment " + Store.id(payment, "id") + " is " + Store.id(payment, "stage"));
    }

    private static boolean matches(Request r, JsonObject payment) {
        String date = Store.id(payment, "payment_time").substring(0, 10);
        double amount = Double.parseDouble(Store.id(payment, "amount"));
        return (r.param("order_id") == null || payment.getAsJsonArray("order_ids").toString().matches(".*\\b" + r.param("order_id") + "\\b.*"))
                && (r.param("stage") == null || r.param("stage").equals(Store.id(payment, "stage")))
                && (r.param("customer_id") == null || r.param("customer_id").equals(Store.id(payment, "customer_id")))
                && (r.param("bank_id") == null || r.param("bank_id").equals(Store.id(payment, "bank_id")))
                && (r.param("min_date") == null || date.compareTo(r.param("min_date")) >= 0)
                && (r.param("max_date") == null || date.compareTo(r.param("max_date")) <= 0)
                && (r.param("min_price") == null || amount >= Double.parseDouble(r.param("min_price")))
                && (r.param("max_price") == null || amount <= Double.parseDouble(r.param("max_price")));
    }

    /** A copy of the payment with its bank as "gateway". */
    static JsonObject withGateway(JsonObject shop, JsonObject payment) {
        JsonObject copy = payment.deepCopy();
        JsonObject bank = Store.find(shop.getAsJsonArray("banks"), "id", Store.id(payment, "bank_id"));
        if (bank != null) {
            copy.add("gateway", bank);
        }
        return copy;
    }

    private static List<JsonObject> orders(JsonObject shop, JsonObject payment) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement id : payment.getAsJsonArray("order_ids")) {
            JsonObject order = Store.find(shop.getAsJsonArray("orders"), "id", id.getAsString());
            if (order != null) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** The payment's new stage, and its orders' stage. */
    private static Reply move(JsonObject shop, JsonObject payment, String stage, String orderStage) {
        payment.addProperty("stage", stage);
        for (JsonObject order : orders(shop, payment)) {
            order.addProperty("stage", orderStage);
        }
        return Reply.ok(new JsonObject());
    }
}
