package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers, which can't be reached here: the shop API, the profile API,
 * the notification hub, the account service and its browser sign-in pages, the image host and
 * the chart service's QR codes.
 * One HTTP server on this machine answers for all of them; the paths tell them apart. It holds
 * its data in memory, loaded from a JSON seed file (stubs/server/seed.json), and computes each
 * answer from it. The app is pointed at it with the system property lnw.server (its url()).
 * It answers over https too (secureUrl()), with the self-signed certificate of standin.p12 beside
 * the seed (password "standin"), for what the app fetches over https only (print sheets).
 * Each area registers its routes: AccountApi, ShopApi, NotificationApi, PaymentApi, OrderApi,
 * CreateApi, CustomerApi, MessageApi.
 */
public class StandInServer {

    /** Answers one request. */
    public interface Route {
        Reply answer(Request r) throws IOException;
    }

    /** Answers one request about a shop the session's user manages. */
    public interface ShopRoute {
        Reply answer(Request r, JsonObject shop) throws IOException;
    }

    /** String values that start with one of these are server paths, answered as absolute URLs. */
    static final String[] LOCAL_PATHS = {"/img/"};

    public final Store store;
    private final HttpServer http;
    private final HttpsServer https;
    private final Map<String[], Route> routes = new LinkedHashMap<>();
    /** Session token -> user id. */
    private final Map<String, String> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();

    private StandInServer(int port, Path seed) throws IOException {
        store = new Store(seed);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(seed.resolveSibling("standin.p12"))));
        https.createContext("/", this::handle);
        route("/img/{name}", r -> Reply.file("image/png", image(r.path("name"))));
        route("/chart", r -> Reply.file("image/png", qr(r.param("chl"), r.param("chs"))));
    }

    public static StandInServer start(int port, Path seed) throws IOException {
        StandInServer server = new StandInServer(port, seed);
        AccountApi.register(server);
        ShopApi.register(server);
        NotificationApi.register(server);
        PaymentApi.register(server);
        OrderApi.register(server);
        CreateApi.register(server);
        CustomerApi.register(server);
        MessageApi.register(server);
        server.http.start();
        server.https.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String secureUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    private static SSLContext tls(Path keyStore) throws IOException {
        try (InputStream in = Files.newInputStream(keyStore)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "standin".toCharArray());
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, "standin".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(managers.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Back to the seed's data, with no live sessions. */
    public synchronized void reset() throws IOException {
        store.reload();
        sessions.clear();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** A path pattern such as "/{shop}/json/manage/shop"; {name} matches one segment. */
    public void route(String pattern, Route route) {
        routes.put(pattern.split("/"), route);
    }

    /** A route that needs a live session (_lnwaccs); without one it answers NO_LOGIN. */
    public void sessionRoute(String pattern, Route route) {
        route(pattern, r -> r.user() == null ? Reply.noLogin() : route.answer(r));
    }

    /** A route under /{shop}/... for a shop the session's user owns or is staff of. */
    public void shopRoute(String pattern, ShopRoute route) {
        sessionRoute(pattern, r -> {
            JsonObject shop = store.shop(r.path("shop"));
            if (shop == null) {
                return Reply.error("SHOP_NOT_FOUND", "No shop " + r.path("shop"));
            }
            if (!Store.manages(shop, r.user())) {
                return Reply.error("NO_PERMISSION", "Not a manager of shop " + r.path("shop"));
            }
            return route.answer(r, shop);
        });
    }

    public synchronized String newSession(String userId) {
        String token = new BigInteger(130, random).toString(32);
        sessions.put(token, userId);
        return token;
    }

    public synchronized String sessionUser(String token) {
        return token == null ? null : sessions.get(token);
    }

    public synchronized void endSession(String token) {
        sessions.remove(token);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(this, exchange);
            // The matching pattern with the most literal segments wins.
            Route best = null;
            int bestLiterals = -1;
            for (Entry<String[], Route> entry : routes.entrySet()) {
                Map<String, String> vars = match(entry.getKey(), request.path);
                if (vars != null && entry.getKey().length - vars.size() > bestLiterals) {
                    bestLiterals = entry.getKey().length - vars.size();
                    best = entry.getValue();
                    request.pathParams = vars;
                }
            }
            send(exchange, request, best == null ? Reply.notFound() : best.answer(request));
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> match(String[] pattern, String path) {
        String[] parts = path.split("/");
        if (parts.length != pattern.length) {
            return null;
        }
        Map<String, String> vars = new HashMap<>();
        for (int i = 0; i < parts.length; i++) {
            if (pattern[i].startsWith("{")) {
                vars.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
            } else if (!pattern[i].equals(parts[i])) {
                return null;
            }
        }
        return vars;
    }

    private void send(HttpExchange exchange, Request request, Reply reply) throws IOException {
        byte[] body = reply.body;
        if (reply.json != null) {
            String text = gson.toJson(absolute(reply.json));
            // JSONP: the notification hub wraps its answer in the callback it is given ("(json)"
            // for an empty name).
            String callback = request.param("lnwmsg_jsonp");
            if (callback != null) {
                text = callback + "(" + text + ")";
            }
            body = text.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.location != null) {
            exchange.getResponseHeaders().set("Location", reply.location);
        }
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A copy of the JSON with every server path (LOCAL_PATHS) made absolute on this server. */
    private JsonElement absolute(JsonElement json) {
        if (json.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), absolute(entry.getValue()));
            }
            return copy;
        }
        if (json.isJsonArray()) {
            JsonArray copy = new JsonArray();
            json.getAsJsonArray().forEach(item -> copy.add(absolute(item)));
            return copy;
        }
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            for (String prefix : LOCAL_PATHS) {
                if (json.getAsString().startsWith(prefix)) {
                    return new JsonPrimitive(url() + json.getAsString());
                }
            }
        }
        return json;
    }

    /** A small one-colour PNG; the colour follows the name, so pictures tell apart. */
    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 16 * 16; i++) {
            image.setRGB(i % 16, i / 16, name.hashCode() & 0xffffff);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The chart service's QR code (cht=qr): the text drawn as a PNG of the size chs, e.g. 150x150. */
    private static byte[] qr(String text, String size) throws IOException {
        String[] wh = size.split("x");
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Runs the stand-in by hand: [port (8123)] [seed (stubs/server/seed.json)]. */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json"));
        System.out.println("Stand-in server at " + server.url() + " (-Dlnw.server=" + server.url() + ")");
    }
}
