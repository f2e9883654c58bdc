/*
 * Wraps a list of AccountListBean entries, each carrying tb_nick, tb_openid and an is_default
 * marker, all through plain getters and setters.
 */
package cn.cydator.shenjiang.bean;

import java.util.List;

public class TBAccount {

  private List<AccountListBean> account_list;

  public List<AccountListBean> getAccount_list() {
    return account_list;
  }

  public void setAccount_list(List<AccountListBean> account_list) {
    this.account_list = account_list;
  }

  public static class AccountListBean {

    /**
     * is_default is an int rather than a boolean, so callers test it by value; an entry built
     * without calling setIs_default reads 0.
     */
    private int is_default;
    private String tb_nick;
    private String tb_openid;

    public int getIs_default() {
      return is_default;
    }

    public String getTb_nick() {
      return tb_nick;
    }

    public String getTb_openid() {
      return tb_openid;
    }

    public void setIs_default(int is_default) {
      this.is_default = is_default;
    }

    public void setTb_nick(String tb_nick) {
      this.tb_nick = tb_nick;
    }

    public void setTb_openid(String tb_openid) {
      this.tb_openid = tb_openid;
    }
  }
}
