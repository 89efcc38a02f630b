package analyticsapi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the analytics backend (analytics.client.ApiClient's server), which can't be had.
 * It runs in-process on this machine: ws/analytics/session opens a session with a new id and keeps
 * the facts sent with it; ws/analytics/event records the event against its session (lecCode). An
 * event for a session it never opened is answered with errorCode 100, one for a session it has
 * forgotten (forget, a test's call) with 101, so that the client opens a new session. Requests
 * without the accountId header get HTTP 400. Nothing is persisted.
 */
public class AnalyticsServer {

    private final HttpServer server;
    private final Map<Long, JsonObject> sessions = new LinkedHashMap<>();
    private final Set<Long> forgotten = new HashSet<>();
    private final List<JsonObject> events = new ArrayList<>();
    private long nextSession = 1;

    private AnalyticsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ws/analytics/", this::serve);
        server.start();
    }

    public static AnalyticsServer start(int port) {
        try {
            return new AnalyticsServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL ApiClient puts its paths after. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The sessions opened, oldest first: the request's facts, with accountId and sessionId. */
    public synchronized List<JsonObject> sessions() {
        return new ArrayList<>(sessions.values());
    }

    /** The events recorded, oldest first: the request, with accountId. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /** Drops a session, as the server does when one runs out. */
    public synchronized void forget(long sessionId) {
        if (sessions.remove(sessionId) != null)
            forgotten.add(sessionId);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer = new JsonObject();
        try {
            String accountId = exchange.getRequestHeaders().getFirst("accountId");
            if (accountId == null || accountId.isEmpty())
                status = 400;
            else
                answer = handle(exchange.getRequestURI().getPath(), accountId, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            status = 400;
        }
        if (answer == null)
            status = 404;
        byte[] out = status == 200 ? answer.toString().getBytes(StandardCharsets.UTF_8) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JsonObject handle(String path, String accountId, String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        request.addProperty("accountId", accountId);
        JsonObject answer = new JsonObject();
        if (path.equals("/ws/analytics/session")) {
            long id = nextSession++;
            request.addProperty("sessionId", id);
            sessions.put(id, request);
            answer.addProperty("errorCode", 0);
            answer.addProperty("sessionId", id);
        } else if (path.equals("/ws/analytics/event")) {
            Long session = request.has("lecCode") ? request.get("lecCode").getAsLong() : null;
            if (session != null && sessions.containsKey(session)) {
                events.add(request);
                answer.addProperty("errorCode", 0);
            } else {
                answer.addProperty("errorCode", forgotten.contains(session) ? 101 : 100);
            }
        } else {
            return null;
        }
        return answer;
    }
}
