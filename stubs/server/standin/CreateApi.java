package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Part of the stand-in server (StandInServer): the shop API's create area, for shops the
 * session's user manages. The create screen's prepare (GET manage/create_order/{type}: shipping
 * types, channels, payment configuration), its pricing (POST manage/create_order_sample/{type})
 * and its submit (POST manage/create_order/{type}, which adds the order to the shop's orders);
 * type 1 is an order, 2 a cart link, 3 a POS sale. Prices and totals are computed from the shop's
 * products, shipping types and promotions.
 */
public class CreateApi {

    static void register(StandInServer server) {
        registerPicker(server);
        registerAddresses(server);
        server.shopRoute("/{shop}/json/manage/create_order/{type}", (r, shop) -> {
            if (r.method.equals("POST")) {
                return create(server, r, shop);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("can_send_sms", shop.has("can_send_sms") && shop.get("can_send_sms").getAsBoolean());
            answer.addProperty("owner_create_flag", 1);
            JsonArray types = new JsonArray();
            for (JsonElement type : array(shop, "shipping_types")) {
                JsonObject listed = type.getAsJsonObject().deepCopy();
                listed.addProperty("active", 1);
                types.add(listed);
            }
            answer.add("shipping_types", types);
            answer.add("shop_channels", array(shop, "order_channels"));
            JsonObject flags = new JsonObject();
            flags.addProperty("is_lnwpay_full", flag(shop, "is_lnwpay_full"));
            flags.addProperty("is_lnwpay_lite", flag(shop, "is_lnwpay_lite"));
            answer.add("shop", flags);
            answer.add("payment_config_lnwshop", object(shop, "payment_config_lnwshop"));
            answer.add("payment_config_lnwpay", object(shop, "payment_config_lnwpay"));
            return Reply.ok(answer);
        });

        server.shopRoute("/{shop}/json/manage/create_order_sample/{type}", (r, shop) -> {
            JsonObject cart = cart(r, shop);
            if (cart.has("error_key")) {
                return Reply.error(cart.get("error_key").getAsString(), cart.get("error_data").getAsString());
            }
            JsonObject answer = new JsonObject();
            answer.add("cart", cart);
            return Reply.ok(answer);
        });
    }

    /** Products on one page of a product list. */
    static final int PAGE = 4;

    static void registerPicker(StandInServer server) {
        // The category tree; product_num counts the top-level products of a category and of its
        // subcategories.
        server.shopRoute("/{shop}/json/manage/categories", (r, shop) -> {
            JsonArray tree = array(shop, "categories").deepCopy();
            count(tree, array(shop, "products"));
            JsonObject answer = new JsonObject();
            answer.add("categories", tree);
            return Reply.ok(answer);
        });
        // Top-level products of a category (0: all) and its subcategories, by name or code (q).
        server.shopRoute("/{shop}/json/manage/products", (r, shop) -> {
            String cat = r.param("cat") == null ? "0" : r.param("cat");
            JsonArray found = new JsonArray();
            for (JsonElement element : array(shop, "products")) {
                JsonObject product = element.getAsJsonObject();
                if (!product.has("parent_id") && (cat.equals("0") || inCategory(shop, product, cat))
                        && matches(product, r.param("q")) && filtered(product, r)) {
                    found.add(product);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("products", page(found, r.param("tskp")));
            return Reply.ok(answer);
        });
        server.shopRoute("/{shop}/json/manage/subproducts/{pid}", (r, shop) -> {
            JsonArray found = new JsonArray();
            for (JsonElement element : array(shop, "products")) {
                JsonObject product = element.getAsJsonObject();
                if (product.has("parent_id") && product.get("parent_id").getAsString().equals(r.path("pid")) && filtered(product, r)) {
                    found.add(product);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("subproducts", page(found, r.param("tskp")));
            return Reply.ok(answer);
        });
        server.shopRoute("/{shop}/json/manage/product/{pid}", (r, shop) -> {
            JsonObject answer = new JsonObject();
            answer.add("product", Store.find(array(shop, "products"), "id", r.path("pid")));
            return Reply.ok(answer);
        });
        // The shop's search; sas=b looks a barcode (the product code) up exactly.
        server.shopRoute("/{shop}/json/search/{page}", (r, shop) -> {
            JsonArray found = new JsonArray();
            for (JsonElement element : array(shop, "products")) {
                JsonObject product = element.getAsJsonObject();
                if ("b".equals(r.param("sas")) ? product.get("code").getAsString().equals(r.param("q")) : matches(product, r.param("q"))) {
                    found.add(product);
                }
            }
            JsonObject list = page(found, r.path("page"));
            JsonObject answer = new JsonObject();
            answer.add("products", list.get("products"));
            answer.addProperty("product_num", String.valueOf(found.size()));
            answer.addProperty("limit", PAGE);
            return Reply.ok(answer);
        });
    }

    /** Contacts on one page of the address list. */
    static final int CONTACT_PAGE = 5;

    /**
     * The buyer's addresses: the shop's contacts, "receiver" (saved by the shop) or
     * "guest_receiver" (given with an order the shop created), and the address areas (provinces,
     * their districts and sub-districts, the same for every shop).
     */
    static void registerAddresses(StandInServer server) {
        server.shopRoute("/{shop}/json/manage/contacts", (r, shop) -> {
            JsonArray found = new JsonArray();
            String keyword = r.param("keyword") == null ? "" : r.param("keyword").toLowerCase();
            for (JsonElement element : array(shop, "contacts")) {
                JsonObject contact = element.getAsJsonObject();
                if (contact.get("ckey").getAsString().equals(r.param("ckey"))
                        && (contact.get("name").getAsString().toLowerCase().contains(keyword)
                        || contact.get("telephone").getAsString().contains(keyword)
                        || contact.get("address").getAsString().toLowerCase().contains(keyword))) {
                    found.add(contact);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("contacts", Store.page(found, "contacts", r, CONTACT_PAGE));
            return Reply.ok(answer);
        });
        // The contact with the area lists its editor shows.
        server.shopRoute("/{shop}/json/manage/contact", (r, shop) -> {
            JsonObject contact = Store.find(array(shop, "contacts"), "id", r.param("cid"));
            if (contact == null) {
                return Reply.error("CONTACT_NOT_FOUND", "No contact " + r.param("cid"));
            }
            JsonObject answer = new JsonObject();
            answer.add("contact", contact);
            JsonObject province = Store.find(server.store.data.getAsJsonArray("provinces"), "id", contact.get("province_id").getAsString());
            JsonObject district = Store.find(province.getAsJsonArray("districts"), "id", contact.get("district_id").getAsString());
            answer.add("province", areas(server.store.data.getAsJsonArray("provinces")));
            answer.add("district", areas(province.getAsJsonArray("districts")));
            answer.add("subdistrict", areas(district.getAsJsonArray("subdistricts")));
            return Reply.ok(answer);
        });
        // A new contact (cid empty or 0) or a changed one; each field that is wrong is named in
        // error_data.
        server.shopRoute("/{shop}/json/manage/contact_save", (r, shop) -> {
            JsonObject given = JsonParser.parseString(r.param("contact_json")).getAsJsonObject();
            JsonObject errors = addressErrors(server.store, given);
            if (errors.size() > 0) {
                return Reply.fieldErrors("CONTACT-ERROR", errors);
            }
            String cid = r.param("cid");
            JsonObject contact = cid == null || cid.isEmpty() || cid.equals("0") ? null : Store.find(array(shop, "contacts"), "id", cid);
            if (contact == null) {
                contact = new JsonObject();
                contact.addProperty("id", Long.parseLong(nextId(array(shop, "contacts"), 30)));
                contact.addProperty("ckey", r.param("ckey") == null ? "receiver" : r.param("ckey"));
                shop.getAsJsonArray("contacts").add(contact);
            }
            for (String key : given.keySet()) {
                contact.add(key, given.get(key));
            }
            JsonObject answer = new JsonObject();
            answer.add("contact", contact);
            return Reply.ok(answer);
        });
        server.shopRoute("/{shop}/json/manage/contact_remove", (r, shop) -> {
            JsonObject contact = Store.find(array(shop, "contacts"), "id", r.param("cid"));
            if (contact == null) {
                return Reply.error("CONTACT_NOT_FOUND", "No contact " + r.param("cid"));
            }
            shop.getAsJsonArray("contacts").remove(contact);
            return Reply.ok(new JsonObject());
        });
        server.shopRoute("/{shop}/json/addr_province", (r, shop) -> {
            JsonObject answer = new JsonObject();
            answer.add("provinces", areas(server.store.data.getAsJsonArray("provinces")));
            return Reply.ok(answer);
        });
        server.shopRoute("/{shop}/json/addr_district", (r, shop) -> {
            JsonObject province = Store.find(server.store.data.getAsJsonArray("provinces"), "id", r.param("province_id"));
            JsonObject answer = new JsonObject();
            answer.add("districts", areas(province == null ? new JsonArray() : province.getAsJsonArray("districts")));
            answer.addProperty("province_id", r.param("province_id"));
            return Reply.ok(answer);
        });
        server.shopRoute("/{shop}/json/addr_subdistrict", (r, shop) -> {
            JsonObject province = Store.find(server.store.data.getAsJsonArray("provinces"), "id", r.param("province_id"));
            JsonObject district = province == null ? null : Store.find(province.getAsJsonArray("districts"), "id", r.param("district_id"));
            JsonObject answer = new JsonObject();
            answer.add("subdistricts", areas(district == null ? new JsonArray() : district.getAsJsonArray("subdistricts")));
            answer.addProperty("province_id", r.param("province_id"));
            answer.addProperty("district_id", r.param("district_id"));
            return Reply.ok(answer);
        });
    }

    /** The areas without their sub-areas: id, name (and zipcode). */
    static JsonArray areas(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement element : list) {
            JsonObject area = element.getAsJsonObject().deepCopy();
            area.remove("districts");
            area.remove("subdistricts");
            out.add(area);
        }
        return out;
    }

    /** An address's wrong fields, each with its message: name, the areas, zipcode, telephone. */
    static JsonObject addressErrors(Store store, JsonObject address) {
        JsonObject errors = new JsonObject();
        if (text(address, "name").isEmpty()) {
            errors.addProperty("name", "The receiver's name is missing");
        }
        JsonObject province = Store.find(store.data.getAsJsonArray("provinces"), "id", text(address, "province_id"));
        JsonObject district = province == null ? null : Store.find(province.getAsJsonArray("districts"), "id", text(address, "district_id"));
        JsonObject subdistrict = district == null ? null : Store.find(district.getAsJsonArray("subdistricts"), "id", text(address, "subdistrict_id"));
        if (province == null) {
            errors.addProperty("province_id", "Choose a province");
        } else if (district == null) {
            errors.addProperty("district_id", "Choose a district of " + province.get("name").getAsString());
        } else if (subdistrict == null) {
            errors.addProperty("subdistrict_id", "Choose a sub-district of " + district.get("name").getAsString());
        } else if (!subdistrict.get("zipcode").getAsString().equals(text(address, "zipcode"))) {
            errors.addProperty("zipcode", "The zipcode of " + subdistrict.get("name").getAsString() + " is " + subdistrict.get("zipcode").getAsString());
        }
        if (!text(address, "telephone").matches("0[0-9]{8,9}")) {
            errors.addProperty("telephone", "The telephone number is wrong");
        }
        return errors;
    }

    /** The address as one text: the street, then sub-district, district, province and zipcode. */
    static String fullAddress(Store store, JsonObject address) {
        JsonObject province = Store.find(store.data.getAsJsonArray("provinces"), "id", text(address, "province_id"));
        JsonObject district = Store.find(province.getAsJsonArray("districts"), "id", text(address, "district_id"));
        JsonObject subdistrict = Store.find(district.getAsJsonArray("subdistricts"), "id", text(address, "subdistrict_id"));
        return text(address, "address") + "<br>" + subdistrict.get("name").getAsString() + " " + district.get("name").getAsString()
                + " " + province.get("name").getAsString() + " " + text(address, "zipcode");
    }

    static String text(JsonObject item, String key) {
        return item.has(key) && !item.get(key).isJsonNull() ? item.get(key).getAsString() : "";
    }

    /** One more than the greatest id of the list, and more than start. */
    static String nextId(JsonArray items, long start) {
        String newest = Store.newestId(items);
        return String.valueOf(Math.max(start, newest.isEmpty() ? 0 : Long.parseLong(newest)) + 1);
    }

    /** Fills product_num down the tree; returns the tree's count. */
    static int count(JsonArray categories, JsonArray products) {
        int all = 0;
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            int n = count(category.getAsJsonArray("children"), products);
            for (JsonElement product : products) {
                JsonElement in = product.getAsJsonObject().get("category_id");
                if (in != null && in.getAsString().equals(category.get("id").getAsString())) {
                    n++;
                }
            }
            category.addProperty("product_num", String.valueOf(n));
            all += n;
        }
        return all;
    }

    /** Whether the product is in the category or one of its subcategories. */
    static boolean inCategory(JsonObject shop, JsonObject product, String cat) {
        if (!product.has("category_id")) {
            return false;
        }
        String in = product.get("category_id").getAsString();
        return in.equals(cat) || contains(find(array(shop, "categories"), cat), in);
    }

    static JsonObject find(JsonArray categories, String id) {
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            JsonObject found = category.get("id").getAsString().equals(id) ? category : find(category.getAsJsonArray("children"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static boolean contains(JsonObject category, String id) {
        return category != null && find(category.getAsJsonArray("children"), id) != null;
    }

    static boolean matches(JsonObject product, String q) {
        if (q == null || q.isEmpty()) {
            return true;
        }
        String query = q.toLowerCase();
        return product.get("name").getAsString().toLowerCase().contains(query) || product.get("code").getAsString().toLowerCase().contains(query);
    }

    /**
     * The picker's settings as the app sends them: front_show=1 keeps the products of the shop's
     * front page; instock and show are "1" for all products and empty for products in stock and
     * products shown in the shop.
     */
    static boolean filtered(JsonObject product, Request r) {
        if ("1".equals(r.param("front_show")) && (!product.has("front_show") || product.get("front_show").getAsInt() != 1)) {
            return false;
        }
        if ("".equals(r.param("instock")) && product.get("remain").getAsLong() <= 0) {
            return false;
        }
        return !"".equals(r.param("show")) || product.get("lnwshop_show").getAsInt() == 1;
    }

    /** ProductList: page tskp (from 1) of the products, all_num, page_num (pages) and limit. */
    static JsonObject page(JsonArray products, String tskp) {
        int page = tskp == null || tskp.isEmpty() ? 1 : Integer.parseInt(tskp);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(products.size(), page * PAGE); i++) {
            items.add(products.get(i));
        }
        JsonObject list = new JsonObject();
        list.add("products", items);
        list.addProperty("all_num", products.size());
        list.addProperty("page_num", (products.size() + PAGE - 1) / PAGE);
        list.addProperty("limit", PAGE);
        return list;
    }

    /**
     * The priced cart of the form: products {id: {amount, quantity, remain}}, the shipping types
     * the pieces can go by, discounts, price {product, after_product_discount, shipping,
     * after_shipping_discount, pay, net, sum_until_after_product} and lnwpay_flag. A cart that
     * can't be priced holds error_key and error_data instead.
     */
    static JsonObject cart(Request r, JsonObject shop) {
        JsonObject cart = new JsonObject();
        JsonObject lines = new JsonObject();
        double product = 0;
        int pieces = 0;
        String pdatas = r.param("pdatas_json");
        JsonObject wanted = pdatas == null || pdatas.isEmpty() ? new JsonObject() : JsonParser.parseString(pdatas).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : wanted.entrySet()) {
            JsonObject want = entry.getValue().getAsJsonObject();
            JsonObject item = Store.find(array(shop, "products"), "id", entry.getKey());
            if (item == null || item.has("sub_ids")) {
                cart.addProperty("error_key", "BUY-ERROR");
                cart.addProperty("error_data", "No product " + entry.getKey());
                return cart;
            }
            int quantity = want.get("q").getAsInt();
            double amount = want.has("p") && !want.get("p").getAsString().isEmpty()
                    ? want.get("p").getAsDouble() : unitPrice(item) * quantity;
            JsonObject line = new JsonObject();
            line.addProperty("amount", amount);
            line.addProperty("quantity", quantity);
            line.addProperty("remain", item.get("remain").getAsString());
            lines.add(entry.getKey(), line);
            product += amount;
            pieces += quantity;
        }

        JsonArray discounts = new JsonArray();
        double productDiscount = 0;
        for (JsonElement element : array(shop, "promotions")) {
            JsonObject promotion = element.getAsJsonObject();
            if (product >= promotion.get("min_product").getAsDouble()) {
                double off = Math.round(product * promotion.get("percent").getAsDouble()) / 100.0;
                productDiscount += off;
                discounts.add(discount(promotion.get("type").getAsString(), promotion.get("name").getAsString(), off));
            }
        }

        // A type takes as many pieces as its max_pieces. POS sales are not shipped (their stid is
        // the channel).
        boolean pos = r.path("type").equals("3");
        JsonArray types = new JsonArray();
        JsonObject chosen = null;
        double shipping = 0;
        for (JsonElement element : array(shop, "shipping_types")) {
            JsonObject type = element.getAsJsonObject();
            if (type.has("max_pieces") && pieces > type.get("max_pieces").getAsInt()) {
                continue;
            }
            JsonObject listed = type.deepCopy();
            listed.addProperty("active", 1);
            listed.addProperty("price", type.get("price").getAsDouble()
                    + type.get("per_piece").getAsDouble() * Math.max(0, pieces - 1));
            types.add(listed);
            if (!pos && listed.get("id").getAsString().equals(r.param("stid"))) {
                chosen = listed;
                String force = r.param("force_shipping_price");
                shipping = force != null && !force.isEmpty() ? Double.parseDouble(force) : listed.get("price").getAsDouble();
            }
        }

        String custom = r.param("custom_discount_price");
        double special = custom != null && !custom.isEmpty() ? Double.parseDouble(custom) : 0;
        if (special > 0) {
            discounts.add(discount("custom", "ท้ายบิล", special));
        }

        // LnwPay takes the sale only when the shop has it and the chosen shipping allows it.
        boolean lnwpay = "1".equals(r.param("lnwpay_flag")) && shop.getAsJsonObject("shop").get("lnwpay_flag").getAsInt() > 0
                && (chosen == null || chosen.get("lnwpay").getAsBoolean());

        JsonObject price = new JsonObject();
        price.addProperty("product", product);
        price.addProperty("after_product_discount", productDiscount);
        price.addProperty("sum_until_after_product", product - productDiscount);
        price.addProperty("shipping", shipping);
        price.addProperty("after_shipping_discount", special);
        double pay = Math.max(0, product - productDiscount + shipping - special);
        price.addProperty("pay", pay);
        price.addProperty("net", pay);

        cart.add("products", lines);
        cart.add("shipping_types", types);
        cart.add("discounts", discounts);
        cart.add("price", price);
        cart.addProperty("lnwpay_flag", lnwpay ? 1 : 0);
        cart.addProperty("pieces", pieces);
        if (chosen != null) {
            cart.add("shipping_type", chosen);
        }
        return cart;
    }

    /**
     * Submits the form as a new order of the shop, priced as create_order_sample prices it. An
     * order needs the buyer's address (a contact, or a new one that is kept as a guest_receiver
     * contact) and, like a cart link, a shipping type the pieces can go by when the shop ships
     * them; a POS sale needs neither. A POS sale paid in cash is completed at once. The same
     * request_id gives the same order. The products' stock goes down, and the buyer's e-mail and
     * SMS go to the outbox.
     */
    static Reply create(StandInServer server, Request r, JsonObject shop) {
        String type = r.path("type");
        JsonArray orders = array(shop, "orders");
        JsonObject same = r.param("request_id") == null ? null : Store.find(orders, "request_id", r.param("request_id"));
        if (same != null) {
            return created(server, shop, same);
        }
        JsonObject cart = cart(r, shop);
        if (cart.has("error_key")) {
            return Reply.error(cart.get("error_key").getAsString(), cart.get("error_data").getAsString());
        }
        if (cart.get("pieces").getAsInt() == 0) {
            return Reply.error("BUY-NO_ITEM", null);
        }
        // A cart link's buyer may give the address on the cart's page.
        JsonObject receiver = null;
        String json = r.param("newaddress_json");
        if (!type.equals("3") && json != null && !json.isEmpty()) {
            receiver = JsonParser.parseString(json).getAsJsonObject();
            JsonObject errors = addressErrors(server.store, receiver);
            if (errors.size() > 0) {
                return Reply.fieldErrors("ADDRESS-ERROR", errors);
            }
            receiver.addProperty("id", Long.parseLong(nextId(array(shop, "contacts"), 30)));
            receiver.addProperty("ckey", "guest_receiver");
            shop.getAsJsonArray("contacts").add(receiver);
        } else if (!type.equals("3")) {
            receiver = Store.find(array(shop, "contacts"), "id", r.param("address_id"));
        }
        if (type.equals("1") && receiver == null) {
            return Reply.error("ADDRESS_ID-ERROR", null);
        }
        String stid = r.param("stid");
        if (!type.equals("3") && !cart.has("shipping_type") && cart.getAsJsonArray("shipping_types").size() > 0
                && (type.equals("1") || stid != null && !stid.isEmpty())) {
            return Reply.error("BUY-NO_SHIPPINGTYPE", null);
        }

        String id = nextId(orders, 5000);
        JsonObject price = cart.getAsJsonObject("price");
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("request_id", r.param("request_id"));
        order.addProperty("secret", "n" + Long.toString(Long.parseLong(id) * 7919, 36));
        order.addProperty("order_time", OrderApi.now());
        order.addProperty("read_flag", 1);
        order.addProperty("owner_create_flag", Integer.parseInt(type));
        order.addProperty("lnwpay_flag", cart.get("lnwpay_flag").getAsInt());
        order.addProperty("price", String.valueOf(price.get("pay").getAsDouble()));
        order.addProperty("product_price", String.valueOf(price.get("product").getAsDouble()));
        order.addProperty("shipping_price", String.valueOf(price.get("shipping").getAsDouble()));
        order.addProperty("discount_price", String.valueOf(price.get("after_product_discount").getAsDouble() + price.get("after_shipping_discount").getAsDouble()));
        order.add("discounts", cart.get("discounts"));
        if (cart.has("shipping_type")) {
            order.add("shipping_type_text", cart.getAsJsonObject("shipping_type").get("name"));
        }
        JsonObject channel = Store.find(array(shop, "order_channels"), "channel_id", r.param("shop_channel_id"));
        if (channel != null) {
            order.add("channel", channel.get("key"));
        }
        if (r.param("detail") != null && !r.param("detail").isEmpty()) {
            order.addProperty("detail", r.param("detail"));
        }
        if (r.param("payment_provider") != null && !r.param("payment_provider").isEmpty()) {
            order.addProperty("payment_provider", r.param("payment_provider"));
            order.addProperty("payment_install_period", r.param("payment_install_period"));
        }
        if (r.param("payment") != null && !r.param("payment").isEmpty()) {
            order.add("payment_detail", JsonParser.parseString(r.param("payment")));
        }
        boolean cash = type.equals("3") && order.has("payment_detail") && order.getAsJsonObject("payment_detail").has("check_inform");
        order.addProperty("stage", cash ? "completed" : "wait_payment");
        if (cash) {
            order.addProperty("payment_time", OrderApi.now());
        }
        if (cart.get("lnwpay_flag").getAsInt() > 0) {
            order.add("lnwpay_link", lnwpayLinks(shop, id));
        }
        if (receiver != null) {
            JsonObject to = new JsonObject();
            to.add("name", receiver.get("name"));
            to.add("telephone", receiver.get("telephone"));
            to.add("email", receiver.get("email"));
            to.addProperty("address", fullAddress(server.store, receiver));
            order.add("receiver", to);
            if ("1".equals(r.param("send_email_receiver")) && !text(receiver, "email").isEmpty()) {
                outbox(server.store, id, "email", text(receiver, "email"));
            }
            if ("1".equals(r.param("want_sms")) && !text(receiver, "mobile").isEmpty()) {
                outbox(server.store, id, "sms", text(receiver, "mobile"));
            }
        }
        JsonArray products = new JsonArray();
        for (Map.Entry<String, JsonElement> line : cart.getAsJsonObject("products").entrySet()) {
            JsonObject item = Store.find(array(shop, "products"), "id", line.getKey());
            int quantity = line.getValue().getAsJsonObject().get("quantity").getAsInt();
            JsonObject bought = new JsonObject();
            bought.add("id", item.get("id"));
            bought.add("code", item.get("code"));
            bought.add("name", item.get("name"));
            bought.addProperty("quantity", String.valueOf(quantity));
            bought.addProperty("price", line.getValue().getAsJsonObject().get("amount").getAsDouble() / quantity);
            bought.add("thumbnail", item.get("thumbnail"));
            products.add(bought);
            long remain = item.get("remain").getAsLong();
            if (remain != UNLIMITED) {
                item.addProperty("remain", String.valueOf(remain - quantity));
            }
        }
        order.add("products", products);
        orders.add(order);
        return created(server, shop, order);
    }

    /** The remain of a product with no stock limit. */
    static final long UNLIMITED = 999666999L;

    static Reply created(StandInServer server, JsonObject shop, JsonObject order) {
        JsonObject shown = OrderApi.view(server, shop, order);
        JsonObject answer = new JsonObject();
        answer.add("order_id", order.get("id"));
        answer.add("order_cc_url", shown.get("cc_url"));
        answer.add("order_cc_url_v2", shown.get("cc_url_v2"));
        return Reply.ok(answer);
    }

    /**
     * The LnwPay payment links of an order: one per channel of the shop's LnwPay configuration,
     * and "<channel>-sub" with one per provider of a channel that has them.
     */
    static JsonObject lnwpayLinks(JsonObject shop, String orderId) {
        JsonObject links = new JsonObject();
        for (Map.Entry<String, JsonElement> channel : object(shop, "payment_config_lnwpay").entrySet()) {
            if (channel.getKey().equals("default") || channel.getKey().equals("lang")) {
                continue;
            }
            String url = "https://pay.example/" + orderId + "/" + channel.getKey();
            links.addProperty(channel.getKey(), url);
            JsonElement providers = channel.getValue().getAsJsonObject().get("providers");
            if (providers != null && providers.isJsonObject()) {
                JsonObject sub = new JsonObject();
                for (String provider : providers.getAsJsonObject().keySet()) {
                    sub.addProperty(provider, url + "/" + provider);
                }
                links.add(channel.getKey() + "-sub", sub);
            }
        }
        return links;
    }

    /** A message the server sends the buyer, by e-mail or SMS. */
    static void outbox(Store store, String orderId, String by, String to) {
        if (!store.data.has("outbox")) {
            store.data.add("outbox", new JsonArray());
        }
        JsonObject message = new JsonObject();
        message.addProperty("order_id", orderId);
        message.addProperty("by", by);
        message.addProperty("to", to);
        store.data.getAsJsonArray("outbox").add(message);
    }

    static JsonObject discount(String type, String name, double price) {
        JsonObject discount = new JsonObject();
        discount.addProperty("type", type);
        discount.addProperty("name", name);
        discount.addProperty("price", price);
        return discount;
    }

    /** The first of a product's prices (a number or a list of them). */
    static double unitPrice(JsonObject product) {
        JsonElement price = product.get("price");
        return price.isJsonArray() ? price.getAsJsonArray().get(0).getAsDouble() : price.getAsDouble();
    }

    static boolean flag(JsonObject shop, String key) {
        return shop.getAsJsonObject("shop").get(key).getAsInt() > 0;
    }

    static JsonArray array(JsonObject shop, String key) {
        return shop.has(key) ? shop.getAsJsonArray(key) : new JsonArray();
    }

    static JsonObject object(JsonObject shop, String key) {
        return shop.has(key) ? shop.getAsJsonObject(key) : new JsonObject();
    }
}
