// Stand-in for the app's backend (the "appapi" HTTP server), which is not available here.
// A com.sun.net.httpserver server on 127.0.0.1 that decrypts base_connect (RSA with the private key
// in data/, AES when de=aes), checks access and user tokens, and answers {"code","msg","data"}
// from the in-memory Store. Run alone with main(port) or started in-process by tests.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class StubServer {

    /** Port main() uses when none is given. */
    public static final int DEFAULT_PORT = 8765;
    /** Root path; the app's base URL ends in "/appapi/". */
    static final String ROOT = "/appapi/";

    /** The app's own constants (RequestParams.buildSignedRequest, AesCipher). */
    static final String APP_ID = "YOUR_APP_ID";
    static final String APP_SECRET = "YOUR_APP_SECRET";
    static final String AES_KEY = "YOUR_AES_KEY_16B";
    static final String AES_IV = "1234567812345678";

    /** Token lifetimes in seconds. */
    static final int ACCESS_TOKEN_EXPIRES = 7200;
    static final int USER_TOKEN_EXPIRES = 30 * 24 * 3600;

    /** A handler computes the data of an answer; a failure is an ApiException. */
    interface Handler {
        Object handle(Req r) throws ApiException;
    }

    /** Answer with a code other than 200. */
    static class ApiException extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;
        final Object data;

        ApiException(String code, String msg) {
            this(code, msg, null);
        }

        ApiException(String code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** Answer with code 200 and a message of its own. */
    static class Msg {
        final String msg;
        final Object data;

        Msg(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    final Store store;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final PrivateKey privateKey;
    private volatile boolean logging = true;
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    StubServer() {
        store = new Store();
        privateKey = loadPrivateKey();
        Account.register(this);
        Goods.register(this);
        Content.register(this);
        Points.register(this);
        Member.register(this);
        Library.register(this);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer();
        server.listen(port);
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = start(port);
        System.out.println(server.baseUrl());
    }

    /** "http://127.0.0.1:<port>/appapi/" */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code "sent" to this phone, or null. */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** Whether each request is printed (SMS codes are printed either way). */
    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    /** The in-memory data, for tests that seed or inspect it. */
    public Store store() {
        return store;
    }

    /** Forgets every access token, so the next request that carries one is answered with -996. */
    public void expireAccessTokens() {
        store.accessTokens.clear();
    }

    void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    void get(String path, Handler handler) {
        route("GET", path, handler);
    }

    void post(String path, Handler handler) {
        route("POST", path, handler);
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext(ROOT, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.createContext("/h5/", new HttpHandler() { // the app's web pages beside appapi/ (AppConstants.ApiUrls)
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String html = Content.page(store, exchange.getRequestURI().getPath().substring(1), new HashMap<String, String>());
                send(exchange, html == null ? 404 : 200, html == null ? "not found" : html, "text/html; charset=utf-8");
            }
        });
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
        http.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().substring(ROOT.length());
            if (path.startsWith("img/")) {
                sendImage(exchange, path.substring(4));
                return;
            }
            if (path.startsWith("page/")) {
                String html = Content.page(store, path.substring(5), parseForm(exchange.getRequestURI().getRawQuery()));
                send(exchange, html == null ? 404 : 200, html == null ? "not found" : html, "text/html; charset=utf-8");
                return;
            }
            String method = exchange.getRequestMethod();
            Handler handler = routes.get(method + " " + path);
            if (handler == null) {
                send(exchange, 404, "{\"code\":\"404\",\"msg\":\"no such api\",\"data\":null}", JSON);
                return;
            }
            Req req = parse(exchange, method, path);
            JsonObject answer = new JsonObject();
            try {
                Object result;
                // one request at a time: the store is plain collections
                synchronized (store) {
                    req.checkAccessToken();
                    result = handler.handle(req);
                }
                answer.addProperty("code", "200");
                if (result instanceof Msg) {
                    answer.addProperty("msg", ((Msg) result).msg);
                    result = ((Msg) result).data;
                } else {
                    answer.addProperty("msg", "success");
                }
                answer.add("data", toJson(result));
            } catch (ApiException e) {
                answer.addProperty("code", e.code);
                answer.addProperty("msg", e.getMessage());
                answer.add("data", toJson(e.data));
            }
            String body = gson.toJson(answer);
            if (logging) {
                System.out.println("[stubserver] " + method + " " + path + " " + req.params + " -> "
                        + answer.get("code").getAsString());
            }
            send(exchange, 200, body, JSON);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "{\"code\":\"500\",\"msg\":\"server error\",\"data\":null}", JSON);
        }
    }

    /**
     * Data files name images "img:<name>" and web pages "page:<name>?id=…"; this server serves
     * them under img/ and page/.
     */
    JsonElement toJson(Object value) {
        if (value == null) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        JsonElement tree = value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value);
        return expandImages(tree);
    }

    private JsonElement expandImages(JsonElement e) {
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isString() && p.getAsString().startsWith("img:")) {
                return new JsonPrimitive(baseUrl + "img/" + p.getAsString().substring(4));
            }
            if (p.isString() && p.getAsString().startsWith("page:")) {
                return new JsonPrimitive(baseUrl + "page/" + p.getAsString().substring(5));
            }
            return e;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(expandImages(item));
            }
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                out.add(entry.getKey(), expandImages(entry.getValue()));
            }
            return out;
        }
        return e;
    }

    private Req parse(HttpExchange exchange, String method, String path) throws IOException {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = new LinkedHashMap<>();
        if ("POST".equals(method)) {
            form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            // TokenInterceptor rebuilds a form from its encoded values and encodes them again,
            // so a field that is not re-encrypted arrives encoded twice.
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (e.getValue().matches("(?s).*%[0-9A-Fa-f]{2}.*")) {
                    e.setValue(percentDecode(e.getValue()));
                }
            }
        }
        Map<String, String> fields = new LinkedHashMap<>(query);
        fields.putAll(form);
        String baseConnect = fields.get("base_connect");
        String plain = "";
        if (baseConnect != null && !baseConnect.isEmpty()) {
            plain = decrypt(baseConnect, "aes".equals(fields.get("de")));
        }
        return new Req(this, method, path, fields, plain);
    }

    /**
     * base_connect is Base64 of RSA/ECB/PKCS1Padding blocks (128 bytes each); with aes it is
     * AES/CBC/NoPadding of the zero-padded text. A value that does not decrypt is taken as given
     * (some calls put a plain id there).
     */
    String decrypt(String value, boolean aes) {
        byte[] data;
        try {
            data = Base64.getDecoder().decode(value);
        } catch (IllegalArgumentException e) {
            return value;
        }
        try {
            if (aes) {
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                        new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
                byte[] plain = cipher.doFinal(data);
                int end = plain.length;
                while (end > 0 && plain[end - 1] == 0) {
                    end--;
                }
                return new String(plain, 0, end, StandardCharsets.UTF_8);
            }
            if (data.length == 0 || data.length % 128 != 0) {
                return value;
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += 128) {
                out.write(cipher.doFinal(data, offset, 128));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    private static PrivateKey loadPrivateKey() {
        try {
            String pem = new String(readAll(StubServer.class.getResourceAsStream("data/rsa_private_key.pem")),
                    StandardCharsets.US_ASCII);
            int begin = pem.indexOf("-----BEGIN PRIVATE KEY-----");
            int end = pem.indexOf("-----END PRIVATE KEY-----");
            String body = pem.substring(begin + "-----BEGIN PRIVATE KEY-----".length(), end).replaceAll("\\s", "");
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(body)));
        } catch (Exception e) {
            throw new IllegalStateException("cannot load data/rsa_private_key.pem", e);
        }
    }

    /**
     * Splits a query or form body. Values are percent-decoded; '+' stays '+' because OkHttp
     * writes a space as %20 and a plus sign of Base64 may arrive unescaped.
     */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(percentDecode(name), percentDecode(value));
        }
        return out;
    }

    static String percentDecode(String s) {
        if (s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Character.digit(s.charAt(i + 1), 16) * 16 + Character.digit(s.charAt(i + 2), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final String JSON = "application/json; charset=utf-8";

    private static void send(HttpExchange exchange, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A plain coloured square per image name, so pictures named by the data load from here. */
    private static void sendImage(HttpExchange exchange, String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xFF) / 255f, 0.45f, 0.9f)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        byte[] bytes = png.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
