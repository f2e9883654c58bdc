/*
 * Holds a rule text plus a list of UsertypeBean entries, each a plain getter/setter holder;
 * usertype is null until set.
 */
package cn.cydator.shenjiang.bean;

import java.util.List;

public class ShowGetMonkeyBean {

  private String rule_text;
  private List<UsertypeBean> usertype;

  public String getRule_text() {
    return rule_text;
  }

  public List<UsertypeBean> getUsertype() {
    return usertype;
  }

  public void setRule_text(String rule_text) {
    this.rule_text = rule_text;
  }

  public void setUsertype(List<UsertypeBean> usertype) {
    this.usertype = usertype;
  }

  /**
   * One entry of usertype. level_num and fl_fh_bl are strings while status is an int, so only
   * status can be compared numerically without parsing; an unset status reads 0.
   */
  public static class UsertypeBean {

    private String fl_fh_bl;
    private String title;
    private String level_num;
    private int status;

    public String getFl_fh_bl() {
      return fl_fh_bl;
    }

    public String getLevel_num() {
      return level_num;
    }

    public int getStatus() {
      return status;
    }

    public String getTitle() {
      return title;
    }

    public void setFl_fh_bl(String fl_fh_bl) {
      this.fl_fh_bl = fl_fh_bl;
    }

    public void setLevel_num(String level_num) {
      this.level_num = level_num;
    }

    public void setStatus(int status) {
      this.status = status;
    }

    public void setTitle(String title) {
      this.title = title;
    }
  }
}
