// A stand-in for the app's backend: a small HTTP server on 127.0.0.1 that answers the app's
// /api/v4 endpoints from seed.json and the request. Runs inside a test (start/stop) or as a
// process (main).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    public static final int PORT = 8765;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One received request, as the app sent it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        /** The origin the app called, e.g. http://localhost:8765, for absolute URLs in answers. */
        public final String origin;

        public Request(String method, String path, Map<String, String> query, String body, String origin) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.origin = origin;
        }

        /** The body parsed as JSON; JsonNull when it is empty. */
        public JsonElement json() {
            if (body == null || body.isBlank()) {
                return JsonNull.INSTANCE;
            }
            return JsonParser.parseString(body);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + query + (body.isEmpty() ? "" : " " + body);
        }
    }

    /** A status and a JSON body, or the bytes of a file. */
    public static class Reply {
        public final int status;
        public final JsonElement body;
        final byte[] bytes;
        final String contentType;

        public Reply(int status, JsonElement body) {
            this(status, body, null, null);
        }

        Reply(int status, JsonElement body, byte[] bytes, String contentType) {
            this.status = status;
            this.body = body;
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /** Answers a request; path holds the groups of the route's regex. */
    public interface Handler {
        Reply handle(Request request, Matcher path);
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final JsonObject data;
    private final List<Request> requests = new ArrayList<>();
    // token -> user id; anonymous tokens map to null
    private final Map<String, Integer> tokens = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    public Backend() {
        data = loadSeed("seed.json");
        route("POST", "/api/v4/auth_tokens\\.json", this::createAuthToken);
        route("GET", "/api/v4/user\\.json", this::showUser);
        route("GET", "/api/v4/publication_groups\\.json", this::publicationGroups);
        route("GET", "/api/v4/games\\.json", this::games);
        route("PUT", "/api/v4/device_settings/([^/]+)\\.json", this::deviceSettings);
        route("GET", "/((?:images|web)/[\\w.-]+)", this::file);
        // Each area of the API adds its routes and seed data here.
        KioskRoutes.register(this);
        ReaderRoutes.register(this);
        AccountRoutes.register(this);
        NewsRoutes.register(this);
        SearchRoutes.register(this);
        PurchaseRoutes.register(this);
        CouponRoutes.register(this);
        WebRoutes.register(this);
    }

    /** Adds the top-level members of a seed file beside this class to the data. */
    public void addData(String resource) {
        for (Map.Entry<String, JsonElement> member : loadSeed(resource).entrySet()) {
            data.add(member.getKey(), member.getValue());
        }
    }

    public static Backend start() {
        return start(PORT);
    }

    public static Backend start(int port) {
        Backend backend = new Backend();
        // Another run on this machine may hold the port for a while: wait for it.
        for (int attempt = 0; backend.server == null; attempt++) {
            try {
                backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException e) {
                if (attempt == 600) {
                    throw new UncheckedIOException(e);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    throw new IllegalStateException(interrupted);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("Backend listening on http://127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    // ---- data and state, for tests ----

    /** The seed data, live: tests may add to it (under synchronized (backend) if the app runs). */
    public JsonObject data() {
        return data;
    }

    /** A copy of the requests received so far, oldest first. */
    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** Adds a route; routes are tried in the order they were added. */
    public synchronized void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    /** Issues a new token naming the given user id, or an anonymous token when null. */
    public synchronized String issueToken(Integer userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** The seed user the request's token names, or null. */
    public synchronized JsonObject currentUser(Request request) {
        String token = request.query.get("token");
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : findById("users", id);
    }

    /** The object with this id in the named top-level list of the data, or null. */
    public synchronized JsonObject findById(String list, int id) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    /** The named top-level list of the data (empty if missing). */
    public synchronized JsonArray list(String name) {
        JsonArray array = data.getAsJsonArray(name);
        return array == null ? new JsonArray() : array;
    }

    // ---- reply helpers ----

    /** {"data": value} with the given status. */
    public static Reply data(int status, JsonElement value) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("data", value);
        return new Reply(status, wrapper);
    }

    /** {"message": message} with the given status. */
    public static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new Reply(status, body);
    }

    /** A copy of a user without its password. */
    public static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    // ---- endpoints ----

    private Reply createAuthToken(Request request, Matcher path) {
        JsonElement body = request.json();
        JsonObject credentials = null;
        if (body.isJsonObject() && body.getAsJsonObject().get("data") instanceof JsonObject) {
            credentials = body.getAsJsonObject().getAsJsonObject("data");
        }
        JsonObject answer = new JsonObject();
        if (credentials == null) {
            answer.addProperty("token", issueToken(null));
            answer.add("user", JsonNull.INSTANCE);
            return data(201, answer);
        }
        String email = string(credentials, "email");
        String password = string(credentials, "password");
        for (JsonElement e : list("users")) {
            JsonObject user = e.getAsJsonObject();
            if (email != null && email.equalsIgnoreCase(string(user, "email"))
                    && password != null && password.equals(string(user, "password"))) {
                answer.addProperty("token", issueToken(user.get("id").getAsInt()));
                answer.add("user", publicUser(user));
                return data(201, answer);
            }
        }
        return error(422, "Invalid email or password");
    }

    private Reply showUser(Request request, Matcher path) {
        JsonObject user = currentUser(request);
        if (user == null) {
            return error(401, "Not logged in");
        }
        return data(200, publicUser(user));
    }

    /** The groups with their publications under "data", the kiosk message under "meta". */
    private Reply publicationGroups(Request request, Matcher path) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : list("publication_groups")) {
            JsonObject group = e.getAsJsonObject().deepCopy();
            JsonArray publications = new JsonArray();
            for (JsonElement id : group.remove("publication_ids").getAsJsonArray()) {
                publications.add(withImage(request, findById("publications", id.getAsInt())));
            }
            group.add("publications", publications);
            groups.add(group);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", groups);
        JsonObject message = data.has("kiosk_message") ? data.getAsJsonObject("kiosk_message").deepCopy() : null;
        if (message != null) {
            message.addProperty("url", request.origin + message.get("url").getAsString());
        }
        answer.add("meta", message == null ? JsonNull.INSTANCE : message);
        return new Reply(200, answer);
    }

    private Reply games(Request request, Matcher path) {
        JsonObject games = data.getAsJsonObject("games").deepCopy();
        if (games.has("path")) games.addProperty("url", request.origin + games.remove("path").getAsString());
        return data(200, games);
    }

    /**
     * Keeps the settings sent for a push token; a list the app leaves out keeps its stored value,
     * or for a new token defaults to push for every publication and no automatic download.
     */
    private Reply deviceSettings(Request request, Matcher path) {
        JsonObject sent = request.json().getAsJsonObject().getAsJsonObject("data");
        JsonObject devices = data.has("devices") ? data.getAsJsonObject("devices") : new JsonObject();
        data.add("devices", devices);
        JsonObject device = devices.has(path.group(1)) ? devices.getAsJsonObject(path.group(1)) : null;
        if (device == null) {
            device = new JsonObject();
            JsonArray all = new JsonArray();
            for (JsonElement publication : list("publications")) {
                all.add(publication.getAsJsonObject().get("id"));
            }
            device.add("publication_ids", all);
            device.add("download_publication_ids", new JsonArray());
        }
        for (String key : new String[] {"publication_ids", "download_publication_ids"}) {
            if (sent.get(key) instanceof JsonArray) {
                device.add(key, sent.get(key));
            }
        }
        devices.add(path.group(1), device);
        return data(200, device);
    }

    /** A file shipped beside this class: images and web pages. */
    private Reply file(Request request, Matcher path) {
        try (InputStream in = Backend.class.getResourceAsStream(path.group(1))) {
            if (in == null) {
                return error(404, "Not found");
            }
            String name = path.group(1);
            String type = name.endsWith(".png") ? "image/png"
                    : name.endsWith(".pdf") ? "application/pdf" : "text/html; charset=UTF-8";
            return new Reply(200, null, in.readAllBytes(), type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A copy of a record whose image_url, a path here, is made absolute. */
    public static JsonObject withImage(Request request, JsonObject record) {
        JsonObject copy = record.deepCopy();
        absolute(request, copy, "image_url");
        return copy;
    }

    /** Makes the record's member an absolute URL where it is a path here. */
    public static void absolute(Request request, JsonObject record, String key) {
        String value = string(record, key);
        if (value != null && value.startsWith("/")) {
            record.addProperty(key, request.origin + value);
        }
    }

    /** An HTML page; title and body are HTML already. */
    public static Reply page(int status, String title, String body) {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + title + "</title></head>\n<body>" + body + "</body></html>\n";
        return new Reply(status, null, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
    }

    public static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    // ---- plumbing ----

    public static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject loadSeed(String resource) {
        try (InputStream in = Backend.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException(resource + " not found next to backend.Backend");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Request request = new Request(exchange.getRequestMethod(),
                    exchange.getRequestURI().getPath(),
                    parseQuery(exchange.getRequestURI().getRawQuery()), body,
                    "http://" + exchange.getRequestHeaders().getFirst("Host"));
            synchronized (this) {
                requests.add(request);
                reply = answer(request);
            }
        } catch (JsonParseException | IllegalStateException e) {
            reply = error(400, "Bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            reply = error(500, "Internal error: " + e);
        }
        byte[] bytes = reply.bytes != null ? reply.bytes : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply.contentType != null ? reply.contentType : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply answer(Request request) {
        if (request.path.startsWith("/api/") && !string(data, "app_key").equals(request.query.get("app_key"))) {
            return error(401, "Unknown app key");
        }
        for (Route route : routes) {
            Matcher m = route.path.matcher(request.path);
            if (route.method.equalsIgnoreCase(request.method) && m.matches()) {
                return route.handler.handle(request, m);
            }
        }
        return error(404, "Not found");
    }
}
