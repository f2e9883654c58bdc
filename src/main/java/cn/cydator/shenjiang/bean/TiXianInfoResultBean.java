/*
 * Plain holder of three strings, alipay, money and tnmoney, each with a getter and setter; the two
 * amounts stay as text, so a value like "100.00" must be parsed before it is used in arithmetic.
 */
package cn.cydator.shenjiang.bean;

public class TiXianInfoResultBean {

  private String alipay;
  private String money;
  private String tnmoney;

  public String getAlipay() {
    return alipay;
  }

  public String getMoney() {
    return money;
  }

  public String getTnmoney() {
    return tnmoney;
  }

  public void setAlipay(String alipay) {
    this.alipay = alipay;
  }

  public void setMoney(String money) {
    this.money = money;
  }

  public void setTnmoney(String tnmoney) {
    this.tnmoney = tnmoney;
  }
}
