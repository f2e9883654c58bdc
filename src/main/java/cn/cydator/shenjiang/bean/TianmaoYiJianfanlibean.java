/*
 * Holds one item's coupon and fanli details together with oauth_url, tb_url, an is_oauth flag,
 * tbmoney, coupon_num and data_id. Coupon data sits in a nested CouponInfoBean and fanli data in a
 * nested FanliBean, both plain holders reached through getCouponInfo and getFanli. Those getters
 * return null until the matching setter is called, so a caller reading
 * getCouponInfo().getPrice_man() must check for null first.
 */
package cn.cydator.shenjiang.bean;

public class TianmaoYiJianfanlibean {

  private CouponInfoBean couponInfo;
  private String oauth_url;
  private FanliBean fanli;
  private String tb_url;
  /**
   * is_oauth defaults to false and is read through isIs_oauth.
   */
  private boolean is_oauth;
  private String tbmoney;
  /**
   * coupon_num is stored apart from CouponInfoBean.coupon_remain_count; neither is derived from or
   * checked against the other.
   */
  private int coupon_num;
  private String data_id;

  public CouponInfoBean getCouponInfo() {
    return couponInfo;
  }

  public int getCoupon_num() {
    return coupon_num;
  }

  public String getData_id() {
    return data_id;
  }

  public FanliBean getFanli() {
    return fanli;
  }

  public String getOauth_url() {
    return oauth_url;
  }

  public String getTb_url() {
    return tb_url;
  }

  public String getTbmoney() {
    return tbmoney;
  }

  public boolean isIs_oauth() {
    return is_oauth;
  }

  public void setCouponInfo(CouponInfoBean couponInfo) {
    this.couponInfo = couponInfo;
  }

  public void setCoupon_num(int coupon_num) {
    this.coupon_num = coupon_num;
  }

  public void setData_id(String data_id) {
    this.data_id = data_id;
  }

  public void setFanli(FanliBean fanli) {
    this.fanli = fanli;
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

  public void setTbmoney(String tbmoney) {
    this.tbmoney = tbmoney;
  }

  /**
   * Coupon details: price_jian, price_man and the two dates are unparsed strings,
   * coupon_remain_count is an int, and couponList is a single String rather than a collection.
   */
  public static class CouponInfoBean {

    private String price_jian;
    private String coupon_edate;
    private int coupon_remain_count;
    private String coupon_sdate;
    private String couponList;
    private String price_man;

    public String getCouponList() {
      return couponList;
    }

    public String getCoupon_edate() {
      return coupon_edate;
    }

    public int getCoupon_remain_count() {
      return coupon_remain_count;
    }

    public String getCoupon_sdate() {
      return coupon_sdate;
    }

    public String getPrice_jian() {
      return price_jian;
    }

    public String getPrice_man() {
      return price_man;
    }

    public void setCouponList(String couponList) {
      this.couponList = couponList;
    }

    public void setCoupon_edate(String coupon_edate) {
      this.coupon_edate = coupon_edate;
    }

    public void setCoupon_remain_count(int coupon_remain_count) {
      this.coupon_remain_count = coupon_remain_count;
    }

    public void setCoupon_sdate(String coupon_sdate) {
      this.coupon_sdate = coupon_sdate;
    }

    public void setPrice_jian(String price_jian) {
      this.price_jian = price_jian;
    }

    public void setPrice_man(String price_man) {
      this.price_man = price_man;
    }
  }

  /**
   * fanli is a String while fanli_bl is a double, the reverse of ShopGoodsBean.GoodsListBean, and
   * is_gaofan is an int as in TaoBaoPlateBean.GoodsListBean; an unset fanli_bl reads 0.0.
   */
  public static class FanliBean {

    private String fanli;
    private int is_gaofan;
    private double fanli_bl;

    public String getFanli() {
      return fanli;
    }

    public double getFanli_bl() {
      return fanli_bl;
    }

    public int getIs_gaofan() {
      return is_gaofan;
    }

    public void setFanli(String fanli) {
      this.fanli = fanli;
    }

    public void setFanli_bl(double fanli_bl) {
      this.fanli_bl = fanli_bl;
    }

    public void setIs_gaofan(int is_gaofan) {
      this.is_gaofan = is_gaofan;
    }
  }
}
