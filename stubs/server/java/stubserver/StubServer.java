package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers the app's API calls from its own data set (stubs/server/data) and the request, keeps what
 * users change for the run, and serves the audio and image files its answers point to. Start it,
 * then point the app at it with the system property that ApiURL.BASE_URL_PROPERTY names.
 *
 * <p>Each group of endpoints is one class with a static register(StubServer) method, listed in
 * the constructor; add a group there and its routes with {@link #route}.
 */
public final class StubServer {
    /** Answers one request. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private final HttpServer http;
    private final Data data = new Data();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Set<String> limited = new CopyOnWriteArraySet<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        route("GET /img/{name}", req -> Reply.file(data, "img/" + req.path("name")));
        route("GET /media/{name}", req -> {
            data.awaitRelease("media/" + req.path("name"));
            return Reply.media(data, "media/" + req.path("name"));
        });
        LaunchRoutes.register(this);
        LoginRoutes.register(this);
        AccountRoutes.register(this);
        PodcastRoutes.register(this);
        PodcastJobRoutes.register(this);
        HomeRoutes.register(this);
        SearchRoutes.register(this);
        PlaybackRoutes.register(this);
        LibraryRoutes.register(this);
        MemberRoutes.register(this);
        StartRoutes.register(this);
        CatalogueRoutes.register(this);
        ThemeVideoRoutes.register(this);
        PurchaseRoutes.register(this);
        NotificationRoutes.register(this);
        SettingRoutes.register(this);
    }

    private static StubServer shared;

    /**
     * The one server of this class loader (a test sandbox), started on first use. It also sets the
     * system property that ApiURL reads once, so call it before anything touches ApiURL.
     */
    public static synchronized StubServer shared() {
        if (shared == null) {
            shared = start();
            System.setProperty("api.base.url", shared.baseUrl());
        }
        return shared;
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static StubServer start() {
        return start(0);
    }

    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** Runs the server until the process ends; the optional argument is the port. */
    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server at " + server.baseUrl());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    /** For example http://127.0.0.1:41234/ (with the trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** An absolute url of this server for a path such as "img/a1.png". */
    public String url(String path) {
        return baseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    public void stop() {
        http.stop(0);
    }

    public Data data() {
        return data;
    }

    /** Replaces a config.tsv value for this run, e.g. to switch on a launch promotion. */
    public void set(String key, String value) {
        data.override(key, value);
    }

    /** From now on requests whose path starts with pathPrefix get HTTP 488 (API limiting). */
    public void limit(String pathPrefix) {
        limited.add(pathPrefix.startsWith("/") ? pathPrefix : "/" + pathPrefix);
    }

    /**
     * Adds a route. The pattern is "/path/{name}/..." (any method) or "METHOD /path/...";
     * a {name} segment matches one path segment, read back with {@link Req#path}.
     */
    public void route(String pattern, Handler handler) {
        routes.put(pattern, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getRawPath();
            reply = null;
            for (String prefix : limited) {
                if (path.startsWith(prefix)) reply = Reply.status(488);
            }
            if (reply == null) reply = dispatch(exchange, path);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        byte[] body = reply.body;
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply dispatch(HttpExchange exchange, String path) throws Exception {
        String method = exchange.getRequestMethod();
        String[] segments = split(path);
        Handler fallback = null;
        Map<String, String> fallbackVars = null;
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String pattern = route.getKey();
            String routeMethod = null;
            int space = pattern.indexOf(' ');
            if (space > 0) {
                routeMethod = pattern.substring(0, space);
                pattern = pattern.substring(space + 1);
            }
            Map<String, String> vars = match(split(pattern), segments);
            if (vars == null) continue;
            if (method.equals(routeMethod)) {
                return route.getValue().handle(new Req(this, exchange, vars));
            }
            if (routeMethod == null && fallback == null) {
                fallback = route.getValue();
                fallbackVars = vars;
            }
        }
        if (fallback != null) return fallback.handle(new Req(this, exchange, fallbackVars));
        return Reply.status(404);
    }

    private static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(s);
        }
        return out.toArray(new String[0]);
    }

    private static Map<String, String> match(String[] pattern, String[] segments) {
        if (pattern.length != segments.length) return null;
        Map<String, String> vars = new LinkedHashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            String s = URLDecoder.decode(segments[i], StandardCharsets.UTF_8);
            if (p.startsWith("{") && p.endsWith("}")) {
                vars.put(p.substring(1, p.length() - 1), s);
            } else if (!p.equals(s)) {
                return null;
            }
        }
        return vars;
    }
}
