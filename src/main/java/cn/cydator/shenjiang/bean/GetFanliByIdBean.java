/*
 * A Serializable holder for a goods result: a total, an is_oauth flag with its oauth_url, url,
 * tb_url, tbmoney, an ad list and a goods list. It nests GoodsListBean with per-goods fields and
 * its own Serializable AdListBean. Java serialization writes the lists as well, so their elements
 * must also be serializable; GoodsListBean implements Serializable. No serialVersionUID is
 * declared, so the JVM derives one from the class structure, and changing the fields breaks
 * reading data written before the change.
 */
package cn.cydator.shenjiang.bean;

import java.io.Serializable;
import java.util.List;

public class GetFanliByIdBean implements Serializable {

    /**
     * total : 10
     * tb_url :
     * is_oauth : 1
     */

    private int total;
    /**
     * is_oauth is a boolean, and oauth_url is kept next to it.
     */
    private boolean is_oauth;
    private String oauth_url;
    private String url;
    private String tb_url;
    /**
     * tbmoney is kept as a String, not as a number.
     */
    private String tbmoney;
    /**
     * The fully qualified name is needed because, inside this class, the simple name AdListBean
     * refers to the nested class at the bottom of the file. This list holds the top-level type
     * instead.
     */
    private List<cn.cydator.shenjiang.bean.AdListBean> ad_list;
    /**
     * Stays null until setGoods_list is called.
     */
    private List<GoodsListBean> goods_list;

    public String getTbmoney() {
        return tbmoney;
    }

    public void setTbmoney(String tbmoney) {
        this.tbmoney = tbmoney;
    }

    public int getTotal() {
        return total;
    }

    public boolean isIs_oauth() {
        return is_oauth;
    }

    public String getOauth_url() {
        return oauth_url;
    }

    public String getTb_url() {
        return tb_url;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setIs_oauth(boolean is_oauth) {
        this.is_oauth = is_oauth;
    }

    public void setOauth_url(String oauth_url) {
        this.oauth_url = oauth_url;
    }

    public void setTb_url(String tb_url) {
        this.tb_url = tb_url;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    public List<cn.cydator.shenjiang.bean.AdListBean> getAd_list() {
        return ad_list;
    }

    public void setAd_list(List<cn.cydator.shenjiang.bean.AdListBean> ad_list) {
        this.ad_list = ad_list;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * One goods entry. Prices, rates and dates are kept as Strings, and counts and type codes are
     * ints, so no arithmetic or parsing happens here.
     */
    public static class GoodsListBean  implements  Serializable{
        /**
         * title : airpods耳机蓝牙无线苹果xs/maxiPhonex来电通知耳机7代8plus手机
         * coupon_sdate :
         * coupon_edate :
         * coupon_remain_count :
         * price_man :
         * price_jian :
         * price : 20.0
         * current_price :
         * discount_price : 20.0
         * data_id : 552611012328
         * couponInfo :
         * plat_type : 2
         * sell : 1164
         * provcity : 广东 东莞
         * fanli : 0.15
         * fanli_bl : 0.08
         * is_gaofan : 0
         */

        private String title;
        private String coupon_sdate;
        private String coupon_edate;
        /**
         * An int, so it reads 0 when never set.
         */
        private int coupon_remain_count;
        private String price_man;
        private String price_jian;
        /**
         * price, current_price and discount_price are all text; any comparison or sum has to parse
         * them first.
         */
        private String price;
        private String current_price;
        private String discount_price;
        private String img;
        /**
         * Kept as a String. The sample id has 12 digits, which is more than an int can hold, since
         * the int maximum 2147483647 has 10 digits.
         */
        private String data_id;
        private String shopTitle;
        private String url;
        private String couponInfo;
        /**
         * plat_type is an int code, and its values are not defined in this class.
         */
        private int plat_type;
        private int sell;
        private String provcity;
        /**
         * tkl is kept as a String and is not in the sample keys.
         */
        private String tkl;
        /**
         * fanli and fanli_bl are text, for example 0.15 and 0.08 in the sample.
         */
        private String fanli;
        private String fanli_bl;
        /**
         * is_gaofan is an int, not a boolean.
         */
        private int is_gaofan;
        /**
         * Stays null until setSmall_images is called.
         */
        private List<String> small_images;

        public String getTitle() {
            return title;
        }

        public String getCoupon_sdate() {
            return coupon_sdate;
        }

        public String getCoupon_edate() {
            return coupon_edate;
        }

        public int getCoupon_remain_count() {
            return coupon_remain_count;
        }

        public String getPrice_man() {
            return price_man;
        }

        public String getPrice_jian() {
            return price_jian;
        }

        public String getPrice() {
            return price;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public String getImg() {
            return img;
        }

        public String getData_id() {
            return data_id;
        }

        public String getShopTitle() {
            return shopTitle;
        }

        public String getUrl() {
            return url;
        }

        public String getCouponInfo() {
            return couponInfo;
        }

        public int getPlat_type() {
            return plat_type;
        }

        public int getSell() {
            return sell;
        }

        public String getProvcity() {
            return provcity;
        }

        public String getTkl() {
            return tkl;
        }

        public String getFanli() {
            return fanli;
        }

        public String getFanli_bl() {
            return fanli_bl;
        }

        public int getIs_gaofan() {
            return is_gaofan;
        }

        public List<String> getSmall_images() {
            return small_images;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCoupon_sdate(String coupon_sdate) {
            this.coupon_sdate = coupon_sdate;
        }

        public void setCoupon_edate(String coupon_edate) {
            this.coupon_edate = coupon_edate;
        }

        public void setCoupon_remain_count(int coupon_remain_count) {
            this.coupon_remain_count = coupon_remain_count;
        }

        public void setPrice_man(String price_man) {
            this.price_man = price_man;
        }

        public void setPrice_jian(String price_jian) {
            this.price_jian = price_jian;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setCurrent_price(String current_price) {
            this.current_price = current_price;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setData_id(String data_id) {
            this.data_id = data_id;
        }

        public void setShopTitle(String shopTitle) {
            this.shopTitle = shopTitle;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setCouponInfo(String couponInfo) {
            this.couponInfo = couponInfo;
        }

        public void setPlat_type(int plat_type) {
            this.plat_type = plat_type;
        }

        public void setSell(int sell) {
            this.sell = sell;
        }

        public void setProvcity(String provcity) {
            this.provcity = provcity;
        }

        public void setTkl(String tkl) {
            this.tkl = tkl;
        }

        public void setFanli(String fanli) {
            this.fanli = fanli;
        }

        public void setFanli_bl(String fanli_bl) {
            this.fanli_bl = fanli_bl;
        }

        public void setIs_gaofan(int is_gaofan) {
            this.is_gaofan = is_gaofan;
        }

        public void setSmall_images(List<String> small_images) {
            this.small_images = small_images;
        }
    }

    /**
     * A nested, Serializable ad record. Inside GetFanliByIdBean the simple name AdListBean refers
     * to this class, but ad_list uses the top-level class with the same name. Only ad_title has a
     * getter and a setter.
     */
    public static class AdListBean  implements Serializable{

        private int ad_id;
        private String ad_title;
        private String ad_img;
        private String ad_url;
        private String start_time;

        public String getAd_title() {
            return ad_title;
        }

        public void setAd_title(String ad_title) {
            this.ad_title = ad_title;
        }

        /**
         * end_time, like ad_id, ad_img, ad_url and start_time, has no accessor.
         */
        private String end_time;
    }
}
