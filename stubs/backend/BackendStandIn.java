package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the app's backend (its REST API, app.network.RemoteApi), for runs and tests; it
 * ships no data. It listens on 127.0.0.1 at the port given (0 picks a free one) and answers
 * "METHOD path" (path without the leading "/", e.g. "GET other/get-all-countries") from, in
 * order: the answers a test set with answer(...); the file dataDir/METHOD/path.json (status 200);
 * for a write (any method but GET) a 200 that echoes what it got, {"message": .., "data": body},
 * an empty body as {}; else 404. Every request is recorded, for the run to read with requests().
 */
public class BackendStandIn {

    public static class Recorded {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;

        Recorded(String method, String path, String query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }
    }

    public final HttpServer server;
    public final File dataDir;
    public final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<Recorded> requests = Collections.synchronizedList(new ArrayList<Recorded>());

    /** Starts the server; dataDir may be null when a test sets every answer itself. */
    public static BackendStandIn start(int port, File dataDir) throws IOException {
        return new BackendStandIn(port, dataDir);
    }

    public BackendStandIn(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL the app's setting takes, e.g. "http://127.0.0.1:8080/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Sets the reply to "method path" for this run. */
    public void answer(String method, String path, int status, String json) {
        statuses.put(method + " " + path, status);
        answers.put(method + " " + path, json);
    }

    public List<Recorded> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new Recorded(method, path, exchange.getRequestURI().getRawQuery(),
                new HashMap<>(exchange.getRequestHeaders()), body));

        String key = method + " " + path;
        int status = 200;
        String reply;
        File file = dataDir == null ? null : new File(dataDir, method + "/" + path + ".json");
        if (answers.containsKey(key)) {
            status = statuses.get(key);
            reply = answers.get(key);
        } else if (file != null && file.isFile()) {
            reply = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } else if (!method.equals("GET")) {
            JsonObject echo = new JsonObject();
            echo.addProperty("message", "saved");
            echo.add("data", parseOrText(body));
            reply = echo.toString();
        } else {
            status = 404;
            JsonObject error = new JsonObject();
            error.addProperty("message", "no data for " + key);
            reply = error.toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A JSON body is echoed as JSON; none as an empty object; any other (a multipart upload) as its text. */
    static JsonElement parseOrText(String body) {
        try {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject() || json.isJsonArray()) {
                return json;
            }
        } catch (Exception e) {
            // not JSON
        }
        return body.isEmpty() ? new JsonObject() : new JsonPrimitive(body);
    }
}
