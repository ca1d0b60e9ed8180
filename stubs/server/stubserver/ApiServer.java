/*
 * Stand-in for the app's API server (HttpUrls.URL_SITE), which can't be had here.
 * A small working replacement on the JDK's com.sun.net.httpserver, bound to 127.0.0.1 on a free
 * port. Its state lives in memory, in `db`, seeded from the JSON files in stubs/data/stubserver/;
 * every reply is computed from the request and that state. Replies have the shape the app reads:
 * {success, message, data, successMessage, core}. The caller is known by the SESSIONID/USERCODE
 * headers that login hands out; a route that needs a user answers {success:false, core:"notLogin"}
 * without them.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class ApiServer {

    /** Seed files (stubs/data/stubserver/NAME.json); arrays under the same key are joined. */
    private static final String[] SEEDS = {"accounts", "messages", "orders", "bills"};
    public static final String PREFIX = "/speed";

    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** One request: its query and, for routes that need one, the logged-in user. */
    public static final class Call {
        public final Map<String, String> query;
        public final JsonObject user;
        Call(Map<String, String> query, JsonObject user) {
            this.query = query;
            this.user = user;
        }
        /** The query value, or "" when absent. */
        public String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }
        public String userid() {
            return user.get("userid").getAsString();
        }
    }

    /** Thrown by a route: the reply is {success:false, message, core}. */
    public static final class Fail extends RuntimeException {
        final String core;
        public Fail(String message) {
            this(message, null);
        }
        public Fail(String message, String core) {
            super(message);
            this.core = core;
        }
    }

    /** Returned by a route that also sets successMessage. */
    public static final class Reply {
        final Object data;
        final String successMessage;
        public Reply(Object data, String successMessage) {
            this.data = data;
            this.successMessage = successMessage;
        }
    }

    public final JsonObject db = new JsonObject();
    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, Boolean> open = new HashMap<String, Boolean>();
    private final HttpServer http;

    private ApiServer() throws IOException {
        for (String name : SEEDS) {
            InputStream in = ApiServer.class.getResourceAsStream("/stubserver/" + name + ".json");
            if (in == null) {
                continue;
            }
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (e.getValue().isJsonArray() && db.has(e.getKey())) {
                    db.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                } else {
                    db.add(e.getKey(), e.getValue());
                }
            }
        }
        AccountApi.register(this);
        MessageApi.register(this);
        OrderApi.register(this);
        BillApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(PREFIX, this::serve);
    }

    public static ApiServer start() throws IOException {
        ApiServer server = new ApiServer();
        server.http.start();
        return server;
    }

    /** The site to hand to HttpUrls.init. */
    public String site() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        http.stop(0);
    }

    /** A route that needs a logged-in user. */
    public void get(String path, Route route) {
        routes.put(path, route);
    }

    /** A route that anyone may call. */
    public void open(String path, Route route) {
        routes.put(path, route);
        open.put(path, true);
    }

    /** Hands out a session for the user; the app sends it back as SESSIONID with USERCODE. */
    public String newSession(String userid) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, userid);
        return id;
    }

    /** The first element of db[collection] whose field equals value, or null. */
    public JsonObject find(String collection, String field, String value) {
        for (JsonElement e : array(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** db[collection], made empty when absent. */
    public JsonArray array(String collection) {
        if (!db.has(collection)) {
            db.add(collection, new JsonArray());
        }
        return db.getAsJsonArray(collection);
    }

    private JsonObject caller(HttpExchange ex) {
        String session = ex.getRequestHeaders().getFirst("SESSIONID");
        String usercode = ex.getRequestHeaders().getFirst("USERCODE");
        String userid = session == null ? null : sessions.get(session);
        if (userid == null || !userid.equals(usercode)) {
            return null;
        }
        return find("users", "userid", userid);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        JsonObject reply = new JsonObject();
        byte[] body;
        try {
            Route route = routes.get(path);
            if (route == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            JsonObject user = caller(ex);
            if (user == null && !open.containsKey(path)) {
                throw new Fail("请先登录", "notLogin");
            }
            // A POST's form body (the app posts passwords) joins the query.
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            query.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Object data = route.handle(new Call(query, user));
            if (data instanceof byte[]) {
                body = (byte[]) data;
                ex.sendResponseHeaders(200, body.length);
                write(ex, body);
                return;
            }
            reply.addProperty("success", true);
            reply.addProperty("message", "");
            if (data instanceof Reply) {
                reply.addProperty("successMessage", ((Reply) data).successMessage);
                data = ((Reply) data).data;
            }
            reply.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        } catch (Fail f) {
            reply = new JsonObject();
            reply.addProperty("success", false);
            reply.addProperty("message", f.getMessage());
            reply.addProperty("core", f.core);
        } catch (Exception e) {
            reply = new JsonObject();
            reply.addProperty("success", false);
            reply.addProperty("message", String.valueOf(e));
        }
        body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        write(ex, body);
    }

    private static void write(HttpExchange ex, byte[] body) throws IOException {
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
