/*
 * Mutable holder for one redemption record: nine private fields, each with a plain getter and
 * setter, and a toString that prints them all. Nothing is checked on set, so unset strings stay
 * null, the int limit stays 0 and each double stays 0.0.
 */
package cn.cydator.shenjiang.bean;

public class RedeemGoods {

  private String id;
  private String realname;
  private String mobile;
  private String qq;
  private int limit;
  /**
   * jifenbao and jifen are kept apart from goods_jifenbao and goods_jifen; the class never relates
   * the two pairs, so any comparison between them is left to callers.
   */
  private double jifenbao;
  private double jifen;
  private double goods_jifenbao;
  private double goods_jifen;

  public double getGoods_jifen() {
    return goods_jifen;
  }

  public double getGoods_jifenbao() {
    return goods_jifenbao;
  }

  public String getId() {
    return id;
  }

  public double getJifen() {
    return jifen;
  }

  public double getJifenbao() {
    return jifenbao;
  }

  public int getLimit() {
    return limit;
  }

  public String getMobile() {
    return mobile;
  }

  public String getQq() {
    return qq;
  }

  public String getRealname() {
    return realname;
  }

  public void setGoods_jifen(double goods_jifen) {
    this.goods_jifen = goods_jifen;
  }

  public void setGoods_jifenbao(double goods_jifenbao) {
    this.goods_jifenbao = goods_jifenbao;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setJifen(double jifen) {
    this.jifen = jifen;
  }

  public void setJifenbao(double jifenbao) {
    this.jifenbao = jifenbao;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public void setQq(String qq) {
    this.qq = qq;
  }

  public void setRealname(String realname) {
    this.realname = realname;
  }

  /**
   * Prints every field, mobile and qq included, so a logged instance carries those values
   * verbatim; a null string shows inside the quotes, e.g. realname='null'.
   */
  @Override public String toString() {
    return "RedeemGoods{" +
        "id='" + id + '\'' +
        ", realname='" + realname + '\'' +
        ", mobile='" + mobile + '\'' +
        ", qq='" + qq + '\'' +
        ", limit=" + limit +
        ", jifenbao=" + jifenbao +
        ", jifen=" + jifen +
        ", goods_jifenbao=" + goods_jifenbao +
        ", goods_jifen=" + goods_jifen +
        '}';
  }
}
