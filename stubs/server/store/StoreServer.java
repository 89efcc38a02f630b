package store;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * A plain stand-in for the store's backend, which the in-app billing component (net.melsafen.jhub)
 * talks to and which can't be had. It runs in-process on this machine and serves the ws/... paths
 * of ApiServiceImpl (JSON in, JSON out), keeping products, users, sign-in codes, tickets, bills
 * (factors) and purchases in memory.
 * <p>
 * It answers unpaid: a payment request never pays a bill; only a test's own call,
 * {@link #markPaid}, does. It signs every answer (over the request's stan, then the body) with a
 * key pair made at the first start in this JVM, whose public key the run and the tests hand to
 * JsonService.setPublicKey. It accepts the requests' empty sign header (the component's signing
 * key is absent). A sign-in code goes to an outbox that {@link #codeSentTo} reads, in place of
 * the SMS. Store results are the billing codes plus 250 (254 item unavailable, 255 developer
 * error, 256 error, 257 already owned, 258 not owned); 500 is a failure of the server.
 */
public class StoreServer {

    private static final Gson GSON = new Gson();
    private static KeyPair keys;

    private final HttpServer server;
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>(), tickets = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final List<Factor> factors = new ArrayList<>();
    private final Random random = new Random();

    private static class Product {
        long articleId;
        String packageName, sku, type, title, description, period = "Subscription_Month";
        long cost, preCost;
        boolean renewable;
    }

    private static class User {
        String mtnNum, userName, code;
    }

    private static class Factor {
        long id, time;
        User user;
        Product product;
        String payload, token;
        Long analyticsSession;
        boolean paid, consumed;
    }

    /** A store result other than success: its code and the text the purchase screen shows. */
    private static class StoreError extends RuntimeException {
        final int code;

        StoreError(int code, String detail) {
            super(detail);
            this.code = code;
        }
    }

    private interface Handler {
        JsonObject handle(JsonObject request, User user) throws Exception;
    }

    private StoreServer(int port) throws IOException {
        synchronized (StoreServer.class) {
            if (keys == null)
                try {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                    generator.initialize(2048);
                    keys = generator.generateKeyPair();
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("inApp2/skuDetails", this::skuDetails);
        route("inApp2/query", this::query);
        route("inApp2/purchases", this::purchases);
        route("inApp2/consumePurchase", this::consume);
        route("factor/paymentMethods", (r, u) -> {
            product(r.get("articleId").getAsLong());
            return obj("methods", GSON.toJsonTree(new String[]{"MTN", "IPG"}));
        });
        route("factor/make", this::makeFactor);
        route("factor/payByMtn", this::payByMtn);
        route("factor/ipgParams", this::ipgParams);
        route("account/msisdn", (r, u) -> new JsonObject());
        route("account/query", (r, u) -> {
            JsonObject answer = obj("mtnNum", signedIn(u).mtnNum);
            answer.addProperty("mtnVerify", true);
            return answer;
        });
        route("mtn/regsign", this::register);
        route("mtn/verifysign", this::verify);
        server.createContext("/ipg/gateway", this::gateway);
        server.start();
    }

    public static StoreServer start(int port) {
        try {
            return new StoreServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL the component's host setting takes (it ends in "/"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The answers' public key, X.509 in Base64, as JsonService.setPublicKey takes it. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a product of an app; type is "inapp" or "subs", cost in rials. */
    public synchronized void addProduct(String packageName, String sku, String type, String title, String description, long cost) {
        Product p = new Product();
        p.articleId = products.size() + 1;
        p.packageName = packageName;
        p.sku = sku;
        p.type = type;
        p.title = title;
        p.description = description;
        p.cost = cost;
        products.put(packageName + "/" + sku, p);
    }

    /**
     * What the purchase screen shows beside the price: the old price (0 for none) and, for a
     * subscription, its period (Subscription_Day ... Subscription_Month_DayPay) and whether it renews.
     */
    public synchronized void setTerms(String packageName, String sku, long preCost, String period, boolean renewable) {
        Product p = products.get(packageName + "/" + sku);
        p.preCost = preCost;
        p.period = period;
        p.renewable = renewable;
    }

    /** The analytics session id that the operator payment of the bill carried, or null. */
    public synchronized Long analyticsSessionOf(long factorId) {
        return factor(factorId).analyticsSession;
    }

    /** The last sign-in code sent to the mobile number, or null. */
    public synchronized String codeSentTo(String mtnNum) {
        return outbox.get(mtnNum);
    }

    /** A test's own call: the bill is paid, and its product becomes a purchase of its user. */
    public synchronized void markPaid(long factorId) {
        Factor f = factor(factorId);
        f.paid = true;
        f.time = System.currentTimeMillis();
        f.token = UUID.randomUUID().toString();
    }

    // ---------------------------------------------------------------- the store's paths

    private JsonObject skuDetails(JsonObject r, User u) {
        JsonArray details = new JsonArray();
        for (JsonElement sku : JsonParser.parseString(r.get("skuList").getAsString()).getAsJsonArray()) {
            Product p = products.get(str(r, "packageName") + "/" + sku.getAsString());
            if (p == null || !p.type.equals(str(r, "type")))
                continue;
            JsonObject d = obj("productId", p.sku);
            d.addProperty("type", p.type);
            d.addProperty("price", String.format("%,d Toman", p.cost / 10));
            d.addProperty("title", p.title);
            d.addProperty("description", p.description);
            details.add(GSON.toJson(d));
        }
        return obj("skus", details);
    }

    private JsonObject query(JsonObject r, User u) {
        Product p = products.get(str(r, "packageName") + "/" + str(r, "sku"));
        if (p == null)
            throw new StoreError(254, "No such product.");
        if (!p.type.equals(str(r, "type")))
            throw new StoreError(255, "The product is of type " + p.type + ".");
        JsonObject c = obj("articleId", p.articleId);
        c.addProperty("type", p.type.equals("subs") ? p.period : "InApp");
        c.addProperty("renewable", p.renewable);
        c.addProperty("preCost", p.preCost);
        c.addProperty("title", p.title);
        c.addProperty("producerTitle", p.packageName);
        c.addProperty("description", p.description);
        c.addProperty("cost", p.cost);
        Factor owned = owned(u, p);
        c.addProperty("paid", owned != null);
        if (owned != null) {
            c.addProperty("shortDesc", purchaseData(owned));
            c.addProperty("author", sign(purchaseData(owned).getBytes(StandardCharsets.UTF_8)));
        }
        return c;
    }

    private JsonObject purchases(JsonObject r, User u) {
        signedIn(u);
        JsonArray skus = new JsonArray(), data = new JsonArray(), signatures = new JsonArray();
        for (Factor f : factors)
            if (f.user == u && f.paid && !f.consumed && f.product.packageName.equals(str(r, "packageName")) && f.product.type.equals(str(r, "type"))) {
                skus.add(f.product.sku);
                data.add(purchaseData(f));
                signatures.add(sign(purchaseData(f).getBytes(StandardCharsets.UTF_8)));
            }
        JsonObject answer = obj("skus", skus);
        answer.add("purchases", data);
        answer.add("signatures", signatures);
        return answer;
    }

    private JsonObject consume(JsonObject r, User u) {
        signedIn(u);
        for (Factor f : factors)
            if (f.user == u && f.paid && !f.consumed && f.token.equals(str(r, "purchaseToken")) && f.product.packageName.equals(str(r, "packageName"))) {
                f.consumed = true;
                return new JsonObject();
            }
        throw new StoreError(258, "The purchase is not owned.");
    }

    private JsonObject makeFactor(JsonObject r, User u) {
        Product p = product(r.get("articleId").getAsLong());
        String payment = str(r, "payment");
        if (!"MTN".equals(payment) && !"BANK".equals(payment))
            throw new StoreError(255, "No such payment method: " + payment);
        if ("MTN".equals(payment))
            signedIn(u);
        if (owned(u, p) != null)
            throw new StoreError(257, "The product is already owned.");
        Factor f = new Factor();
        f.id = factors.size() + 1;
        f.user = u;
        f.product = p;
        f.payload = str(r, "developerPayload");
        factors.add(f);
        return obj("factorId", f.id);
    }

    private JsonObject payByMtn(JsonObject r, User u) {
        Factor f = factor(r.get("factorId").getAsLong());
        if (f.user == null || f.user != signedIn(u))
            throw new StoreError(256, "The bill is not yours.");
        f.analyticsSession = r.has("amaroidSessionId") ? r.get("amaroidSessionId").getAsLong() : null;
        JsonObject answer = obj("token", f.id);
        answer.addProperty("errorDetail", "The charge to " + u.mtnNum + " waits for the operator; the bill is not paid yet.");
        return answer;
    }

    private JsonObject ipgParams(JsonObject r, User u) {
        Factor f = factor(r.get("paymentId").getAsLong());
        JsonObject answer = obj("merchantId", "store-stand-in");
        answer.addProperty("amount", f.product.cost);
        answer.addProperty("returnUrl", baseUrl() + "empty.html");
        answer.addProperty("gatewayUrl", baseUrl() + "ipg/gateway");
        return answer;
    }

    private JsonObject register(JsonObject r, User u) {
        String mtnNum = str(r, "mtnNum").trim();
        if (!mtnNum.matches("09\\d{9}"))
            throw new StoreError(255, "Not a mobile number: " + mtnNum);
        User user = users.get(mtnNum);
        if (user == null) {
            user = new User();
            user.mtnNum = mtnNum;
            user.userName = "user" + (users.size() + 1);
            users.put(mtnNum, user);
        }
        user.code = String.valueOf(10000 + random.nextInt(90000));
        outbox.put(mtnNum, user.code);
        return obj("userName", user.userName);
    }

    private JsonObject verify(JsonObject r, User u) {
        User user = users.get(str(r, "mtnNum").trim());
        if (user == null || user.code == null || !user.userName.equals(str(r, "username")) || !user.code.equals(str(r, "mtnCode")))
            throw new StoreError(256, "The code is not right.");
        user.code = null;
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, user);
        return obj("ticket", ticket);
    }

    /**
     * The bank's page for the form the app posts: it takes no payment here, and its one link goes
     * to the form's RedirectURL, the store's return page, with the bill still unpaid.
     */
    private void gateway(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
            if (pair.contains("="))
                form.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        byte[] page = ("<html><body><p>Bill " + form.get("ResNum") + ", " + form.get("Amount") + " rials: the bank stand-in takes no payment.</p>"
                + "<a href=\"" + form.get("RedirectURL") + "\">Back to the store</a></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(page);
        }
    }

    // ---------------------------------------------------------------- plumbing

    private Product product(long articleId) {
        for (Product p : products.values())
            if (p.articleId == articleId)
                return p;
        throw new StoreError(254, "No such product.");
    }

    private Factor factor(long id) {
        if (id < 1 || id > factors.size())
            throw new StoreError(256, "No such bill.");
        return factors.get((int) id - 1);
    }

    private static User signedIn(User u) {
        if (u == null)
            throw new StoreError(256, "Sign in first.");
        return u;
    }

    /** The user's paid, unconsumed bill for the product, or null. */
    private Factor owned(User u, Product p) {
        for (Factor f : factors)
            if (u != null && f.user == u && f.product == p && f.paid && !f.consumed)
                return f;
        return null;
    }

    private static String purchaseData(Factor f) {
        JsonObject d = obj("orderId", String.valueOf(f.id));
        d.addProperty("packageName", f.product.packageName);
        d.addProperty("productId", f.product.sku);
        d.addProperty("purchaseTime", f.time);
        d.addProperty("purchaseState", 0);
        d.addProperty("developerPayload", f.payload);
        d.addProperty("purchaseToken", f.token);
        return GSON.toJson(d);
    }

    private static String sign(byte[]... parts) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(keys.getPrivate());
            for (byte[] part : parts)
                signature.update(part);
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void route(String path, Handler handler) {
        server.createContext("/ws/" + path, exchange -> serve(exchange, handler));
    }

    private void serve(HttpExchange exchange, Handler handler) throws IOException {
        String stan = exchange.getRequestHeaders().getFirst("stan");
        JsonObject answer;
        try {
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (this) {
                answer = handler.handle(request, tickets.get(exchange.getRequestHeaders().getFirst("ticket")));
            }
        } catch (StoreError e) {
            answer = obj("errorCode", e.code);
            answer.addProperty("errorDetail", e.getMessage());
        } catch (Exception e) {
            answer = obj("errorCode", 500);
            answer.addProperty("errorDetail", String.valueOf(e));
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("sign", sign(stan == null ? new byte[0] : stan.getBytes(StandardCharsets.UTF_8), out));
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement)
            o.add(key, (JsonElement) value);
        else if (value instanceof Number)
            o.addProperty(key, (Number) value);
        else if (value != null)
            o.addProperty(key, value.toString());
        return o;
    }
}
