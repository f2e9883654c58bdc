/*
 * Describes one product's detail: id, title, image and URL, several price and coupon values kept
 * as strings, sales and platform ints, and a list of ads. Only discount_price, price_jian and the
 * two coupon dates have setters, so those four are the only fields code outside the class can
 * overwrite.
 */
package cn.cydator.shenjiang.bean;

import java.util.List;

public class JDGoodsDetailBean {

    private String data_id;
    private String title;
    private String img;
    private String url;
    /**
     * Prices stay strings, so any arithmetic needs parsing by the caller and must cope with null
     * or non-numeric text.
     */
    private String price;
    private String discount_price;
    private String price_jian;
    private String coupon_sdate;
    private String coupon_edate;
    private String fanli;
    private int sell;
    private int plat_type;
    /**
     * Reuses AdListBean, so each ad carries its own link descriptor.
     */
    private List<AdListBean> ad_list;

    public String getData_id() {
        return data_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getPrice_jian() {
        return price_jian;
    }

    public void setPrice_jian(String price_jian) {
        this.price_jian = price_jian;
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

    public String getFanli() {
        return fanli;
    }

    public int getSell() {
        return sell;
    }

    public int getPlat_type() {
        return plat_type;
    }

    public List<AdListBean> getAd_list() {
        return ad_list;
    }
}
