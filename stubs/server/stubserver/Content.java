// Stand-in for the app's backend: evaluation articles and favourites, the business school (daily
// items, publicity material, college), official notices with likes and comments, the message
// centre, customer service, FAQ and the version check, from data/content.json and the Store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiException;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Msg;

/**
 * Registers handlers that build lists and details from the JSON in r.store.content and
 * r.store.catalog. Counts of hits, likes and collects sit in Store maps under keys such as "a"+id
 * for articles, "c"+id for college items and "notice"+id for notices, and forwards sit under the
 * matter id; count returns the seed value from the JSON until a key is first written. Lists are
 * cut into pages by Goods.Page, and each item is rebuilt as a map holding the field names the
 * handler writes. Reading a page of messages marks those messages read on the user, and msgStatus
 * and the message centre use that to report unread (0) or none (1). page renders small HTML pages
 * for the links the data points to and returns null for an unknown page; opening an oauth page
 * marks that user's channel as authorised and then redirects to a link built from the path
 * parameter.
 */
class Content {

    static void register(StubServer s) {
        s.get("5bdbecb8bb418", new Handler() { // getEvaluations / searchArticles
            public Object handle(Req r) {
                return articles(r);
            }
        });
        s.get("5be3aebf474a0", new Handler() { // getArticleDetail
            public Object handle(Req r) throws ApiException {
                return articleDetail(r);
            }
        });
        s.get("5beea3ebe7593", new Handler() { // updateArticleCollection / cancelCollect
            public Object handle(Req r) throws ApiException {
                return updateCollection(r);
            }
        });
        s.get("5be41439376b8", new Handler() { // getCollectList
            public Object handle(Req r) throws ApiException {
                return collectList(r);
            }
        });
        s.get("5be3ebc9c44a0", new Handler() { // getRelationGoods: goods an article names
            public Object handle(Req r) throws ApiException {
                JsonObject a = article(r, r.integer("id", -1));
                List<Object> detail = new ArrayList<>();
                for (JsonElement id : a.getAsJsonArray("goods")) {
                    JsonObject g = r.store.goodsById(id.getAsString());
                    if (g != null) {
                        detail.add(Store.map("title", g.get("title").getAsString(),
                                "order_price", g.get("discount_price").getAsString(),
                                "type", g.get("plat_type").getAsString(), "img", g.get("img").getAsString(),
                                "data_id", g.get("data_id").getAsString(), "source", g.get("shopTitle").getAsString()));
                    }
                }
                return Store.map("id", String.valueOf(a.get("id").getAsInt()), "detail", detail);
            }
        });
        s.get("5c7de9498df38", new Handler() { // getBusinessList (type 1 daily items, 2 publicity)
            public Object handle(Req r) {
                return businessList(r);
            }
        });
        s.get("5c7e176adf430", new Handler() { // getCollegeList
            public Object handle(Req r) {
                return collegeList(r);
            }
        });
        s.get("5c7e23d6b5459", new Handler() { // getShareInfo
            public Object handle(Req r) throws ApiException {
                return shareInfo(r);
            }
        });
        s.get("5c90402b0d11a", new Handler() { // reportForward / reportShare
            public Object handle(Req r) throws ApiException {
                JsonObject m = matter(r, r.integer("matter_id", -1));
                int id = m.get("matter_id").getAsInt();
                Integer n = r.store.forwards.get(id);
                int count = (n == null ? m.get("forward_num").getAsInt() : n) + 1;
                r.store.forwards.put(id, count);
                return Store.map("matter_id", id, "forward_num", count);
            }
        });
        s.get("5baa1fd69ea95", new Handler() { // getOfficialNoticeList
            public Object handle(Req r) {
                return notices(r);
            }
        });
        s.get("5bab8a1420d7f", new Handler() { // likeArticle (mode gftz: a notice)
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                JsonObject n = notice(r, r.p("aid"));
                String key = "notice" + n.get("id").getAsString();
                int count = count(r.store.likes, key, n.get("like_num").getAsInt());
                if (u.likedNotices.add(n.get("id").getAsString())) {
                    count++;
                } else {
                    u.likedNotices.remove(n.get("id").getAsString());
                    count--;
                }
                r.store.likes.put(key, count);
                return Store.map("like_num", count);
            }
        });
        s.get("5bab822a9fedb", new Handler() { // postComment
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                JsonObject n = notice(r, r.p("aid"));
                String text = r.require("content", "请输入评论内容");
                JsonObject c = new JsonObject();
                c.addProperty("username", u.nickname);
                c.addProperty("content", text);
                String id = n.get("id").getAsString();
                if (!r.store.comments.containsKey(id)) {
                    r.store.comments.put(id, new ArrayList<JsonObject>());
                }
                r.store.comments.get(id).add(0, c);
                return new Msg("评论成功", null);
            }
        });
        s.get("5c08ead3490c4", new Handler() { // MessageCenterActivity: message groups
            public Object handle(Req r) throws ApiException {
                return messageCenter(r);
            }
        });
        s.get("5c08dd6825674", new Handler() { // getMessageList: system messages (type 3)
            public Object handle(Req r) throws ApiException {
                return messages(r, 3);
            }
        });
        s.get("5c0a3cd737141", new Handler() { // searchByQuery in MessageListActivity: order claims (type 4)
            public Object handle(Req r) throws ApiException {
                return messages(r, 4);
            }
        });
        s.get("5ca465c4dce0d", new Handler() { // getCustomerService
            public Object handle(Req r) {
                return r.store.catalog.get("customer");
            }
        });
        s.get("5b80f0452d8b6", new Handler() { // getUpdateVersion / $getLatestVersion
            public Object handle(Req r) {
                JsonObject v = r.store.catalog.getAsJsonObject("version");
                int latest = v.get("version_id").getAsInt();
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("version_id", String.valueOf(latest));
                out.put("version_name", v.get("version_name").getAsString());
                out.put("content", v.get("content").getAsString());
                out.put("url", v.get("url").getAsString());
                out.put("android_url", v.get("url").getAsString());
                out.put("is_upgrade", v.get("is_upgrade").getAsInt());
                out.put("is_latest", r.integer("version_id", 0) >= latest ? 1 : 0);
                return out;
            }
        });
        s.get("help/5b3e1784ea6e2", new Handler() { // getCommonProblems
            public Object handle(Req r) {
                JsonArray types = r.store.content.getAsJsonArray("help");
                List<Object> list = new ArrayList<>();
                for (JsonElement e : types) {
                    Map<String, Object> t = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                        t.put("articles".equals(field.getKey()) ? "article_list" : field.getKey(), field.getValue());
                    }
                    list.add(t);
                }
                return Store.map("count", String.valueOf(list.size()), "is_page", "false", "page", 1,
                        "total_page", 1, "type_list", list);
            }
        });
    }

    /** 0 when the user has an unread message, else 1 (bean/eventBus/NewMessage). */
    static int msgStatus(Req r) {
        Store.User u = r.userOrNull();
        if (u == null) {
            return 1;
        }
        for (JsonElement e : r.store.content.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (forUser(m, u) && !u.readMessages.contains(m.get("id").getAsString())) {
                return 0;
            }
        }
        return 1;
    }

    private static boolean forUser(JsonObject m, Store.User u) {
        String to = m.get("user_id").getAsString();
        return to.isEmpty() || to.equals(u.id);
    }

    // ---- articles

    static Object articles(Req r) {
        String keyword = Goods.keyword(r);
        Store.User u = r.userOrNull();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.store.content.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (keyword == null || a.get("title").getAsString().contains(keyword)
                    || a.get("content").getAsString().contains(keyword)) {
                list.add(a);
            }
        }
        Goods.Page page = new Goods.Page(r, list, r.integer("size", 10));
        List<Object> data = new ArrayList<>();
        for (JsonObject a : page.items) {
            data.add(articleItem(r, a, u));
        }
        return Store.map("total_page", page.totalPages, "page", page.page, "data", data,
                "size", String.valueOf(page.size), "is_page", page.more, "msg_status", msgStatus(r),
                "count", list.size());
    }

    private static Map<String, Object> articleItem(Req r, JsonObject a, Store.User u) {
        int id = a.get("id").getAsInt();
        StringBuilder likers = new StringBuilder();
        for (Store.User other : r.store.users.values()) {
            if (other.likedArticles.contains(id)) {
                likers.append(likers.length() == 0 ? "" : ",").append(other.id);
            }
        }
        return Store.map("id", id, "title", a.get("title").getAsString(), "content", a.get("content").getAsString(),
                "hits", count(r.store.hits, "a" + id, a.get("hits").getAsInt()),
                "likes", count(r.store.likes, "a" + id, a.get("likes").getAsInt()),
                "img", a.get("img").getAsString(), "detail_url", "page:article?id=" + id,
                "user_likes_ids", likers.toString(),
                "is_like", u != null && u.likedArticles.contains(id) ? 1 : 0);
    }

    static JsonObject article(Req r, int id) throws ApiException {
        for (JsonElement e : r.store.content.getAsJsonArray("articles")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiException("-1", "文章不存在");
    }

    static int count(Map<String, Integer> counts, String key, int seed) {
        Integer n = counts.get(key);
        return n == null ? seed : n;
    }

    static Object articleDetail(Req r) throws ApiException {
        JsonObject a = article(r, r.integer("id", -1));
        int id = a.get("id").getAsInt();
        int hits = count(r.store.hits, "a" + id, a.get("hits").getAsInt()) + 1;
        r.store.hits.put("a" + id, hits);
        Store.User u = r.userOrNull();
        return Store.map("is_show", true, "share_content", a.get("content").getAsString(),
                "share_img", a.get("img").getAsString(), "share_title", a.get("title").getAsString(),
                "id", id, "is_like", u != null && u.likedArticles.contains(id) ? 1 : 0,
                "is_collect", u != null && u.collectedArticles.contains(id) ? 1 : 0,
                "hits", hits, "collect", count(r.store.collects, "a" + id, a.get("collect").getAsInt()),
                "likes", count(r.store.likes, "a" + id, a.get("likes").getAsInt()));
    }

    /** like_type / collect_type 1 = on, 0 = off, for each id in the comma list. */
    static Object updateCollection(Req r) throws ApiException {
        Store.User u = r.user();
        String ids = r.require("id", "请选择文章");
        boolean updated = false;
        Map<String, Object> last = null;
        for (String part : ids.split(",")) {
            if (part.trim().isEmpty()) {
                continue;
            }
            JsonObject a = article(r, Integer.parseInt(part.trim()));
            int id = a.get("id").getAsInt();
            if (r.has("like_type")) {
                boolean like = r.integer("like_type", 0) == 1;
                if (like ? u.likedArticles.add(id) : u.likedArticles.remove(id)) {
                    r.store.likes.put("a" + id, count(r.store.likes, "a" + id, a.get("likes").getAsInt()) + (like ? 1 : -1));
                    updated = true;
                }
            }
            if (r.has("collect_type")) {
                boolean collect = r.integer("collect_type", 0) == 1;
                if (collect ? u.collectedArticles.add(id) : u.collectedArticles.remove(id)) {
                    r.store.collects.put("a" + id, count(r.store.collects, "a" + id, a.get("collect").getAsInt()) + (collect ? 1 : -1));
                    updated = true;
                }
            }
            last = Store.map("hits", count(r.store.hits, "a" + id, a.get("hits").getAsInt()),
                    "collect", count(r.store.collects, "a" + id, a.get("collect").getAsInt()),
                    "likes", count(r.store.likes, "a" + id, a.get("likes").getAsInt()));
        }
        return Store.map("list", last, "is_update", updated);
    }

    static Object collectList(Req r) throws ApiException {
        Store.User u = r.user();
        List<JsonObject> list = new ArrayList<>();
        for (Integer id : u.collectedArticles) {
            list.add(0, article(r, id));
        }
        Goods.Page page = new Goods.Page(r, list, r.integer("pagesize", 10));
        List<Object> items = new ArrayList<>();
        for (JsonObject a : page.items) {
            items.add(articleItem(r, a, u));
        }
        return Store.map("total_page", page.totalPages, "page", String.valueOf(page.page), "total", list.size(),
                "is_page", page.more, "list", items);
    }

    // ---- business school

    static Object businessList(Req r) {
        int type = r.integer("type", 1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.store.content.getAsJsonArray("business")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                list.add(e.getAsJsonObject());
            }
        }
        Goods.Page page = new Goods.Page(r, list, 10);
        List<Object> items = new ArrayList<>();
        for (JsonObject m : page.items) {
            int id = m.get("matter_id").getAsInt();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("data_id", m.get("data_id").getAsString());
            item.put("type", type);
            item.put("user_id", 0);
            item.put("matter_id", id);
            item.put("content", m.get("content").getAsString());
            item.put("is_link", m.get("link_type").getAsString().isEmpty() ? 0 : 1);
            item.put("image", m.get("image"));
            item.put("official_comment", m.get("official_comment").getAsString());
            Integer n = r.store.forwards.get(id);
            item.put("forward_num", n == null ? m.get("forward_num").getAsInt() : n);
            item.put("time_text", ago(m.get("time").getAsLong()));
            item.put("matter_url", "");
            item.put("order_type", m.get("order_type").getAsString());
            item.put("link", m.get("link").getAsString());
            item.put("link_type", m.get("link_type").getAsString());
            item.put("article_url", Store.str(m, "article_url", ""));
            item.put("article_type", Store.str(m, "article_type", ""));
            item.put("remark_id", m.has("remark_id") ? m.get("remark_id").getAsInt() : 0);
            items.add(item);
        }
        return Store.map("count", list.size(), "total_page", page.totalPages, "page", String.valueOf(page.page),
                "pagesize", String.valueOf(page.size), "is_page", page.more, "data_list", items);
    }

    /** Seed times are seconds before the server started. */
    private static final long STARTED = Store.now();

    private static String ago(long offset) {
        long seconds = Store.now() - (STARTED + offset);
        if (seconds < 3600) {
            return Math.max(1, seconds / 60) + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        }
        return seconds / 86400 + "天前";
    }

    static JsonObject matter(Req r, int id) throws ApiException {
        for (JsonElement e : r.store.content.getAsJsonArray("business")) {
            if (e.getAsJsonObject().get("matter_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiException("-1", "素材不存在");
    }

    static Object shareInfo(Req r) throws ApiException {
        Store.User u = r.user();
        JsonObject m = matter(r, r.integer("matter_id", -1));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("matter_id", m.get("matter_id").getAsInt());
        out.put("img", m.get("image"));
        out.put("title", m.get("content").getAsString());
        out.put("type", m.get("order_type").getAsString());
        out.put("matter_type", "GoodsInfo".equals(m.get("link_type").getAsString()) ? "goods" : m.get("link_type").getAsString());
        out.put("qrcode", "page:invite?code=" + u.inviteCode);
        String dataId = m.get("data_id").getAsString();
        JsonObject g = dataId.isEmpty() ? null : r.store.goodsById(dataId);
        boolean tb = g != null && g.get("plat_type").getAsInt() <= Goods.TM;
        boolean oauth = tb && !u.channelAuthorized;
        String oauthUrl = Goods.oauthUrl(u, "/home/index");
        out.put("is_oauth", oauth);
        out.put("is_auth_baicun", tb && !u.tbAccounts.isEmpty());
        out.put("oauth_url", oauthUrl);
        out.put("tb_url", oauth ? oauthUrl : g == null ? "" : Goods.buyUrl(r, g));
        out.put("price", g == null ? "" : g.get("price").getAsString());
        out.put("last_price", g == null ? "" : g.get("discount_price").getAsString());
        out.put("discount_price", g == null ? "" : g.get("discount_price").getAsString());
        out.put("price_jian", g == null ? "" : g.get("price_jian").getAsString());
        return out;
    }

    static Object collegeList(Req r) {
        JsonObject college = r.store.content.getAsJsonObject("college");
        int cid = r.integer("cid", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : college.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (cid == 0 || a.get("cid").getAsInt() == cid) {
                list.add(a);
            }
        }
        Goods.Page page = new Goods.Page(r, list, 10);
        List<Object> items = new ArrayList<>();
        for (JsonObject a : page.items) {
            items.add(Store.map("title", a.get("title").getAsString(), "addtime", a.get("addtime").getAsString(),
                    "hits", count(r.store.hits, "c" + a.get("id").getAsString(), a.get("hits").getAsInt()),
                    "small_img", a.get("small_img").getAsString(), "desc", a.get("desc").getAsString(),
                    "code", a.get("code").getAsString(), "article_url", "page:college?id=" + a.get("id").getAsString()));
        }
        return Store.map("count", list.size(), "total_page", page.totalPages, "is_page", page.more,
                "page", page.page, "pagesize", page.size, "images", college.get("images").getAsString(),
                "ad_list", new JsonArray(), "category", college.get("categories"), "data_list", items);
    }

    // ---- notices and messages

    static JsonObject notice(Req r, String id) throws ApiException {
        for (JsonElement e : r.store.content.getAsJsonArray("notices")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiException("-1", "通知不存在");
    }

    static Object notices(Req r) {
        Store.User u = r.userOrNull();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.store.content.getAsJsonArray("notices")) {
            list.add(e.getAsJsonObject());
        }
        Goods.Page page = new Goods.Page(r, list, 10);
        List<Object> items = new ArrayList<>();
        for (JsonObject n : page.items) {
            String id = n.get("id").getAsString();
            List<JsonObject> comments = r.store.comments.get(id);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", id);
            item.put("image", n.get("image").getAsString());
            item.put("title", n.get("title").getAsString());
            item.put("content", n.get("content").getAsString());
            item.put("addtime", n.get("addtime").getAsString());
            item.put("is_like", 1);
            item.put("like_num", count(r.store.likes, "notice" + id, n.get("like_num").getAsInt()));
            item.put("is_comment", 1);
            item.put("is_forward", n.get("link_type").getAsString().isEmpty() ? 0 : 1);
            item.put("is_link", n.get("link_type").getAsString().isEmpty() ? 0 : 1);
            item.put("link", n.get("link").getAsString());
            item.put("link_type", n.get("link_type").getAsString());
            item.put("data_id", n.get("data_id").getAsString());
            item.put("user_is_like", u != null && u.likedNotices.contains(id) ? 1 : 0);
            item.put("detail_image", n.get("detail_image").getAsString());
            item.put("notice_url", n.get("notice_url").getAsString());
            item.put("pinglunData", comments == null ? new ArrayList<JsonObject>() : comments);
            item.put("hasMorePinglun", comments != null && comments.size() > 3);
            items.add(item);
        }
        return Store.map("count", String.valueOf(list.size()), "page", page.page, "total_page", page.totalPages,
                "hasNextPage", page.more, "dataList", items, "data_list", items);
    }

    static Object messageCenter(Req r) throws ApiException {
        Store.User u = r.user();
        List<Object> out = new ArrayList<>();
        for (JsonElement e : r.store.content.getAsJsonArray("message_center")) {
            JsonObject group = e.getAsJsonObject();
            int type = group.get("msg_type").getAsInt();
            String latest = "";
            int status = 1;
            if (type == 2) {
                JsonArray notices = r.store.content.getAsJsonArray("notices");
                latest = notices.size() == 0 ? "" : notices.get(0).getAsJsonObject().get("title").getAsString();
            } else {
                for (JsonElement m : r.store.content.getAsJsonArray("messages")) {
                    JsonObject msg = m.getAsJsonObject();
                    if (msg.get("msg_type").getAsInt() == type && forUser(msg, u)) {
                        latest = msg.get("title").getAsString();
                        if (!u.readMessages.contains(msg.get("id").getAsString())) {
                            status = 0;
                        }
                    }
                }
            }
            out.add(Store.map("img", group.get("img").getAsString(), "message_title", group.get("message_title").getAsString(),
                    "content", latest.isEmpty() ? "暂无消息" : latest, "msg_type", type, "msg_status", status));
        }
        return out;
    }

    /** The user's messages of one type, newest first; reading them marks them read. */
    static Object messages(Req r, int type) throws ApiException {
        Store.User u = r.user();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.store.content.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("msg_type").getAsInt() == type && forUser(m, u)) {
                list.add(0, m);
            }
        }
        Goods.Page page = new Goods.Page(r, list, 10);
        List<Object> items = new ArrayList<>();
        for (JsonObject m : page.items) {
            u.readMessages.add(m.get("id").getAsString());
            items.add(Store.map("title", m.get("title").getAsString(), "content", m.get("content").getAsString(),
                    "addtime", m.get("addtime").getAsString()));
        }
        return Store.map("page", page.page, "total_page", page.totalPages, "data_list", items);
    }

    // ---- web pages the data links to (article, notice, college, invite), the app's h5 pages, the channel authorisation

    /** Titles of the app's h5 pages (data/h5.json), by file name. */
    private static final JsonObject H5 = Store.load("data/h5.json").getAsJsonObject();

    static String page(Store store, String name, Map<String, String> query) {
        String id = query.get("id");
        String title = "";
        String body = "";
        if ("article".equals(name)) {
            for (JsonElement e : store.content.getAsJsonArray("articles")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    title = e.getAsJsonObject().get("title").getAsString();
                    body = e.getAsJsonObject().get("body").getAsString();
                }
            }
        } else if ("notice".equals(name)) {
            for (JsonElement e : store.content.getAsJsonArray("notices")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    title = e.getAsJsonObject().get("title").getAsString();
                    body = e.getAsJsonObject().get("content").getAsString();
                }
            }
        } else if ("college".equals(name)) {
            for (JsonElement e : store.content.getAsJsonObject("college").getAsJsonArray("articles")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    title = e.getAsJsonObject().get("title").getAsString();
                    body = e.getAsJsonObject().get("body").getAsString();
                    String key = "c" + id;
                    store.hits.put(key, count(store.hits, key, e.getAsJsonObject().get("hits").getAsInt()) + 1);
                }
            }
        } else if ("goods".equals(name) && query.get("ids") != null) {
            title = "好物分享";
            StringBuilder list = new StringBuilder();
            for (String gid : query.get("ids").split(",")) {
                JsonObject g = store.goodsById(gid);
                if (g != null) {
                    list.append(g.get("title").getAsString()).append(" 券后￥").append(g.get("discount_price").getAsString()).append("；");
                }
            }
            body = list + " 邀请码：" + (query.get("code") == null ? "" : query.get("code"));
        } else if ("invite".equals(name)) {
            title = "邀请注册";
            Store.User u = store.userById(id);
            String code = query.get("invite_code") != null ? query.get("invite_code") : query.get("code");
            body = "邀请码：" + (code != null ? code : u != null ? u.inviteCode : "");
        } else if (name.matches("h5/\\w+\\.html") && H5.has(name.substring(3, name.length() - 5))) {
            title = H5.get(name.substring(3, name.length() - 5)).getAsString();
            body = "这是" + title + "页面的示例文字。\n本页由测试服务器按请求地址生成，内容仅作演示。\n如有疑问，请联系客服。";
        } else if ("oauth".equals(name) && store.userById(id) != null) {
            // the channel authorisation (Goods.oauthUrl): granted on opening, then back to the app's screen
            store.userById(id).channelAuthorized = true;
            String link = "shenjiang://m.shenjiang.com" + query.get("path")
                    + "?info=%7B%22code%22%3A200%2C%22msg%22%3A%22%E6%8E%88%E6%9D%83%E6%88%90%E5%8A%9F%22%7D"; // {"code":200,"msg":"授权成功"}
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta http-equiv=\"refresh\" content=\"0;url=" + escape(link)
                    + "\"><title>渠道授权</title></head><body><h1>渠道授权</h1><p><a href=\"" + escape(link) + "\">授权成功，返回应用</a></p></body></html>";
        }
        if (title.isEmpty()) {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1><p>" + escape(body) + "</p></body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
