// Stand-in for the app's backend: daily check-in and its calendar, points tasks (share, browse,
// order, invite), the points exchange mall and exchange orders, shipping addresses, and the
// points / income detail list, following the rules in data/points.json.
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

class Points {

    static void register(StubServer s) {
        s.get("5b810a1282ad3", new Handler() { // signIn (check-in): sub=1 checks in, else loads
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                if (r.integer("sub", 0) == 1) {
                    checkIn(r, u);
                }
                return checkInData(r, u);
            }
        });
        s.get("5ba33be2416e0", new Handler() { // getSignRecords: "1,5,12" of the month
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                String prefix = String.format("%04d-%02d-", r.integer("sign_year", 0), r.integer("sign_month", 0));
                StringBuilder days = new StringBuilder();
                for (String day : u.signDays) {
                    if (day.startsWith(prefix)) {
                        days.append(days.length() == 0 ? "" : ",").append(Integer.parseInt(day.substring(8)));
                    }
                }
                return days.toString();
            }
        });
        s.get("5b98d882ab630", new Handler() { // getIntegralTask
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                Map<String, Object> out = new LinkedHashMap<>();
                for (String type : new String[]{"mrfx", "mrsd", "mryq", "mrll"}) {
                    out.put(type, task(r, u, type));
                }
                return out;
            }
        });
        s.get("5b9f4aa7db435", new Handler() { // receiveTaskReward
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                String type = r.require("task_type", "任务不存在");
                JsonObject def = taskDef(r, type);
                int status = status(r, u, type);
                if (status == 1) {
                    throw new ApiException("-1", "任务还未完成");
                } else if (status == 3) {
                    throw new ApiException("-1", "今天已经领取过啦");
                }
                u.taskClaimed.add(Store.today() + ":" + type);
                int jifen = def.get("jifen").getAsInt();
                u.jifen += jifen;
                r.store.log(u, "in", def.get("title").getAsString() + "奖励", String.valueOf(jifen), "task");
                return new Msg("领取成功，获得" + jifen + "积分", task(r, u, type));
            }
        });
        s.post("5b9f402ba260d", new Handler() { // everyDayLookGoods: browse-goods task
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                Goods.goods(r, r.p("data_id"));
                u.taskDone.put(Store.today() + ":mrll:" + r.p("data_id"), 1);
                int total = taskDef(r, "mrll").get("total_num").getAsInt();
                int done = Math.min(total, done(u, "mrll"));
                return Store.map("progress", done + "/" + total, "status", done >= total);
            }
        });
        s.get("5b9f3e24743c5", new Handler() { // getEveryDayShare: share task
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                u.taskDone.put(Store.today() + ":mrfx:share", 1);
                return Store.map("status", done(u, "mrfx") >= taskDef(r, "mrfx").get("total_num").getAsInt());
            }
        });
        s.get("5badc81d35f48", new Handler() { // getShareStatus: invite share counted
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                Integer n = u.taskDone.get(Store.today() + ":invite_share");
                u.taskDone.put(Store.today() + ":invite_share", n == null ? 1 : n + 1);
                return new Msg("分享成功", null);
            }
        });
        s.get("5b9a3211a4011", new Handler() { // getIntegralExchange (type 1 goods, 2 red packets)
            public Object handle(Req r) throws ApiException {
                return exchangeList(r, r.user(), r.integer("type", 1));
            }
        });
        Handler exchange = new Handler() { // exchangeGoods (red packet, at once) / exchangeIntegralGoods
            public Object handle(Req r) throws ApiException {
                return exchange(r);
            }
        };
        s.get("5b9f442c6c399", exchange);
        s.get("5b9b6dc3303e3", exchange);
        s.get("5b9a34b2a1db1", new Handler() { // getIntegralExchangeDetail
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                JsonObject g = exchangeGoods(r, r.p("goods_id"));
                Store.Address a = defaultAddress(u);
                int price = g.get("consume_integral").getAsInt();
                int max = g.has("max_num") ? g.get("max_num").getAsInt() : 1;
                return Store.map("rules", r.store.points.get("detail_rules"),
                        "goodInfo", Store.map("title", g.get("title").getAsString(), "goods_img", g.get("goods_img").getAsString(),
                                "description", g.get("desc").getAsString(), "consume_integral", price,
                                "maxNum", Math.max(0, Math.min(max, u.jifen / price))),
                        "addressInfo", a == null ? null : Store.map("address_id", a.address_id, "name", a.name,
                                "mobile", a.mobile, "address", a.area + " " + a.address));
            }
        });
        s.get("5b9b87351989b", new Handler() { // getExchangeList
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject e : u.exchanges) {
                    list.add(0, e);
                }
                Goods.Page page = new Goods.Page(r, list, 10);
                List<Object> items = new ArrayList<>();
                for (JsonObject e : page.items) {
                    items.add(Store.map("exchange_id", e.get("exchange_id").getAsInt(), "goods_title", e.get("goods_title").getAsString(),
                            "goods_img", e.get("goods_img").getAsString(), "status", e.get("status").getAsInt(),
                            "goods_type", e.get("goods_type").getAsInt(), "spend", e.get("spend").getAsInt(),
                            "consume_shoutu_currency", e.get("value").getAsString(), "order_id", e.get("order_id")));
                }
                return Store.map("total_page", page.totalPages, "page", page.page, "pagesize", String.valueOf(page.size),
                        "is_page", String.valueOf(page.more), "exchangeList", items);
            }
        });
        s.get("5b9f025258f16", new Handler() { // getExchangeDetail
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                int id = r.integer("exchange_id", -1);
                for (JsonObject e : u.exchanges) {
                    if (e.get("exchange_id").getAsInt() == id) {
                        return e;
                    }
                }
                throw new ApiException("-1", "兑换记录不存在");
            }
        });
        s.get("5b9b59894cceb", new Handler() { // getAddressList
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                List<Object> list = new ArrayList<>();
                for (Store.Address a : u.addresses) {
                    list.add(a);
                }
                return Store.map("addressList", list);
            }
        });
        s.post("5b9b5f313cf03", new Handler() { // addAddress: new, or edit with address_id
            public Object handle(Req r) throws ApiException {
                return saveAddress(r);
            }
        });
        s.get("5b9b6b1f960cb", new Handler() { // deleteAddress
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                Store.Address a = address(u, r.integer("address_id", -1));
                u.addresses.remove(a);
                if (a.is_default == 1 && !u.addresses.isEmpty()) {
                    u.addresses.get(0).is_default = 1;
                }
                return new Msg("删除成功", null);
            }
        });
        s.get("5b70e073022bd", new Handler() { // getProfitsList: points / income entries
            public Object handle(Req r) throws ApiException {
                return profits(r);
            }
        });
        s.get("5b711d0941e60", new Handler() { // getProfitsDetail
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                String orderId = r.require("order_id", "记录不存在");
                for (JsonObject e : u.pointLog) {
                    if (e.get("order_id").getAsString().equals(orderId)) {
                        Store.User inviter = r.store.userById(u.invitedBy);
                        return Store.map("daili_tjr", inviter == null ? "" : inviter.nickname, "username", u.nickname);
                    }
                }
                throw new ApiException("-1", "记录不存在");
            }
        });
    }

    // ---- check-in

    /** Consecutive days signed up to today (or yesterday when today is not signed yet). */
    static int streak(Store.User u) {
        long day = Store.now();
        if (!u.signDays.contains(Store.day(day))) {
            day -= 86400;
        }
        int n = 0;
        while (u.signDays.contains(Store.day(day))) {
            n++;
            day -= 86400;
        }
        return n;
    }

    static JsonArray signValues(Req r) {
        return r.store.points.getAsJsonArray("sign_values");
    }

    static void checkIn(Req r, Store.User u) throws ApiException {
        String today = Store.today();
        if (u.signDays.contains(today)) {
            throw new ApiException("-1", "今天已经签到过啦");
        }
        int before = streak(u);
        JsonArray values = signValues(r);
        int value = values.get(before % values.size()).getAsInt();
        u.signDays.add(today);
        u.jifen += value;
        u.lastActive = Store.now();
        r.store.log(u, "in", "签到奖励", String.valueOf(value), "sign");
    }

    static Object checkInData(Req r, Store.User u) {
        boolean signedToday = u.signDays.contains(Store.today());
        int streak = streak(u);
        JsonArray values = signValues(r);
        int cycle = values.size();
        // the days of the current 7-day round already signed
        int doneInRound = streak == 0 ? 0 : ((streak - 1) % cycle) + 1;
        if (!signedToday && doneInRound == cycle) {
            doneInRound = 0;
        }
        List<Object> sign = new ArrayList<>();
        for (int i = 0; i < cycle; i++) {
            sign.add(Store.map("is_sign", i < doneInRound ? 1 : 0, "sign_day", "第" + (i + 1) + "天",
                    "value", "+" + values.get(i).getAsInt()));
        }
        int next = values.get((signedToday ? streak : doneInRound) % cycle).getAsInt();
        return Store.map("open", "1",
                "sign_str", "已连续签到" + streak + "天",
                "jifen_str", String.valueOf(u.jifen),
                "today_is_sign", signedToday ? 1 : 0,
                "sign_info", Store.map("txt_1", r.store.points.get("sign_txt_1").getAsString(),
                        "txt_2", r.store.points.get("sign_txt_2").getAsString(), "sign", sign),
                "tips", Store.map("msg", signedToday ? "明日签到可得" : "今日签到可得", "jifen", "+" + next),
                "is_show", true,
                "reg_time", String.valueOf(u.regtime));
    }

    // ---- tasks

    static JsonObject taskDef(Req r, String type) throws ApiException {
        JsonObject tasks = r.store.points.getAsJsonObject("tasks");
        if (!tasks.has(type)) {
            throw new ApiException("-1", "任务不存在");
        }
        return tasks.getAsJsonObject(type);
    }

    /** How many times the task was done today. */
    static int done(Store.User u, String type) {
        String today = Store.today();
        if ("mrsd".equals(type)) {
            int n = 0;
            for (JsonObject o : u.orders) {
                if (Store.day(o.get("create_time").getAsLong()).equals(today)) {
                    n++;
                }
            }
            return n;
        }
        int n = 0;
        for (String key : u.taskDone.keySet()) {
            if (key.startsWith(today + ":" + type + ":")) {
                n++;
            }
        }
        return n;
    }

    /** 1 not done, 2 done and claimable, 3 claimed. */
    static int status(Req r, Store.User u, String type) throws ApiException {
        if (u.taskClaimed.contains(Store.today() + ":" + type)) {
            return 3;
        }
        int total = taskDef(r, type).get("total_num").getAsInt();
        int done = "mryq".equals(type) ? invitedToday(r, u) : done(u, type);
        return done >= total ? 2 : 1;
    }

    static int invitedToday(Req r, Store.User u) {
        int n = 0;
        for (Store.User other : r.store.invitees(u)) {
            if (Store.day(other.regtime).equals(Store.today())) {
                n++;
            }
        }
        return n;
    }

    static Object task(Req r, Store.User u, String type) throws ApiException {
        JsonObject def = taskDef(r, type);
        int total = def.get("total_num").getAsInt();
        int done = Math.min(total, "mryq".equals(type) ? invitedToday(r, u) : done(u, type));
        return Store.map("task_type", type, "title", def.get("title").getAsString(), "total_num", String.valueOf(total),
                "jifen", def.get("jifen").getAsString(), "money", def.get("money").getAsString(),
                "finish_num", String.valueOf(done), "total_jifen", String.valueOf(u.jifen), "status", status(r, u, type));
    }

    // ---- exchange mall

    static JsonObject exchangeGoods(Req r, String id) throws ApiException {
        for (JsonElement e : r.store.points.getAsJsonArray("exchange_goods")) {
            if (e.getAsJsonObject().get("goods_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiException("-1", "商品不存在");
    }

    static Object exchangeList(Req r, Store.User u, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.store.points.getAsJsonArray("exchange_goods")) {
            boolean packet = "2".equals(e.getAsJsonObject().get("goods_type").getAsString());
            if (packet == (type == 2)) {
                list.add(e.getAsJsonObject());
            }
        }
        Goods.Page page = new Goods.Page(r, list, 10);
        List<Object> items = new ArrayList<>();
        for (JsonObject g : page.items) {
            int price = g.get("consume_integral").getAsInt();
            items.add(Store.map("goods_id", g.get("goods_id").getAsString(), "goods_type", g.get("goods_type").getAsString(),
                    "title", g.get("title").getAsString(), "goods_img", g.get("goods_img").getAsString(),
                    "desc", g.get("desc").getAsString(), "notice", g.get("notice").getAsString(),
                    "validity", g.get("validity").getAsString(), "consume_integral", String.valueOf(price),
                    "is_exchange", u.jifen >= price ? 1 : 0));
        }
        return Store.map("is_page", page.more, "total_page", page.totalPages, "page", page.page,
                "pagesize", String.valueOf(page.size), "integral", String.valueOf(u.jifen), "type", type,
                "goods_list", items, "rules", r.store.points.get("exchange_rules"));
    }

    /** A red packet goes to the coupons at once; goods go to an address, top-ups to a phone. */
    static Object exchange(Req r) throws ApiException {
        Store.User u = r.user();
        JsonObject g = exchangeGoods(r, r.p("goods_id"));
        if ("2".equals(g.get("goods_type").getAsString())) {
            exchange(r, u, g, 1, null, null);
            return new Msg("兑换成功，红包已放入卡券", exchangeList(r, u, 2));
        }
        int num = Math.max(1, r.integer("num", 1));
        Store.Address address = null;
        String mobile = null;
        if ("1".equals(g.get("goods_type").getAsString())) {
            if (!r.has("address_id")) {
                throw new ApiException("-1", "请填写收货地址");
            }
            address = address(u, r.integer("address_id", -1));
            if (num > g.get("max_num").getAsInt()) {
                throw new ApiException("-1", "超出每人限兑数量");
            }
        } else {
            mobile = r.require("mobile", "请输入充值手机号");
            if (!mobile.matches("1\\d{10}")) {
                throw new ApiException("-1", "手机号格式不正确");
            }
        }
        exchange(r, u, g, num, address, mobile);
        return new Msg("兑换成功，等待审核", exchangeList(r, u, 1));
    }

    static void exchange(Req r, Store.User u, JsonObject g, int num, Store.Address address, String mobile)
            throws ApiException {
        int spend = g.get("consume_integral").getAsInt() * num;
        if (u.jifen < spend) {
            throw new ApiException("-1", "当前积分不够，快去赚积分吧~");
        }
        u.jifen -= spend;
        boolean packet = "2".equals(g.get("goods_type").getAsString());
        int id = r.store.nextId();
        JsonObject e = new JsonObject();
        e.addProperty("exchange_id", id);
        e.addProperty("goods_title", g.get("title").getAsString());
        e.addProperty("goods_type", Integer.parseInt(g.get("goods_type").getAsString()));
        e.addProperty("goods_img", g.get("goods_img").getAsString());
        e.addProperty("status", packet ? 1 : 0);
        e.addProperty("exchange_mode", packet ? "红包" : address != null ? "快递配送" : "话费充值");
        e.addProperty("exchange_time", Store.format("yyyy-MM-dd HH:mm:ss", Store.now()));
        e.addProperty("name", address == null ? u.nickname : address.name);
        e.addProperty("order_id", "E" + id);
        e.addProperty("mobile", address != null ? address.mobile : mobile != null ? mobile : u.mobile);
        e.addProperty("address", address == null ? "" : address.area + " " + address.address);
        e.addProperty("integral", u.jifen);
        e.addProperty("spend", spend);
        e.addProperty("value", g.get("value").getAsString());
        e.addProperty("remark", "");
        e.addProperty("verify_time", packet ? Store.format("yyyy-MM-dd HH:mm:ss", Store.now()) : "");
        e.addProperty("why", "");
        e.addProperty("goods_num", num);
        u.exchanges.add(e);
        r.store.log(u, "out", "兑换" + g.get("title").getAsString(), String.valueOf(spend), "exchange");
        if (packet) {
            JsonObject t = new JsonObject();
            t.addProperty("ticket_id", "T" + id);
            t.addProperty("ticket_type", 0);
            t.addProperty("use_type", 1);
            t.addProperty("status", 0);
            t.addProperty("title", g.get("title").getAsString());
            t.addProperty("desc", g.get("desc").getAsString());
            t.addProperty("money", g.get("money").getAsString());
            t.addProperty("over_money", g.get("over_money").getAsString());
            t.addProperty("usabletime", Store.day(Store.now()) + "至" + Store.day(Store.now() + 30 * 86400L));
            t.addProperty("expire_text", Store.day(Store.now() + 30 * 86400L) + "到期");
            t.addProperty("expires", Store.now() + 30 * 86400L);
            u.tickets.add(t);
        }
    }

    // ---- addresses

    static Store.Address address(Store.User u, int id) throws ApiException {
        for (Store.Address a : u.addresses) {
            if (a.address_id == id) {
                return a;
            }
        }
        throw new ApiException("-1", "地址不存在");
    }

    static Store.Address defaultAddress(Store.User u) {
        for (Store.Address a : u.addresses) {
            if (a.is_default == 1) {
                return a;
            }
        }
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    static Object saveAddress(Req r) throws ApiException {
        Store.User u = r.user();
        String name = r.require("name", "请输入收货人");
        String mobile = r.require("mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiException("-1", "手机号格式不正确");
        }
        String area = r.require("area", "请选择所在地区");
        String detail = r.require("address", "请输入详细地址");
        Store.Address a;
        if (r.integer("address_id", 0) != 0) {
            a = address(u, r.integer("address_id", 0));
        } else {
            a = new Store.Address();
            a.address_id = r.store.nextId();
            u.addresses.add(a);
        }
        a.name = name;
        a.mobile = mobile;
        a.area = area;
        a.address = detail;
        a.is_default = r.integer("default", 0) == 1 || u.addresses.size() == 1 ? 1 : 0;
        if (a.is_default == 1) {
            for (Store.Address other : u.addresses) {
                if (other != a) {
                    other.is_default = 0;
                }
            }
        }
        return new Msg("保存成功", a);
    }

    // ---- detail list

    static Object profits(Req r) throws ApiException {
        Store.User u = r.user();
        String act = r.str("act", "in");
        String month = r.str("ys_time", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : u.pointLog) {
            if (!act.equals(e.get("type").getAsString())) {
                continue;
            }
            if (!month.isEmpty() && !Store.format("yyyyMM", e.get("time").getAsLong()).equals(month.replace("-", ""))) {
                continue;
            }
            list.add(0, e);
        }
        Goods.Page page = new Goods.Page(r, list, 10);
        List<Object> items = new ArrayList<>();
        for (JsonObject e : page.items) {
            items.add(Store.map("order_id", e.get("order_id").getAsString(), "pub_value", e.get("pub_value").getAsString(),
                    "plat_type", Store.str(e, "plat_type", "0"), "event_title", e.get("event_title").getAsString(),
                    "addtime", e.get("addtime").getAsString(), "is_open", "order".equals(Store.str(e, "source", "")) ? "1" : "0",
                    "source", Store.str(e, "source", "")));
        }
        List<String> inMenu = new ArrayList<>();
        List<String> outMenu = new ArrayList<>();
        Calendar c = Calendar.getInstance(Store.ZONE);
        for (int i = 0; i < 6; i++) {
            String m = c.get(Calendar.YEAR) + "年" + String.format("%02d", c.get(Calendar.MONTH) + 1) + "月";
            inMenu.add(m);
            outMenu.add(m);
            c.add(Calendar.MONTH, -1);
        }
        return Store.map("count", String.valueOf(list.size()), "page", String.valueOf(page.page),
                "total_page", page.totalPages, "is_page", page.more, "tbmoney", Account.coinName(r),
                "ys_time", Store.format("yyyy-MM", u.regtime),
                "custom_menu", Store.map("in", Store.map("title", "收入", "child_menu", inMenu),
                        "out", Store.map("title", "支出", "child_menu", outMenu)),
                "mingxi_list", items);
    }
}
