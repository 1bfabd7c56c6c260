// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
// It serves, on one loopback port, the REST routes (ApiResponse envelope) and the legacy commands
// posted to /dm/<command> (resultCode/tips/responseData envelope), answering from its Store.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    public static final int DEFAULT_PORT = 8480;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Handles one call; returns the payload (JsonElement, Page or null) or throws Fail. */
    public interface Handler {
        Object handle(Call call);
    }

    /** A list payload with its "more pages" flag and the whole list's size (ApiResponse.hasMore, total). */
    public static final class Page {
        public final JsonArray items;
        public final boolean hasMore;
        public final int total;

        public Page(JsonArray items, boolean hasMore, int total) {
            this.items = items;
            this.hasMore = hasMore;
            this.total = total;
        }

        /** One page (1-based) of size items out of all. */
        public static Page of(JsonArray all, int page, int size) {
            JsonArray out = new JsonArray();
            int from = Math.max(0, (Math.max(page, 1) - 1) * size);
            for (int i = from; i < all.size() && i < from + size; i++) out.add(all.get(i));
            return new Page(out, from + size < all.size(), all.size());
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = split(pattern);
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != parts.length) return null;
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
                    vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Handler> commands = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private boolean verbose;

    public BackendServer(Store store) {
        this.store = store;
        Accounts accounts = new Accounts(store);
        accounts.register(this);
        new StartupRoutes(store, accounts).register(this);
        new CartRoutes(store, accounts).register(this);
        new LogRoutes(store).register(this);
        new PushRoutes(store).register(this);
        new PaymentRoutes(store, accounts).register(this);
        new HaitaoRoutes(store).register(this);
        new DealRoutes(store, accounts).register(this);
        new DisclosureRoutes(store, accounts).register(this);
        new GuideRoutes(store, accounts).register(this);
        new CommentRoutes(store, accounts).register(this);
        new SearchRoutes(store).register(this);
        new OtherRoutes(store, accounts).register(this);
        new SocialRoutes(store, accounts).register(this);
        new LocalRoutes(store, accounts).register(this);
        new UgcRoutes(store, accounts).register(this);
        new SubscriptionRoutes(store, accounts).register(this);
        new UserCentreRoutes(store, accounts).register(this);
        new InviteRoutes(store, accounts).register(this);
        new SingleProductRoutes(store, accounts).register(this);
        new RewardRoutes(store, accounts).register(this);
        new ReportRoutes(store, accounts).register(this);
    }

    public Store store() {
        return store;
    }

    /** Starts on loopback; port 0 picks a free one. Store from -Dserver.seed / -Dserver.store. */
    public static BackendServer start(int port) {
        return start(port, new Store(Store.defaultSeed(), Store.defaultFile()));
    }

    public static BackendServer start(int port, Store store) {
        BackendServer s = new BackendServer(store);
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ — the value for -Dbelvonor.server. */
    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer s = start(port);
        s.verbose = true;
        System.out.println("backend stand-in listening on " + s.baseUrl()
                + " (store: " + (Store.defaultFile() != null ? Store.defaultFile() : "memory") + ")");
    }

    // ---- registration -------------------------------------------------------------------------

    /** A REST route; pattern segments in braces ({id}) are path parameters. */
    public void rest(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** A legacy command, answered at POST /dm/<name>. */
    public void command(String name, Handler handler) {
        commands.put(name, handler);
    }

    // ---- HTTP plumbing -------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject reply;
        String method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getRawPath();
        try {
            byte[] raw = readAll(ex.getRequestBody());
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            Map<String, List<String>> headers = ex.getRequestHeaders();
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (method.equals("GET") && path.startsWith("/static/")) {
                serveStatic(ex, System.getProperty("server.static", "stubs/server/static"), path.substring("/static/".length()));
                return;
            }
            if (method.equals("GET") && path.startsWith("/uploads/")) {
                serveStatic(ex, OtherRoutes.uploadsDir().toString(), path.substring("/uploads/".length()));
                return;
            }
            if (path.startsWith("/dm/") || path.equals("/upload")) {
                String name = path.equals("/upload") ? "upload" : decode(path.substring("/dm/".length()));
                reply = serveCommand(name, method, path, query, headers, raw, contentType);
            } else {
                String[] parts = split(path);
                Route route = null;
                Map<String, String> vars = null;
                for (Route r : routes) {
                    vars = r.match(method, parts);
                    if (vars != null) {
                        route = r;
                        break;
                    }
                }
                if (route == null) {
                    status = 404;
                    reply = apiEnvelope(404, "no route: " + method + " " + path, null);
                } else {
                    JsonObject body = parseObject(raw);
                    String token = header(headers, "x-dm-user-token");
                    Call call = new Call(method, path, query, vars, headers, body, new JsonObject(), token,
                            Collections.emptyMap());
                    reply = apiEnvelope(route.handler, call);
                }
            }
        } catch (Fail f) {
            status = 400;
            reply = path.startsWith("/dm/") ? legacyEnvelope(f.code, f.getMessage(), null)
                    : apiEnvelope(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            status = 500;
            reply = apiEnvelope(500, String.valueOf(e), null);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        if (verbose) System.out.println(method + " " + path + " -> " + status + " " + abbreviate(reply));
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Files under dir at /static/<path> (stubs/server/static or -Dserver.static: the app's style sheets) or /uploads/<name>. */
    private void serveStatic(HttpExchange ex, String dir, String rel) throws IOException {
        Path root = Paths.get(dir).toAbsolutePath().normalize();
        Path file = root.resolve(decode(rel)).normalize();
        int status = 200;
        byte[] out;
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            status = 404;
            out = GSON.toJson(apiEnvelope(404, "no file: " + rel, null)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            out = Files.readAllBytes(file);
            String name = file.getFileName().toString();
            String type = name.endsWith(".css") ? "text/css" : name.endsWith(".js") ? "application/javascript"
                    : name.endsWith(".html") ? "text/html" : name.endsWith(".png") ? "image/png"
                    : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        }
        if (verbose) System.out.println("GET " + ex.getRequestURI().getRawPath() + " -> " + status);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject serveCommand(String name, String method, String path, Map<String, String> query,
                                    Map<String, List<String>> headers, byte[] raw, String contentType) {
        JsonObject protocol;
        Map<String, byte[]> files = new LinkedHashMap<>();
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            Map<String, byte[]> parts = Multipart.parse(raw, contentType, files);
            protocol = parts.containsKey("data") ? parseObject(parts.get("data")) : new JsonObject();
        } else {
            protocol = parseObject(raw);
        }
        JsonObject head = findObject(protocol, "head");
        JsonObject info = findObject(protocol, "commandInfo");
        if (info == null) info = new JsonObject();
        String token = head != null ? Call.text(head, "token") : null;
        if (token == null) token = header(headers, "x-dm-user-token");
        Call call = new Call(method, path, query, Collections.emptyMap(), headers, info, protocol, token, files);
        Handler handler = commands.get(name);
        JsonObject reply;
        if (handler == null) {
            reply = legacyEnvelope(404, "unknown command: " + name, null);
        } else {
            try {
                Object data = handler.handle(call);
                reply = legacyEnvelope(0, "", toJson(data));
            } catch (Fail f) {
                reply = legacyEnvelope(f.code, f.getMessage(), null);
            }
        }
        reply.add("serviceInfo", serviceInfo(call));
        return reply;
    }

    /** serviceInfo.clientId: the one the app sent, else one issued once per device and kept in "clients". */
    private JsonObject serviceInfo(Call call) {
        JsonObject sent = findObject(call.protocol, "serviceInfo");
        String clientId = sent != null ? Call.text(sent, "clientId") : null;
        if (clientId == null || clientId.isEmpty()) {
            JsonObject mobile = findObject(call.protocol, "mobileInfo");
            String device = mobile != null ? Call.text(mobile, "imei") : null;
            if (device == null || device.isEmpty()) device = call.header("x-dm-udid");
            if (device != null && !device.isEmpty()) {
                synchronized (store) {
                    JsonObject client = store.find("clients", "device", device);
                    if (client == null) {
                        client = new JsonObject();
                        client.addProperty("clientId", String.valueOf(store.nextId("clients")));
                        client.addProperty("device", device);
                        client.addProperty("firstSeen", System.currentTimeMillis());
                        store.add("clients", client);
                    }
                    clientId = Call.text(client, "clientId");
                }
            }
        }
        JsonObject si = new JsonObject();
        si.addProperty("clientId", clientId == null ? "" : clientId);
        return si;
    }

    private static JsonObject apiEnvelope(Handler handler, Call call) {
        try {
            Object data = handler.handle(call);
            if (data instanceof Page) {
                JsonObject r = apiEnvelope(0, "", ((Page) data).items);
                r.addProperty("hasMore", ((Page) data).hasMore);
                r.addProperty("total", ((Page) data).total);
                return r;
            }
            return apiEnvelope(0, "", toJson(data));
        } catch (Fail f) {
            return apiEnvelope(f.code, f.getMessage(), null);
        }
    }

    /** ApiResponse: {code, error, data, hasMore} (and total for a Page). */
    static JsonObject apiEnvelope(int code, String error, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("error", error);
        r.add("data", data == null ? JsonNull.INSTANCE : data);
        r.addProperty("hasMore", false);
        return r;
    }

    /** BaseBean: {resultCode, tips, responseData, result:{code,tips}} (serviceInfo added by the caller). */
    static JsonObject legacyEnvelope(int code, String tips, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("resultCode", code);
        r.addProperty("tips", tips);
        r.add("responseData", data == null ? JsonNull.INSTANCE : data);
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("tips", tips);
        r.add("result", result);
        return r;
    }

    private static JsonElement toJson(Object data) {
        if (data == null) return null;
        if (data instanceof JsonElement) return (JsonElement) data;
        return GSON.toJsonTree(data);
    }

    /** The first object under key, searched breadth-first through nested objects. */
    static JsonObject findObject(JsonObject o, String key) {
        if (o == null) return null;
        List<JsonObject> level = new ArrayList<>();
        level.add(o);
        while (!level.isEmpty()) {
            List<JsonObject> next = new ArrayList<>();
            for (JsonObject cur : level) {
                JsonElement e = cur.get(key);
                if (e != null && e.isJsonObject()) return e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> en : cur.entrySet()) {
                    if (en.getValue().isJsonObject()) next.add(en.getValue().getAsJsonObject());
                }
            }
            level = next;
        }
        return null;
    }

    static JsonObject parseObject(byte[] raw) {
        if (raw == null || raw.length == 0) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : wrap(e);
        } catch (RuntimeException notJson) {
            throw new Fail(400, "body is not JSON");
        }
    }

    private static JsonObject wrap(JsonElement e) {
        JsonObject o = new JsonObject();
        o.add("value", e);
        return o;
    }

    private static String header(Map<String, List<String>> headers, String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                String v = e.getValue().get(0);
                return v == null || v.isEmpty() ? null : v;
            }
        }
        return null;
    }

    private static String[] split(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        String[] parts = p.isEmpty() ? new String[0] : p.split("/", -1);
        for (int i = 0; i < parts.length; i++) parts[i] = decode(parts[i]);
        return parts;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            q.putIfAbsent(k, v);
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String abbreviate(JsonObject reply) {
        String s = reply.toString();
        return s.length() > 160 ? s.substring(0, 160) + "…" : s;
    }

    /** A fresh opaque token / id. */
    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
