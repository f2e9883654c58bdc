/*
 * Carries a single URL string, null until assigned.
 */
package cn.cydator.shenjiang.bean;

public class JDLinkBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
