/*
 * Holds one page of a goods listing, with paging data in ShopGoodsBean and one GoodsListBean per
 * item in goods_list. Every member is a plain getter/setter pair with no validation, so goods_list
 * is null until set and numeric fields default to 0.
 */
package cn.cydator.shenjiang.bean;

import java.util.List;

public class ShopGoodsBean {

  /**
   * is_page is kept as a String here, whereas RewardBean and TaoBaoPlateBean hold the same flag as
   * a boolean, so callers must compare its text rather than test it as a flag.
   */
  private String is_page;
  /**
   * page and total_page are plain ints, and nothing keeps page at or below total_page, so a caller
   * deciding whether to fetch more must compare the two itself.
   */
  private int page;
  private int total_page;
  private List<GoodsListBean> goods_list;

  public List<GoodsListBean> getGoods_list() {
    return goods_list;
  }

  public String getIs_page() {
    return is_page;
  }

  public int getPage() {
    return page;
  }

  public int getTotal_page() {
    return total_page;
  }

  public void setGoods_list(List<GoodsListBean> goods_list) {
    this.goods_list = goods_list;
  }

  public void setIs_page(String is_page) {
    this.is_page = is_page;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public void setTotal_page(int total_page) {
    this.total_page = total_page;
  }

  /**
   * One listed item. Field types are mixed: price is a String but discount_price is a double, and
   * price_man is a double but price_jian is a String. For example, a price of "19.90" needs
   * Double.parseDouble before it can be set against a discount_price of 15.9.
   */
  public static class GoodsListBean {

    private String nick;
    private int category;
    private String item_description;
    private String title;
    private String user_type;
    private String is_gaofan;
    private String img;
    private String price;
    private String couponInfo;
    private String url;
    private String fanli_bl;
    private double discount_price;
    private double price_man;
    private String price_jian;
    private String shop_title;
    private double quan_surplus;
    /**
     * data_id is a long here, while TaoBaoPlateBean.GoodsListBean and TianmaoYiJianfanlibean hold
     * data_id as a String; moving an id between them needs Long.parseLong or String.valueOf.
     */
    private long data_id;
    private double quan_total;
    /**
     * fanli is a double while fanli_bl is a String; TianmaoYiJianfanlibean.FanliBean uses the
     * reverse pairing, so values copied between the two need converting each way.
     */
    private double fanli;
    /**
     * The three quan_ time fields are kept as unparsed strings, and no ordering between quan_stime
     * and quan_etime is checked.
     */
    private String quan_countdown;
    private String quan_etime;
    private String quan_stime;

    public int getCategory() {
      return category;
    }

    public String getCouponInfo() {
      return couponInfo;
    }

    public long getData_id() {
      return data_id;
    }

    public double getDiscount_price() {
      return discount_price;
    }

    public double getFanli() {
      return fanli;
    }

    public String getFanli_bl() {
      return fanli_bl;
    }

    public String getImg() {
      return img;
    }

    public String getIs_gaofan() {
      return is_gaofan;
    }

    public String getItem_description() {
      return item_description;
    }

    public String getNick() {
      return nick;
    }

    public String getPrice() {
      return price;
    }

    public String getPrice_jian() {
      return price_jian;
    }

    public double getPrice_man() {
      return price_man;
    }

    public String getQuan_countdown() {
      return quan_countdown;
    }

    public String getQuan_etime() {
      return quan_etime;
    }

    public String getQuan_stime() {
      return quan_stime;
    }

    public double getQuan_surplus() {
      return quan_surplus;
    }

    public double getQuan_total() {
      return quan_total;
    }

    public String getShop_title() {
      return shop_title;
    }

    public String getTitle() {
      return title;
    }

    public String getUrl() {
      return url;
    }

    public String getUser_type() {
      return user_type;
    }

    public void setCategory(int category) {
      this.category = category;
    }

    public void setCouponInfo(String couponInfo) {
      this.couponInfo = couponInfo;
    }

    public void setData_id(long data_id) {
      this.data_id = data_id;
    }

    public void setDiscount_price(double discount_price) {
      this.discount_price = discount_price;
    }

    public void setFanli(double fanli) {
      this.fanli = fanli;
    }

    public void setFanli_bl(String fanli_bl) {
      this.fanli_bl = fanli_bl;
    }

    public void setImg(String img) {
      this.img = img;
    }

    public void setIs_gaofan(String is_gaofan) {
      this.is_gaofan = is_gaofan;
    }

    public void setItem_description(String item_description) {
      this.item_description = item_description;
    }

    public void setNick(String nick) {
      this.nick = nick;
    }

    public void setPrice(String price) {
      this.price = price;
    }

    public void setPrice_jian(String price_jian) {
      this.price_jian = price_jian;
    }

    public void setPrice_man(double price_man) {
      this.price_man = price_man;
    }

    public void setQuan_countdown(String quan_countdown) {
      this.quan_countdown = quan_countdown;
    }

    public void setQuan_etime(String quan_etime) {
      this.quan_etime = quan_etime;
    }

    public void setQuan_stime(String quan_stime) {
      this.quan_stime = quan_stime;
    }

    public void setQuan_surplus(double quan_surplus) {
      this.quan_surplus = quan_surplus;
    }

    public void setQuan_total(double quan_total) {
      this.quan_total = quan_total;
    }

    public void setShop_title(String shop_title) {
      this.shop_title = shop_title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public void setUser_type(String user_type) {
      this.user_type = user_type;
    }
  }
}
