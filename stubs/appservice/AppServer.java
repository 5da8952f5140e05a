/*
 * AppServer: a small working replacement of the app's HTTP server, for runs and tests on this
 * machine. It serves, under the path prefix /api/appservice/:
 *   POST gettoken, login, UploadImg, Customer_UpLoadMobLst, Appcrash_Report
 *   GET  img/<name>  (images stored by UploadImg)
 * The app reaches it at http://service.example/api/appservice/<endpoint>: a hosts-file setting
 * points service.example at 127.0.0.1, and this server listens on the loopback address at the
 * port given to the constructor (80 in practice). Only the JDK and Gson are used, so it also
 * runs outside Android.
 */
package appservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppServer {
    private static final String PREFIX = "/api/appservice/";

    /** Lifetime of issued tokens, in seconds. */
    public int tokenLifetime = 7200;

    private final int port;
    private HttpServer server;
    private ExecutorService executor;

    private final Map<String, String> apps = new ConcurrentHashMap<>();          // appid -> secret
    private final Map<String, String> pwdHashes = new ConcurrentHashMap<>();     // account -> sha1 hex
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();     // account -> user info
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();          // token -> expiry millis
    private final Map<String, String> tokenAccounts = new ConcurrentHashMap<>(); // token -> account
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final List<String> crashes = new CopyOnWriteArrayList<>();
    private final List<JsonObject> mobs = new CopyOnWriteArrayList<>();

    public AppServer(int port) { this.port = port; }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdown();
    }

    public void addApp(String appId, String secret) { apps.put(appId, secret); }

    public void addAccount(String account, String password, String userInfoJson) {
        pwdHashes.put(account, sha1(password));
        users.put(account, JsonParser.parseString(userInfoJson).getAsJsonObject());
    }

    public List<String> crashReports() { return Collections.unmodifiableList(crashes); }
    public List<JsonObject> mobLists() { return Collections.unmodifiableList(mobs); }

    public byte[] image(String name) {
        byte[] b = images.get(name);
        return b == null ? null : b.clone();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            String ep = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : null;
            if (ep != null && "GET".equals(method) && ep.startsWith("img/")) {
                byte[] img = images.get(ep.substring(4));
                if (img == null) { ex.sendResponseHeaders(404, -1); return; }
                send(ex, "image/jpeg", img);
                return;
            }
            if (ep == null || !"POST".equals(method) || !(ep.equals("gettoken") || ep.equals("login")
                    || ep.equals("UploadImg") || ep.equals("Customer_UpLoadMobLst") || ep.equals("Appcrash_Report"))) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject body = parseObject(text);
            if (ep.equals("gettoken")) { reply(ex, getToken(body)); return; }
            String token = ex.getRequestHeaders().getFirst("lxtoken");
            Long expiry = token == null ? null : tokens.get(token);
            if (expiry == null || expiry < System.currentTimeMillis()) {
                if (expiry != null) { tokens.remove(token); tokenAccounts.remove(token); }
                reply(ex, fail("10001", "token无效"));
                return;
            }
            if (ep.equals("login")) reply(ex, login(body, token));
            else if (ep.equals("UploadImg")) reply(ex, uploadImg(ex, body, token));
            else if (ep.equals("Customer_UpLoadMobLst")) reply(ex, mobList(body));
            else { crashes.add(text); reply(ex, ok(new JsonPrimitive(""))); }
        } finally {
            ex.close();
        }
    }

    private JsonObject getToken(JsonObject body) {
        String appid = null, timestamp = null, sign = null, sig = str(body, "signature");
        if (sig != null) {
            for (String part : sig.split("&")) {
                int i = part.indexOf('=');
                if (i < 0) continue;
                String k = part.substring(0, i), v = part.substring(i + 1);
                if (k.equals("appid")) appid = v;
                else if (k.equals("timestamp")) timestamp = v;
                else if (k.equals("sign")) sign = v;
            }
        }
        String secret = appid == null ? null : apps.get(appid);
        if (secret == null || timestamp == null || sign == null
                || !MessageDigest.isEqual(sha1(appid + secret + timestamp).getBytes(StandardCharsets.UTF_8),
                        sign.getBytes(StandardCharsets.UTF_8))) {
            return fail("10002", "签名错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, System.currentTimeMillis() + tokenLifetime * 1000L);
        JsonObject r = new JsonObject();
        r.addProperty("token", token);
        r.addProperty("expire", String.valueOf(tokenLifetime));
        return ok(r);
    }

    private JsonObject login(JsonObject body, String token) {
        String account = str(body, "useraccount"), pwd = str(body, "pwd");
        String hash = account == null ? null : pwdHashes.get(account);
        if (hash == null || pwd == null || !hash.equals(pwd)) return fail("10003", "账号或密码错误");
        tokenAccounts.put(token, account);
        JsonObject user = users.get(account);
        synchronized (user) { return ok(user.deepCopy()); }
    }

    private JsonObject uploadImg(HttpExchange ex, JsonObject body, String token) {
        String data = str(body, "imgdata_base64str");
        byte[] bytes = null;
        if (data != null) {
            try { bytes = Base64.getDecoder().decode(data.replaceAll("\\s", "")); }
            catch (IllegalArgumentException e) { bytes = null; }
        }
        if (bytes == null || bytes.length == 0) return fail("10004", "图片数据错误");
        String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
        images.put(name, bytes);
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + port;
        String imgpath = "http://" + host + PREFIX + "img/" + name;
        String account = tokenAccounts.get(token);
        if ("headimg".equals(str(body, "img_usetype")) && account != null) {
            JsonObject user = users.get(account);
            synchronized (user) { user.addProperty("headimgurl", imgpath); }
        }
        JsonObject r = new JsonObject();
        r.addProperty("imgpath", imgpath);
        return ok(r);
    }

    private JsonObject mobList(JsonObject body) {
        JsonElement lst = body.get("moblst");
        if (lst == null || !lst.isJsonArray()) return fail("10004", "数据错误");
        mobs.add(body);
        JsonObject r = new JsonObject();
        r.addProperty("count", lst.getAsJsonArray().size());
        return ok(r);
    }

    private static JsonObject ok(JsonElement result) { return envelope("10000", result, "成功"); }
    private static JsonObject fail(String code, String reason) { return envelope(code, new JsonPrimitive(""), reason); }
    private static JsonObject envelope(String code, JsonElement result, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("result_code", code);
        o.add("result", result);
        o.addProperty("result_reason", reason);
        return o;
    }

    private static void reply(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(data); }
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    static String sha1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
