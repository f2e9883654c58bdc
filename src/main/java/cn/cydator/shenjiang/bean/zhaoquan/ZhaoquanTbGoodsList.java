/*
 * Describes one page of goods for Gson: page, a next-page flag read from is_page, and a goods_list
 * of GoodsListBean items. Each item carries title, images, prices, coupon and fanli data. As in
 * the sibling classes, the subclass fields hide those of BasePTF, so the four overridden accessors
 * are what let BasePTF-typed callers see the parsed values. The item type mixes strings and
 * numbers: price is text, while discount_price, coupon_price, price_man and price_jian are
 * doubles.
 */
package cn.cydator.shenjiang.bean.zhaoquan;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ZhaoquanTbGoodsList extends BasePTF<ZhaoquanTbGoodsList.GoodsListBean> {
    /**
     * Filled from the key page and 0 when absent. This class has no total_page, so within this
     * object only hasNextPage signals another page.
     */
    private int page;

    @SerializedName("is_page")
    protected boolean hasNextPage;
    /**
     * Null, not empty, when goods_list is missing, because this field has no initializer.
     */
    @SerializedName("goods_list")
    protected List<GoodsListBean> dataList;


    @Override
    public boolean hasNextPage() {
        return hasNextPage;
    }

    @Override
    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    @Override
    public List<GoodsListBean> getDataList() {
        return dataList;
    }


    @Override
    public void setDataList(List<GoodsListBean> dataList) {
        this.dataList = dataList;
    }


    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }


    public static class GoodsListBean {
        /**
         * couponInfo and shopTitle are camelCase, and Gson matches on field names, so it expects
         * the JSON keys couponInfo and shopTitle exactly as written.
         */
        private String couponInfo;
        private String coupon_edate;
        private double coupon_price;
        private String coupon_sdate;
        private String data_id;
        private double discount_price;
        private double fanli;
        private double fanli_bl;
        private String img;
        private String is_gaofan;
        private String nick;
        /**
         * Parsed as an int, so a fractional value in the JSON makes Gson parsing fail.
         */
        private int plat_type;
        /**
         * Text, while the related discount_price is a double; comparing them means parsing price
         * first, e.g. "39.9" to 39.9.
         */
        private String price;
        private double price_jian;
        private double price_man;
        private int sell;
        private String shopTitle;
        /**
         * Declared as ArrayList, so setSmall_images accepts only that type and Gson builds an
         * ArrayList for it; null when the key is absent.
         */
        private ArrayList<String> small_images;
        private String tbmoney;
        private String title;
        private String url;

        public String getCouponInfo() {
            return couponInfo;
        }

        public String getCoupon_edate() {
            return coupon_edate;
        }

        public double getCoupon_price() {
            return coupon_price;
        }

        public String getCoupon_sdate() {
            return coupon_sdate;
        }

        public String getData_id() {
            return data_id;
        }

        public double getDiscount_price() {
            return discount_price;
        }

        public double getFanli() {
            return fanli;
        }

        public double getFanli_bl() {
            return fanli_bl;
        }

        public String getImg() {
            return img;
        }

        public String getIs_gaofan() {
            return is_gaofan;
        }

        public String getNick() {
            return nick;
        }

        public int getPlat_type() {
            return plat_type;
        }

        public String getPrice() {
            return price;
        }

        public double getPrice_jian() {
            return price_jian;
        }

        public double getPrice_man() {
            return price_man;
        }

        public int getSell() {
            return sell;
        }

        /**
         * The accessor name differs from the field: getShop_title returns shopTitle, and Gson
         * ignores accessors, so the JSON key must still be shopTitle.
         */
        public String getShop_title() {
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

        public void setCouponInfo(String couponInfo) {
            this.couponInfo = couponInfo;
        }

        public void setCoupon_edate(String coupon_edate) {
            this.coupon_edate = coupon_edate;
        }

        public void setCoupon_price(double coupon_price) {
            this.coupon_price = coupon_price;
        }

        public void setCoupon_sdate(String coupon_sdate) {
            this.coupon_sdate = coupon_sdate;
        }

        public void setData_id(String data_id) {
            this.data_id = data_id;
        }

        public void setDiscount_price(double discount_price) {
            this.discount_price = discount_price;
        }

        public void setFanli(double fanli) {
            this.fanli = fanli;
        }

        public void setFanli_bl(double fanli_bl) {
            this.fanli_bl = fanli_bl;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIs_gaofan(String is_gaofan) {
            this.is_gaofan = is_gaofan;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setPlat_type(int plat_type) {
            this.plat_type = plat_type;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPrice_jian(double price_jian) {
            this.price_jian = price_jian;
        }

        public void setPrice_man(double price_man) {
            this.price_man = price_man;
        }

        public void setSell(int sell) {
            this.sell = sell;
        }

        /**
         * Writes shopTitle; the setter's name has no effect on how Gson maps the field.
         */
        public void setShop_title(String shopTitle) {
            this.shopTitle = shopTitle;
        }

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
    }
}
