/*
 * Models a paged goods response in the same shape as the other baicai classes: Gson fills the item
 * list from "data_list" and the next-page flag from "is_page". The BasePTF overrides expose both
 * to shared paging code. Alongside them it keeps cid, tbmoney, page and total_page from the top
 * level of the response. DataListBean items reach their id and title through goods-named
 * accessors, while the JSON keys stay data_id and title.
 */
package cn.cydator.shenjiang.bean.baicai;

import cn.cydator.shenjiang.bean.zhaoquan.BasePTF;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 白菜 拼多多 接口数据封装类
 */

public class BaicaiPdd extends BasePTF<BaicaiPdd.DataListBean> {

    /**
     * Kept as a String here, while BaicaiTB declares cid as an int, so code that handles both
     * classes cannot share one cid type.
     */
    private String cid;
    private String tbmoney;

    /**
     * page and total_page default to 0 when absent; hasNextPage() reads only the "is_page" flag
     * and never compares these two.
     */
    private int total_page;
    private int page;

    @SerializedName("is_page")
    protected boolean hasNextPage;

    /**
     * Unlike BaicaiJd ("goods_data") and BaicaiTB ("goods_list"), the list sits under "data_list";
     * a missing key leaves it null.
     */
    @SerializedName("data_list")
    protected List<DataListBean> dataList;

    public static class DataListBean {

        /**
         * Gson fills this from the key "data_id", and getGoods_id() and setGoods_id() read and
         * write it, so renaming the accessors leaves parsing unchanged but renaming the field does
         * not.
         */
        private String data_id;
        private String plat_type;
        private String title;
        private String img;
        private String shopTitle;
        private String url;
        private String discount_price;
        private String price;
        private String price_man;
        /**
         * Typed double here although the matching field in BaicaiTB is a String and price_man
         * beside it is a String; a non-numeric JSON value for price_jian, sell or
         * coupon_remain_count makes Gson parsing fail.
         */
        private double price_jian;
        private int sell;
        private String fanli;
        private String fanli_bl;
        private String is_gaofan;
        /**
         * False both when the item has no coupon and when the key is missing, so the two cases
         * cannot be told apart.
         */
        private boolean has_coupon;
        private int coupon_remain_count;
        private String coupon_sdate;
        private String coupon_edate;
        private String couponInfo;

        public String getCouponInfo() {
            return couponInfo;
        }

        public String getCoupon_edate() {
            return coupon_edate;
        }

        public int getCoupon_remain_count() {
            return coupon_remain_count;
        }

        public String getCoupon_sdate() {
            return coupon_sdate;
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

        public String getGoods_id() {
            return data_id;
        }

        /**
         * Returns the title field, which is parsed from the key "title", not "goods_name".
         */
        public String getGoods_name() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getIs_gaofan() {
            return is_gaofan;
        }

        public String getPlat_type() {
            return plat_type;
        }

        public String getPrice() {
            return price;
        }

        public double getPrice_jian() {
            return price_jian;
        }

        public String getPrice_man() {
            return price_man;
        }

        public int getSell() {
            return sell;
        }

        public String getShopTitle() {
            return shopTitle;
        }

        public String getUrl() {
            return url;
        }

        public boolean isHas_coupon() {
            return has_coupon;
        }

        public void setCouponInfo(String couponInfo) {
            this.couponInfo = couponInfo;
        }

        public void setCoupon_edate(String coupon_edate) {
            this.coupon_edate = coupon_edate;
        }

        public void setCoupon_remain_count(int coupon_remain_count) {
            this.coupon_remain_count = coupon_remain_count;
        }

        public void setCoupon_sdate(String coupon_sdate) {
            this.coupon_sdate = coupon_sdate;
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

        public void setGoods_id(String goods_id) {
            this.data_id = goods_id;
        }

        public void setGoods_name(String goods_name) {
            this.title = goods_name;
        }

        public void setHas_coupon(boolean has_coupon) {
            this.has_coupon = has_coupon;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIs_gaofan(String is_gaofan) {
            this.is_gaofan = is_gaofan;
        }

        public void setPlat_type(String plat_type) {
            this.plat_type = plat_type;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPrice_jian(double price_jian) {
            this.price_jian = price_jian;
        }

        public void setPrice_man(String price_man) {
            this.price_man = price_man;
        }

        public void setSell(int sell) {
            this.sell = sell;
        }

        public void setShopTitle(String shopTitle) {
            this.shopTitle = shopTitle;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public String getCid() {
        return cid;
    }

    @Override
    public List<DataListBean> getDataList() {
        return dataList;
    }

    public int getPage() {
        return page;
    }

    public String getTbmoney() {
        return tbmoney;
    }

    public int getTotal_page() {
        return total_page;
    }

    @Override
    public boolean hasNextPage() {
        return hasNextPage;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Keeps the given reference without copying.
     */
    @Override
    public void setDataList(List<DataListBean> dataList) {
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

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
