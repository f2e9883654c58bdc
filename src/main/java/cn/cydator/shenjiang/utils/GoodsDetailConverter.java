/*
 * Maps the goods beans from many list, search, subject and detail responses onto the single
 * GoodsDetailBean model, through static toGoodsDetail and toGoodsDetailAlt overloads chosen by
 * source type. The class holds no state, and every call builds a new GoodsDetailBean and fills it
 * with setters. Overloads that read a full source copy the coupon fields and build the picture
 * list as the main image followed by a copy of small_images. The slimmer ones put "" or "0" in
 * fields they do not read, keep a single image, and either take url and isQuan from the caller or
 * derive isQuan from couponInfo. Several overloads turn numbers into strings, or parse string
 * plat_type values into int codes, so the target fields line up across sources.
 */
package cn.cydator.shenjiang.utils;

import cn.cydator.shenjiang.bean.GetFanliByIdBean;
import cn.cydator.shenjiang.bean.GoodsDetailBean;
import cn.cydator.shenjiang.bean.JDGoodsDetailBean;
import cn.cydator.shenjiang.bean.JDPalateBean;
import cn.cydator.shenjiang.bean.LinkSearchBean;
import cn.cydator.shenjiang.bean.PddDetailBean;
import cn.cydator.shenjiang.bean.TaoBaoPlateBean;
import cn.cydator.shenjiang.bean.YiJianFanLiBean;
import cn.cydator.shenjiang.bean.article.RelationGoods;
import cn.cydator.shenjiang.bean.baicai.BaicaiJd;
import cn.cydator.shenjiang.bean.baicai.BaicaiPdd;
import cn.cydator.shenjiang.bean.baicai.BaicaiTB;
import cn.cydator.shenjiang.bean.goodsLib.GoodsLib;
import cn.cydator.shenjiang.bean.index.IndexHomeData;
import cn.cydator.shenjiang.bean.index.IndexOtherData;
import cn.cydator.shenjiang.bean.newfree.TodayFreeBean;
import cn.cydator.shenjiang.bean.pdd.PddGoodsList;
import cn.cydator.shenjiang.bean.subject.SubjectListBean;
import cn.cydator.shenjiang.bean.subject.SubjectMoreBean;
import cn.cydator.shenjiang.bean.zhaoquan.ZhaoquanTbGoodsList;

import java.util.ArrayList;

public class GoodsDetailConverter {

    /**
     * Copies a fanli list item field by field, and builds a gallery with the item's main image at
     * index 0 followed by its small_images.
     */
    public static GoodsDetailBean toGoodsDetail(GetFanliByIdBean.GoodsListBean item) {
        GoodsDetailBean GoodsDetailBean = new GoodsDetailBean();
        GoodsDetailBean.setTitle(item.getTitle());
        GoodsDetailBean.setData_id(item.getData_id());
        GoodsDetailBean.setShopTitle(item.getShopTitle());
        GoodsDetailBean.setPrice(item.getPrice());
        GoodsDetailBean.setDiscount_price(item.getDiscount_price());
        GoodsDetailBean.setCouponInfo(item.getCouponInfo());
        GoodsDetailBean.setCoupon_sdate(item.getCoupon_sdate());
        GoodsDetailBean.setCoupon_edate(item.getCoupon_edate());
        // Concatenating with "" turns the item's price_man and price_jian values into the strings
        // these setters take.
        GoodsDetailBean.setPrice_man(item.getPrice_man() + "");
        GoodsDetailBean.setPrice_jian(item.getPrice_jian() + "");
        GoodsDetailBean.setFanli(item.getFanli());
        GoodsDetailBean.setSell(item.getSell());
        GoodsDetailBean.setType(item.getPlat_type());
        // Copying first leaves the item's own list unchanged when the main image is inserted.
        // small_images must not be null, because the ArrayList copy constructor rejects a null
        // collection. Example: small_images ["a","b"] and img "m" give ["m","a","b"].
        ArrayList<String> pictures = new ArrayList<>(item.getSmall_images());
        pictures.add(0, item.getImg());
        GoodsDetailBean.setSmall_images(pictures);
        return GoodsDetailBean;
    }



    /**
     * Builds a model from a JD goods detail; the caller supplies url and the isQuan flag, which is
     * stored as given. Shop title, coupon text and price_man are set to "" rather than read from
     * the item, while coupon dates, price_jian, fanli and sell are still copied.
     */
    public static GoodsDetailBean toGoodsDetail(JDGoodsDetailBean item,String url,int type) {
        GoodsDetailBean model = new GoodsDetailBean();
        model.setTitle(item.getTitle());
        model.setData_id(item.getData_id());
        model.setShopTitle("");
        model.setPrice(item.getPrice());
        model.setDiscount_price(item.getDiscount_price());
        model.setCouponInfo("");
        model.setCoupon_sdate(item.getCoupon_sdate());
        model.setCoupon_edate(item.getCoupon_edate());
        model.setPrice_man("");
        model.setPrice_jian(item.getPrice_jian());
        model.setFanli(item.getFanli());
        model.setSell(item.getSell());

        // Only the main image goes into the gallery, so the list has exactly one entry; add(0,
        // ...) on an empty list acts like a plain add.
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(0, item.getImg());
        model.setSmall_images(pictures);
        model.setType(item.getPlat_type());
        model.setUrl(url);
        model.setIsQuan(type);
        return model;
    }

    /**
     * Same shape as the JD detail overload, but for a JDPalateBean entry: coupon dates are "",
     * price_jian is "0", sell is 0, and the type is fixed at 2 instead of read from the item. url
     * and isQuan come from the caller.
     */
    public static GoodsDetailBean toGoodsDetail(JDPalateBean.GoodsDataBean item,String url,int type) {
        GoodsDetailBean model = new GoodsDetailBean();
        model.setTitle(item.getTitle());
        model.setData_id(item.getData_id());
        model.setShopTitle("");
        model.setPrice(item.getPrice());
        model.setDiscount_price(item.getDiscount_price());
        model.setCouponInfo("");
        model.setCoupon_sdate("");
        model.setCoupon_edate("");
        model.setPrice_man("");
        model.setPrice_jian("0");
        model.setFanli(item.getFanli());
        model.setSell(0);

        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(0, item.getImg());
        model.setSmall_images(pictures);
        model.setType(2);
        model.setUrl(url);
        model.setIsQuan(type);
        return model;
    }

    /**
     * Converts a link-search result with shop and coupon fields blanked, taking url from the item
     * and deriving isQuan from couponInfo. toGoodsDetailAlt for the same type copies those fields
     * instead of blanking them.
     */
    public static GoodsDetailBean toGoodsDetail(LinkSearchBean.DataListBean item) {
        GoodsDetailBean model = new GoodsDetailBean();
        model.setTitle(item.getTitle());
        model.setData_id(item.getData_id());
        model.setShopTitle("");
        model.setPrice(item.getPrice());
        model.setDiscount_price(item.getDiscount_price());
        model.setCouponInfo("");
        model.setCoupon_sdate("");
        model.setCoupon_edate("");
        model.setPrice_man("");
        model.setPrice_jian("0");
        model.setFanli(item.getFanli());
        model.setSell(item.getSell());

        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(0, item.getImg());
        model.setSmall_images(pictures);
        model.setType(item.getPlat_type());
        model.setUrl(item.getUrl());
        // isQuan is 1 only when couponInfo is neither null nor empty. Calling equals on the ""
        // literal avoids a NullPointerException when couponInfo is null, and the null check then
        // yields false. Examples: "x" gives 1, "" gives 0, null gives 0.
        boolean isquan = !"".equals(item.getCouponInfo()) && item.getCouponInfo() != null ? true : false;
        model.setIsQuan(isquan == true ? 1 : 0);
        return model;
    }

    /**
     * Copies a PDD detail, including its coupon fields and url, with a single-image gallery.
     * isQuan follows the same couponInfo rule as the link-search overload: 1 for non-empty text,
     * and 0 for "" or null.
     */
    public static GoodsDetailBean toGoodsDetail(PddDetailBean item) {
        GoodsDetailBean goodsDetailBean = new GoodsDetailBean();
        goodsDetailBean.setTitle(item.getTitle());
        goodsDetailBean.setData_id(item.getData_id());
        goodsDetailBean.setShopTitle(item.getShopTitle());
        goodsDetailBean.setPrice(item.getPrice());
        goodsDetailBean.setDiscount_price(item.getDiscount_price());
        goodsDetailBean.setCouponInfo(item.getCouponInfo());
        goodsDetailBean.setCoupon_sdate(item.getCoupon_sdate());
        goodsDetailBean.setCoupon_edate(item.getCoupon_edate());
        goodsDetailBean.setPrice_man(item.getPrice_man());
        goodsDetailBean.setPrice_jian(item.getPrice_jian());
        goodsDetailBean.setFanli(item.getFanli());
        goodsDetailBean.setSell(item.getSell());

        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(0, item.getImg());
        goodsDetailBean.setSmall_images(pictures);
        goodsDetailBean.setType(item.getPlat_type());
        goodsDetailBean.setUrl(item.getUrl());
        boolean isquan=!"".equals(item.getCouponInfo()) && item.getCouponInfo()!=null ? true : false;
        goodsDetailBean.setIsQuan(isquan==true ? 1 : 0);
        return goodsDetailBean;
    }

    /**
     * TaoBaoPlateBean item: the gallery is the main image followed by small_images, and the type
     * comes from the item's userType rather than a plat_type field. url and isQuan are not set, so
     * they keep GoodsDetailBean's defaults.
     */
    public static GoodsDetailBean toGoodsDetail(TaoBaoPlateBean.GoodsListBean item) {
        GoodsDetailBean GoodsDetailBean = new GoodsDetailBean();
        GoodsDetailBean.setTitle(item.getTitle());
        GoodsDetailBean.setData_id(item.getData_id());
        GoodsDetailBean.setShopTitle(item.getShopTitle());
        GoodsDetailBean.setPrice(item.getPrice());
        GoodsDetailBean.setDiscount_price(item.getDiscount_price());
        GoodsDetailBean.setCouponInfo(item.getCouponInfo());
        GoodsDetailBean.setCoupon_sdate(item.getCoupon_sdate());
        GoodsDetailBean.setCoupon_edate(item.getCoupon_edate());
        GoodsDetailBean.setPrice_man(item.getPrice_man());
        GoodsDetailBean.setPrice_jian(item.getPrice_jian());
        GoodsDetailBean.setFanli(item.getFanli());
        GoodsDetailBean.setSell(item.getSell());
        ArrayList<String> pictures = new ArrayList<>(item.getSmall_images());
        pictures.add(0, item.getImg());
        GoodsDetailBean.setSmall_images(pictures);
        GoodsDetailBean.setType(item.getUserType());
        return GoodsDetailBean;
    }

    /**
     * Same field-for-field mapping and main-image-first gallery as the fanli overload, except that
     * price_man and price_jian are passed through without string conversion.
     */
    public static GoodsDetailBean toGoodsDetail(YiJianFanLiBean.GoodsListBean item) {
        GoodsDetailBean GoodsDetailBean = new GoodsDetailBean();
        GoodsDetailBean.setTitle(item.getTitle());
        GoodsDetailBean.setData_id(item.getData_id());
        GoodsDetailBean.setShopTitle(item.getShopTitle());
        GoodsDetailBean.setPrice(item.getPrice());
        GoodsDetailBean.setDiscount_price(item.getDiscount_price());
        GoodsDetailBean.setCouponInfo(item.getCouponInfo());
        GoodsDetailBean.setCoupon_sdate(item.getCoupon_sdate());
        GoodsDetailBean.setCoupon_edate(item.getCoupon_edate());
        GoodsDetailBean.setPrice_man(item.getPrice_man());
        GoodsDetailBean.setPrice_jian(item.getPrice_jian());
        GoodsDetailBean.setFanli(item.getFanli());
        GoodsDetailBean.setSell(item.getSell());
        ArrayList<String> pictures = new ArrayList<>(item.getSmall_images());
        pictures.add(0, item.getImg());
        GoodsDetailBean.setSmall_images(pictures);
        GoodsDetailBean.setType(item.getPlat_type());
        return GoodsDetailBean;
    }

    /**
     * Only title, id, order_price, image and type are read from the related goods. The other
     * fields get fixed placeholders: discount_price "0", price_jian "0", fanli "", sell 0, and
     * empty strings for shop and coupon text.
     */
    public static GoodsDetailBean toGoodsDetail(RelationGoods.DetailBean item) {
        GoodsDetailBean model = new GoodsDetailBean();
        model.setTitle(item.getTitle());
        model.setData_id(item.getData_id());
        model.setShopTitle("");
        model.setPrice(item.getOrder_price());
        model.setDiscount_price("0");
        model.setCouponInfo("");
        model.setCoupon_sdate("");
        model.setCoupon_edate("");
        model.setPrice_man("");
        model.setPrice_jian("0");
        model.setFanli("");
        model.setSell(0);

        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(0, item.getImg());
        model.setSmall_images(pictures);
        // Integer.valueOf turns the item's type into the int type code the bean stores.
        model.setType(Integer.valueOf(item.getType()));
        model.setIsQuan(0);  //非券类型  不存在优惠劵
        return model;
    }

    /**
     * Mirrors the JDPalateBean overload for a BaicaiJd item: type fixed at 2, sell 0, empty coupon
     * fields and price_jian "0", with url and isQuan taken from the caller.
     */
    public static GoodsDetailBean toGoodsDetail(BaicaiJd.GoodsListBean item,String url,int type) {
        GoodsDetailBean model = new GoodsDetailBean();
        model.setTitle(item.getTitle());
        model.setData_id(item.getData_id());
        model.setShopTitle("");
        model.setPrice(item.getPrice());
        model.setDiscount_price(item.getDiscount_price());
        model.setCouponInfo("");
        model.setCoupon_sdate("");
        model.setCoupon_edate("");
        model.setPrice_man("");
        model.setPrice_jian("0");
        model.setFanli(item.getFanli());
        model.setSell(0);

        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(0, item.getImg());
        model.setSmall_images(pictures);
        model.setType(2);
        model.setUrl(url);
        model.setIsQuan(type);
        return model;
    }

    /**
     * Maps a BaicaiPdd entry whose name and id are read from goods_name and goods_id. price_jian
     * and fanli are turned into strings, and only the main image is kept.
     */
    public static GoodsDetailBean toGoodsDetail(BaicaiPdd.DataListBean item) {
        GoodsDetailBean model = new GoodsDetailBean();
        model.setTitle(item.getGoods_name());
        model.setData_id(item.getGoods_id());
        model.setShopTitle(item.getShopTitle());
        model.setPrice(item.getPrice());
        model.setDiscount_price(item.getDiscount_price());
        model.setCouponInfo(item.getCouponInfo());
        model.setCoupon_sdate(item.getCoupon_sdate());
        model.setCoupon_edate(item.getCoupon_edate());
        model.setPrice_man(item.getPrice_man());
        model.setPrice_jian(item.getPrice_jian()+"");
        model.setFanli(String.valueOf(item.getFanli()));
        model.setSell(item.getSell());

        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(0, item.getImg());
        model.setSmall_images(pictures);
        // plat_type is a string here. Integer.parseInt throws NumberFormatException unless it
        // holds a decimal integer such as "3", and it also throws on null.
        model.setType(Integer.parseInt(item.getPlat_type()));
        return model;
    }

    /**
     * Same mapping as the other full-source overloads, with the main image first in the gallery.
     * No type, url or isQuan is set, so those keep GoodsDetailBean's defaults.
     */
    public static GoodsDetailBean toGoodsDetail(BaicaiTB.GoodsListBean item) {
        GoodsDetailBean GoodsDetailBean = new GoodsDetailBean();
        GoodsDetailBean.setTitle(item.getTitle());
        GoodsDetailBean.setData_id(item.getData_id());
        GoodsDetailBean.setShopTitle(item.getShopTitle());
        GoodsDetailBean.setPrice(item.getPrice());
        GoodsDetailBean.setDiscount_price(item.getDiscount_price());
        GoodsDetailBean.setCouponInfo(item.getCouponInfo());
        GoodsDetailBean.setCoupon_sdate(item.getCoupon_sdate());
        GoodsDetailBean.setCoupon_edate(item.getCoupon_edate());
        GoodsDetailBean.setPrice_man(item.getPrice_man());
        GoodsDetailBean.setPrice_jian(item.getPrice_jian());
        GoodsDetailBean.setFanli(item.getFanli());
        GoodsDetailBean.setSell(item.getSell());
        ArrayList<String> pictures = new ArrayList<>(item.getSmall_images());
        pictures.add(0, item.getImg());
        GoodsDetailBean.setSmall_images(pictures);
        return GoodsDetailBean;
    }

    /**
     * The gallery depends on small_images and plat_type. Unlike most overloads, this one checks
     * small_images for null or empty before copying, so a missing list does not throw.
     */
    public static GoodsDetailBean toGoodsDetail(GoodsLib.GoodsListBean item) {
        GoodsDetailBean GoodsDetailBean = new GoodsDetailBean();
        GoodsDetailBean.setTitle(item.getTitle());
        GoodsDetailBean.setData_id(item.getData_id());
        GoodsDetailBean.setShopTitle(item.getShopTitle());
        GoodsDetailBean.setPrice(item.getPrice());
        GoodsDetailBean.setDiscount_price(item.getDiscount_price());
        GoodsDetailBean.setCouponInfo(item.getCouponInfo());
        GoodsDetailBean.setCoupon_sdate(item.getCoupon_sdate());
        GoodsDetailBean.setCoupon_edate(item.getCoupon_edate());
        GoodsDetailBean.setPrice_man(item.getPrice_man());
        GoodsDetailBean.setPrice_jian(item.getPrice_jian());
        GoodsDetailBean.setFanli(item.getFanli());
        GoodsDetailBean.setSell(item.getSell());
        ArrayList<String> pictures;
        // Examples with img "m": small_images ["s1","s2"] with plat_type 3 give ["s1"]; the same
        // list with any other plat_type gives ["m","s1","s2"]; a null or empty small_images gives
        // ["m"].
        if (item.getSmall_images() != null && item.getSmall_images().size() > 0) {
            // plat_type 3 only keeps the first small image
            if (item.getPlat_type() == 3) {
                pictures = new ArrayList<>();
                pictures.add(0, item.getSmall_images().get(0));
            } else {
                pictures = new ArrayList<>(item.getSmall_images());
                pictures.add(0, item.getImg());
            }
        } else {
            // With no small images, the main image is the only gallery entry.
            pictures = new ArrayList<>();
            pictures.add(item.getImg());
        }

        GoodsDetailBean.setSmall_images(pictures);
        GoodsDetailBean.setType(item.getPlat_type());
        return GoodsDetailBean;
    }

    /**
     * Maps an IndexHomeData item field for field, with the main image first in the gallery.
     * small_images must be non-null for the copy.
     */
    public static GoodsDetailBean toGoodsDetail(IndexHomeData.DataListBean item) {
        GoodsDetailBean GoodsDetailBean = new GoodsDetailBean();
        GoodsDetailBean.setTitle(item.getTitle());
        GoodsDetailBean.setData_id(item.getData_id());
        GoodsDetailBean.setShopTitle(item.getShopTitle());
        GoodsDetailBean.setPrice(item.getPrice());
        GoodsDetailBean.setDiscount_price(item.getDiscount_price());
        GoodsDetailBean.setCouponInfo(item.getCouponInfo());
        GoodsDetailBean.setCoupon_sdate(item.getCoupon_sdate());
        GoodsDetailBean.setCoupon_edate(item.getCoupon_edate());
        GoodsDetailBean.setPrice_man(item.getPrice_man());
        GoodsDetailBean.setPrice_jian(item.getPrice_jian());
        GoodsDetailBean.setFanli(item.getFanli());
        GoodsDetailBean.setSell(item.getSell());
        ArrayList<String> pictures = new ArrayList<>(item.getSmall_images());
        pictures.add(0, item.getImg());
        GoodsDetailBean.setSmall_images(pictures);
        GoodsDetailBean.setType(item.getPlat_type());
        return GoodsDetailBean;
    }

    /**
     * Same mapping for an IndexOtherData item; small_images must be non-null here as well.
     */
    public static GoodsDetailBean toGoodsDetail(IndexOtherData.DataListBean item) {
        GoodsDetailBean GoodsDetailBean = new GoodsDetailBean();
        GoodsDetailBean.setTitle(item.getTitle());
        GoodsDetailBean.setData_id(item.getData_id());
        GoodsDetailBean.setShopTitle(item.getShopTitle());
        GoodsDetailBean.setPrice(item.getPrice());
        GoodsDetailBean.setDiscount_price(item.getDiscount_price());
        GoodsDetailBean.setCouponInfo(item.getCouponInfo());
        GoodsDetailBean.setCoupon_sdate(item.getCoupon_sdate());
        GoodsDetailBean.setCoupon_edate(item.getCoupon_edate());
        GoodsDetailBean.setPrice_man(item.getPrice_man());
        GoodsDetailBean.setPrice_jian(item.getPrice_jian());
        GoodsDetailBean.setFanli(item.getFanli());
        GoodsDetailBean.setSell(item.getSell());
        ArrayList<String> pictures = new ArrayList<>(item.getSmall_images());
        pictures.add(0, item.getImg());
        GoodsDetailBean.setSmall_images(pictures);
        GoodsDetailBean.setType(item.getPlat_type());
        return GoodsDetailBean;
    }

    /**
     * Maps a TodayFreeBean product fully, with the main image followed by small_images. The
     * three-argument overload and toGoodsDetailAlt map the same type but keep only the main image.
     */
    public static GoodsDetailBean toGoodsDetail(TodayFreeBean.FreeProductBean item) {
        GoodsDetailBean GoodsDetailBean = new GoodsDetailBean();
        GoodsDetailBean.setTitle(item.getTitle());
        GoodsDetailBean.setData_id(item.getData_id());
        GoodsDetailBean.setShopTitle(item.getShopTitle());
        GoodsDetailBean.setPrice(item.getPrice());
        GoodsDetailBean.setDiscount_price(item.getDiscount_price());
        GoodsDetailBean.setCouponInfo(item.getCouponInfo());
        GoodsDetailBean.setCoupon_sdate(item.getCoupon_sdate());
        GoodsDetailBean.setCoupon_edate(item.getCoupon_edate());
        GoodsDetailBean.setPrice_man(item.getPrice_man());
        GoodsDetailBean.setPrice_jian(item.getPrice_jian());
        GoodsDetailBean.setFanli(item.getFanli());
        GoodsDetailBean.setSell(item.getSell());
        ArrayList<String> pictures = new ArrayList<>(item.getSmall_images());
        pictures.add(0, item.getImg());
        GoodsDetailBean.setSmall_images(pictures);
        GoodsDetailBean.setType(item.getPlat_type());
        return GoodsDetailBean;
    }

    /**
     * Variant for the same free product in which the caller passes goods_url and isQuan. Shop
     * title, coupon text and price_man are "", while coupon dates, price_jian, fanli and sell come
     * from the item.
     */
    public static GoodsDetailBean toGoodsDetail(TodayFreeBean.FreeProductBean item, String goods_url, int isQuan) {
        GoodsDetailBean model = new GoodsDetailBean();
        model.setTitle(item.getTitle());
        model.setData_id(item.getData_id());
        model.setShopTitle("");
        model.setPrice(item.getPrice());
        model.setDiscount_price(item.getDiscount_price());
        model.setCouponInfo("");
        model.setCoupon_sdate(item.getCoupon_sdate());
        model.setCoupon_edate(item.getCoupon_edate());
        model.setPrice_man("");
        model.setPrice_jian(item.getPrice_jian());
        model.setFanli(item.getFanli());
        model.setSell(item.getSell());

        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(0, item.getImg());
        model.setSmall_images(pictures);
        model.setType(item.getPlat_type());
        model.setUrl(goods_url);
        model.setIsQuan(isQuan);
        return model;
    }

    /**
     * Maps a PddGoodsList entry with its own field names: discount_price comes from final_price,
     * price_jian from coupon_discount, and sell from sold_quantity. price, final_price and
     * coupon_discount are turned into strings by concatenation.
     */
    public static GoodsDetailBean toGoodsDetail(PddGoodsList.DataListBean item) {
        GoodsDetailBean model = new GoodsDetailBean();
        model.setTitle(item.getGoods_name());
        model.setData_id(item.getGoods_id());
        model.setShopTitle(item.getShopTitle());
        model.setPrice(item.getPrice() + "");
        model.setDiscount_price(item.getFinal_price() + "");
        model.setCouponInfo(item.getCouponInfo());
        model.setCoupon_sdate(item.getCoupon_sdate());
        model.setCoupon_edate(item.getCoupon_edate());
        model.setPrice_man(item.getPrice_man());
        model.setPrice_jian(item.getCoupon_discount() + "");
        model.setFanli(item.getFanli());
        model.setSell(item.getSold_quantity());

        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(0, item.getImg());
        model.setSmall_images(pictures);
        // Same parseInt rule as the BaicaiPdd overload: plat_type must be a decimal integer
        // string, or the call throws NumberFormatException.
        model.setType(Integer.parseInt(item.getPlat_type()));
        return model;
    }

    /**
     * Maps a subject section item field for field, with the main image first; small_images must be
     * non-null for the copy.
     */
    public static GoodsDetailBean toGoodsDetail(SubjectListBean.SectionListBean.DataListBean item) {
        GoodsDetailBean GoodsDetailBean = new GoodsDetailBean();
        GoodsDetailBean.setTitle(item.getTitle());
        GoodsDetailBean.setData_id(item.getData_id());
        GoodsDetailBean.setShopTitle(item.getShopTitle());
        GoodsDetailBean.setPrice(item.getPrice());
        GoodsDetailBean.setDiscount_price(item.getDiscount_price());
        GoodsDetailBean.setCouponInfo(item.getCouponInfo());
        GoodsDetailBean.setCoupon_sdate(item.getCoupon_sdate());
        GoodsDetailBean.setCoupon_edate(item.getCoupon_edate());
        GoodsDetailBean.setPrice_man(item.getPrice_man());
        GoodsDetailBean.setPrice_jian(item.getPrice_jian());
        GoodsDetailBean.setFanli(item.getFanli());
        GoodsDetailBean.setSell(item.getSell());
        ArrayList<String> pictures = new ArrayList<>(item.getSmall_images());
        pictures.add(0, item.getImg());
        GoodsDetailBean.setSmall_images(pictures);
        GoodsDetailBean.setType(item.getPlat_type());
        return GoodsDetailBean;
    }

    /**
     * Maps a SubjectMoreBean item the same way as the section-list overload.
     */
    public static GoodsDetailBean toGoodsDetail(SubjectMoreBean.DataListBean item) {
        GoodsDetailBean GoodsDetailBean = new GoodsDetailBean();
        GoodsDetailBean.setTitle(item.getTitle());
        GoodsDetailBean.setData_id(item.getData_id());
        GoodsDetailBean.setShopTitle(item.getShopTitle());
        GoodsDetailBean.setPrice(item.getPrice());
        GoodsDetailBean.setDiscount_price(item.getDiscount_price());
        GoodsDetailBean.setCouponInfo(item.getCouponInfo());
        GoodsDetailBean.setCoupon_sdate(item.getCoupon_sdate());
        GoodsDetailBean.setCoupon_edate(item.getCoupon_edate());
        GoodsDetailBean.setPrice_man(item.getPrice_man());
        GoodsDetailBean.setPrice_jian(item.getPrice_jian());
        GoodsDetailBean.setFanli(item.getFanli());
        GoodsDetailBean.setSell(item.getSell());
        ArrayList<String> pictures = new ArrayList<>(item.getSmall_images());
        pictures.add(0, item.getImg());
        GoodsDetailBean.setSmall_images(pictures);
        GoodsDetailBean.setType(item.getPlat_type());
        return GoodsDetailBean;
    }

    /**
     * Maps a ZhaoquanTbGoodsList item: the shop title comes from shop_title, and discount_price,
     * price_man, price_jian and fanli go through "" concatenation to become strings.
     */
    public static GoodsDetailBean toGoodsDetail(ZhaoquanTbGoodsList.GoodsListBean item) {
        GoodsDetailBean GoodsDetailBean = new GoodsDetailBean();
        GoodsDetailBean.setTitle(item.getTitle());
        GoodsDetailBean.setData_id(item.getData_id());
        GoodsDetailBean.setShopTitle(item.getShop_title());
        GoodsDetailBean.setPrice(item.getPrice());
        GoodsDetailBean.setDiscount_price(item.getDiscount_price() + "");
        GoodsDetailBean.setCouponInfo(item.getCouponInfo());
        GoodsDetailBean.setCoupon_sdate(item.getCoupon_sdate());
        GoodsDetailBean.setCoupon_edate(item.getCoupon_edate());
        GoodsDetailBean.setPrice_man(item.getPrice_man() + "");
        GoodsDetailBean.setPrice_jian(item.getPrice_jian() + "");
        GoodsDetailBean.setFanli(item.getFanli() + "");
        GoodsDetailBean.setSell(item.getSell());
        ArrayList<String> pictures = new ArrayList<>(item.getSmall_images());
        pictures.add(0, item.getImg());
        GoodsDetailBean.setSmall_images(pictures);
        GoodsDetailBean.setType(item.getPlat_type());
        return GoodsDetailBean;
    }

    /**
     * Alternative to toGoodsDetail(LinkSearchBean.DataListBean). It copies shop title, coupon
     * text, coupon dates, price_man and price_jian from the item instead of blanking them, and
     * keeps the same couponInfo-based isQuan (1 only for non-empty text).
     */
    public static GoodsDetailBean toGoodsDetailAlt(LinkSearchBean.DataListBean item) {
        GoodsDetailBean model = new GoodsDetailBean();
        model.setTitle(item.getTitle());
        model.setData_id(item.getData_id());
        model.setShopTitle(item.getShopTitle());
        model.setPrice(item.getPrice());
        model.setDiscount_price(item.getDiscount_price());
        model.setCouponInfo(item.getCouponInfo());
        model.setCoupon_sdate(item.getCoupon_sdate());
        model.setCoupon_edate(item.getCoupon_edate());
        model.setPrice_man(item.getPrice_man());
        model.setPrice_jian(item.getPrice_jian());
        model.setFanli(item.getFanli());
        model.setSell(item.getSell());

        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(0, item.getImg());
        model.setSmall_images(pictures);
        model.setType(item.getPlat_type());
        model.setUrl(item.getUrl());
        boolean isquan = !"".equals(item.getCouponInfo()) && item.getCouponInfo() != null ? true : false;
        model.setIsQuan(isquan ? 1 : 0);
        return model;
    }

    /**
     * Alternative for a TodayFreeBean product that keeps the item's coupon fields. Unlike the
     * one-argument overload, it puts only the main image in the gallery and sets no url or isQuan.
     */
    public static GoodsDetailBean toGoodsDetailAlt(TodayFreeBean.FreeProductBean item) {
        GoodsDetailBean model = new GoodsDetailBean();
        model.setTitle(item.getTitle());
        model.setData_id(item.getData_id());
        model.setShopTitle(item.getShopTitle());
        model.setPrice(item.getPrice() + "");
        model.setDiscount_price(item.getDiscount_price());
        model.setCouponInfo(item.getCouponInfo());
        model.setCoupon_sdate(item.getCoupon_sdate());
        model.setCoupon_edate(item.getCoupon_edate());
        model.setPrice_man(item.getPrice_man());
        // price_jian is filled from the item's own price_jian field.
        model.setPrice_jian(item.getPrice_jian());
        model.setFanli(item.getFanli());
        model.setSell(item.getSell());

        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(0, item.getImg());
        model.setSmall_images(pictures);
        model.setType(item.getPlat_type());
        return model;
    }

}
