// Stands in for the shop's backend (its ecmobile API, pages, images and APK downloads, over HTTP and, on 443, HTTPS) and for WeChat's sign-in endpoints.
package com.meltarix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The core: the HTTP and HTTPS listeners, routing, the reply envelope, the session check and the
 * state, which is a copy of the seed file that every reset restores. Each area registers its
 * routes from its own class (see the static block).
 */
public class ShopServer {

    /** One ecmobile endpoint: gets the call, returns the whole reply (use {@link #ok}). */
    public interface Handler { JsonObject handle(Call c) throws Fail; }

    /** A literal page (topic JSON, web page, image, APK, WeChat): writes its own answer. */
    public interface Page { void serve(Call c) throws IOException; }

    /** Thrown by a handler: answered as succeed 0 with the route's empty data unless data is given. */
    public static class Fail extends Exception {
        final int code;
        final JsonElement data;
        public Fail(String desc) { this(101, desc, null); }
        public Fail(int code, String desc, JsonElement data) { super(desc); this.code = code; this.data = data; }
    }

    private static class Route {
        final JsonElement empty;
        final Handler handler;
        Route(JsonElement empty, Handler handler) { this.empty = empty; this.handler = handler; }
    }

    private static final Map<String, Route> routes = new HashMap<>();
    private static final Map<String, Page> pages = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static JsonObject seed;
    private static HttpServer http, https;
    private static int ids;
    /** The live data: the seed's users, goods, categories, ... plus sessions and SMS codes. */
    public static JsonObject state;

    static {
        CatalogApi.register();
        CartApi.register();
        OrderApi.register();
        AccountApi.register();
        MemberApi.register();
        PagesApi.register();
        WeChatApi.register();
    }

    /** Adds an ecmobile endpoint; emptyData is the JSON text of the data sent with a failure. */
    public static void route(String path, String emptyData, Handler handler) {
        routes.put(path, new Route(JsonParser.parseString(emptyData), handler));
    }

    /** Adds a literal page: a path, or for /mobile/index.php the path plus "?c=...&a=...". */
    public static void page(String key, Page page) {
        pages.put(key, page);
    }

    public static void main(String[] args) throws Exception {
        start();
    }

    /** Starts both listeners once, on shop.addr, with the seed from shop.data and the key from shop.keystore. */
    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        String addr = System.getProperty("shop.addr", "127.0.0.1");
        try (InputStream in = new FileInputStream(System.getProperty("shop.data", "stubs/server/seed.json"))) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        reset();
        http = HttpServer.create(new InetSocketAddress(addr, 80), 0);
        http.createContext("/", ShopServer::handle);
        http.start();
        String keystore = System.getProperty("shop.keystore");
        if (keystore != null) {
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            // sets up the JDK's TLS classes now, before Robolectric puts its own security provider first
            tls.createSSLEngine();
            HttpsServer server = HttpsServer.create(new InetSocketAddress(addr, 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", ShopServer::handle);
            server.start();
            https = server;
        }
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        http = https = null;
    }

    /** Back to the seed: every change, session and code is dropped. */
    public static synchronized void reset() {
        state = seed.deepCopy();
        ids = 1000;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (ShopServer.class) {
                Call c = new Call(ex);
                String path = ex.getRequestURI().getPath();
                if (path.startsWith("/ecmobile") && c.query.containsKey("url")) {
                    Route route = routes.get(c.query.get("url"));
                    if (route == null) {
                        c.send(404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    JsonObject reply;
                    try {
                        if (c.args == null) {
                            throw new Fail("参数错误");
                        }
                        reply = route.handler.handle(c);
                    } catch (Fail f) {
                        reply = reply(0, f.code, f.getMessage(), f.data != null ? f.data : route.empty.deepCopy());
                    }
                    c.sendJson(reply);
                    return;
                }
                String key = path;
                if (c.query.containsKey("c")) {
                    key += "?c=" + c.query.get("c") + "&a=" + c.query.get("a");
                }
                Page page = pages.get(key);
                if (page == null && path.matches("(?i).*\\.(png|jpe?g)$")) {
                    page = pages.get("image");
                }
                if (page == null) {
                    c.send(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    page.serve(c);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    public static JsonObject ok(JsonElement data) {
        return reply(1, 0, "", data);
    }

    public static JsonObject reply(int succeed, int code, String desc, JsonElement data) {
        JsonObject status = new JsonObject();
        status.addProperty("succeed", succeed);
        status.addProperty("error_code", code);
        status.addProperty("error_desc", desc);
        JsonObject reply = new JsonObject();
        reply.add("status", status);
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    // ---- helpers for the areas ----

    public static JsonArray users() {
        return state.getAsJsonArray("users");
    }

    /** The array under key, made empty when the object has none yet (new users). */
    public static JsonArray list(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    /** The object under key, made empty when missing. */
    public static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    /** The first element whose key holds value (compared as text), or null. */
    public static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The value under key as text, "" when missing or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    public static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static int nextId() {
        return ++ids;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String token() {
        return String.format("%032x", new BigInteger(128, random));
    }

    public static int randomCode() {
        return 100000 + random.nextInt(900000);
    }

    public static JsonObject goods(String id) {
        return find(state.getAsJsonArray("goods"), "id", id);
    }

    /** Image URL on this server; any such path is answered with a generated picture. */
    public static String image(String kind, String id) {
        return "http://www.shop.example/images/" + kind + "/" + id + ".jpg";
    }

    public static JsonObject photo(String kind, String id) {
        JsonObject p = new JsonObject();
        p.addProperty("thumb", image(kind, id + "_thumb"));
        p.addProperty("url", image(kind, id));
        p.addProperty("small", image(kind, id + "_small"));
        return p;
    }

    /** A new session for the user: its sid is random and remembered until the next reset. */
    public static JsonObject signIn(JsonObject user) {
        String sid = token();
        obj(state, "sessions").addProperty(sid, str(user, "id"));
        JsonObject session = new JsonObject();
        session.addProperty("uid", str(user, "id"));
        session.addProperty("sid", sid);
        return session;
    }

    /** One request: query, form fields (urlencoded or multipart), uploaded files and the json argument. */
    public static class Call {
        private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
        public final HttpExchange ex;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> form = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        /** The parsed json field ({} when none was sent), null when it isn't a JSON object. */
        public JsonObject args = new JsonObject();

        Call(HttpExchange ex) throws IOException {
            this.ex = ex;
            parse(ex.getRequestURI().getRawQuery(), query);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            InputStream in = ex.getRequestBody();
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(body.toByteArray(), type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else {
                parse(new String(body.toByteArray(), StandardCharsets.UTF_8), form);
            }
            if (form.containsKey("json")) {
                try {
                    args = JsonParser.parseString(form.get("json")).getAsJsonObject();
                } catch (RuntimeException e) {
                    args = null;
                }
            }
        }

        private static void parse(String raw, Map<String, String> into) throws IOException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                into.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = NAME.matcher(head < 0 ? "" : part.substring(0, head));
                if (!name.find()) {
                    continue;
                }
                String value = part.substring(head + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, head).contains("filename=")) {
                    files.put(name.group(1), bytes);
                } else {
                    form.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        /** An argument as trimmed text, "" when missing. */
        public String arg(String key) {
            return str(args, key).trim();
        }

        public int intArg(String key) throws Fail {
            try {
                return (int) Double.parseDouble(arg(key));
            } catch (NumberFormatException e) {
                throw new Fail("参数错误：" + key);
            }
        }

        /** The signed-in user of the request's session, or null when it has none that is known. */
        public JsonObject optionalUser() {
            JsonObject session = args.has("session") && args.get("session").isJsonObject() ? args.getAsJsonObject("session") : null;
            String uid = str(session, "uid");
            String sid = str(session, "sid");
            if (sid.isEmpty() || !uid.equals(str(obj(state, "sessions"), sid))) {
                return null;
            }
            return find(users(), "id", uid);
        }

        public JsonObject user() throws Fail {
            JsonObject user = optionalUser();
            if (user == null) {
                throw new Fail(100, "登录已失效，请重新登录", null);
            }
            return user;
        }

        public void send(int status, String type, byte[] body) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }

        /** JSON text keeps nulls (postscript, cateBanner), which the screens test for. */
        public void sendJson(JsonElement json) throws IOException {
            send(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public static JsonPrimitive text(String s) {
        return new JsonPrimitive(s);
    }
}
