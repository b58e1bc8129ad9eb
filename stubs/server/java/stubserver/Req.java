package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in backend (see StubServer): one request, with its path variables and its
 * parameters (query string and form body together).
 */
public final class Req {
    public final StubServer server;
    public final String method;
    public final String path;
    private final Map<String, String> pathVars;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final String body;

    Req(StubServer server, HttpExchange exchange, Map<String, String> pathVars) throws IOException {
        this.server = server;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.pathVars = pathVars;
        parse(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body);
        if (type != null && type.startsWith("application/json") && body.trim().startsWith("{")) {
            // fields of a JSON body (such as the common cmd, username, ts) count as parameters too
            for (Map.Entry<?, ?> e : ((Map<?, ?>) Json.read(body)).entrySet()) {
                if (e.getValue() != null && !(e.getValue() instanceof Map) && !(e.getValue() instanceof Iterable)) {
                    params.putIfAbsent(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        }
    }

    private void parse(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A {name} segment of the route. */
    public String path(String name) {
        return pathVars.get(name);
    }

    /** A query or form parameter, "" when absent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public String body() {
        return body;
    }

    /** The body read as JSON. */
    public Object json() {
        return Json.read(body);
    }

    public Data data() {
        return server.data();
    }
}
