/*
 * Holds three URL strings and two flags, is_oauth and is_baichuan, with plain getters and setters
 * and no checks between them.
 */
package cn.cydator.shenjiang.bean;

public class TianMaoBean {

  private String active_url;
  /**
   * The boolean flags are read through isIs_oauth and isIs_baichuan, with the "is" prefix doubled
   * onto names that already start with "is"; both read false until set.
   */
  private boolean is_oauth;
  private String oauth_url;
  private String tb_url;
  private boolean is_baichuan;

  public String getActive_url() {
    return active_url;
  }

  public String getOauth_url() {
    return oauth_url;
  }

  public String getTb_url() {
    return tb_url;
  }

  public boolean isIs_baichuan() {
    return is_baichuan;
  }

  public boolean isIs_oauth() {
    return is_oauth;
  }

  public void setActive_url(String active_url) {
    this.active_url = active_url;
  }

  public void setIs_baichuan(boolean is_baichuan) {
    this.is_baichuan = is_baichuan;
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
}
