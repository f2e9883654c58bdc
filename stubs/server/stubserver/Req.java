// Stand-in for the app's backend: one decoded request — the plain fields of the query or form and
// the "k=v&k=v" pairs decrypted from base_connect — with the token checks the backend makes.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

class Req {
    final StubServer server;
    final Store store;
    final String method;
    final String path;
    /** Plain query / form fields (base_connect still encrypted). */
    final Map<String, String> fields;
    /** Decrypted base_connect text. */
    final String plain;
    /** Pairs of the decrypted base_connect. */
    final Map<String, String> params = new LinkedHashMap<>();

    Req(StubServer server, String method, String path, Map<String, String> fields, String plain) {
        this.server = server;
        this.store = server.store;
        this.method = method;
        this.path = path;
        this.fields = fields;
        // A form field is form-encoded before the app encrypts it, so its pairs arrive as %3D / %26.
        if (plain.indexOf('=') < 0 && plain.contains("%3D")) {
            plain = StubServer.percentDecode(plain);
        }
        this.plain = plain;
        if (plain.indexOf('=') >= 0) {
            for (String pair : plain.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
    }

    /** A base_connect pair, else a plain field of that name, else null. */
    String p(String name) {
        String value = params.get(name);
        if (value == null && !"base_connect".equals(name)) {
            value = fields.get(name);
        }
        return value;
    }

    String str(String name, String def) {
        String value = p(name);
        return value == null || value.isEmpty() ? def : value;
    }

    int integer(String name, int def) {
        String value = p(name);
        if (value == null || value.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    boolean has(String name) {
        String value = p(name);
        return value != null && !value.isEmpty();
    }

    String require(String name, String what) throws StubServer.ApiException {
        String value = p(name);
        if (value == null || value.trim().isEmpty()) {
            throw new StubServer.ApiException("-1", what);
        }
        return value.trim();
    }

    /**
     * A request that carries access_token must carry a live one; else -996, on which the app
     * fetches a new token and sends the request again.
     */
    void checkAccessToken() throws StubServer.ApiException {
        if (params.containsKey("access_token") && !store.isAccessTokenValid(params.get("access_token"))) {
            throw new StubServer.ApiException("-996", "access_token无效或已过期");
        }
    }

    /** The signed-in user of user_token; -1001 (sign in again) when it is missing or stale. */
    Store.User user() throws StubServer.ApiException {
        String token = params.get("user_token");
        if (token == null || token.isEmpty()) {
            throw new StubServer.ApiException("-1001", "请先登录");
        }
        Store.User user = store.userByToken(token);
        if (user == null) {
            if (store.isReplacedUserToken(token)) {
                throw new StubServer.ApiException("-1002", "账号在其它设备登录");
            }
            throw new StubServer.ApiException("-1001", "登录已失效，请重新登录");
        }
        return user;
    }

    /** The user of user_token, or of user_id, or null. */
    Store.User userOrNull() {
        Store.User user = store.userByToken(params.get("user_token"));
        if (user == null && has("user_id")) {
            user = store.userById(p("user_id"));
        }
        return user;
    }

    int page() {
        return Math.max(1, integer("page", 1));
    }
}
