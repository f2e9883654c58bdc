/*
 * Holds one lookup result as plain fields with getters and setters, plus a list of nested per-item
 * records in GoodsListBean. Nothing is computed: each setter stores its argument and each getter
 * returns it, so an instance is only as complete as whatever filled it. Amounts and dates are kept
 * as the strings received. Counters and flags use int or boolean, which read as 0 or false when
 * never set. Both classes implement Serializable, so a filled instance can be passed whole through
 * Java serialization.
 */
package cn.cydator.shenjiang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and copies serialized before that change then fail to load.
 */
public class YiJianFanLiBean implements Serializable {

    /**
     * oauth_url   授权url 如果 is_oauth 为true的时候，这个授权链接才有意义
     * tb_url       复制到淘宝里的URL地址
     * tbmoney : 返利金额字段说明
     * fanli_money : 返利金额字段说明合计返利
     */

    private String oauth_url;
    private String tb_url;
    /**
     * Amounts are strings, so they can't be added directly and a caller wanting a total must parse
     * them. For example, new BigDecimal("1.20").add(new BigDecimal("0.35")) gives 1.55, while a
     * null or non-numeric value throws instead.
     */
    private String tbmoney;
    private String fanli_money;
    /**
     * Reads false when never set. Its getter is isIs_oauth, the boolean JavaBean form of the field
     * name.
     */
    private boolean is_oauth;

    private String coupon_num;

    private String coupon_money;

    /**
     * Null until setGoods_list runs, so readers must check for null as well as for an empty list.
     */
    private List<GoodsListBean> goods_list;


    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getGoods_list. For the outer object to serialize, the list passed here must itself be a
     * Serializable implementation such as ArrayList.
     */
    public void setGoods_list(List<GoodsListBean> list) {
        goods_list = list;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }


    public String getOauth_url() {
        return oauth_url;
    }

    public void setOauth_url(String oauth_url) {
        this.oauth_url = oauth_url;
    }

    public String getTb_url() {
        return tb_url;
    }

    public void setTb_url(String tb_url) {
        this.tb_url = tb_url;
    }

    public String getTbmoney() {
        return tbmoney;
    }

    public void setTbmoney(String tbmoney) {
        this.tbmoney = tbmoney;
    }

    public String getFanli_money() {
        return fanli_money;
    }

    public void setFanli_money(String fanli_money) {
        this.fanli_money = fanli_money;
    }

    public boolean isIs_oauth() {
        return is_oauth;
    }

    public void setIs_oauth(boolean is_oauth) {
        this.is_oauth = is_oauth;
    }


    public String getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(String coupon_num) {
        this.coupon_num = coupon_num;
    }


    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }


    /**
     * Static nested, so it can be created without an enclosing YiJianFanLiBean. It must stay
     * Serializable because the outer class serializes its goods_list entries.
     */
    public static class GoodsListBean implements Serializable {
        private String title;
        private String data_id;
        private String img;
        private String url;
        /**
         * Counters and flags here are int, so a missing value reads as 0 and can't be told apart
         * from a real 0. The same holds for coupon_remain_count, plat_type and is_gaofan.
         */
        private int sell;
        private String shopTitle;
        private String tkl;
        /**
         * Price-related fields are strings as received. Compare them only after parsing, since
         * string order puts "10.00" before "9.00".
         */
        private String price;
        /**
         * Coupon start and end are strings too. This class neither parses nor checks them, so any
         * format check falls to the caller.
         */
        private String coupon_edate;
        private String coupon_sdate;
        private String current_price; //商品现价
        private int coupon_remain_count;
        private String couponInfo;
        private String fanli;
        private String fanli_bl;
        private String price_jian;
        private String price_man;
        private int plat_type;
        private String provcity;
        private int is_gaofan;
        private String discount_price;
        /**
         * Null until set; once filled, it holds image strings in the order they were passed to
         * setSmall_images.
         */
        private List<String> small_images;

        public List<String> getSmall_images() {
            return small_images;
        }

        public void setSmall_images(List<String> small_images) {
            this.small_images = small_images;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public void setCurrent_price(String current_price) {
            this.current_price = current_price;
        }

        public int getIs_gaofan() {
            return is_gaofan;
        }

        public void setIs_gaofan(int is_gaofan) {
            this.is_gaofan = is_gaofan;
        }

        public String getData_id() {
            return data_id;
        }

        public void setData_id(String data_id) {
            this.data_id = data_id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getSell() {
            return sell;
        }

        public void setSell(int sell) {
            this.sell = sell;
        }

        public String getProvcity() {
            return provcity;
        }

        public void setProvcity(String provcity) {
            this.provcity = provcity;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getShopTitle() {
            return shopTitle;
        }

        public void setShopTitle(String shopTitle) {
            this.shopTitle = shopTitle;
        }

        public String getTkl() {
            return tkl;
        }

        public void setTkl(String tkl) {
            this.tkl = tkl;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCoupon_edate() {
            return coupon_edate;
        }

        public void setCoupon_edate(String coupon_edate) {
            this.coupon_edate = coupon_edate;
        }

        public String getCoupon_sdate() {
            return coupon_sdate;
        }

        public void setCoupon_sdate(String coupon_sdate) {
            this.coupon_sdate = coupon_sdate;
        }

        public int getCoupon_remain_count() {
            return coupon_remain_count;
        }

        public void setCoupon_remain_count(int coupon_remain_count) {
            this.coupon_remain_count = coupon_remain_count;
        }

        public String getCouponInfo() {
            return couponInfo;
        }

        public void setCouponInfo(String couponInfo) {
            this.couponInfo = couponInfo;
        }

        public String getFanli() {
            return fanli;
        }

        public void setFanli(String fanli) {
            this.fanli = fanli;
        }

        public String getFanli_bl() {
            return fanli_bl;
        }

        public void setFanli_bl(String fanli_bl) {
            this.fanli_bl = fanli_bl;
        }

        public String getPrice_jian() {
            return price_jian;
        }

        public void setPrice_jian(String price_jian) {
            this.price_jian = price_jian;
        }

        public String getPrice_man() {
            return price_man;
        }

        public void setPrice_man(String price_man) {
            this.price_man = price_man;
        }

        public int getPlat_type() {
            return plat_type;
        }

        public void setPlat_type(int plat_type) {
            this.plat_type = plat_type;
        }

    }
}
