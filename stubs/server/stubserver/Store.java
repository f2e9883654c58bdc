// Stand-in for the app's backend: its data, kept in memory and seeded from the made-up JSON files
// in data/ (users, goods, catalog, content, points). Tokens, SMS codes, sign-ins, check-ins,
// addresses, exchanges and the like change it while the server runs.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A user account and everything the backend keeps per user. */
    public static class User {
        public String id;
        public String mobile;
        /** As the app sends it: StringUtils.encrypt(password). */
        public String password;
        public String nickname;
        /** Set once the user picks a nickname; the user's own username is answered as it from then on. */
        public boolean nicknameSet;
        public String logoImg;
        public String inviteCode;
        public String invitedBy;
        public String alipay = "";
        public String realname = "";
        public String openId;
        public String registrationId;
        public int jifen;
        public double money;
        public double frozenMoney;
        public double leijiMoney;
        public int leaveLevel;
        /** 0 ordinary member, 1 VIP, 2 director. */
        public int status;
        public long regtime;
        public long lastActive;
        /** Days checked in, "yyyy-MM-dd". */
        public final Set<String> signDays = new LinkedHashSet<>();
        public final List<Address> addresses = new ArrayList<>();
        public final List<JsonObject> orders = new ArrayList<>();
        /** Points / money entries, newest last: {event_title, pub_value, addtime, type in|out}. */
        public final List<JsonObject> pointLog = new ArrayList<>();
        public final List<JsonObject> exchanges = new ArrayList<>();
        public final List<JsonObject> withdrawals = new ArrayList<>();
        public final List<JsonObject> tickets = new ArrayList<>();
        public final Set<Integer> likedArticles = new LinkedHashSet<>();
        public final Set<Integer> collectedArticles = new LinkedHashSet<>();
        public final Set<String> likedNotices = new LinkedHashSet<>();
        public final Set<String> readMessages = new LinkedHashSet<>();
        /** Per day: task type → times done / claimed, "yyyy-MM-dd:type". */
        public final Map<String, Integer> taskDone = new ConcurrentHashMap<>();
        public final Set<String> taskClaimed = new LinkedHashSet<>();
        public final List<JsonObject> tbAccounts = new ArrayList<>();
        /** The Taobao channel authorisation, set by the page at the oauth_url this server hands out. */
        public boolean channelAuthorized;
        public final List<JsonObject> favorites = new ArrayList<>();
        public final List<String> libGoods = new ArrayList<>();
        public boolean newbiePacketTaken;
        /** Key handed out by a passed SMS verification, needed to change the Alipay account. */
        public String certKey;

        public String username() {
            return mobile == null || mobile.length() < 11 ? nickname
                    : mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
    }

    public static class Address {
        public int address_id;
        public String name;
        public String mobile;
        public String area;
        public String address;
        public int is_default;
    }

    static class Sms {
        String code;
        String type;
        long time;
    }

    static class Session {
        String userId;
        long expires;
    }

    // seeded content
    final List<JsonObject> goods = new ArrayList<>();
    final JsonObject catalog;
    final JsonObject content;
    final JsonObject points;
    final JsonObject member;

    // accounts and tokens
    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    final Map<String, Session> userTokens = new ConcurrentHashMap<>();
    final Set<String> replacedUserTokens = ConcurrentHashMap.newKeySet();
    final Map<String, Sms> sms = new ConcurrentHashMap<>();
    /** Every phone's last code, kept after it is used. */
    final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    /** How often each keyword was searched; feeds the hot words. */
    final Map<String, Integer> searches = new ConcurrentHashMap<>();
    /** Comments posted on notices, by notice id. */
    final Map<String, List<JsonObject>> comments = new ConcurrentHashMap<>();
    /** Forward counts of business-school items, by matter id. */
    final Map<Integer, Integer> forwards = new ConcurrentHashMap<>();
    /** Like counts of articles and notices, by id. */
    final Map<String, Integer> likes = new ConcurrentHashMap<>();
    final Map<String, Integer> hits = new ConcurrentHashMap<>();
    final Map<String, Integer> collects = new ConcurrentHashMap<>();
    private int nextUserId = 10100;
    private int nextId = 500;

    Store() {
        catalog = load("data/catalog.json").getAsJsonObject();
        content = load("data/content.json").getAsJsonObject();
        points = load("data/points.json").getAsJsonObject();
        member = load("data/member.json").getAsJsonObject();
        for (JsonElement e : load("data/goods.json").getAsJsonArray()) {
            goods.add(e.getAsJsonObject());
        }
        for (JsonElement e : load("data/users.json").getAsJsonArray()) {
            addSeedUser(e.getAsJsonObject());
        }
    }

    static JsonElement load(String name) {
        InputStream in = StubServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("missing " + name);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // lenient: the files start with a comment
            return new JsonParser().parse(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void addSeedUser(JsonObject o) {
        User u = new User();
        u.id = o.get("user_id").getAsString();
        u.mobile = o.get("mobile").getAsString();
        u.password = o.get("password").getAsString();
        u.nickname = o.get("nickname").getAsString();
        u.logoImg = o.get("logo_img").getAsString();
        u.inviteCode = o.get("invite_code").getAsString();
        u.invitedBy = str(o, "invited_by", null);
        u.alipay = str(o, "alipay", "");
        u.realname = str(o, "realname", "");
        u.openId = str(o, "open_id", null);
        u.jifen = o.get("jifen").getAsInt();
        u.money = o.get("money").getAsDouble();
        u.frozenMoney = o.get("frozen_money").getAsDouble();
        u.leijiMoney = o.get("leiji_money").getAsDouble();
        u.leaveLevel = o.get("leave_level").getAsInt();
        u.status = o.get("status").getAsInt();
        u.regtime = o.get("regtime").getAsLong();
        u.lastActive = now();
        if (o.has("sign_days")) {
            for (JsonElement d : o.getAsJsonArray("sign_days")) {
                u.signDays.add(d.getAsString());
            }
        }
        if (o.has("addresses")) {
            for (JsonElement a : o.getAsJsonArray("addresses")) {
                JsonObject ao = a.getAsJsonObject();
                Address ad = new Address();
                ad.address_id = nextId();
                ad.name = ao.get("name").getAsString();
                ad.mobile = ao.get("mobile").getAsString();
                ad.area = ao.get("area").getAsString();
                ad.address = ao.get("address").getAsString();
                ad.is_default = ao.get("is_default").getAsInt();
                u.addresses.add(ad);
            }
        }
        addAll(u.orders, o, "orders");
        addAll(u.pointLog, o, "point_log");
        addAll(u.withdrawals, o, "withdrawals");
        addAll(u.tickets, o, "tickets");
        addAll(u.tbAccounts, o, "tb_accounts");
        u.channelAuthorized = o.has("channel_authorized") && o.get("channel_authorized").getAsBoolean();
        addAll(u.favorites, o, "favorites");
        users.put(u.id, u);
    }

    private static void addAll(List<JsonObject> into, JsonObject o, String name) {
        if (o.has(name)) {
            for (JsonElement e : o.getAsJsonArray(name)) {
                into.add(e.getAsJsonObject());
            }
        }
    }

    static String str(JsonObject o, String name, String def) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String today() {
        return day(now());
    }

    static String day(long seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    static String format(String pattern, long seconds) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(ZONE);
        return f.format(new Date(seconds * 1000));
    }

    static String randomToken() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }

    synchronized int nextId() {
        return ++nextId;
    }

    // ---- tokens

    String issueAccessToken() {
        String token = randomToken();
        accessTokens.put(token, now() + StubServer.ACCESS_TOKEN_EXPIRES);
        return token;
    }

    boolean isAccessTokenValid(String token) {
        Long expires = token == null ? null : accessTokens.get(token);
        return expires != null && expires > now();
    }

    /** A new user token; the user's earlier tokens stop working (signed in elsewhere). */
    String issueUserToken(User user) {
        for (Map.Entry<String, Session> e : userTokens.entrySet()) {
            if (e.getValue().userId.equals(user.id)) {
                userTokens.remove(e.getKey());
                replacedUserTokens.add(e.getKey());
            }
        }
        String token = randomToken();
        Session s = new Session();
        s.userId = user.id;
        s.expires = now() + StubServer.USER_TOKEN_EXPIRES;
        userTokens.put(token, s);
        user.lastActive = now();
        return token;
    }

    /** A signed-in user's token for tests: the user's live token, or a new one. */
    public String userTokenFor(String mobile) {
        User u = userByMobile(mobile);
        if (u == null) {
            return null;
        }
        for (Map.Entry<String, Session> e : userTokens.entrySet()) {
            if (e.getValue().userId.equals(u.id) && e.getValue().expires > now()) {
                return e.getKey();
            }
        }
        return issueUserToken(u);
    }

    void dropUserToken(String token) {
        userTokens.remove(token);
    }

    User userByToken(String token) {
        Session s = token == null ? null : userTokens.get(token);
        if (s == null || s.expires <= now()) {
            return null;
        }
        return users.get(s.userId);
    }

    boolean isReplacedUserToken(String token) {
        return replacedUserTokens.contains(token);
    }

    // ---- users

    public User userById(String id) {
        return id == null ? null : users.get(id);
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile != null && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    User userByOpenId(String openId) {
        for (User u : users.values()) {
            if (openId != null && openId.equals(u.openId)) {
                return u;
            }
        }
        return null;
    }

    User userByInviteCode(String code) {
        for (User u : users.values()) {
            if (code != null && code.equalsIgnoreCase(u.inviteCode)) {
                return u;
            }
        }
        return null;
    }

    /** A new account; password as the app sends it. */
    public synchronized User createUser(String mobile, String password, String inviteCode) {
        User u = new User();
        u.id = String.valueOf(++nextUserId);
        u.mobile = mobile;
        u.password = password;
        u.nickname = mobile == null ? "用户" + u.id : "用户" + mobile.substring(mobile.length() - 4);
        u.logoImg = "img:avatar_" + u.id + ".png";
        u.inviteCode = "SJ" + u.id;
        User inviter = userByInviteCode(inviteCode);
        u.invitedBy = inviter == null ? null : inviter.id;
        u.regtime = now();
        u.lastActive = now();
        users.put(u.id, u);
        return u;
    }

    List<User> invitees(User u) {
        List<User> out = new ArrayList<>();
        for (User other : users.values()) {
            if (u.id.equals(other.invitedBy)) {
                out.add(other);
            }
        }
        return out;
    }

    // ---- SMS

    /** Makes a 6-digit code for the phone, "sends" it (prints it) and keeps it. */
    String sendSms(String mobile, String type) {
        Sms s = new Sms();
        s.code = String.format("%06d", RANDOM.nextInt(1000000));
        s.type = type;
        s.time = now();
        sms.put(mobile, s);
        lastCodes.put(mobile, s.code);
        System.out.println("[stubserver] SMS to " + mobile + ": " + s.code);
        return s.code;
    }

    public String lastSmsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** Checks a code: null when it matches, else the error code the app knows. */
    String checkSms(String mobile, String code) {
        Sms s = mobile == null ? null : sms.get(mobile);
        if (s == null) {
            return "40219";
        }
        if (now() - s.time > 600) {
            return "40217";
        }
        if (!s.code.equals(code)) {
            return "40021";
        }
        return null;
    }

    void consumeSms(String mobile) {
        sms.remove(mobile);
    }

    // ---- goods

    public JsonObject goodsById(String dataId) {
        for (JsonObject g : goods) {
            if (g.get("data_id").getAsString().equals(dataId)) {
                return g;
            }
        }
        return null;
    }

    /**
     * An order of the user on a goods, as the order sync would bring it in (order_code 1 paid,
     * 2 received, 3 settled, 4 invalid); for tests that need one.
     */
    public JsonObject addOrder(User u, String orderId, String dataId, int orderCode) {
        JsonObject g = goodsById(dataId);
        int plat = g.get("plat_type").getAsInt();
        String[] texts = {"", "已付款", "已收货", "已结算", "已失效"};
        JsonObject o = new JsonObject();
        o.addProperty("order_id", orderId);
        o.addProperty("type", plat == Goods.JD ? "jd" : plat == Goods.PDD ? "pdd" : "tb");
        o.addProperty("item_title", g.get("title").getAsString());
        o.addProperty("goods_src", g.get("img").getAsString());
        o.addProperty("data_id", dataId);
        o.addProperty("order_amount", g.get("discount_price").getAsString());
        o.addProperty("fxje", g.get("fanli").getAsString());
        o.addProperty("order_status", String.valueOf(orderCode));
        o.addProperty("order_status_text", texts[orderCode]);
        o.addProperty("order_code", orderCode);
        o.addProperty("create_time", now());
        u.orders.add(o);
        return o;
    }

    /** Points and money entries. */
    void log(User u, String type, String title, String value, String source) {
        JsonObject e = new JsonObject();
        e.addProperty("order_id", "P" + nextId());
        e.addProperty("type", type);
        e.addProperty("event_title", title);
        e.addProperty("pub_value", value);
        e.addProperty("addtime", format("yyyy-MM-dd HH:mm:ss", now()));
        e.addProperty("time", now());
        e.addProperty("source", source);
        u.pointLog.add(e);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
