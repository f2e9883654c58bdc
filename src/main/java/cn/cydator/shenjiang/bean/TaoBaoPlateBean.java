/*
 * Holds one page of a category plate: the outer cid, paging figures and tbmoney, plus three lists
 * of nested beans for categories, slides and goods. All members are plain getter/setter pairs
 * without checks, so each list is null until its setter runs. Only CategoryListBean and
 * GoodsListBean implement Serializable; neither the outer class nor SlidesBean does, so a single
 * category or goods item can go through Java serialization while a whole plate cannot.
 */
package cn.cydator.shenjiang.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaoBaoPlateBean {

  /**
   * The outer cid is a separate value from the cid inside each CategoryListBean, and nothing here
   * keeps it equal to any entry of category_list.
   */
  private int cid;
  /**
   * is_page is a boolean read through getIs_page, unlike RewardBean's is_page() accessor and
   * ShopGoodsBean's String flag.
   */
  private boolean is_page;
  private int page;
  private int total_page;
  /**
   * total and total_page are stored independently; neither is derived from the other or from
   * goods_list.size().
   */
  private int total;
  private String tbmoney;
  private List<CategoryListBean> category_list;
  private List<SlidesBean> slides;
  private List<GoodsListBean> goods_list;

  public List<CategoryListBean> getCategory_list() {
    return category_list;
  }

  public int getCid() {
    return cid;
  }

  public List<GoodsListBean> getGoods_list() {
    return goods_list;
  }

  public boolean getIs_page() {
    return is_page;
  }

  public int getPage() {
    return page;
  }

  public List<SlidesBean> getSlides() {
    return slides;
  }

  public String getTbmoney() {
    return tbmoney;
  }

  public int getTotal() {
    return total;
  }

  public int getTotal_page() {
    return total_page;
  }

  public void setCategory_list(List<CategoryListBean> category_list) {
    this.category_list = category_list;
  }

  public void setCid(int cid) {
    this.cid = cid;
  }

  public void setGoods_list(List<GoodsListBean> goods_list) {
    this.goods_list = goods_list;
  }

  public void setIs_page(boolean is_page) {
    this.is_page = is_page;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public void setSlides(List<SlidesBean> slides) {
    this.slides = slides;
  }

  public void setTbmoney(String tbmoney) {
    this.tbmoney = tbmoney;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  public void setTotal_page(int total_page) {
    this.total_page = total_page;
  }

  /**
   * Serializable category entry that pairs an int cid with its title; these are the entries of
   * category_list.
   */
  public static class CategoryListBean implements Serializable {

    private int cid;
    private String title;

    public int getCid() {
      return cid;
    }

    public String getTitle() {
      return title;
    }

    public void setCid(int cid) {
      this.cid = cid;
    }

    public void setTitle(String title) {
      this.title = title;
    }
  }

  /**
   * Slide entry of title, url and img strings; unlike its two sibling classes, it does not
   * implement Serializable.
   */
  public static class SlidesBean {

    private String title;
    private String url;
    private String img;

    public String getImg() {
      return img;
    }

    public String getTitle() {
      return title;
    }

    public String getUrl() {
      return url;
    }

    public void setImg(String img) {
      this.img = img;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setUrl(String url) {
      this.url = url;
    }
  }

  /**
   * Serializable item of goods_list. Prices, coupon fields and fanli values are all Strings here,
   * e.g. a discount_price of "9.90", so any arithmetic needs parsing first, while is_gaofan,
   * plat_type and sell are ints.
   */
  public static class GoodsListBean implements Serializable {

    private String provcity;
    private String data_id;
    private String coupon_edate;
    private String coupon_sdate;
    /**
     * coupon_remain_count is a String here but an int in TianmaoYiJianfanlibean.CouponInfoBean,
     * and the coupon dates are unparsed strings with no ordering check.
     */
    private String coupon_remain_count;
    private String couponInfo;
    private String price;
    private String discount_price;
    private String img;
    private String title;
    private String url;
    private String tbmoney;
    private String shopTitle;
    private String fanli;
    private String fanli_bl;
    private int is_gaofan;
    private String price_jian;
    private String price_man;
    /**
     * plat_type is read and written only through getUserType and setUserType, so code that looks
     * for a plat_type accessor finds none, and code that looks for a user_type field finds none
     * either.
     */
    private int plat_type;
    private int sell;
    /**
     * Declared as ArrayList rather than List; ArrayList is Serializable, so this field keeps
     * GoodsListBean serializable. The getter hands back the stored list itself, so any change a
     * caller makes to it shows up in this bean.
     */
    private ArrayList<String> small_images;

    public String getCouponInfo() {
      return couponInfo;
    }

    public String getCoupon_edate() {
      return coupon_edate;
    }

    public String getCoupon_remain_count() {
      return coupon_remain_count;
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

    public String getFanli_bl() {
      return fanli_bl;
    }

    public String getImg() {
      return img;
    }

    public int getIs_gaofan() {
      return is_gaofan;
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

    public String getProvcity() {
      return provcity;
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

    public String getTbmoney() {
      return tbmoney;
    }

    public String getTitle() {
      return title;
    }

    public String getUrl() {
      return url;
    }

    public int getUserType() {
      return plat_type;
    }

    public void setCouponInfo(String couponInfo) {
      this.couponInfo = couponInfo;
    }

    public void setCoupon_edate(String coupon_edate) {
      this.coupon_edate = coupon_edate;
    }

    public void setCoupon_remain_count(String coupon_remain_count) {
      this.coupon_remain_count = coupon_remain_count;
    }

    public void setCoupon_sdate(String coupon_sdate) {
      this.coupon_sdate = coupon_sdate;
    }

    public void setData_id(String data_id) {
      this.data_id = data_id;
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

    public void setImg(String img) {
      this.img = img;
    }

    public void setIs_gaofan(int is_gaofan) {
      this.is_gaofan = is_gaofan;
    }

    public void setPrice(String price) {
      this.price = price;
    }

    public void setPrice_jian(String price_jian) {
      this.price_jian = price_jian;
    }

    public void setPrice_man(String price_man) {
      this.price_man = price_man;
    }

    public void setProvcity(String provcity) {
      this.provcity = provcity;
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

    public void setTbmoney(String tbmoney) {
      this.tbmoney = tbmoney;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public void setUserType(int plat_type) {
      this.plat_type = plat_type;
    }
  }
}
