// Stand-in for the app's backend: the user's selection libraries (选品库) of goods — list, create,
// rename, delete, add and remove goods, the text to share them — and the share text of one goods.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiException;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Msg;

class Library {

    static void register(StubServer s) {
        s.get("5b8514c924ea1", new Handler() { // getShareLibs
            public Object handle(Req r) throws ApiException {
                return libs(r, r.user());
            }
        });
        s.get("5b837661b71c2", new Handler() { // saveShareLib: new (name) or rename (fa_id, name)
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                String name = r.require("name", "请输入选品库名称");
                if (name.length() > 10) {
                    throw new ApiException("-1", "名称不能超过10个字");
                }
                if (r.has("fa_id")) {
                    lib(r, u, r.p("fa_id")).addProperty("name", name);
                } else {
                    JsonObject lib = new JsonObject();
                    lib.addProperty("id", r.store.nextId());
                    lib.addProperty("name", name);
                    lib.addProperty("is_defult", 0);
                    lib.add("goods", new JsonArray());
                    u.favorites.add(lib);
                }
                return new Msg("保存成功", libs(r, u));
            }
        });
        s.get("5b8518f5b2071", new Handler() { // deleteShareLib
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                JsonObject lib = lib(r, u, r.p("fa_id"));
                if (lib.get("is_defult").getAsInt() == 1) {
                    throw new ApiException("-1", "默认选品库不能删除");
                }
                u.favorites.remove(lib);
                return new Msg("删除成功", null);
            }
        });
        s.get("5b83c758e5022", new Handler() { // submitFavorite: goods into a library
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                libs(r, u);
                JsonObject g = Goods.goods(r, r.p("data_id"));
                JsonObject lib;
                if (r.has("fa_ids")) {
                    lib = find(u, r.p("fa_ids"));
                    if (lib == null) {
                        throw new ApiException("-39", "选品库已变更，请重新选择");
                    }
                } else {
                    lib = u.favorites.get(0);
                }
                JsonArray goods = lib.getAsJsonArray("goods");
                for (JsonElement id : goods) {
                    if (id.getAsString().equals(g.get("data_id").getAsString())) {
                        throw new ApiException("-1", "该商品已在选品库中");
                    }
                }
                goods.add(g.get("data_id").getAsString());
                return new Msg("已加入" + lib.get("name").getAsString(), null);
            }
        });
        s.get("5b83d093c3ce2", new Handler() { // getLibGoods
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                JsonObject lib = lib(r, u, r.p("fa_id"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement id : lib.getAsJsonArray("goods")) {
                    JsonObject g = r.store.goodsById(id.getAsString());
                    if (g != null) {
                        list.add(0, g);
                    }
                }
                Goods.Page page = new Goods.Page(r, list, 10);
                List<Map<String, Object>> items = Goods.items(r, page.items);
                for (Map<String, Object> item : items) {
                    item.put("select", false);
                }
                return Store.map("pagesize", page.size, "count", list.size(), "is_page", page.more, "goods_list", items);
            }
        });
        s.get("5b850fab96709", new Handler() { // deleteLibGoods (data_ids, or is_all)
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                JsonObject lib = lib(r, u, r.p("fa_id"));
                List<String> ids = selected(r, lib);
                JsonArray kept = new JsonArray();
                for (JsonElement id : lib.getAsJsonArray("goods")) {
                    if (!ids.contains(id.getAsString())) {
                        kept.add(id);
                    }
                }
                lib.add("goods", kept);
                return new Msg("删除成功", null);
            }
        });
        s.get("5b8641943671d", new Handler() { // getShareContent (data_ids, or is_all)
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                JsonObject lib = lib(r, u, r.p("fa_id"));
                List<String> ids = selected(r, lib);
                if (ids.isEmpty()) {
                    throw new ApiException("-1", "请选择要分享的商品");
                }
                StringBuilder txt = new StringBuilder(lib.get("name").getAsString()).append("\n");
                StringBuilder joined = new StringBuilder();
                for (String id : ids) {
                    JsonObject g = r.store.goodsById(id);
                    if (g == null) {
                        continue;
                    }
                    txt.append(g.get("title").getAsString()).append(" 券后￥").append(g.get("discount_price").getAsString()).append("\n");
                    joined.append(joined.length() == 0 ? "" : ",").append(id);
                }
                return Store.map("url", "page:goods?ids=" + joined + "&code=" + u.inviteCode, "txt", txt.toString().trim());
            }
        });
        s.get("5b83f73deeee0", new Handler() { // getShareGoodsInfo (data_id, type)
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                JsonObject g = Goods.goods(r, r.p("data_id"));
                String tkl = "￥" + Integer.toHexString(g.get("data_id").getAsString().hashCode()).toUpperCase() + "￥";
                String txt = g.get("title").getAsString() + "\n原价￥" + g.get("price").getAsString() + " 券后￥"
                        + g.get("discount_price").getAsString();
                return Store.map("qrcode", true, "fanli_custom_name", "预估返利",
                        "txt_share_info", "分享后好友通过你的链接下单，你可获得返利" + g.get("fanli").getAsString() + Account.coinName(r),
                        "txt_share_gz", "好友需在24小时内通过链接下单",
                        "goods_list", Store.map("title", g.get("title").getAsString(), "img", g.get("img").getAsString(),
                                "url", Goods.buyUrl(r, g), "price", g.get("price").getAsString(),
                                "discount_price", g.get("discount_price").getAsString(), "fanli", g.get("fanli").getAsString(),
                                "plat_type", g.get("plat_type").getAsString(), "txt", txt, "tkl", tkl,
                                "small_images", g.get("small_images")));
            }
        });
    }

    /** The user's libraries; a first look makes the default one. */
    static Object libs(Req r, Store.User u) {
        if (u.favorites.isEmpty()) {
            JsonObject lib = new JsonObject();
            lib.addProperty("id", r.store.nextId());
            lib.addProperty("name", "默认选品库");
            lib.addProperty("is_defult", 1);
            lib.add("goods", new JsonArray());
            u.favorites.add(lib);
        }
        List<Object> list = new ArrayList<>();
        for (JsonObject lib : u.favorites) {
            list.add(Store.map("id", lib.get("id").getAsInt(), "name", lib.get("name").getAsString(),
                    "is_defult", lib.get("is_defult").getAsInt()));
        }
        return Store.map("favoriteList", list);
    }

    static JsonObject find(Store.User u, String id) {
        for (JsonObject lib : u.favorites) {
            if (lib.get("id").getAsString().equals(id)) {
                return lib;
            }
        }
        return null;
    }

    static JsonObject lib(Req r, Store.User u, String id) throws ApiException {
        libs(r, u);
        JsonObject lib = find(u, id);
        if (lib == null) {
            throw new ApiException("-39", "选品库不存在");
        }
        return lib;
    }

    /** data_ids is a JSON array in the query; is_all=1 takes the whole library. */
    static List<String> selected(Req r, JsonObject lib) {
        List<String> ids = new ArrayList<>();
        if ("1".equals(r.p("is_all"))) {
            for (JsonElement id : lib.getAsJsonArray("goods")) {
                ids.add(id.getAsString());
            }
            return ids;
        }
        String raw = r.p("data_ids");
        if (raw == null || raw.isEmpty()) {
            return ids;
        }
        try {
            for (JsonElement id : new JsonParser().parse(raw).getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        } catch (RuntimeException e) {
            for (String id : raw.split(",")) {
                ids.add(id.trim());
            }
        }
        return ids;
    }
}
