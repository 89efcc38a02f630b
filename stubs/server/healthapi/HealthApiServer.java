package healthapi;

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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own backend, the health API, which can't be had. It runs in-process on
 * this machine and does the real work on the seed data in seed.json beside it: what the app sends
 * (prescription requests, health records and their files, reports, push registrations) is kept
 * and shows up in later answers; lists page by offset/limit (health records by a 1-based page of
 * 20); health centres are filtered by kind, activity type and distance; prescriptions and medical
 * advice are looked up by their code; the update check compares versions (below minVersion the
 * update is mandatory); the account's balance is worked out from its transactions. The seed's
 * links name http://localhost/; answers give this server's own address instead, and it serves
 * the seed's "files" there (the update package is the one the build makes, target/resources.ap_).
 * Nothing is persisted.
 * Paths and JSON shapes are the ones the app's api.requests classes use.
 */
public class HealthApiServer {

    private static final String SEED = "stubs/server/healthapi/seed.json";
    private static final int PHR_PAGE_SIZE = 20;
    private static final Gson GSON = new Gson();
    private static final String SEED_HOST = "http://localhost/";

    private final HttpServer server;
    private final JsonObject seed;
    private final JsonArray requests, messages, pricing, healthCenters, phr;
    private final JsonObject prescriptions, medicalAdvice, apk;
    private final List<JsonObject> feedback = new ArrayList<>(), devices = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, List<String>> received = new LinkedHashMap<>();
    private String latestVersion;
    private String minVersion;
    private final JsonArray transactions;
    private int nextFile = 1;

    /** A request as a handler sees it. */
    private static class Call {
        String method, path, body;
        Map<String, String> query = new HashMap<>();

        JsonObject json() {
            try {
                return JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new HttpError(400, "body is not a JSON object");
            }
        }

        String last() {
            return path.substring(path.lastIndexOf('/') + 1);
        }
    }

    private static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private interface Handler {
        Object handle(Call call) throws Exception;
    }

    private HealthApiServer(int port) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        requests = seed.getAsJsonArray("requests");
        messages = seed.getAsJsonArray("messages");
        pricing = seed.getAsJsonArray("pricing");
        healthCenters = seed.getAsJsonArray("healthCenters");
        phr = seed.getAsJsonArray("phr");
        prescriptions = seed.getAsJsonObject("prescriptions");
        medicalAdvice = seed.getAsJsonObject("medicalAdvice");
        apk = seed.getAsJsonObject("apk");
        latestVersion = apk.get("version").getAsString();
        minVersion = apk.get("minVersion").getAsString();
        transactions = seed.getAsJsonArray("transactions");

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("/app/update", this::updateCheck);
        route("/contacts", c -> obj("result", seed.get("contacts")));
        route("/notifications/devices", c -> store(devices, c));
        route("/khadamate-salamat/daru-requests-mobile", c -> "POST".equals(c.method) ? sendRequest(c) : listRequests(c));
        route("/khadamate-salamat/daru-request-detail-mobile", this::requestDetail);
        route("/inbox/messages-v2", this::listMessages);
        route("/pricing", c -> obj("data", pricing));
        route("/parvande-salamat/prescription-list", this::listPrescriptions);
        route("/parvande-salamat/prescriptions/", this::prescription);
        route("/parvande-salamat/medical-advice/", c -> obj("result", medicalAdvice.has(c.last()) ? medicalAdvice.get(c.last()) : new JsonArray()));
        route("/health-centers/search", this::searchHealthCenters);
        route("/phr", this::phr);
        route("/phr/files", this::phrFiles);
        route("/feedback", c -> store(feedback, c));
        route("/score", this::score);
        route("/transactions", this::listTransactions);
        for (Map.Entry<String, JsonElement> file : seed.getAsJsonObject("files").entrySet())
            route(file.getKey(), c -> Files.readAllBytes(Paths.get(file.getValue().getAsString())));
        server.start();
    }

    public static HealthApiServer start(int port) {
        try {
            return new HealthApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The bodies received on a path (query left off), oldest first; "" for requests without one. */
    public synchronized List<String> bodies(String path) {
        List<String> list = received.get(path);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    /** The version the update check offers; the seed's apk.version until set. */
    public synchronized void setLatestVersion(String version) {
        latestVersion = version;
    }

    /** The oldest version that may stay installed; older ones get a mandatory update. */
    public synchronized void setMinVersion(String version) {
        minVersion = version;
    }

    /** Whether the user holds the prescription-finder subscription (the product named by requestProductCode). */
    public synchronized void setSubscribed(boolean subscribed) {
        product().addProperty("subscribed", subscribed);
    }

    /** Leaves the support numbers out: the contacts answer then carries no result. */
    public synchronized void removeContacts() {
        seed.remove("contacts");
    }

    // ---------------------------------------------------------------- plumbing

    private void route(String path, Handler handler) {
        server.createContext(path, exchange -> serve(exchange, handler));
    }

    private void serve(HttpExchange exchange, Handler handler) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Call call = new Call();
            call.method = exchange.getRequestMethod();
            call.path = exchange.getRequestURI().getPath();
            call.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null)
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0)
                        call.query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            Object answer;
            synchronized (this) {
                received.computeIfAbsent(call.path, p -> new ArrayList<>()).add(call.body);
                answer = handler.handle(call);
            }
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = "image/jpeg";
            } else {
                out = GSON.toJson((JsonElement) answer).replace(SEED_HOST, baseUrl() + "/").getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            out = GSON.toJson(obj("errorMsg", e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = GSON.toJson(obj("errorMsg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement)
            o.add(key, (JsonElement) value);
        else if (value instanceof Number)
            o.addProperty(key, (Number) value);
        else if (value instanceof Boolean)
            o.addProperty(key, (Boolean) value);
        else if (value != null)
            o.addProperty(key, value.toString());
        return o;
    }

    private static void require(Call call, String method) {
        if (!method.equals(call.method))
            throw new HttpError(405, call.method + " not allowed on " + call.path);
    }

    private static int intParam(Call call, JsonObject body, String name, int fallback) {
        try {
            if (body != null && body.has(name))
                return Integer.parseInt(body.get(name).getAsString());
            if (call.query.containsKey(name))
                return Integer.parseInt(call.query.get(name));
            return fallback;
        } catch (NumberFormatException e) {
            throw new HttpError(400, name + " is not a number");
        }
    }

    private static JsonArray page(List<JsonElement> items, int offset, int limit) {
        if (offset < 0 || limit < 0)
            throw new HttpError(400, "offset and limit must not be negative");
        JsonArray page = new JsonArray();
        for (int i = offset; i < items.size() && i < offset + limit; i++)
            page.add(items.get(i));
        return page;
    }

    private static List<JsonElement> newestFirst(JsonArray array) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : array)
            list.add(0, e);
        return list;
    }

    private JsonObject product() {
        String code = seed.get("requestProductCode").getAsString();
        for (JsonElement p : pricing)
            if (code.equals(p.getAsJsonObject().getAsJsonObject("serviceInfo").get("code").getAsString()))
                return p.getAsJsonObject();
        throw new IllegalStateException("seed has no product " + code);
    }

    /** Adds the subscription state the list screens read. */
    private JsonObject withSubscription(JsonObject answer) {
        answer.addProperty("subscribed", product().get("subscribed").getAsBoolean());
        answer.add("sModel", seed.get("sModel"));
        return answer;
    }

    private JsonObject store(List<JsonObject> list, Call call) {
        require(call, "POST");
        list.add(call.json());
        return obj("success", "ok");
    }

    // ---------------------------------------------------------------- handlers

    private JsonObject updateCheck(Call call) {
        require(call, "POST");
        JsonObject body = call.json();
        String installed = body.has("version") && !body.get("version").isJsonNull() ? body.get("version").getAsString() : "0";
        JsonObject answer = obj("code", "Ok");
        if (compareVersions(latestVersion, installed) > 0) {
            JsonObject result = apk.deepCopy();
            result.remove("version");
            result.remove("minVersion");
            result.addProperty("type", compareVersions(minVersion, installed) > 0 ? "mandatory" : "optional");
            answer.add("result", result);
        }
        return answer;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingNumber(x[i]) : 0, q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q)
                return Integer.compare(p, q);
        }
        return 0;
    }

    private static int leadingNumber(String s) {
        String digits = s.replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private JsonObject listRequests(Call call) {
        require(call, "GET");
        JsonArray rows = new JsonArray();
        for (JsonElement e : page(newestFirst(requests), intParam(call, null, "offset", 0), intParam(call, null, "limit", 8))) {
            JsonObject r = e.getAsJsonObject();
            int replies = r.getAsJsonArray("responses").size();
            JsonObject row = new JsonObject();
            row.add("id", r.get("id"));
            row.add("request_date", r.get("request_date"));
            row.addProperty("response_count", replies);
            row.addProperty("status", replies == 0 ? "Waiting for replies" : "Answered");
            rows.add(row);
        }
        JsonObject answer = obj("code", "Ok");
        answer.addProperty("errorMsg", "");
        answer.add("result", obj("result", rows));
        return withSubscription(answer);
    }

    private JsonObject sendRequest(Call call) {
        JsonObject body = call.json();
        JsonObject product = product();
        if (!product.get("subscribed").getAsBoolean()) {
            JsonObject answer = obj("error", "not_registered");
            answer.addProperty("errorMsg", "Subscribe to " + product.get("name").getAsString() + " to send prescription requests.");
            answer.add("product", product);
            return answer;
        }
        JsonObject result = new JsonObject();
        JsonArray msgs = new JsonArray();
        if (!body.has("Latitude") || !body.has("Longitude")) {
            result.addProperty("Success", false);
            msgs.add(obj("Message", "The request needs a location."));
        } else {
            int id = 1;
            for (JsonElement r : requests)
                id = Math.max(id, Integer.parseInt(r.getAsJsonObject().get("id").getAsString()) + 1);
            JsonObject stored = new JsonObject();
            stored.addProperty("id", String.valueOf(id));
            stored.addProperty("request_date", LocalDate.now().toString());
            for (String key : new String[]{"Comment", "FileContent", "Radius", "Latitude", "Longitude"})
                if (body.has(key))
                    stored.add(key, body.get(key));
            stored.add("responses", new JsonArray());
            requests.add(stored);
            result.addProperty("Success", true);
            msgs.add(obj("Message", "Request " + id + " was sent to the pharmacies within "
                    + (body.has("Radius") ? body.get("Radius").getAsInt() : 0) + " m."));
        }
        result.add("Messages", msgs);
        return obj("result", result);
    }

    private JsonObject requestDetail(Call call) {
        require(call, "GET");
        for (JsonElement e : requests) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("id").getAsString().equals(call.query.get("id"))) {
                JsonObject request = r.deepCopy();
                request.remove("responses");
                request.remove("id");
                request.remove("request_date");
                JsonObject detail = obj("request", request);
                detail.add("response", r.get("responses"));
                return obj("result", obj("result", detail));
            }
        }
        throw new HttpError(404, "no request " + call.query.get("id"));
    }

    private JsonObject listMessages(Call call) {
        require(call, "POST");
        JsonObject body = call.json();
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            // the app reads data as JSON text
            m.addProperty("data", GSON.toJson(m.get("data")));
            all.add(m);
        }
        // the inbox sends the number of the page it wants (0, 1, 2...) as its offset
        int limit = intParam(call, body, "limit", 8);
        return obj("result", page(all, intParam(call, body, "offset", 0) * limit, limit));
    }

    private JsonObject listTransactions(Call call) {
        require(call, "GET");
        int balance = 0;
        for (JsonElement e : transactions) {
            JsonObject t = e.getAsJsonObject();
            balance += "Charge".equals(t.get("transactionType").getAsString()) ? t.get("price").getAsInt() : -t.get("price").getAsInt();
        }
        JsonObject answer = obj("balance", balance);
        answer.add("data", page(newestFirst(transactions), intParam(call, null, "offset", 0), intParam(call, null, "limit", 8)));
        return answer;
    }

    private JsonObject listPrescriptions(Call call) {
        require(call, "POST");
        JsonObject body = call.json();
        List<JsonElement> all = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : prescriptions.entrySet()) {
            JsonObject p = e.getValue().getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("admissionDate", p.getAsJsonObject("admissionInfo").getAsJsonObject("admissionDate").get("content"));
            row.add("pharmacyName", p.getAsJsonObject("pharmacyInfo").getAsJsonObject("pharmacyName").get("content"));
            row.addProperty("trackingCode", e.getKey());
            row.add("payableByPatient", p.getAsJsonObject("prescriptionCostInfo").getAsJsonObject("payableByPatient").get("content"));
            all.add(row);
        }
        return withSubscription(obj("result", page(all, intParam(call, body, "offset", 0), intParam(call, body, "limit", 8))));
    }

    private JsonObject prescription(Call call) {
        require(call, "GET");
        String code = call.last();
        if (!prescriptions.has(code))
            throw new HttpError(404, "no prescription " + code);
        JsonObject p = prescriptions.getAsJsonObject(code).deepCopy();
        for (JsonObject f : feedback)
            if (f.has("prescriptionCode") && code.equals(f.get("prescriptionCode").getAsString()))
                p.addProperty("review", true);
        return obj("result", p);
    }

    private JsonObject searchHealthCenters(Call call) {
        require(call, "POST");
        JsonObject body = call.json();
        if (!body.has("latitude") || !body.has("longitude"))
            throw new HttpError(400, "latitude and longitude are required");
        double lat = body.get("latitude").getAsDouble(), lon = body.get("longitude").getAsDouble();
        double radius = body.has("radius") ? body.get("radius").getAsDouble() : 1000;
        String party = body.has("partyType") ? body.get("partyType").getAsString() : null;
        String[] wanted = (body.has("activityType") ? body.get("activityType").getAsString() : "00-00-00").split("-");

        List<JsonObject> found = new ArrayList<>();
        final Map<JsonObject, Double> distance = new HashMap<>();
        for (JsonElement e : healthCenters) {
            JsonObject c = e.getAsJsonObject();
            if (party != null && !party.equals(c.get("partyType").getAsString()))
                continue;
            String[] has = c.get("activityType").getAsString().split("-");
            boolean matches = true;
            for (int i = 0; i < wanted.length; i++)
                if (!"00".equals(wanted[i]) && (i >= has.length || !wanted[i].equals(has[i])))
                    matches = false;
            double d = metres(lat, lon, c.get("latitude").getAsDouble(), c.get("longitude").getAsDouble());
            if (matches && d <= radius) {
                found.add(c);
                distance.put(c, d);
            }
        }
        found.sort((a, b) -> Double.compare(distance.get(a), distance.get(b)));
        JsonArray result = new JsonArray();
        for (JsonObject c : found)
            result.add(c);
        return obj("result", result);
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject phr(Call call) {
        if (call.path.equals("/phr") && "GET".equals(call.method)) {
            int page = intParam(call, null, "page", 1);
            if (page < 1)
                throw new HttpError(400, "page starts at 1");
            return obj("response", page(newestFirst(phr), (page - 1) * PHR_PAGE_SIZE, PHR_PAGE_SIZE));
        }
        if (call.path.equals("/phr")) {
            require(call, "POST");
            JsonObject body = call.json();
            int id = 1;
            for (JsonElement e : phr)
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
            JsonObject record = new JsonObject();
            record.addProperty("id", id);
            record.add("note", body.get("note"));
            record.addProperty("date", LocalDate.now().toString());
            record.add("images", body.has("images") ? body.get("images") : new JsonArray());
            record.add("tags", body.has("tags") ? body.get("tags") : new JsonArray());
            phr.add(record);
            return obj("response", record);
        }
        require(call, "DELETE");
        for (int i = 0; i < phr.size(); i++)
            if (phr.get(i).getAsJsonObject().get("id").getAsString().equals(call.last()))
                return obj("response", phr.remove(i));
        throw new HttpError(404, "no record " + call.last());
    }

    private Object phrFiles(Call call) {
        if ("GET".equals(call.method)) {
            byte[] file = files.get(call.last());
            if (file == null)
                throw new HttpError(404, "no file " + call.last());
            return file;
        }
        require(call, "POST");
        JsonObject body = call.json();
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(body.get("content").getAsString());
        } catch (RuntimeException e) {
            throw new HttpError(400, "content must be base64");
        }
        String name = (nextFile++) + ".jpg";
        files.put(name, bytes);
        return obj("url", baseUrl() + "/phr/files/" + name);
    }

    private JsonObject score(Call call) {
        require(call, "GET");
        JsonObject score = seed.getAsJsonObject("score");
        int total = 0;
        for (JsonElement s : score.getAsJsonArray("scores"))
            total += Integer.parseInt(s.getAsJsonObject().get("score").getAsString());
        JsonObject answer = obj("totalScore", total);
        answer.add("imageUrl", score.get("imageUrl"));
        answer.add("scores", score.get("scores"));
        answer.add("link", score.get("link"));
        return withSubscription(answer);
    }
}
