/*
 * Holds one product's detail data: title, images, prices, rebate values, coupon details, sales
 * count, shop name, a url and an ad list. Each getter and setter stores or returns its value as
 * given, with no checks or copies. Most amounts and all dates are Strings, so any math or date
 * comparison needs parsing first.
 */
package cn.cydator.shenjiang.bean;

import java.util.List;

public class PddDetailBean {

    private String data_id;
    private String title;
    private String img;
    private String fanli_bl;
    private String fanli;
    /**
     * price, price_man, price_jian and discount_price are all text. Comparing them as strings
     * orders them by character, so "9.90" sorts after "10.00".
     */
    private String price;
    private String price_man;
    private String price_jian;
    /**
     * coupon_remain_count, is_gaofan, sell and plat_type are ints that read 0 until set, so a 0
     * cannot tell an unset value from a real zero.
     */
    private int coupon_remain_count;
    private String coupon_sdate;
    private String coupon_edate;
    /**
     * has_coupon is a separate flag, and nothing here keeps it in step with the coupon dates, the
     * remaining count or couponInfo.
     */
    private boolean has_coupon;
    private int is_gaofan;
    private String discount_price;
    private int sell;
    private int plat_type;
    private String shopTitle;
    private String url;
    /**
     * Both lists are null until set. The getters return the stored list itself, so edits made
     * through them change this bean.
     */
    private List<String> small_images;
    private List<AdListBean> ad_list;
    private String couponInfo;

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFanli_bl() {
        return fanli_bl;
    }

    public void setFanli_bl(String fanli_bl) {
        this.fanli_bl = fanli_bl;
    }

    public String getFanli() {
        return fanli;
    }

    public void setFanli(String fanli) {
        this.fanli = fanli;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_man() {
        return price_man;
    }

    public void setPrice_man(String price_man) {
        this.price_man = price_man;
    }

    public String getPrice_jian() {
        return price_jian;
    }

    public void setPrice_jian(String price_jian) {
        this.price_jian = price_jian;
    }

    public int getCoupon_remain_count() {
        return coupon_remain_count;
    }

    public void setCoupon_remain_count(int coupon_remain_count) {
        this.coupon_remain_count = coupon_remain_count;
    }

    public String getCoupon_sdate() {
        return coupon_sdate;
    }

    public void setCoupon_sdate(String coupon_sdate) {
        this.coupon_sdate = coupon_sdate;
    }

    public String getCoupon_edate() {
        return coupon_edate;
    }

    public void setCoupon_edate(String coupon_edate) {
        this.coupon_edate = coupon_edate;
    }

    /**
     * The boolean getter takes the is-prefix, giving isHas_coupon, while is_gaofan is an int, so
     * its getter stays getIs_gaofan.
     */
    public boolean isHas_coupon() {
        return has_coupon;
    }

    public void setHas_coupon(boolean has_coupon) {
        this.has_coupon = has_coupon;
    }

    public int getIs_gaofan() {
        return is_gaofan;
    }

    public void setIs_gaofan(int is_gaofan) {
        this.is_gaofan = is_gaofan;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public int getSell() {
        return sell;
    }

    public void setSell(int sell) {
        this.sell = sell;
    }

    public int getPlat_type() {
        return plat_type;
    }

    public void setPlat_type(int plat_type) {
        this.plat_type = plat_type;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getSmall_images() {
        return small_images;
    }

    public void setSmall_images(List<String> small_images) {
        this.small_images = small_images;
    }

    public List<AdListBean> getAd_list() {
        return ad_list;
    }

    public void setAd_list(List<AdListBean> ad_list) {
        this.ad_list = ad_list;
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }
}
