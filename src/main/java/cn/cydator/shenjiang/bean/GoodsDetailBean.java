package cn.cydator.shenjiang.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Detail of one goods item. Serializable, so every field type must stay serializable for an
 * instance to be written out.
 */
public class GoodsDetailBean implements Serializable {

    private String data_id;
    private String title;
    /**
     * Count as an int; a missing value stays 0.
     */
    private int sell;//已售
    private String fanli;//返利金额
    private int isQuan;//是否有优惠券
    private String url;

    /**
     * Starts as "0" so a bean whose setter is never called still yields a non-null price string.
     */
    private String discount_price = "0";//券后价

    private String price_man;//满
    private String price_jian;//减

    private String couponInfo;//券信息

    private String coupon_sdate;//开始时间
    private String coupon_edate;//结束时间

    private String img;
    private String shopTitle;//店铺名称

    private ArrayList<String> small_images;

    private String price;//商品售价


    public String getCouponInfo() {
        return couponInfo;
    }

    public String getCoupon_edate() {
        return coupon_edate;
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

    public String getImg() {
        return img;
    }

    public int getIsQuan() {
        return isQuan;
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

    public int getSell() {
        return sell;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public ArrayList<String> getSmall_images() {
        return small_images;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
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

    public void setCoupon_sdate(String coupon_sdate) {
        this.coupon_sdate = coupon_sdate;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setDiscount_price(String discount_price) {
        // Null becomes "0", keeping the non-null default that the field starts with.
        this.discount_price = discount_price == null ? "0" : discount_price;
    }

    public void setFanli(String fanli) {
        this.fanli = fanli;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsQuan(int isQuan) {
        this.isQuan = isQuan;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_jian(String price_jian) {
        // Null becomes "0", unlike price_man, which becomes an empty string.
        this.price_jian = price_jian == null ? "0" : price_jian;
    }

    public void setPrice_man(String price_man) {
        // Null becomes an empty string, not "0", so the threshold and the discount amount default
        // differently.
        this.price_man = price_man == null ? "" : price_man;
    }

    public void setSell(int sell) {
        this.sell = sell;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public void setSmall_images(ArrayList<String> small_images) {
        this.small_images = small_images;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Declared after the accessors but still an ordinary field, read by getType and written by
     * setType.
     */
    private int type;//状态
}
