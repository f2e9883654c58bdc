// Stand-in for the app's backend: the signed-in user's money and team — orders and order claims,
// wallet, withdrawals, team and promotion income, member centre, coupons and red packets, the
// new-user free order, invitations, Taobao account binding and Tmall one-click rebate — computed
// from the Store and data/member.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiException;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Msg;

class Member {

    /** Share of an order's rebate that goes to the 1st … 7th layer above the buyer. */
    static final double[] LAYER_RATE = {0.10, 0.05, 0.03, 0.02, 0.01, 0.01, 0.01};
    static final String[] LAYER = {"first", "second", "third", "fourth", "fifth", "sixth", "seventh"};

    static void register(StubServer s) {
        s.get("5b6bd7f99061b", new Handler() { // getUserOrders (type tb|jd|pdd, status, ticket_id)
            public Object handle(Req r) throws ApiException {
                return orders(r);
            }
        });
        s.get("5b6c438f6f9ee", new Handler() { // searchUserOrders: find back / claim an order
            public Object handle(Req r) throws ApiException {
                return claimOrder(r);
            }
        });
        s.get("5b6af52900ef8", new Handler() { // uploadOrder (de=aes): an order id read from Taobao
            public Object handle(Req r) throws ApiException {
                Store.User u = r.userOrNull();
                if (u == null) {
                    throw new ApiException("-1001", "请先登录");
                }
                try {
                    return claimOrder(r, u, r.require("order_list", "请输入订单号").trim());
                } catch (ApiException e) {
                    if ("203".equals(e.code)) {
                        return new Msg(e.getMessage(), null);
                    }
                    throw e;
                }
            }
        });
        s.get("5b6e3d2359781", new Handler() { // getWalletInfo
            public Object handle(Req r) throws ApiException {
                return wallet(r);
            }
        });
        s.get("5b6e47cfeb2a4", new Handler() { // withdraw: load, or sub=1 with money
            public Object handle(Req r) throws ApiException {
                return withdraw(r);
            }
        });
        s.get("5b6dabe20c152", new Handler() { // getWithdrawRecords
            public Object handle(Req r) throws ApiException {
                return withdrawRecords(r);
            }
        });
        s.get("5b6eb0afc67c7", new Handler() { // getZhiTuiList / getMyTeam: direct invitees
            public Object handle(Req r) throws ApiException {
                return directTeam(r);
            }
        });
        s.get("5c88c661dd8c7", new Handler() { // getTeamMembers: members and earnings by layer
            public Object handle(Req r) throws ApiException {
                return teamLayers(r);
            }
        });
        s.get("5b7183a8a58ef", new Handler() { // getTuiguangIncome
            public Object handle(Req r) throws ApiException {
                return promotion(r);
            }
        });
        s.get("5bfb6e8f53980", new Handler() { // getMemberHome
            public Object handle(Req r) throws ApiException {
                return memberHome(r);
            }
        });
        s.get("5bfb95728ab92", new Handler() { // getMemberLevel
            public Object handle(Req r) throws ApiException {
                return memberLevel(r);
            }
        });
        s.get("5bfb5aafa3984", new Handler() { // getZongjianCenter
            public Object handle(Req r) throws ApiException {
                return directorCentre(r);
            }
        });
        s.get("5bfd0eef70005", new Handler() { // getIncreaseDetail (mdate "yyyy-M")
            public Object handle(Req r) throws ApiException {
                return increaseDetail(r);
            }
        });
        s.get("5bfdf5fc63646", new Handler() { // getQuanyika: take a member card
            public Object handle(Req r) throws ApiException {
                return takeCard(r);
            }
        });
        s.get("5b8cd81542d9e", new Handler() { // getTickets (type 0 usable, 1 used, 2 expired)
            public Object handle(Req r) throws ApiException {
                return tickets(r);
            }
        });
        s.get("5b8e00ee0ca9b", new Handler() { // duiHuanHongbao: put a red packet on an order
            public Object handle(Req r) throws ApiException {
                return useTicket(r, false);
            }
        });
        s.get("5bfe3e27aa0a9", new Handler() { // useQuanyika: put a member card on an order
            public Object handle(Req r) throws ApiException {
                return useTicket(r, true);
            }
        });
        s.get("5b8cddecd20a4", new Handler() { // requestNewbieHongBao (is_receive=true takes it)
            public Object handle(Req r) throws ApiException {
                return newbiePacket(r);
            }
        });
        s.get("5c946c5a14f50", new Handler() { // getNewFreeProducts
            public Object handle(Req r) throws ApiException {
                return freeProducts(r);
            }
        });
        s.get("5c95a942ac605", new Handler() { // getMyFreeData
            public Object handle(Req r) throws ApiException {
                return myFree(r);
            }
        });
        s.get("5c94a45810130", new Handler() { // checkOrder: is this order a free order
            public Object handle(Req r) throws ApiException {
                return checkFreeOrder(r);
            }
        });
        s.get("5cae9dce76431", new Handler() { // getInvalidOrderRecords
            public Object handle(Req r) throws ApiException {
                return invalidOrders(r);
            }
        });
        s.get("5b7b785e68d29", new Handler() { // $getShareInviteCode
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                JsonObject invite = r.store.member.getAsJsonObject("invite");
                List<String> codes = new ArrayList<>();
                codes.add(u.inviteCode);
                return Store.map("content", invite.get("share_content").getAsString(),
                        "url", "page:invite?id=" + u.id, "invite_code", codes);
            }
        });
        s.get("5c9457cbc407b", new Handler() { // getInviteFriendMoney
            public Object handle(Req r) throws ApiException {
                return inviteMoney(r);
            }
        });
        s.get("5cad90af1a40c", new Handler() { // getInviteProgress (type 1-4: stages)
            public Object handle(Req r) throws ApiException {
                return inviteProgress(r);
            }
        });
        s.get("5b8caaa9d93cd", new Handler() { // getInvitePrize
            public Object handle(Req r) throws ApiException {
                return invitePrize(r);
            }
        });
        s.get("5ba1ad5861442", new Handler() { // getInviteFriendsMonkey
            public Object handle(Req r) throws ApiException {
                return inviteRanking(r);
            }
        });
        s.get("taobao/5aa5e72370dbd", new Handler() { // getReward (type 1 registered, 2 ordered)
            public Object handle(Req r) throws ApiException {
                return rewards(r);
            }
        });
        s.get("5c9438d0bbfa0", new Handler() { // getTaobaoAccounts
            public Object handle(Req r) throws ApiException {
                return Store.map("account_list", r.user().tbAccounts);
            }
        });
        s.get("5c944a460c677", new Handler() { // noticeLoginBaichuan: bind a Taobao account
            public Object handle(Req r) throws ApiException {
                return bindTaobao(r);
            }
        });
        s.get("5c944afa69277", new Handler() { // removeTaobaoAuth (is_all, tb_openid)
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                if (r.integer("is_all", 0) == 1) {
                    u.tbAccounts.clear();
                } else {
                    String openId = r.require("tb_openid", "请选择账号");
                    boolean removed = false;
                    for (JsonObject a : new ArrayList<>(u.tbAccounts)) {
                        if (a.get("tb_openid").getAsString().equals(openId)) {
                            u.tbAccounts.remove(a);
                            removed = true;
                        }
                    }
                    if (!removed) {
                        throw new ApiException("-1", "该淘宝账号未绑定");
                    }
                    if (!u.tbAccounts.isEmpty()) {
                        u.tbAccounts.get(0).addProperty("is_default", 1);
                    }
                }
                return new Msg("解绑成功", new JsonObject());
            }
        });
        s.get("5cac00027d719", new Handler() { // getTianMaoInfo (type: shop)
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                JsonObject tmall = r.store.catalog.getAsJsonObject("1".equals(r.p("type")) ? "tmall_global" : "tmall");
                boolean oauth = !u.channelAuthorized;
                String oauthUrl = Goods.oauthUrl(u, "/activity/tianmaoactivity");
                return Store.map("active_url", tmall.get("active_url").getAsString(), "is_oauth", oauth,
                        "oauth_url", oauthUrl, "tb_url", oauthUrl, "is_baichuan", tmall.get("is_baichuan").getAsBoolean());
            }
        });
        s.post("5cad4fe42335e", new Handler() { // getTianmaoYiJianfanli (form url)
            public Object handle(Req r) throws ApiException {
                return tmallRebate(r);
            }
        });
        s.post("5cac381b98c5f", new Handler() { // queryYiJianFanLi (form data_id: cart item ids)
            public Object handle(Req r) throws ApiException {
                return cartRebate(r);
            }
        });
    }

    // ---- team helpers

    /** Active: an order or a check-in within the last 30 days. */
    static boolean isActive(Store.User u) {
        long since = Store.now() - 30 * 86400L;
        for (JsonObject o : u.orders) {
            if (o.get("create_time").getAsLong() >= since) {
                return true;
            }
        }
        for (String day : u.signDays) {
            if (day.compareTo(Store.day(since)) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** Users in layer 1 … 7 below u. */
    static List<List<Store.User>> layers(Store store, Store.User u) {
        List<List<Store.User>> out = new ArrayList<>();
        List<Store.User> current = store.invitees(u);
        for (int i = 0; i < LAYER.length; i++) {
            out.add(current);
            List<Store.User> next = new ArrayList<>();
            for (Store.User member : current) {
                next.addAll(store.invitees(member));
            }
            current = next;
        }
        return out;
    }

    /** Commission from the team's orders of one layer between two times. */
    static double layerCommission(List<Store.User> layer, int index, long from, long to) {
        double sum = 0;
        for (Store.User member : layer) {
            for (JsonObject o : member.orders) {
                long t = o.get("create_time").getAsLong();
                if (t >= from && t <= to) {
                    sum += Double.parseDouble(o.get("fxje").getAsString()) * LAYER_RATE[index];
                }
            }
        }
        return sum;
    }

    static double teamCommission(Store store, Store.User u, int days) {
        List<List<Store.User>> layers = layers(store, u);
        double sum = 0;
        for (int i = 0; i < layers.size(); i++) {
            sum += layerCommission(layers.get(i), i, Store.now() - days * 86400L, Store.now());
        }
        return sum;
    }

    static String levelName(Store store, int status) {
        for (JsonElement e : store.member.getAsJsonArray("levels")) {
            if (e.getAsJsonObject().get("status").getAsInt() == status) {
                return e.getAsJsonObject().get("title").getAsString();
            }
        }
        return "";
    }

    // ---- orders

    static Map<String, Object> orderItem(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String name : new String[]{"order_id", "item_title", "goods_src", "order_amount", "fxje",
                "order_status", "order_status_text"}) {
            m.put(name, o.get(name).getAsString());
        }
        // as MyOrderAdapter reads them: Taobao/PDD order_status "5" settled, "4" invalid; JD order_code 16-17 paid, 18 settled
        int code = o.get("order_code").getAsInt();
        if (code == 3) {
            m.put("order_status", "5");
        }
        m.put("order_code", "jd".equals(o.get("type").getAsString()) ? (code == 4 ? 3 : 15 + code) : code);
        // -1: no red packet / member card on it; is_hb / is_equity "2": one can still go on it (as in orders())
        boolean open = !o.has("hb_money") && !o.has("qy_money") && code < 3;
        m.put("hb_money", o.has("hb_money") ? o.get("hb_money").getAsDouble() : -1);
        m.put("qy_money", o.has("qy_money") ? o.get("qy_money").getAsDouble() : -1);
        m.put("is_hb", o.has("hb_money") ? "1" : open ? "2" : "0");
        m.put("is_equity", o.has("qy_money") ? "1" : open ? "2" : "0");
        return m;
    }

    static Object orders(Req r) throws ApiException {
        Store.User u = r.user();
        String type = r.str("type", "tb");
        int status = r.integer("status", 0);
        boolean forTicket = r.has("ticket_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : u.orders) {
            if (!type.equals(o.get("type").getAsString())) {
                continue;
            }
            if (status != 0 && o.get("order_code").getAsInt() != status) {
                continue;
            }
            // a coupon goes on an order that has none yet and is not settled or invalid
            if (forTicket && (o.has("hb_money") || o.has("qy_money") || o.get("order_code").getAsInt() >= 3)) {
                continue;
            }
            list.add(0, o);
        }
        Goods.Page page = new Goods.Page(r, list, r.integer("pagesize", 10));
        List<Object> items = new ArrayList<>();
        for (JsonObject o : page.items) {
            items.add(orderItem(o));
        }
        return Store.map("type", type, "is_page", page.more, "is_tip", list.isEmpty(), "order_list", items);
    }

    /**
     * An order number the user types: their own order is shown; another user's is "already
     * claimed" (202); an unknown one is registered for them (203) and appears once it syncs.
     */
    static Object claimOrder(Req r) throws ApiException {
        return claimOrder(r, r.user(), r.require("q", "请输入订单号").trim());
    }

    static Object claimOrder(Req r, Store.User u, String q) throws ApiException {
        for (Store.User other : r.store.users.values()) {
            for (JsonObject o : other.orders) {
                if (o.get("order_id").getAsString().equals(q)) {
                    if (other != u) {
                        throw new ApiException("202", "订单已经被认领了");
                    }
                    List<Object> items = new ArrayList<>();
                    items.add(orderItem(o));
                    return Store.map("type", o.get("type").getAsString(), "is_page", false, "is_tip", false,
                            "order_list", items);
                }
            }
        }
        if (!q.matches("[0-9-]{10,23}")) {
            throw new ApiException("-1", "订单号格式不正确");
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", "claim" + r.store.nextId());
        m.addProperty("msg_type", 4);
        m.addProperty("title", "订单登记成功");
        m.addProperty("content", "订单 " + q + " 已登记，同步后自动认领到您的账户。");
        m.addProperty("addtime", Store.format("yyyy-MM-dd HH:mm", Store.now()));
        m.addProperty("user_id", u.id);
        r.store.content.getAsJsonArray("messages").add(m);
        throw new ApiException("203", "订单登记成功");
    }

    // ---- wallet

    static Object wallet(Req r) throws ApiException {
        Store.User u = r.user();
        int category = r.integer("category", 1);
        List<Map<String, Object>> entries = new ArrayList<>();
        if (category == 1) {
            for (JsonObject e : u.pointLog) {
                if ("order".equals(Store.str(e, "source", "")) || "team".equals(Store.str(e, "source", ""))) {
                    entries.add(0, Store.map("event_title", e.get("event_title").getAsString(),
                            "money", e.get("pub_value").getAsString(), "order_id", e.get("order_id").getAsString(),
                            "username", u.nickname, "addtime", e.get("addtime").getAsString()));
                }
            }
        } else if (!isActive(u)) {
            List<List<Store.User>> layers = layers(r.store, u);
            for (int i = 0; i < layers.size(); i++) {
                for (Store.User member : layers.get(i)) {
                    for (JsonObject o : member.orders) {
                        entries.add(Store.map("event_title", "错过的团队收益",
                                "money", Account.money(Double.parseDouble(o.get("fxje").getAsString()) * LAYER_RATE[i]),
                                "order_id", o.get("order_id").getAsString(), "username", member.nickname,
                                "addtime", Store.format("yyyy-MM-dd HH:mm", o.get("create_time").getAsLong())));
                    }
                }
            }
        }
        int size = 10;
        int page = r.page();
        int from = Math.min(entries.size(), (page - 1) * size);
        int to = Math.min(entries.size(), from + size);
        return Store.map("total_money", Account.money(u.money), "frozen_money", Account.money(u.frozenMoney),
                "tbmoney", Account.coinName(r),
                "missed_money", Account.money(isActive(u) ? 0 : teamCommission(r.store, u, 30)),
                "is_page", to < entries.size(), "ad_list", r.store.catalog.get("person_ad_list"),
                "data_list", entries.subList(from, to));
    }

    static Object withdraw(Req r) throws ApiException {
        Store.User u = r.user();
        if (r.integer("sub", 0) == 1) {
            if (u.alipay == null || u.alipay.isEmpty()) {
                throw new ApiException("-1", "请先绑定支付宝账号");
            }
            double money;
            try {
                money = Double.parseDouble(r.require("money", "请输入提现金额"));
            } catch (NumberFormatException e) {
                throw new ApiException("-1", "请输入正确的金额");
            }
            if (money < 1) {
                throw new ApiException("-1", "单次提现不能少于1元");
            }
            if (money > u.money + 1e-9) {
                throw new ApiException("-1", "可提现余额不足");
            }
            u.money -= money;
            JsonObject w = new JsonObject();
            w.addProperty("money", Account.money(money));
            w.addProperty("addtime", Store.format("yyyy-MM-dd HH:mm", Store.now()));
            w.addProperty("status", "0");
            w.addProperty("cashout_account", u.alipay);
            w.addProperty("why", "");
            u.withdrawals.add(w);
            r.store.log(u, "out", "提现", Account.money(money), "withdraw");
            return new Msg("提现申请已提交", withdrawInfo(r, u));
        }
        return withdrawInfo(r, u);
    }

    static Object withdrawInfo(Req r, Store.User u) {
        return Store.map("alipay", u.alipay, "money", Account.money(u.money), "tnmoney", Account.coinName(r));
    }

    /** Menu types: 0 all, 1 pending, 2 paid, 3 refused (= status type-1). */
    static Object withdrawRecords(Req r) throws ApiException {
        Store.User u = r.user();
        int type = r.integer("type", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : u.withdrawals) {
            if (type == 0 || w.get("status").getAsInt() == type - 1) {
                list.add(0, w);
            }
        }
        Goods.Page page = new Goods.Page(r, list, 10);
        List<Object> menu = new ArrayList<>();
        String[] titles = {"全部", "审核中", "已到账", "未通过"};
        for (int i = 0; i < titles.length; i++) {
            menu.add(Store.map("type", String.valueOf(i), "title", titles[i]));
        }
        return Store.map("total_page", page.totalPages, "custom_menu", menu, "withdraw_history", page.items);
    }

    // ---- team

    static Object directTeam(Req r) throws ApiException {
        Store.User u = r.user();
        List<List<Store.User>> layers = layers(r.store, u);
        List<JsonObject> list = new ArrayList<>();
        for (Store.User member : layers.get(0)) {
            JsonObject m = new JsonObject();
            double fenhong = 0;
            long lastOrder = 0;
            for (JsonObject o : member.orders) {
                fenhong += Double.parseDouble(o.get("fxje").getAsString()) * LAYER_RATE[0];
                lastOrder = Math.max(lastOrder, o.get("create_time").getAsLong());
            }
            m.addProperty("logo_img", member.logoImg);
            m.addProperty("username", member.username());
            m.addProperty("regtime", Store.format("yyyy-MM-dd", member.regtime));
            m.addProperty("user_order_num", member.orders.size());
            m.addProperty("yg_fenghong", Account.money(fenhong));
            m.addProperty("last_order_time", lastOrder == 0 ? "" : Store.format("yyyy-MM-dd", lastOrder));
            list.add(m);
        }
        Goods.Page page = new Goods.Page(r, list, 10);
        String today = Store.today();
        String month = Store.format("yyyy-MM", Store.now());
        return Store.map("user_list", page.items, "total_page", page.totalPages, "page", String.valueOf(page.page),
                "is_page", page.more, "count", list.size(),
                "tjr_num", tjrNum(layers, null),
                "day_tjr_num", tjrNum(layers, today),
                "month_tjr_num", tjrNum(layers, month));
    }

    private static Map<String, Object> tjrNum(List<List<Store.User>> layers, String prefix) {
        int first = 0;
        int second = 0;
        for (Store.User m : layers.get(0)) {
            if (prefix == null || Store.day(m.regtime).startsWith(prefix)) {
                first++;
            }
        }
        for (Store.User m : layers.get(1)) {
            if (prefix == null || Store.day(m.regtime).startsWith(prefix)) {
                second++;
            }
        }
        return Store.map("fitst_num", String.valueOf(first), "two_num", String.valueOf(second));
    }

    static Object teamLayers(Req r) throws ApiException {
        Store.User u = r.user();
        List<List<Store.User>> layers = layers(r.store, u);
        Map<String, Object> num = new LinkedHashMap<>();
        Map<String, Object> money = new LinkedHashMap<>();
        int total = 0;
        for (int i = 0; i < LAYER.length; i++) {
            String name = "fourth".equals(LAYER[i]) ? "forth" : LAYER[i];
            num.put(name + "_num", layers.get(i).size());
            money.put(("seventh".equals(LAYER[i]) ? "seven" : name) + "_earnings",
                    (float) layerCommission(layers.get(i), i, 0, Long.MAX_VALUE));
            total += layers.get(i).size();
        }
        // prev_first_num is the screen's 直推 count: every direct invitee
        return Store.map("layer_money", money, "layer_num", num, "prev_first_num", layers.get(0).size(), "team_num", total);
    }

    /** Start of this month (offset 0) or of a month before (offset -1, …), in seconds. */
    static long monthStart(int offset) {
        Calendar c = Calendar.getInstance(Store.ZONE);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MONTH, offset);
        return c.getTimeInMillis() / 1000;
    }

    static Object promotion(Req r) throws ApiException {
        Store.User u = r.user();
        List<List<Store.User>> layers = layers(r.store, u);
        long dayStart = monthStart(0);
        Calendar c = Calendar.getInstance(Store.ZONE);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        dayStart = c.getTimeInMillis() / 1000;
        long from = r.integer("start_time", (int) monthStart(0));
        long to = r.integer("end_time", (int) Store.now());
        return Store.map("day", layerMoney(layers, dayStart, Store.now()), "interval", layerMoney(layers, from, to),
                "leiji_money", layerMoney(layers, 0, Store.now()).get("total_money"), "regtime", (int) u.regtime, "tbmoney", Account.coinName(r));
    }

    private static Map<String, Object> layerMoney(List<List<Store.User>> layers, long from, long to) {
        Map<String, Object> m = new LinkedHashMap<>();
        double total = 0;
        for (int i = 0; i < LAYER.length; i++) {
            double v = layerCommission(layers.get(i), i, from, to);
            m.put(LAYER[i] + "_money", Account.money(v));
            total += v;
        }
        m.put("total_money", Account.money(total));
        return m;
    }

    // ---- member centre

    static Object memberHome(Req r) throws ApiException {
        Store.User u = r.user();
        List<Object> levels = new ArrayList<>();
        Calendar c = Calendar.getInstance(Store.ZONE);
        for (int i = 0; i < 6; i++) {
            long start = monthStart(-i);
            long end = monthStart(-i + 1);
            int value = monthLevel(r, u, start, end);
            c.setTimeInMillis(start * 1000);
            String name = ""; // the month's level: the highest whose growth value it reached
            for (JsonElement e : r.store.member.getAsJsonArray("month_levels")) {
                if (value >= e.getAsJsonObject().get("min").getAsInt()) {
                    name = e.getAsJsonObject().get("title").getAsString();
                }
            }
            levels.add(0, Store.map("title", name, "level", String.valueOf(value),
                    "time", Store.format("yyyy-MM", start), "year", c.get(Calendar.YEAR), "month", c.get(Calendar.MONTH) + 1));
        }
        List<Object> cards = new ArrayList<>();
        for (JsonElement e : r.store.member.getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            boolean taken = false;
            for (JsonObject t : u.tickets) {
                if (card.get("card_id").getAsString().equals(Store.str(t, "card_id", ""))) {
                    taken = true;
                }
            }
            int days = card.get("valid_day").getAsInt();
            cards.add(Store.map("card_id", card.get("card_id").getAsString(), "equity_title", card.get("equity_title").getAsString(),
                    "description", card.get("description").getAsString(), "is_can_receive", !taken && u.status > 0 ? 1 : 0,
                    "deadline", Store.day(monthStart(1) - 1), "valid_day", "领取后" + days + "天内有效",
                    "valid_time", String.valueOf(days)));
        }
        return Store.map("user_level_list", levels, "privilege_arr", r.store.member.get("privileges"),
                "card_info", Store.map("is_on", u.status > 0 ? 1 : 0, "cardlist", cards));
    }

    /** Activity value of a month: 10 a check-in, 50 an order, 100 an invitee. */
    static int monthLevel(Req r, Store.User u, long from, long to) {
        int value = 0;
        for (String day : u.signDays) {
            if (day.compareTo(Store.day(from)) >= 0 && day.compareTo(Store.day(to - 1)) <= 0) {
                value += 10;
            }
        }
        for (JsonObject o : u.orders) {
            long t = o.get("create_time").getAsLong();
            if (t >= from && t < to) {
                value += 50;
            }
        }
        for (Store.User m : r.store.invitees(u)) {
            if (m.regtime >= from && m.regtime < to) {
                value += 100;
            }
        }
        return value;
    }

    static Object memberLevel(Req r) throws ApiException {
        Store.User u = r.user();
        JsonObject rule = r.store.member.getAsJsonObject("level_rule");
        long from = monthStart(0);
        int orders = 0;
        for (JsonObject o : u.orders) {
            if (o.get("create_time").getAsLong() >= from) {
                orders++;
            }
        }
        int invites = 0;
        for (Store.User m : r.store.invitees(u)) {
            if (m.regtime >= from) {
                invites++;
            }
        }
        int signs = 0;
        for (String day : u.signDays) {
            if (day.compareTo(Store.day(from)) >= 0) {
                signs++;
            }
        }
        boolean profile = u.alipay != null && !u.alipay.isEmpty() && !u.nickname.startsWith("用户");
        return Store.map("level_rule", Store.map(
                "userinfo", Store.map("value", rule.get("userinfo").getAsString(), "is_finished", profile),
                "order", Store.map("value", rule.get("order").getAsString(), "is_finished", orders >= 1),
                "invitefriend", Store.map("value", rule.get("invitefriend").getAsString(), "is_finished", invites >= 1),
                "sign", Store.map("value", rule.get("sign").getAsString(), "is_finished", signs >= 10)),
                "web_url", r.store.member.get("level_web_url").getAsString());
    }

    static Object directorCentre(Req r) throws ApiException {
        Store.User u = r.user();
        List<List<Store.User>> layers = layers(r.store, u);
        long from = r.integer("startdate", (int) monthStart(0));
        long to = r.integer("enddate", (int) Store.now());
        double own = 0;
        int ownNum = 0;
        for (JsonObject o : u.orders) {
            long t = o.get("create_time").getAsLong();
            if (t >= from && t <= to) {
                own += Double.parseDouble(o.get("fxje").getAsString());
                ownNum++;
            }
        }
        double team = 0;
        int teamNum = 0;
        int newUsers = 0;
        int first = 0;
        int second = 0;
        int others = 0;
        for (int i = 0; i < layers.size(); i++) {
            team += layerCommission(layers.get(i), i, from, to);
            for (Store.User m : layers.get(i)) {
                for (JsonObject o : m.orders) {
                    long t = o.get("create_time").getAsLong();
                    if (t >= from && t <= to) {
                        teamNum++;
                    }
                }
                if (m.regtime >= from && m.regtime <= to) {
                    newUsers++;
                    if (i == 0) {
                        first++;
                    } else if (i == 1) {
                        second++;
                    } else {
                        others++;
                    }
                }
            }
        }
        int directors = 0;
        for (List<Store.User> layer : layers) {
            for (Store.User m : layer) {
                if (m.status == 2) {
                    directors++;
                }
            }
        }
        String bl = "0";
        for (JsonElement e : r.store.member.getAsJsonArray("levels")) {
            if (e.getAsJsonObject().get("status").getAsInt() == u.status) {
                bl = e.getAsJsonObject().get("fenhong_bl").getAsString();
            }
        }
        double director = team * Double.parseDouble(bl) / 100;
        return Store.map("day_money", Store.map("gr_money", Account.money(own), "team_money", Account.money(team),
                        "yg_money", Account.money(own + team), "director_money", Account.money(director)),
                "day_order", Store.map("gr_num", String.valueOf(ownNum), "team_num", String.valueOf(teamNum),
                        "order_num", String.valueOf(ownNum + teamNum), "user_num", String.valueOf(newUsers)),
                "day_usernum", Store.map("num", String.valueOf(newUsers), "fitst_num", String.valueOf(first),
                        "two_num", String.valueOf(second), "orther_num", String.valueOf(others)),
                "pub_money", Account.money(u.money), "pub_num", String.valueOf(u.withdrawals.size()),
                "pub_leiji_money", Account.money(u.leijiMoney), "pub_pay_money", Account.money(u.frozenMoney),
                "logo_img", u.logoImg, "money", Account.money(u.money), "regtime", u.regtime,
                "director_num", String.valueOf(directors), "nickname", u.nickname,
                "user_type_title", levelName(r.store, u.status), "fenhong_bl", bl);
    }

    static Object increaseDetail(Req r) throws ApiException {
        Store.User u = r.user();
        String mdate = r.str("mdate", Store.format("yyyy-M", Store.now()));
        String[] parts = mdate.split("-");
        Calendar c = Calendar.getInstance(Store.ZONE);
        c.clear();
        c.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1);
        long from = c.getTimeInMillis() / 1000;
        c.add(Calendar.MONTH, 1);
        long to = c.getTimeInMillis() / 1000;
        int signNum = 0;
        for (String day : u.signDays) {
            if (day.compareTo(Store.day(from)) >= 0 && day.compareTo(Store.day(to - 1)) <= 0) {
                signNum++;
            }
        }
        List<Object> orderList = new ArrayList<>();
        for (JsonObject o : u.orders) {
            long t = o.get("create_time").getAsLong();
            if (t >= from && t < to) {
                orderList.add(Store.map("source", "订单 " + o.get("order_id").getAsString() + " +50"));
            }
        }
        List<Object> inviteList = new ArrayList<>();
        for (Store.User m : r.store.invitees(u)) {
            if (m.regtime >= from && m.regtime < to) {
                inviteList.add(Store.map("source", "邀请 " + m.username() + " +100"));
            }
        }
        List<Object> history = new ArrayList<>();
        for (int i = 5; i >= 0; i--) {
            long start = monthStart(-i);
            Calendar h = Calendar.getInstance(Store.ZONE);
            h.setTimeInMillis(start * 1000);
            history.add(Store.map("leave_level", (long) monthLevel(r, u, start, monthStart(-i + 1)),
                    "year", h.get(Calendar.YEAR), "month", h.get(Calendar.MONTH) + 1, "isSelected", i == 0));
        }
        return Store.map("invite_level", inviteList.size() * 100, "leave_level", u.leaveLevel,
                "order_level", orderList.size() * 50, "order_num", orderList.size(),
                "sign_level", signNum * 10, "sign_num", signNum, "history", history,
                "invite_list", inviteList, "order_list", orderList, "invite_num", inviteList.size());
    }

    static Object takeCard(Req r) throws ApiException {
        Store.User u = r.user();
        String cardId = r.require("card_id", "权益卡不存在");
        if (u.status == 0) {
            throw new ApiException("-1", "升级VIP会员后可领取");
        }
        for (JsonElement e : r.store.member.getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            if (!card.get("card_id").getAsString().equals(cardId)) {
                continue;
            }
            for (JsonObject t : u.tickets) {
                if (cardId.equals(Store.str(t, "card_id", ""))) {
                    throw new ApiException("-1", "本月已领取过该权益卡");
                }
            }
            long ends = Store.now() + card.get("valid_day").getAsLong() * 86400L;
            JsonObject t = new JsonObject();
            t.addProperty("ticket_id", "Q" + r.store.nextId());
            t.addProperty("card_id", cardId);
            t.addProperty("ticket_type", 1);
            t.addProperty("use_type", 1);
            t.addProperty("status", 0);
            t.addProperty("title", card.get("equity_title").getAsString());
            t.addProperty("desc", card.get("description").getAsString());
            t.addProperty("money", "0");
            t.addProperty("over_money", "0");
            t.addProperty("usabletime", Store.day(Store.now()) + "至" + Store.day(ends));
            t.addProperty("expire_text", Store.day(ends) + "到期");
            t.addProperty("expires", ends);
            u.tickets.add(t);
            return new Msg("领取成功", Store.map("user_id", Integer.parseInt(u.id), "identity_code", t.get("ticket_id").getAsString(),
                    "endtime", Store.day(ends), "desc", card.get("description").getAsString(),
                    "title", card.get("equity_title").getAsString(), "ticket_type", 1,
                    "createtime", Store.format("yyyy-MM-dd HH:mm", Store.now())));
        }
        throw new ApiException("-1", "权益卡不存在");
    }

    // ---- coupons

    /** 0 usable, 1 used, 2 expired. */
    static int ticketState(JsonObject t) {
        if (t.get("status").getAsInt() == 1) {
            return 1;
        }
        if (t.has("expires") && t.get("expires").getAsLong() < Store.now()) {
            return 2;
        }
        return 0;
    }

    static Object tickets(Req r) throws ApiException {
        Store.User u = r.user();
        int type = r.integer("type", 0);
        boolean forOrder = r.has("order_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : u.tickets) {
            JsonObject shown = new JsonObject();
            for (Map.Entry<String, JsonElement> e : t.entrySet()) {
                shown.add(e.getKey(), e.getValue());
            }
            int state = ticketState(t);
            shown.addProperty("status", state);
            if (state != type) {
                continue;
            }
            if (forOrder && r.has("ticket_type") && t.get("ticket_type").getAsInt() != r.integer("ticket_type", 0)) {
                continue;
            }
            list.add(0, shown);
        }
        Goods.Page page = new Goods.Page(r, list, 10);
        return Store.map("is_page", page.more, "ticketInfo", page.items);
    }

    static Object useTicket(Req r, boolean card) throws ApiException {
        Store.User u = r.user();
        String ticketId = r.require("ticket_id", "请选择卡券");
        String orderId = r.require("order_id", "请选择订单");
        JsonObject ticket = null;
        for (JsonObject t : u.tickets) {
            if (t.get("ticket_id").getAsString().equals(ticketId)) {
                ticket = t;
            }
        }
        if (ticket == null || ticketState(ticket) != 0) {
            throw new ApiException("-1", "卡券不可用");
        }
        JsonObject order = null;
        for (JsonObject o : u.orders) {
            if (o.get("order_id").getAsString().equals(orderId)) {
                order = o;
            }
        }
        if (order == null) {
            throw new ApiException("-1", "订单不存在");
        }
        if (order.has("hb_money") || order.has("qy_money")) {
            throw new ApiException("-1", "该订单已使用过卡券");
        }
        double amount = Double.parseDouble(order.get("order_amount").getAsString());
        double over = Double.parseDouble(Store.str(ticket, "over_money", "0"));
        if (amount < over) {
            throw new ApiException("-1", "订单金额未满" + Account.money(over) + "元");
        }
        ticket.addProperty("status", 1);
        if (card) {
            double gains = Double.parseDouble(order.get("fxje").getAsString()) * 0.2;
            order.addProperty("qy_money", gains);
            return new Msg("使用成功", Store.map("cashback_type", 1, "gains", Account.money(gains), "scale", "20%"));
        }
        order.addProperty("hb_money", Double.parseDouble(ticket.get("money").getAsString()));
        return new Msg("使用成功", new JsonObject());
    }

    static Object newbiePacket(Req r) throws ApiException {
        Store.User u = r.user();
        long ends = u.regtime + 7 * 86400L;
        if ("true".equals(r.p("is_receive")) && !u.newbiePacketTaken) {
            if (Store.now() > ends) {
                throw new ApiException("-1", "新人红包已过期");
            }
            u.newbiePacketTaken = true;
            JsonObject t = new JsonObject();
            t.addProperty("ticket_id", "N" + r.store.nextId());
            t.addProperty("ticket_type", 0);
            t.addProperty("use_type", 1);
            t.addProperty("status", 0);
            t.addProperty("title", "新人专享红包");
            t.addProperty("desc", "首单返利额外+5元");
            t.addProperty("money", "5");
            t.addProperty("over_money", "0");
            t.addProperty("usabletime", Store.day(Store.now()) + "至" + Store.day(Store.now() + 30 * 86400L));
            t.addProperty("expire_text", Store.day(Store.now() + 30 * 86400L) + "到期");
            t.addProperty("expires", Store.now() + 30 * 86400L);
            u.tickets.add(t);
        }
        List<String> text = new ArrayList<>();
        text.add("注册7天内可领取新人专享红包");
        text.add("红包可在下单后用于增加返利");
        // is_get: 0 taken and still unused, 1 taken (used up), 2 no longer a new user, 4 can be taken
        int state = Store.now() > ends ? 2 : 4;
        if (u.newbiePacketTaken) {
            state = 1;
            for (JsonObject t : u.tickets) {
                if (t.get("ticket_id").getAsString().startsWith("N") && ticketState(t) == 0) {
                    state = 0;
                }
            }
        }
        return Store.map("is_get", state, "endtime", Store.format("yyyy-MM-dd HH:mm", ends), "text", text);
    }

    // ---- free orders

    static List<JsonObject> freeGoods(Req r) {
        double max = r.store.member.getAsJsonObject("free").get("goods_max_price").getAsDouble();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : r.store.goods) {
            if (Goods.number(g, "discount_price") <= max) {
                list.add(g);
            }
        }
        return list;
    }

    static boolean hadFreeOrder(Store.User u) {
        for (JsonObject o : u.orders) {
            if (o.has("free")) {
                return true;
            }
        }
        return false;
    }

    static Object freeProducts(Req r) throws ApiException {
        Store.User u = r.user();
        JsonObject free = r.store.member.getAsJsonObject("free");
        Goods.Page page = new Goods.Page(r, freeGoods(r), 10);
        List<Map<String, Object>> items = Goods.items(r, page.items);
        for (Map<String, Object> item : items) {
            item.put("bt_money", item.get("discount_price"));
            item.put("is_stock", 1);
        }
        boolean newUser = u.orders.isEmpty() || hadFreeOrder(u);
        return Store.map("active", Store.map("desc", free.get("desc").getAsString(), "article_url", "page:notice?id=1",
                        "active_status", 1, "free_active_status", newUser && !hadFreeOrder(u) ? 0 : 1, "is_sell_max", 0,
                        "starttime", seconds(free.get("starttime").getAsString()), "endtime", seconds(free.get("endtime").getAsString())),
                "free_product", items, "page_list", Store.map("is_page", page.more),
                "invite_url", "page:invite?id=" + u.id, "invite_code", u.inviteCode);
    }

    /** A "yyyy-MM-dd HH:mm" time of the data as Unix seconds (the free-order page shows them as such). */
    static long seconds(String time) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(Store.ZONE);
        try {
            return f.parse(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    static Object myFree(Req r) throws ApiException {
        Store.User u = r.user();
        List<Object> list = new ArrayList<>();
        for (JsonObject o : u.orders) {
            if (o.has("free")) {
                list.add(Store.map("img", o.get("goods_src").getAsString(), "plat_type", platType(o),
                        "ordertime", Store.format("yyyy-MM-dd HH:mm", o.get("create_time").getAsLong()),
                        "order_id", o.get("order_id").getAsString(), "order_amount", o.get("order_amount").getAsString(),
                        "bt_money", o.get("order_amount").getAsString()));
            }
        }
        return Store.map("goods_list", list, "ad_list", new JsonArray());
    }

    static int platType(JsonObject order) {
        String type = order.get("type").getAsString();
        return "jd".equals(type) ? Goods.JD : "pdd".equals(type) ? Goods.PDD : Goods.TB;
    }

    /** An order of the user on a free-order goods, the user's first order: it becomes the free order. */
    static Object checkFreeOrder(Req r) throws ApiException {
        Store.User u = r.user();
        String orderId = r.require("order_id", "请输入订单号");
        String inviteUrl = "page:invite?id=" + u.id;
        for (JsonObject o : u.orders) {
            if (!o.get("order_id").getAsString().equals(orderId)) {
                continue;
            }
            String message;
            boolean ok = false;
            if (hadFreeOrder(u)) {
                message = o.has("free") ? "该订单已验证为免单订单" : "您已享受过新人免单";
            } else if (u.orders.indexOf(o) != 0 && u.orders.size() > 1 && !isFirst(u, o)) {
                message = "仅首单可享受免单";
            } else if (Goods.number(r.store.goodsById(o.get("data_id").getAsString()), "discount_price")
                    > r.store.member.getAsJsonObject("free").get("goods_max_price").getAsDouble()) {
                message = "该商品不在免单活动范围内";
            } else {
                o.addProperty("free", true);
                ok = true;
                message = "验证成功，免单金额将在确认收货后返还";
            }
            return Store.map("is_success", ok, "message", message, "invite_url", inviteUrl, "invite_code", u.inviteCode);
        }
        return Store.map("is_success", false, "message", "未找到该订单，请确认订单号或稍后再试",
                "invite_url", inviteUrl, "invite_code", u.inviteCode);
    }

    private static boolean isFirst(Store.User u, JsonObject order) {
        long t = order.get("create_time").getAsLong();
        for (JsonObject o : u.orders) {
            if (o.get("create_time").getAsLong() < t) {
                return false;
            }
        }
        return true;
    }

    static Object invalidOrders(Req r) throws ApiException {
        Store.User u = r.user();
        List<Object> list = new ArrayList<>();
        for (JsonObject o : u.orders) {
            if (o.get("order_code").getAsInt() == 4) {
                list.add(Store.map("type", platType(o), "image", o.get("goods_src").getAsString(),
                        "ordertime", Store.format("yyyy-MM-dd HH:mm", o.get("create_time").getAsLong()),
                        "order_id", o.get("order_id").getAsString(), "order_amount", o.get("order_amount").getAsString(),
                        "why", Store.str(o, "why", "订单已退款")));
            }
        }
        return Store.map("is_page", false, "record_list", list);
    }

    // ---- invitations

    /** Stages of an invitee: 1 registered, 2 ordered, 3 order received, 4 order settled (reward paid), 5 orders all cancelled. */
    static int inviteStage(Store.User m) {
        int stage = 1;
        boolean cancelled = false;
        for (JsonObject o : m.orders) {
            if (o.get("order_code").getAsInt() == 4) {
                cancelled = true;
            } else {
                stage = Math.max(stage, o.get("order_code").getAsInt() + 1);
            }
        }
        return stage == 1 && cancelled ? 5 : stage;
    }

    /** The invite tab of each stage: 1 待下单, 2 在路上 (ordered or received), 3 已获得, 4 已失效. */
    static final int[] INVITE_TAB = {0, 1, 2, 2, 3, 4};

    static Map<String, Object> bounty(Req r, Store.User u, boolean withKtx) {
        double reward = r.store.member.getAsJsonObject("invite").get("reward_per_invite").getAsDouble();
        int[] tabs = new int[5];
        for (Store.User m : r.store.invitees(u)) {
            tabs[INVITE_TAB[inviteStage(m)]]++;
        }
        Map<String, Object> b = Store.map("invite_zls_money", Account.money(tabs[2] * reward),
                "invite_ysx_money", Account.money(tabs[4] * reward), "invite_ydz_money", Account.money(tabs[3] * reward),
                "invite_dxd_money", Account.money(tabs[1] * reward));
        if (withKtx) {
            b.put("invite_ktx_money", Account.money(tabs[3] * reward));
        }
        return b;
    }

    static Object inviteMoney(Req r) throws ApiException {
        Store.User u = r.user();
        JsonObject invite = r.store.member.getAsJsonObject("invite");
        List<Object> rank = new ArrayList<>();
        double reward = invite.get("reward_per_invite").getAsDouble();
        List<Store.User> users = new ArrayList<>(r.store.users.values());
        Map<Store.User, Integer> counts = new LinkedHashMap<>();
        for (Store.User other : users) {
            counts.put(other, r.store.invitees(other).size());
        }
        users.sort((a, b) -> counts.get(b) - counts.get(a)); // most invitees first
        for (Store.User other : users) {
            int n = counts.get(other);
            if (n > 0) {
                rank.add(Store.map("invite_active_money", Account.money(n * reward), "mobile", other.username()));
            }
        }
        List<Object> recent = new ArrayList<>();
        for (Store.User m : r.store.invitees(u)) {
            recent.add(Store.map("logo_img", m.logoImg, "user_string", m.username() + " 已注册"));
        }
        String url = "page:invite?id=" + u.id;
        return Store.map("status", 1, "title", invite.get("title").getAsString(), "subtitle", invite.get("subtitle").getAsString(),
                "invite_title", invite.get("invite_title").getAsString(), "invite_money", invite.get("invite_money").getAsString(),
                "invite_url", url, "invite_code", u.inviteCode, "tbmoney", Account.coinName(r),
                "guide", invite.get("guide").getAsString(), "rule", invite.get("rule").getAsString(),
                "share", Store.map("share_content", invite.get("share_content").getAsString(), "share_url", url,
                        "share_image", "img:invite_share.png", "share_title", invite.get("share_title").getAsString()),
                "bounty_schedule", bounty(r, u, true),
                "invite_rank_list", Store.map("part_num", rank.size(), "rank_list", rank),
                "active_time", r.store.member.getAsJsonObject("free").get("endtime").getAsString(),
                "tjr_bounty_list", recent);
    }

    static Object inviteProgress(Req r) throws ApiException {
        Store.User u = r.user();
        int type = r.integer("type", 1);
        List<JsonObject> list = new ArrayList<>();
        for (Store.User m : r.store.invitees(u)) {
            if (INVITE_TAB[inviteStage(m)] == type) {
                JsonObject o = new JsonObject();
                o.addProperty("nickname", m.nickname);
                o.addProperty("regtime_text", Store.format("yyyy-MM-dd", m.regtime) + " 注册");
                o.addProperty("head_img", m.logoImg);
                list.add(o);
            }
        }
        Goods.Page page = new Goods.Page(r, list, 10);
        return Store.map("page", String.valueOf(page.page), "total_page", page.totalPages, "is_page", page.more,
                "count", list.size(), "pagesize", String.valueOf(page.size), "type", String.valueOf(type),
                "bounty_schedule", bounty(r, u, false), "user_list", page.items);
    }

    static Object invitePrize(Req r) throws ApiException {
        Store.User u = r.user();
        List<Store.User> team = r.store.invitees(u);
        int need = 3;
        List<Object> users = new ArrayList<>();
        int finished = 0;
        for (Store.User m : team) {
            boolean done = !m.orders.isEmpty();
            if (done) {
                finished++;
            }
            users.add(Store.map("logo_img", m.logoImg, "is_finish", done, "nickname", m.nickname,
                    "status_txt", done ? "已下单" : "待下单"));
        }
        List<String> txt = new ArrayList<>();
        txt.add("邀请" + need + "位好友注册并完成首单");
        txt.add("即可获得额外奖励");
        return Store.map("txt", txt, "but_txt", finished >= need ? "已完成" : "立即邀请", "active_status", 1,
                "active_time", r.store.member.getAsJsonObject("free").get("endtime").getAsString(),
                "need_num", Math.max(need - finished, 0), "current_num", finished, "total_num", need, "is_page", false, "user_list", users);
    }

    static Object inviteRanking(Req r) throws ApiException {
        Store.User u = r.user();
        double reward = r.store.member.getAsJsonObject("invite").get("reward_per_invite").getAsDouble();
        List<Object> ranking = new ArrayList<>();
        int index = 1;
        for (Store.User other : r.store.users.values()) {
            int n = r.store.invitees(other).size();
            if (n > 0) {
                ranking.add(Store.map("money", Account.money(n * reward), "nickname", other.nickname, "index", index++,
                        "invite_num", n));
            }
        }
        List<Object> mine = new ArrayList<>();
        for (Store.User m : r.store.invitees(u)) {
            mine.add(Store.map("money", Account.money(inviteStage(m) == 4 ? reward : 0), "nickname", m.nickname));
        }
        List<Object> rules = new ArrayList<>();
        rules.add(Store.map("title", "活动规则", "content", r.store.member.getAsJsonObject("invite").get("rule").getAsString()));
        return Store.map("count", mine.size(), "leiji_money", Account.money(u.leijiMoney), "total_page", 1,
                "direct_user_bl", "10%", "withdraw_money", Account.money(u.money), "indirect_user_bl", "5%",
                "currentPage", 1, "is_page", false, "inviteList", ranking, "myInviteList", mine, "rule_text", rules);
    }

    static Object rewards(Req r) throws ApiException {
        Store.User u = r.user();
        double reward = r.store.member.getAsJsonObject("invite").get("reward_per_invite").getAsDouble();
        boolean ordered = r.integer("type", 1) == 2;
        List<JsonObject> list = new ArrayList<>();
        int orderedCount = 0;
        double total = 0;
        for (Store.User m : r.store.invitees(u)) {
            int stage = inviteStage(m);
            if (stage >= 2) {
                orderedCount++;
            }
            if (stage == 4) {
                total += reward;
            }
            if (ordered != (stage >= 2)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", stage == 1 ? "已注册" : stage == 2 ? "已下单" : stage == 3 ? "已收货" : stage == 4 ? "已到账" : "已失效");
            o.addProperty("money", Account.money(reward));
            o.addProperty("buy_time", m.orders.isEmpty() ? "" : Store.format("yyyy-MM-dd", m.orders.get(0).get("create_time").getAsLong()));
            o.addProperty("money_status", stage == 4 ? "已发放" : "待发放");
            o.addProperty("mobile", m.username());
            list.add(o);
        }
        Goods.Page page = new Goods.Page(r, list, 10);
        return Store.map("app_tb_reward_details", r.store.member.getAsJsonObject("invite").get("rule").getAsString(),
                "total_money", total, "is_page", page.more, "total_page", page.totalPages, "count", String.valueOf(list.size()),
                "first_order", String.valueOf(orderedCount), "tbmoney", Account.coinName(r), "user_list", page.items);
    }

    // ---- Taobao accounts and Tmall

    static Object bindTaobao(Req r) throws ApiException {
        Store.User u = r.user();
        String nick = r.require("tb_nick", "淘宝授权失败");
        String openId = r.require("tb_openid", "淘宝授权失败");
        for (Store.User other : r.store.users.values()) {
            for (JsonObject a : other.tbAccounts) {
                if (a.get("tb_openid").getAsString().equals(openId)) {
                    if (other != u) {
                        throw new ApiException("-13", "该淘宝账号已绑定其它账户");
                    }
                    return new Msg("淘宝授权成功", new JsonObject());
                }
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("is_default", u.tbAccounts.isEmpty() ? 1 : 0);
        a.addProperty("tb_nick", nick);
        a.addProperty("tb_openid", openId);
        u.tbAccounts.add(a);
        return new Msg("淘宝授权成功", new JsonObject());
    }

    /** The goods whose id appears in a Taobao / Tmall page address. */
    static JsonObject goodsInUrl(Req r, String url) {
        for (JsonObject g : r.store.goods) {
            if (g.get("plat_type").getAsInt() <= Goods.TM && url.contains(g.get("data_id").getAsString())) {
                return g;
            }
        }
        return null;
    }

    static Object tmallRebate(Req r) throws ApiException {
        Store.User u = r.user();
        String url = r.require("url", "请打开商品页");
        try { // the app sends the page address as Base64 of its UTF-8 text
            String text = new String(java.util.Base64.getDecoder().decode(url), java.nio.charset.StandardCharsets.UTF_8);
            if (java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)).equals(url)) {
                url = text;
            }
        } catch (IllegalArgumentException e) {
            // plain text
        }
        JsonObject g = goodsInUrl(r, url);
        if (g == null) {
            throw new ApiException("-1", "该商品暂无返利");
        }
        boolean oauth = !u.channelAuthorized;
        String oauthUrl = Goods.oauthUrl(u, "/activity/tianmaoactivity");
        return Store.map("couponInfo", Store.map("price_jian", g.get("price_jian").getAsString(),
                        "coupon_edate", g.get("coupon_edate").getAsString(), "coupon_remain_count", g.get("coupon_remain_count").getAsInt(),
                        "coupon_sdate", g.get("coupon_sdate").getAsString(), "couponList", g.get("couponInfo").getAsString(),
                        "price_man", g.get("price_man").getAsString()),
                "oauth_url", oauthUrl,
                "fanli", Store.map("fanli", g.get("fanli").getAsString(), "is_gaofan", g.get("is_gaofan").getAsInt(),
                        "fanli_bl", Goods.number(g, "fanli_bl")),
                "tb_url", oauth ? oauthUrl : Goods.buyUrl(r, g), "is_oauth", oauth, "tbmoney", Account.coinName(r),
                "coupon_num", Goods.number(g, "price_jian") > 0 ? 1 : 0, "data_id", g.get("data_id").getAsString());
    }

    static Object cartRebate(Req r) throws ApiException {
        Store.User u = r.user();
        String ids = r.require("data_id", "购物车是空的");
        List<Map<String, Object>> items = new ArrayList<>();
        double fanli = 0;
        double coupons = 0;
        int couponNum = 0;
        for (String id : ids.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
            JsonObject g = r.store.goodsById(id.trim());
            if (g == null) {
                continue;
            }
            Map<String, Object> item = Goods.item(r, g);
            item.put("tkl", "￥" + Integer.toHexString(id.trim().hashCode()).toUpperCase() + "￥");
            items.add(item);
            fanli += Goods.number(g, "fanli");
            if (Goods.number(g, "price_jian") > 0) {
                couponNum++;
                coupons += Goods.number(g, "price_jian");
            }
        }
        boolean oauth = !u.channelAuthorized;
        String oauthUrl = Goods.oauthUrl(u, "/activity/tianmaoactivity");
        return Store.map("oauth_url", oauthUrl, "tb_url", oauthUrl, "tbmoney", Account.coinName(r),
                "fanli_money", Account.money(fanli), "is_oauth", oauth, "coupon_num", String.valueOf(couponNum),
                "coupon_money", Account.money(coupons), "goods_list", items);
    }
}
