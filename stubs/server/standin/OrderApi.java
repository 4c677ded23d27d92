package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

/**
 * Part of the stand-in server (StandInServer): the shop API's order area. The order list
 * (/{shopId}/json/manage/orders: search q by order id or track code, stage, channel, customer,
 * dates, prices, paging by tskp), an order with the shop's shipping providers, the shop's order
 * channels, cancel, the secret note, track codes (validate, add, edit, remove), the shipping
 * description, sending, the payment notice form (inform_bank, the slip upload, informpayment)
 * and print sheets: print_confirm makes a revision whose PDF is served over https only.
 * A shop's orders name their channel by its key in the shop's "order_channels"; answers add the
 * channel, the bill links (made from the order's "secret") and the accepted payment.
 */
public class OrderApi {

    /** Orders per page of the list (tskp). */
    static final int PAGE = 5;

    static void register(StandInServer server) {
        Store store = server.store;

        // Newest first. q is an order id or one of an order's track codes.
        server.shopRoute("/{shop}/json/manage/orders", (r, shop) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement item : shop.getAsJsonArray("orders")) {
                JsonObject order = view(server, shop, item.getAsJsonObject());
                if (matches(r, order)) {
                    found.add(order);
                }
            }
            found.sort(Store.NEWEST_FIRST);
            JsonArray orders = new JsonArray();
            found.forEach(orders::add);
            JsonObject answer = new JsonObject();
            answer.add("orders", Store.page(orders, "orders", r, PAGE));
            return Reply.ok(answer);
        });
        // Opening an order marks it read.
        server.shopRoute("/{shop}/json/manage/order/{id}", (r, shop) -> {
            JsonObject order = Store.find(shop.getAsJsonArray("orders"), "id", r.path("id"));
            if (order == null) {
                return notFound(r);
            }
            order.addProperty("read_flag", 1);
            JsonObject providers = new JsonObject();
            for (JsonElement provider : shop.getAsJsonArray("shipping_providers")) {
                JsonObject copy = provider.getAsJsonObject().deepCopy();
                copy.remove("pattern");
                providers.add(Store.id(copy, "key"), copy);
            }
            JsonObject answer = new JsonObject();
            answer.add("order", view(server, shop, order));
            answer.add("shipping_providers", providers);
            answer.add("default_shipping_provider", shop.get("default_shipping_provider"));
            return Reply.ok(answer);
        });
        server.shopRoute("/{shop}/json/manage/order_channels", (r, shop) -> {
            JsonObject channels = new JsonObject();
            JsonArray keys = new JsonArray();
            for (JsonElement channel : shop.getAsJsonArray("order_channels")) {
                channels.add(Store.id(channel.getAsJsonObject(), "key"), channel);
                keys.add(channel.getAsJsonObject().get("key"));
            }
            JsonObject answer = new JsonObject();
            answer.add("order_channels", channels);
            answer.add("order_channel_keys", keys);
            return Reply.ok(answer);
        });
        // Only an order not paid yet can be cancelled.
        orderRoute(server, "remove", (r, shop, order) -> {
            if (!Store.id(order, "stage").matches("wait_order|wait_payment")) {
                return wrongStage(order);
            }
            order.addProperty("stage", "seller_cancelled");
            return Reply.ok(new JsonObject());
        });
        orderRoute(server, "edit_note", (r, shop, order) -> {
            order.addProperty("note", r.param("note"));
            return Reply.ok(new JsonObject());
        });
        // validate_result: 1 when the code has the provider's form, 0 when not.
        server.shopRoute("/{shop}/json/manage/validate_trackcode", (r, shop) -> {
            JsonObject provider = Store.find(shop.getAsJsonArray("shipping_providers"), "key", r.param("shipping_provider"));
            if (provider == null) {
                return Reply.error("PROVIDER_NOT_FOUND", "No shipping provider " + r.param("shipping_provider"));
            }
            boolean valid = valid(provider, r.param("track_code"));
            JsonObject answer = new JsonObject();
            answer.addProperty("validate_result", valid ? 1 : 0);
            answer.addProperty("validate_message", (valid ? "Valid " : "Not a ") + Store.id(provider, "key") + " track code");
            return Reply.ok(answer);
        });
        shippingRoute(server, "add_trackcode", (r, shop, order) -> {
            JsonObject provider = Store.find(shop.getAsJsonArray("shipping_providers"), "key", r.param("tprovider"));
            if (provider == null || r.param("trackcode") == null) {
                return Reply.error("TRACKCODE_INVALID", "A track code needs a code and a known provider");
            }
            JsonObject trackCode = trackCode(shop, r.param("trackcode"), provider);
            trackCode.addProperty("description", r.param("tdesc"));
            trackCode.addProperty("auto_trackcode", "1".equals(r.param("auto_trackcode")) ? 1 : 0);
            trackCodes(order).add(trackCode);
            JsonObject answer = new JsonObject();
            answer.add("trackcode_id", trackCode.get("id"));
            return Reply.ok(answer);
        });
        shippingRoute(server, "edit_trackcode", (r, shop, order) -> {
            JsonObject trackCode = Store.find(trackCodes(order), "id", r.param("trackcode_id"));
            if (trackCode == null) {
                return Reply.error("TRACKCODE_NOT_FOUND", "No track code " + r.param("trackcode_id"));
            }
            trackCode.addProperty("description", r.param("tdesc"));
            return Reply.ok(new JsonObject());
        });
        shippingRoute(server, "remove_trackcode", (r, shop, order) -> {
            JsonObject trackCode = Store.find(trackCodes(order), "id", r.param("trackcode_id"));
            if (trackCode == null || !order.has("can_remove_track_code") || !order.get("can_remove_track_code").getAsBoolean()) {
                return Reply.error("TRACKCODE_NOT_REMOVED", "Track code " + r.param("trackcode_id") + " can't be removed");
            }
            trackCodes(order).remove(trackCode);
            return Reply.ok(new JsonObject());
        });
        shippingRoute(server, "add_shipping_description", (r, shop, order) -> {
            order.addProperty("shipping_description", r.param("shipping_description"));
            return Reply.ok(new JsonObject());
        });
        // trackcodes (comma separated) adds the codes the order doesn't hold yet, with the shop's
        // default provider. An order is sent with at least one track code.
        shippingRoute(server, "send", (r, shop, order) -> {
            if (!"wait_send".equals(Store.id(order, "stage"))) {
                return wrongStage(order);
            }
            if (r.param("trackcodes") != null) {
                JsonObject provider = Store.find(shop.getAsJsonArray("shipping_providers"), "key", Store.id(shop, "default_shipping_provider"));
                for (String code : r.param("trackcodes").split(",")) {
                    if (!code.isEmpty() && Store.find(trackCodes(order), "code", code) == null) {
                        trackCodes(order).add(trackCode(shop, code, provider));
                    }
                }
            }
            if (trackCodes(order).size() == 0) {
                return Reply.error("NO_TRACKCODE", "Order " + Store.id(order, "id") + " has no track code");
            }
            if (r.param("shipping_description") != null) {
                order.addProperty("shipping_description", r.param("shipping_description"));
            }
            order.addProperty("shipping_time", now());
            order.addProperty("stage", "wait_receive");
            return Reply.ok(new JsonObject());
        });

        server.shopRoute("/{shop}/json/inform_bank", (r, shop) -> {
            JsonObject upload = new JsonObject();
            upload.addProperty("ajaxtime", now());
            upload.addProperty("path", "payment");
            upload.addProperty("web_id", r.path("shop"));
            JsonObject answer = new JsonObject();
            answer.add("banks", shop.get("banks"));
            answer.addProperty("upload_url", server.url() + "/upload");
            answer.add("upload_data", upload);
            answer.add("user_id", r.user().get("user_id"));
            return Reply.ok(answer);
        });
        // A multipart form: "file" and the upload_data fields, for the session's own user_id.
        server.sessionRoute("/upload", r -> {
            String body = new String(r.body, StandardCharsets.ISO_8859_1);
            String boundary = body.substring(0, body.indexOf("\r\n"));
            String file = null;
            String userId = null;
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int start = part.indexOf("\r\n\r\n");
                if (start < 0) continue;
                String content = part.substring(start + 4, part.length() - 2);
                if (part.contains("name=\"file\"")) file = content;
                if (part.contains("name=\"user_id\"")) userId = content;
            }
            JsonObject answer = new JsonObject();
            if (file == null || !Store.id(r.user(), "user_id").equals(userId)) {
                answer.addProperty("status", "error");
                return Reply.json(answer);
            }
            if (!store.data.has("uploads")) store.data.add("uploads", new JsonObject());
            String name = "slip" + (store.data.getAsJsonObject("uploads").size() + 1) + ".jpg";
            store.data.getAsJsonObject("uploads").addProperty(name,
                    Base64.getEncoder().encodeToString(file.getBytes(StandardCharsets.ISO_8859_1)));
            answer.addProperty("status", "success");
            answer.addProperty("url", server.url() + "/upload/" + name);
            return Reply.json(answer);
        });
        server.route("/upload/{name}", r -> {
            JsonObject uploads = store.data.getAsJsonObject("uploads");
            return uploads == null || !uploads.has(r.path("name")) ? Reply.notFound()
                    : Reply.file("image/jpeg", Base64.getDecoder().decode(uploads.get(r.path("name")).getAsString()));
        });
        // A notice the seller confirms at once (check_inform 1) is accepted and its orders wait
        // for sending; otherwise it waits to be verified, and so do its orders.
        server.shopRoute("/{shop}/json/manage/informpayment", (r, shop) -> {
            List<JsonObject> orders = new ArrayList<>();
            for (String id : r.param("order_ids").split(",")) {
                JsonObject order = Store.find(shop.getAsJsonArray("orders"), "id", id);
                if (order == null) {
                    return Reply.error("ORDER_NOT_FOUND", "No order " + id);
                }
                orders.add(order);
            }
            if (Store.find(shop.getAsJsonArray("banks"), "id", r.param("bank_id")) == null) {
                return Reply.error("BANK_NOT_FOUND", "No bank " + r.param("bank_id"));
            }
            boolean accepted = "1".equals(r.param("check_inform"));
            JsonObject payment = new JsonObject();
            payment.addProperty("id", String.valueOf(Long.parseLong("0" + Store.newestId(shop.getAsJsonArray("payments"))) + 1));
            payment.addProperty("stage", accepted ? "accepted" : "wait_verify");
            payment.addProperty("bank_id", r.param("bank_id"));
            payment.addProperty("amount", r.param("amount"));
            JsonArray orderIds = new JsonArray();
            for (JsonObject order : orders) {
                orderIds.add(Long.parseLong(Store.id(order, "id")));
                order.addProperty("stage", accepted ? "wait_send" : "wait_payment_verify");
            }
            payment.add("order_ids", orderIds);
            payment.addProperty("customer_id", r.param("customer_id"));
            payment.addProperty("customer_name", Store.id(view(server, shop, orders.get(0)), "customer_name"));
            payment.addProperty("payment_time", r.param("payment_date"));
            payment.addProperty("inform_time", now());
            if (accepted) payment.addProperty("accept_time", now());
            payment.addProperty("detail", r.param("detail"));
            payment.addProperty("file", r.param("file"));
            payment.addProperty("has_file", r.param("file").isEmpty() ? 0 : 1);
            payment.addProperty("note", "");
            payment.addProperty("has_note", 0);
            payment.addProperty("read_flag", 1);
            shop.getAsJsonArray("payments").add(payment);
            JsonObject answer = new JsonObject();
            answer.add("payment_id", payment.get("id"));
            return Reply.ok(answer);
        });

        // A sheet of the orders (oids, comma separated) in one of the shop's print presets. Its
        // PDF is fetched with the session in "lnwaccs", so it is served over https alone.
        server.shopRoute("/{shop}/json/manage/print_confirm", (r, shop) -> {
            JsonObject preset = null;
            JsonObject printSheet = shop.getAsJsonObject("service").getAsJsonObject("print_sheet");
            if (printSheet.has("presets")) {
                preset = Store.find(printSheet.getAsJsonArray("presets"), "id", r.param("preset_id"));
            }
            if (preset == null) {
                return Reply.error("PRESET_NOT_FOUND", "No print preset " + r.param("preset_id"));
            }
            for (String id : r.param("oids").split(",")) {
                if (Store.find(shop.getAsJsonArray("orders"), "id", id) == null) {
                    return Reply.error("ORDER_NOT_FOUND", "No order " + id);
                }
            }
            if (!shop.has("print_revisions")) shop.add("print_revisions", new JsonArray());
            JsonArray revisions = shop.getAsJsonArray("print_revisions");
            JsonObject revision = new JsonObject();
            revision.addProperty("id", String.valueOf(revisions.size() + 1));
            revision.addProperty("oids", r.param("oids"));
            revision.add("preset", preset);
            revisions.add(revision);
            JsonObject answer = new JsonObject();
            JsonObject served = new JsonObject();
            served.add("id", revision.get("id"));
            served.addProperty("pdf_url", server.secureUrl() + "/" + r.path("shop") + "/print/" + Store.id(revision, "id") + ".pdf");
            answer.add("revision", served);
            return Reply.ok(answer);
        });
        server.route("/{shop}/print/{file}", r -> {
            JsonObject shop = store.shop(r.path("shop"));
            JsonObject user = store.user(server.sessionUser(r.param("lnwaccs")));
            if (!r.secure || shop == null || user == null || !Store.manages(shop, user) || !shop.has("print_revisions")) {
                return Reply.notFound();
            }
            JsonObject revision = Store.find(shop.getAsJsonArray("print_revisions"), "id", r.path("file").replace(".pdf", ""));
            return revision == null ? Reply.notFound() : Reply.file("application/pdf",
                    pdf(Store.id(revision.getAsJsonObject("preset"), "name") + ": orders " + Store.id(revision, "oids")));
        });
    }

    /** Answers one request about an order of a shop the session's user manages. */
    interface OrderRoute {
        Reply answer(Request r, JsonObject shop, JsonObject order);
    }

    private static void orderRoute(StandInServer server, String action, OrderRoute route) {
        server.shopRoute("/{shop}/json/manage/order/{id}/" + action, (r, shop) -> answer(r, shop, route));
    }

    private static void shippingRoute(StandInServer server, String action, OrderRoute route) {
        server.shopRoute("/{shop}/json/manage/shipping/{id}/" + action, (r, shop) -> answer(r, shop, route));
    }

    private static Reply answer(Request r, JsonObject shop, OrderRoute route) {
        JsonObject order = Store.find(shop.getAsJsonArray("orders"), "id", r.path("id"));
        return order == null ? notFound(r) : route.answer(r, shop, order);
    }

    private static Reply notFound(Request r) {
        return Reply.error("ORDER_NOT_FOUND", "No order " + r.path("id"));
    }

    private static Reply wrongStage(JsonObject order) {
        return Reply.error("WRONG_STAGE", "Order " + Store.id(order, "id") + " is " + Store.id(order, "stage"));
    }

    private static boolean matches(Request r, JsonObject order) {
        String date = Store.id(order, "order_time").substring(0, 10);
        double price = Double.parseDouble(Store.id(order, "price"));
        String q = r.param("q");
        return (q == null || q.equals(Store.id(order, "id")) || Store.find(trackCodes(order), "code", q) != null)
                && (r.param("stage") == null || r.param("stage").equals(Store.id(order, "stage")))
                && (r.param("channel") == null || order.has("shop_channel")
                        && r.param("channel").equals(Store.id(order.getAsJsonObject("shop_channel"), "channel_id")))
                && (r.param("customer_id") == null || order.has("customer_id") && r.param("customer_id").equals(Store.id(order, "customer_id")))
                && (r.param("min_date") == null || date.compareTo(r.param("min_date")) >= 0)
                && (r.param("max_date") == null || date.compareTo(r.param("max_date")) <= 0)
                && (r.param("min_price") == null || price >= Double.parseDouble(r.param("min_price")))
                && (r.param("max_price") == null || price <= Double.parseDouble(r.param("max_price")));
    }

    /**
     * The order as the app reads it: flags it needs present, customer and receiver names, its
     * shop channel, bill links, and the payment accepted for it with its bank.
     */
    static JsonObject view(StandInServer server, JsonObject shop, JsonObject order) {
        JsonObject copy = order.deepCopy();
        for (String flag : new String[]{"lnwpay_flag", "is_lnwpay", "is_lnwpay_lite", "owner_create_flag"}) {
            if (!copy.has(flag)) copy.addProperty(flag, 0);
        }
        if (copy.has("customer") && copy.get("customer").isJsonObject()) {
            copy.add("customer_id", copy.getAsJsonObject("customer").get("id"));
            copy.add("customer_name", copy.getAsJsonObject("customer").get("name"));
        }
        if (copy.has("receiver")) {
            copy.add("receiver_name", copy.getAsJsonObject("receiver").get("name"));
        }
        if (copy.has("channel") && shop.has("order_channels")) {
            JsonObject channel = Store.find(shop.getAsJsonArray("order_channels"), "key", Store.id(copy, "channel"));
            if (channel != null) copy.add("shop_channel", channel);
        }
        if (copy.has("secret")) {
            String path = Store.id(shop.getAsJsonObject("shop"), "shop_id") + "/" + Store.id(copy, "id") + "?s=" + Store.id(copy, "secret");
            copy.addProperty("cc_url", "https://shop.example/order/" + path);
            copy.addProperty("cc_url_v2", "https://shop.example/bill/" + path);
            copy.remove("secret");
        }
        for (JsonElement item : shop.getAsJsonArray("payments")) {
            JsonObject payment = item.getAsJsonObject();
            if ("accepted".equals(Store.id(payment, "stage"))
                    && payment.getAsJsonArray("order_ids").contains(new com.google.gson.JsonPrimitive(Long.parseLong(Store.id(copy, "id"))))) {
                copy.add("payment", PaymentApi.withGateway(shop, payment));
            }
        }
        return copy;
    }

    private static JsonArray trackCodes(JsonObject order) {
        if (!order.has("trackcodes")) order.add("trackcodes", new JsonArray());
        return order.getAsJsonArray("trackcodes");
    }

    private static boolean valid(JsonObject provider, String code) {
        return code != null && code.matches(Store.id(provider, "pattern"));
    }

    /** A new track code; its id follows the greatest one among the shop's orders. */
    private static JsonObject trackCode(JsonObject shop, String code, JsonObject provider) {
        long id = 0;
        for (JsonElement order : shop.getAsJsonArray("orders")) {
            id = Math.max(id, Long.parseLong("0" + Store.newestId(trackCodes(order.getAsJsonObject()))));
        }
        JsonObject trackCode = new JsonObject();
        trackCode.addProperty("id", String.valueOf(id + 1));
        trackCode.addProperty("code", code);
        trackCode.addProperty("shipping_provider", Store.id(provider, "key"));
        trackCode.addProperty("validate", valid(provider, code) ? 1 : 0);
        return trackCode;
    }

    /** The server's time, as the app's dates are written. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A one-page PDF showing the line of text. */
    static byte[] pdf(String text) {
        String content = "BT /F1 14 Tf 40 780 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
