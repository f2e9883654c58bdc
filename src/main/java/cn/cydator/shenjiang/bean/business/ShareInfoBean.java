/*
 * Stores share details as plain fields: type and title strings, a matter_id, several price
 * strings, a list of image strings and two boolean flags, with getters and setters that read and
 * write them directly. No field is derived from another; callers combine them as needed.
 */
package cn.cydator.shenjiang.bean.business;

import java.util.List;

public class ShareInfoBean {
    private String type;
    private String tb_url;
    /**
     * matter_id is an int, so an unset value reads as 0, which callers can't tell apart from a
     * real 0.
     */
    private int matter_id;
    private String matter_type;
    private String title;
    private String qrcode;
    /**
     * All four price values are Strings, so any comparison or arithmetic needs parsing first, and
     * a malformed value is passed through untouched.
     */
    private String last_price;
    private String price;
    private String price_jian;
    private String discount_price;
    private String oauth_url;
    /**
     * Null until setImg runs; the same list object is returned, not a copy.
     */
    private List<String> img;
    /**
     * Both booleans are false until set; their getters follow the isIs_ naming, so a name-based
     * tool sees properties named is_oauth and is_auth_baicun.
     */
    private boolean is_oauth;
    private boolean is_auth_baicun;


    public String getType() {
        return type;
    }

    public String getTb_url() {
        return tb_url;
    }

    public int getMatter_id() {
        return matter_id;
    }

    public String getMatter_type() {
        return matter_type;
    }

    public String getTitle() {
        return title;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getLast_price() {
        return last_price;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_jian() {
        return price_jian;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getOauth_url() {
        return oauth_url;
    }

    public List<String> getImg() {
        return img;
    }

    public boolean isIs_oauth() {
        return is_oauth;
    }

    public boolean isIs_auth_baicun() {
        return is_auth_baicun;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTb_url(String tb_url) {
        this.tb_url = tb_url;
    }

    public void setMatter_id(int matter_id) {
        this.matter_id = matter_id;
    }

    public void setMatter_type(String matter_type) {
        this.matter_type = matter_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setLast_price(String last_price) {
        this.last_price = last_price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_jian(String price_jian) {
        this.price_jian = price_jian;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public void setOauth_url(String oauth_url) {
        this.oauth_url = oauth_url;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public void setIs_oauth(boolean is_oauth) {
        this.is_oauth = is_oauth;
    }

    public void setIs_auth_baicun(boolean is_auth_baicun) {
        this.is_auth_baicun = is_auth_baicun;
    }
}
