/*
 * Holds two strings behind plain accessors; its type parameter is itself named ProfitsDetail, so
 * inside this body that name means the parameter, not the class.
 */
package cn.cydator.shenjiang.bean.profitsDetail;

public class ProfitsDetail <ProfitsDetail>{

    private String daili_tjr;
    private String username;

    public String getDaili_tjr() {
        return daili_tjr;
    }

    public String getUsername() {
        return username;
    }

    public void setDaili_tjr(String daili_tjr) {
        this.daili_tjr = daili_tjr;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
