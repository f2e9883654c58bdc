// Stand-in for the app's backend: the home feed, topics, platform plates, goods search, clipboard
// link search, goods details and buy links, computed from the goods in data/goods.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiException;
import stubserver.StubServer.Handler;

class Goods {

    static final int TB = 0;
    static final int TM = 1;
    static final int JD = 2;
    static final int PDD = 3;

    static void register(StubServer s) {
        s.post("5bea771381081", new Handler() { // getIndexHomeData
            public Object handle(Req r) {
                return indexHome(r);
            }
        });
        s.post("5b739b7f94544", new Handler() { // getIndexOtherData
            public Object handle(Req r) {
                return indexOther(r);
            }
        });
        s.get("5becca9c7442a", new Handler() { // getSubjects
            public Object handle(Req r) {
                return subjects(r);
            }
        });
        s.get("5bece5eee6462", new Handler() { // getSubjectMore
            public Object handle(Req r) throws ApiException {
                return subjectMore(r);
            }
        });
        s.get("5b76904568289", new Handler() { // getHotSearch: hot search words
            public Object handle(Req r) {
                return Store.map("data_list", hotWords(r));
            }
        });
        s.get("5b70d78fcc259", new Handler() { // getAllCategoryList
            public Object handle(Req r) {
                return Store.map("category_list", r.store.catalog.get("categories"));
            }
        });
        s.get("5b67fd29a3939", new Handler() { // getTaobaoPlate / searchByQuery (Taobao)
            public Object handle(Req r) {
                return platformList(r, TB);
            }
        });
        s.get("5b69b689bc54e", new Handler() { // getJdPlate / getJdBaicaiList
            public Object handle(Req r) {
                return platformList(r, JD);
            }
        });
        s.get("5b693ef8a67c1", new Handler() { // getPddGoodsList / getPddBaicaiList
            public Object handle(Req r) {
                return platformList(r, PDD);
            }
        });
        s.get("5b68fce99d3a1", new Handler() { // ZhaoquanTBActivity: search by pasted text
            public Object handle(Req r) {
                return platformList(r, TB, true);
            }
        });
        s.get("5b6a9f311f913", new Handler() { // searchLink: goods behind a pasted link
            public Object handle(Req r) throws ApiException {
                return linkSearch(r);
            }
        });
        s.get("5b69085120b70", new Handler() { // getFanliById / createGoodsDetailInfo (Taobao, Tmall)
            public Object handle(Req r) throws ApiException {
                return tbDetail(r);
            }
        });
        s.get("5ba995ad00971", new Handler() { // getJdGoodsDetail / getGoodsDetail / getJdDetail
            public Object handle(Req r) throws ApiException {
                Map<String, Object> item = item(r, goods(r, r.p("data_id")));
                item.put("ad_list", r.store.catalog.get("ad_list"));
                return item;
            }
        });
        s.get("5b97bfc079677", new Handler() { // getPddDetail / getPddGoodsDetail
            public Object handle(Req r) throws ApiException {
                Map<String, Object> item = item(r, goods(r, r.p("data_id")));
                item.put("ad_list", r.store.catalog.get("ad_list"));
                return item;
            }
        });
        s.get("5b6a958f505aa", new Handler() { // getJdLink
            public Object handle(Req r) throws ApiException {
                JsonObject g = goods(r, r.p("data_id"));
                return Store.map("url", buyUrl(r, g));
            }
        });
        s.get("5b69acda81059", new Handler() { // requestPddLink
            public Object handle(Req r) throws ApiException {
                JsonObject g = goods(r, r.p("data_id"));
                return Store.map("data_id", g.get("data_id").getAsString(), "url", buyUrl(r, g));
            }
        });
    }

    // ---- lists

    static Object indexHome(Req r) {
        JsonObject cat = r.store.catalog;
        String classify = r.str("classfy_id", "0");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : r.store.goods) {
            if ("0".equals(classify) ? plates(g).contains("mrjx") : classify.equals(g.get("cid").getAsString())) {
                list.add(g);
            }
        }
        Page page = new Page(r, list, 10);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("msg_status", Content.msgStatus(r));
        out.put("is_page", page.more);
        JsonObject activity = cat.getAsJsonObject("activity");
        out.put("is_activity_status", activity.get("is_activity_status").getAsBoolean());
        Store.User u = r.userOrNull();
        // the free box is offered to those who have not yet had a free order
        out.put("is_free_box", activity.get("is_free_box").getAsBoolean() && (u == null || u.orders.isEmpty()));
        out.put("categroy_list", cat.get("home_categories"));
        out.put("slides", cat.get("slides"));
        out.put("ad_list", cat.get("ad_list"));
        out.put("hot_sell", cat.get("hot_sell"));
        out.put("brand", cat.get("brand"));
        out.put("data_list", items(r, page.items));
        return out;
    }

    static Object indexOther(Req r) {
        String plate = r.str("plate_code", "mrjx");
        int cid = r.integer("cid", -999);
        if (cid == -999 && "dapaiyouxuan".equals(plate)) { // the brand plate's first page is its first category's
            cid = r.store.catalog.getAsJsonArray("brand_categories").get(0).getAsJsonObject().get("id").getAsInt();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : r.store.goods) {
            if (!plates(g).contains(plate)) {
                continue;
            }
            if (cid != -999) {
                int gcid = "dapaiyouxuan".equals(plate) ? g.get("brand_cid").getAsInt() : g.get("cid").getAsInt();
                if (gcid != cid) {
                    continue;
                }
            }
            list.add(g);
        }
        if ("rexiaobangdan".equals(plate) && "0".equals(r.str("sort", "0"))) {
            sortBy(list, "sell", false);
        } else {
            sort(r, list);
        }
        Page page = new Page(r, list, 10);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("msg_status", Content.msgStatus(r));
        out.put("is_page", page.more);
        out.put("categroy_list", "dapaiyouxuan".equals(plate) ? r.store.catalog.get("brand_categories") : new JsonArray());
        out.put("data_list", items(r, page.items));
        return out;
    }

    static Object subjects(Req r) {
        JsonObject cat = r.store.catalog;
        List<Object> sections = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("subjects")) {
            JsonObject sub = e.getAsJsonObject();
            List<JsonObject> list = subjectGoods(r, sub);
            sections.add(Store.map("subject_id", sub.get("subject_id").getAsInt(),
                    "section_name", sub.get("section_name").getAsString(),
                    "description", sub.get("description").getAsString(),
                    "data_list", items(r, list.subList(0, Math.min(4, list.size())))));
        }
        return Store.map("subject_title", cat.get("subject_title").getAsString(), "tbmoney", Account.coinName(r),
                "section_list", sections);
    }

    static Object subjectMore(Req r) throws ApiException {
        int id = r.integer("id", r.integer("subject_id", -1));
        for (JsonElement e : r.store.catalog.getAsJsonArray("subjects")) {
            JsonObject sub = e.getAsJsonObject();
            if (sub.get("subject_id").getAsInt() == id) {
                List<JsonObject> list = subjectGoods(r, sub);
                Page page = new Page(r, list, 10);
                return Store.map("subject_subtitle", sub.get("subtitle").getAsString(),
                        "tbmoney", Account.coinName(r), "page", page.page, "is_page", page.more,
                        "pagesize", page.size, "total_page", page.totalPages, "data_list", items(r, page.items));
            }
        }
        throw new ApiException("-1", "专题不存在");
    }

    private static List<JsonObject> subjectGoods(Req r, JsonObject sub) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : sub.getAsJsonArray("goods")) {
            JsonObject g = r.store.goodsById(id.getAsString());
            if (g != null) {
                list.add(g);
            }
        }
        return list;
    }

    static List<String> hotWords(Req r) {
        final Map<String, Integer> count = new LinkedHashMap<>();
        for (JsonElement e : r.store.catalog.getAsJsonArray("hot_search")) {
            count.put(e.getAsString(), 0);
        }
        for (Map.Entry<String, Integer> e : r.store.searches.entrySet()) {
            count.put(e.getKey(), e.getValue());
        }
        List<String> words = new ArrayList<>(count.keySet());
        Collections.sort(words, new Comparator<String>() {
            public int compare(String a, String b) {
                return count.get(b) - count.get(a);
            }
        });
        return words.subList(0, Math.min(10, words.size()));
    }

    /**
     * One list per platform (Taobao covers Tmall): a plate page (categories, slides, goods) or a
     * search by the keyword in q (Base64 of the text). Answers carry the field names of every
     * bean read from the same path.
     */
    static Object platformList(Req r, int platform) {
        return platformList(r, platform, false);
    }

    /** pasted: the keyword is text copied from elsewhere, which may hold a whole title or link. */
    static Object platformList(Req r, int platform, boolean pasted) {
        String keyword = keyword(r);
        int cid = r.integer("cid", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : r.store.goods) {
            int plat = g.get("plat_type").getAsInt();
            if (platform == TB ? plat > TM : plat != platform) {
                continue;
            }
            if (cid > 0 && g.get("cid").getAsInt() != cid) {
                continue;
            }
            if (keyword != null && !matches(g, keyword) && !(pasted && (keyword.contains(g.get("title").getAsString())
                    || keyword.contains(g.get("data_id").getAsString())))) {
                continue;
            }
            if (r.has("has_coupon") || "1".equals(r.p("is_coupon")) || "8".equals(r.p("is_coupon"))) {
                if (number(g, "price_jian") <= 0) {
                    continue;
                }
            }
            if ("1".equals(r.p("is_baicai")) && number(g, "discount_price") > 20) {
                continue;
            }
            list.add(g);
        }
        if (keyword != null && !pasted && keyword.length() <= 10 && r.page() == 1) {
            Integer n = r.store.searches.get(keyword);
            r.store.searches.put(keyword, n == null ? 1 : n + 1);
        }
        sort(r, list);
        Page page = new Page(r, list, r.integer("pagesize", 10));
        List<Map<String, Object>> items = items(r, page.items);
        JsonArray categories = new JsonArray(); // the channel's ten tiles: the shared categories, then more (JD's tenth is "全部")
        categories.addAll(r.store.catalog.getAsJsonArray("categories"));
        for (JsonElement e : r.store.catalog.getAsJsonArray("more_categories")) {
            if (categories.size() < (platform == JD ? 9 : 10)) {
                categories.add(e);
            }
        }
        JsonArray pddCategories = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject c = new JsonObject();
            c.addProperty("cid", e.getAsJsonObject().get("cid").getAsInt());
            c.addProperty("cname", e.getAsJsonObject().get("title").getAsString());
            pddCategories.add(c);
        }
        if (platform == JD) { // the app's ten JD tiles expect nine categories and a last "全部" (cid 0), its tab 0
            JsonObject all = new JsonObject();
            all.addProperty("cid", 0);
            all.addProperty("title", "全部");
            categories.add(all);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("cid", cid);
        out.put("page", page.page);
        out.put("pagesize", page.size);
        out.put("total", String.valueOf(list.size()));
        out.put("count", list.size());
        out.put("total_page", page.totalPages);
        out.put("is_page", page.more);
        out.put("hasNextPage", page.more);
        out.put("tbmoney", Account.coinName(r));
        out.put("category_list", platform == PDD ? pddCategories : categories);
        out.put("slides", r.store.catalog.get("platform_slides"));
        out.put("goods_list", items);
        out.put("goods_data", items);
        out.put("data_list", items);
        out.put("dataList", items);
        return out;
    }

    static Object linkSearch(Req r) throws ApiException {
        String text = keyword(r);
        if (text == null) {
            throw new ApiException("-1", "未识别到商品");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : r.store.goods) {
            if (text.contains(g.get("data_id").getAsString()) || text.contains(g.get("url").getAsString())) {
                found.add(g);
            }
        }
        if (found.isEmpty()) {
            for (JsonObject g : r.store.goods) {
                if (text.contains(g.get("title").getAsString())) {
                    found.add(g);
                }
            }
        }
        if (found.isEmpty()) {
            throw new ApiException("-1", "未找到相关商品");
        }
        int plat = found.get(0).get("plat_type").getAsInt();
        return Store.map("type", plat == JD ? "jd" : plat == PDD ? "pdd" : "tb", "data_list", items(r, found));
    }

    static Object tbDetail(Req r) throws ApiException {
        JsonObject g = goods(r, r.p("data_id"));
        Store.User u = r.userOrNull();
        boolean oauth = u != null && !u.channelAuthorized;
        Map<String, Object> item = item(r, g);
        item.put("tkl", "￥" + Integer.toHexString(g.get("data_id").getAsString().hashCode()).toUpperCase() + "￥");
        List<Object> list = new ArrayList<>();
        list.add(item);
        String oauthUrl = oauthUrl(u, "/activity/tbdetailactivity");
        return Store.map("total", 1, "is_oauth", oauth, "oauth_url", oauthUrl,
                "url", buyUrl(r, g), "tb_url", oauth ? oauthUrl : buyUrl(r, g),
                "tbmoney", Account.coinName(r), "ad_list", new JsonArray(), "goods_list", list);
    }

    /** The channel authorisation page (Content.page "oauth"); it returns to the app's screen at path. */
    static String oauthUrl(Store.User u, String path) {
        return "page:oauth?id=" + (u == null ? "" : u.id) + "&path=" + path;
    }

    // ---- helpers

    static JsonObject goods(Req r, String dataId) throws ApiException {
        JsonObject g = r.store.goodsById(dataId);
        if (g == null) {
            throw new ApiException("-1", "商品已下架");
        }
        return g;
    }

    /** A buy link that carries the user, so an order can be traced back to them. */
    static String buyUrl(Req r, JsonObject g) {
        Store.User u = r.userOrNull();
        String url = g.get("url").getAsString();
        return u == null ? url : url + (url.contains("?") ? "&" : "?") + "pid=sj_" + u.id;
    }

    /** The search text: q is Base64 of the UTF-8 text; keyword is plain. */
    static String keyword(Req r) {
        String q = r.p("q");
        if (q == null || q.isEmpty()) {
            String k = r.p("keyword");
            return k == null || k.trim().isEmpty() ? null : k.trim();
        }
        try {
            String text = new String(Base64.getDecoder().decode(q), StandardCharsets.UTF_8);
            if (Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)).equals(q)) {
                q = text;
            }
        } catch (IllegalArgumentException e) {
            // plain text
        }
        return q.trim().isEmpty() ? null : q.trim();
    }

    /** Every word of the keyword occurs in the title, shop or category name. */
    static boolean matches(JsonObject g, String keyword) {
        String hay = (g.get("title").getAsString() + " " + g.get("shopTitle").getAsString()).toLowerCase();
        for (String word : keyword.toLowerCase().split("\\s+")) {
            if (!word.isEmpty() && !hay.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** The sort codes the screens send: 6 / total_sales_des / inOrderCount30Days, 3/4 / price_asc /
     * price_des / pcPrice+asc|desc, 8 coupon. */
    static void sort(Req r, List<JsonObject> list) {
        String sort = r.str("sort", "0");
        String sortName = r.str("sortname", "");
        if ("6".equals(sort) || "total_sales_des".equals(sort) || "inOrderCount30Days".equals(sortName)) {
            sortBy(list, "sell", false);
        } else if ("3".equals(sort) || "price_asc".equals(sort) || ("pcPrice".equals(sortName) && "asc".equals(sort))) {
            sortBy(list, "discount_price", true);
        } else if ("4".equals(sort) || "price_des".equals(sort) || ("pcPrice".equals(sortName) && "desc".equals(sort))) {
            sortBy(list, "discount_price", false);
        } else if ("8".equals(sort)) {
            sortBy(list, "price_jian", false);
        }
    }

    static void sortBy(List<JsonObject> list, final String field, final boolean ascending) {
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int c = Double.compare(number(a, field), number(b, field));
                return ascending ? c : -c;
            }
        });
    }

    static double number(JsonObject g, String field) {
        try {
            return Double.parseDouble(g.get(field).getAsString());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static List<String> plates(JsonObject g) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("plates")) {
            out.add(e.getAsString());
        }
        return out;
    }

    static List<Map<String, Object>> items(Req r, List<JsonObject> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject g : list) {
            out.add(item(r, g));
        }
        return out;
    }

    /**
     * One goods entry with the field names every goods bean of the app reads (strings that
     * Gson also reads into number fields).
     */
    static Map<String, Object> item(Req r, JsonObject g) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : g.entrySet()) {
            if (!"plates".equals(e.getKey()) && !"brand_cid".equals(e.getKey())) {
                m.put(e.getKey(), e.getValue());
            }
        }
        String discount = g.get("discount_price").getAsString();
        m.put("current_price", discount);
        m.put("has_coupon", number(g, "price_jian") > 0);
        m.put("tbmoney", Account.coinName(r));
        m.put("nick", g.get("shopTitle").getAsString());
        m.put("isQuan", number(g, "price_jian") > 0 ? 1 : 0);
        // PDD names
        m.put("goods_id", g.get("data_id").getAsString());
        m.put("goods_name", g.get("title").getAsString());
        m.put("goods_thumbnail_url", g.get("img").getAsString());
        m.put("mall_name", g.get("shopTitle").getAsString());
        m.put("final_price", discount);
        m.put("coupon_discount", g.get("price_jian").getAsString());
        m.put("coupon_min_order_amount", g.get("price_man").getAsString());
        m.put("coupon_remain_quantity", g.get("coupon_remain_count").getAsInt());
        m.put("coupon_total_quantity", g.get("coupon_remain_count").getAsInt() + 1000);
        m.put("sold_quantity", g.get("sell").getAsInt());
        m.put("coupon_price", discount); // the price after the coupon (找券's 到手价)
        m.put("userType", g.get("plat_type").getAsInt() == JD ? "1" : "0");
        return m;
    }

    /** One page of a list; page size from the request. */
    static class Page {
        final int page;
        final int size;
        final int totalPages;
        final boolean more;
        final List<JsonObject> items;

        Page(Req r, List<JsonObject> list, int size) {
            this.size = size <= 0 ? 10 : size;
            this.page = r.page();
            this.totalPages = Math.max(1, (list.size() + this.size - 1) / this.size);
            int from = Math.min(list.size(), (page - 1) * this.size);
            int to = Math.min(list.size(), from + this.size);
            this.items = new ArrayList<>(list.subList(from, to));
            this.more = to < list.size();
        }
    }
}
