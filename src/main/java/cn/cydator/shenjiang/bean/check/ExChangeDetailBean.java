/*
 * Holds the details of one exchange record as independent fields: goods info, status, time
 * strings, contact fields, ids and int amounts. Every getter returns its field as stored and every
 * setter overwrites it; nothing is computed, validated or cross-checked between fields.
 */
package cn.cydator.shenjiang.bean.check;

public class ExChangeDetailBean {

    private String goods_title;
    private int goods_type;
    private String goods_img;
    /**
     * status is a raw int; this class attaches no meaning to its values, so callers decide how
     * each number is shown.
     */
    private int status;
    private String exchange_mode;
    /**
     * exchange_time and verify_time are kept as Strings with no parsing, so their format is
     * whatever the setter received.
     */
    private String exchange_time;
    private String name;
    /**
     * order_id is a String here, while ExChangeListBean.ListBean types its order_id as Object, so
     * code moving a value between the two must convert it.
     */
    private String order_id;
    private String mobile;
    private String address;
    /**
     * exchange_id, integral, spend and goods_num are ints, so an unset value reads as 0 and a
     * value beyond int range can't be held.
     */
    private int exchange_id;
    private int integral;
    private int spend;
    private String remark;
    private String verify_time;
    private String why;
    private int goods_num;

    public String getGoods_title() {
        return goods_title;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public int getStatus() {
        return status;
    }

    public String getExchange_mode() {
        return exchange_mode;
    }

    public String getExchange_time() {
        return exchange_time;
    }

    public String getName() {
        return name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public int getExchange_id() {
        return exchange_id;
    }

    public int getIntegral() {
        return integral;
    }

    public int getSpend() {
        return spend;
    }

    public String getRemark() {
        return remark;
    }

    public String getVerify_time() {
        return verify_time;
    }

    public String getWhy() {
        return why;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExchange_mode(String exchange_mode) {
        this.exchange_mode = exchange_mode;
    }

    public void setExchange_time(String exchange_time) {
        this.exchange_time = exchange_time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setExchange_id(int exchange_id) {
        this.exchange_id = exchange_id;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setSpend(int spend) {
        this.spend = spend;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setVerify_time(String verify_time) {
        this.verify_time = verify_time;
    }

    public void setWhy(String why) {
        this.why = why;
    }

    /**
     * goods_num has its accessors at the end of the class, apart from the other pairs, but it
     * behaves the same way as they do.
     */
    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }
}
