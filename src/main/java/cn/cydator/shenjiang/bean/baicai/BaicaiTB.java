/*
 * Models the paged goods response whose items arrive under "goods_list". Gson parses it with
 * "is_page" as the next-page flag, which the BasePTF overrides report to shared paging code.
 * Top-level cid, tbmoney, total, page and total_page sit beside the list with plain accessors.
 * Each GoodsListBean is Serializable and carries more detail than the other baicai item classes,
 * such as provcity, small_images and its own tbmoney. It also uses different Java types for
 * several same-named keys.
 */
package cn.cydator.shenjiang.bean.baicai;

import cn.cydator.shenjiang.bean.zhaoquan.BasePTF;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 白菜 淘宝 接口数据封装类
 */

public class BaicaiTB extends BasePTF<BaicaiTB.GoodsListBean> {
    /**
     * An int here but a String in BaicaiPdd; a non-integer cid in the JSON makes Gson parsing
     * fail.
     */
    private int cid;
    private String tbmoney;

    /**
     * total is text while total_page and page are ints, so when keys are absent the latter two
     * default to 0 and total becomes null.
     */
    private String total;
    private int total_page;
    private int page;

    /**
     * hasNextPage() returns only this flag and does not derive it from page and total_page, so for
     * page 3 of total_page 3 it still reports whatever "is_page" said.
     */
    @SerializedName("is_page")
    protected boolean hasNextPage;

    @SerializedName("goods_list")
    protected List<GoodsListBean> dataList;

    /**
     * Serializable so an item can be written out with Java serialization; every field type,
     * including the ArrayList of strings, is itself serializable, and a new field of a
     * non-serializable type would break that.
     */
    public static class GoodsListBean implements Serializable {

        private String data_id;
        private String title;
        private String img;
        /**
         * An int here, unlike the String plat_type in the other two item classes; getUserType()
         * and setUserType() pass the int through unchanged.
         */
        private int plat_type;
        private String url;
        private String shopTitle;
        private String discount_price;
        private String price;
        /**
         * Per-item value from the item's own "tbmoney" key, separate from the outer
         * BaicaiTB.tbmoney of the response.
         */
        private String tbmoney;
        private int sell;
        private String fanli;
        private String fanli_bl;
        /**
         * is_gaofan is an int here but a String in BaicaiJd and BaicaiPdd, and coupon_remain_count
         * below is a String here but an int in BaicaiPdd, so values copied between these classes
         * need converting.
         */
        private int is_gaofan;
        private String coupon_remain_count;
        private String coupon_sdate;
        private String coupon_edate;
        private String couponInfo;
        private String price_man;
        private String price_jian;
        private String provcity;
        /**
         * Null when the key is absent; the getter returns this list itself, so a caller's changes
         * to it alter the item.
         */
        private ArrayList<String> small_images;

        public String getCouponInfo() {
            return couponInfo;
        }

        public String getCoupon_edate() {
            return coupon_edate;
        }

        public String getCoupon_remain_count() {
            return coupon_remain_count;
        }

        public String getCoupon_sdate() {
            return coupon_sdate;
        }

        public String getData_id() {
            return data_id;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public String getFanli() {
            return fanli;
        }

        public String getFanli_bl() {
            return fanli_bl;
        }

        public String getImg() {
            return img;
        }

        public int getIs_gaofan() {
            return is_gaofan;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_jian() {
            return price_jian;
        }

        public String getPrice_man() {
            return price_man;
        }

        public String getProvcity() {
            return provcity;
        }

        public int getSell() {
            return sell;
        }

        public String getShopTitle() {
            return shopTitle;
        }

        public ArrayList<String> getSmall_images() {
            return small_images;
        }

        public String getTbmoney() {
            return tbmoney;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        // The platform type is exposed as the user type
        public int getUserType() {
            return plat_type;
        }

        public void setCouponInfo(String couponInfo) {
            this.couponInfo = couponInfo;
        }

        public void setCoupon_edate(String coupon_edate) {
            this.coupon_edate = coupon_edate;
        }

        public void setCoupon_remain_count(String coupon_remain_count) {
            this.coupon_remain_count = coupon_remain_count;
        }

        public void setCoupon_sdate(String coupon_sdate) {
            this.coupon_sdate = coupon_sdate;
        }

        public void setData_id(String data_id) {
            this.data_id = data_id;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }

        public void setFanli(String fanli) {
            this.fanli = fanli;
        }

        public void setFanli_bl(String fanli_bl) {
            this.fanli_bl = fanli_bl;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIs_gaofan(int is_gaofan) {
            this.is_gaofan = is_gaofan;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPrice_jian(String price_jian) {
            this.price_jian = price_jian;
        }

        public void setPrice_man(String price_man) {
            this.price_man = price_man;
        }

        public void setProvcity(String provcity) {
            this.provcity = provcity;
        }

        public void setSell(int sell) {
            this.sell = sell;
        }

        public void setShopTitle(String shopTitle) {
            this.shopTitle = shopTitle;
        }

        /**
         * Stores the given ArrayList reference; the declared ArrayList type means callers cannot
         * pass other List kinds.
         */
        public void setSmall_images(ArrayList<String> small_images) {
            this.small_images = small_images;
        }

        public void setTbmoney(String tbmoney) {
            this.tbmoney = tbmoney;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUserType(int plat_type) {
            this.plat_type = plat_type;
        }
    }

    public int getCid() {
        return cid;
    }

    @Override
    public List<GoodsListBean> getDataList() {
        return dataList;
    }

    public int getPage() {
        return page;
    }

    public String getTbmoney() {
        return tbmoney;
    }

    public String getTotal() {
        return total;
    }

    public int getTotal_page() {
        return total_page;
    }

    @Override
    public boolean hasNextPage() {
        return hasNextPage;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    @Override
    public void setDataList(List<GoodsListBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTbmoney(String tbmoney) {
        this.tbmoney = tbmoney;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }


}
