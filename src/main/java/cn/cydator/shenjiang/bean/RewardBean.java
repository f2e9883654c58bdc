/*
 * Holds a paged reward listing, with page flags and totals at the top and a list of Reward rows
 * underneath. Both classes are plain getter/setter pairs with no checks, so user_list stays null
 * until setUser_list is called, and it may be null or empty for a page with no rows.
 */
package cn.cydator.shenjiang.bean;

import java.util.List;

public class RewardBean {

  private String app_tb_reward_details;
  /**
   * total_money is a double, while count, first_order and tbmoney are strings, so those three must
   * be parsed before any arithmetic with it.
   */
  private double total_money;
  private boolean is_page;
  private int total_page;
  private String count;
  private String first_order;
  private String tbmoney;
  private List<Reward> user_list;

  public String getApp_tb_reward_details() {
    return app_tb_reward_details;
  }

  public String getCount() {
    return count;
  }

  public String getFirst_order() {
    return first_order;
  }

  public String getTbmoney() {
    return tbmoney;
  }

  public double getTotal_money() {
    return total_money;
  }

  public int getTotal_page() {
    return total_page;
  }

  public List<Reward> getUser_list() {
    return user_list;
  }

  /**
   * Read through is_page(), not isIs_page or getIs_page, even though the setter is setIs_page; the
   * two accessor names do not follow one pattern.
   */
  public boolean is_page() {
    return is_page;
  }

  public void setApp_tb_reward_details(String app_tb_reward_details) {
    this.app_tb_reward_details = app_tb_reward_details;
  }

  public void setCount(String count) {
    this.count = count;
  }

  public void setFirst_order(String first_order) {
    this.first_order = first_order;
  }

  public void setIs_page(boolean is_page) {
    this.is_page = is_page;
  }

  public void setTbmoney(String tbmoney) {
    this.tbmoney = tbmoney;
  }

  public void setTotal_money(double total_money) {
    this.total_money = total_money;
  }

  public void setTotal_page(int total_page) {
    this.total_page = total_page;
  }

  public void setUser_list(List<Reward> user_list) {
    this.user_list = user_list;
  }

  /**
   * One row of user_list; every field, money included, is a String, so a value such as "12.50"
   * must be parsed before rows can be summed.
   */
  public static class Reward {

    private String status;
    private String money;
    private String buy_time;
    private String money_status;
    private String mobile;

    public String getBuy_time() {
      return buy_time;
    }

    public String getMobile() {
      return mobile;
    }

    public String getMoney() {
      return money;
    }

    public String getMoney_status() {
      return money_status;
    }

    public String getStatus() {
      return status;
    }

    public void setBuy_time(String buy_time) {
      this.buy_time = buy_time;
    }

    public void setMobile(String mobile) {
      this.mobile = mobile;
    }

    public void setMoney(String money) {
      this.money = money;
    }

    public void setMoney_status(String money_status) {
      this.money_status = money_status;
    }

    public void setStatus(String status) {
      this.status = status;
    }
  }
}
