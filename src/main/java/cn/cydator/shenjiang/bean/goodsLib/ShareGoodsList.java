/*
 * Getter-only url and txt pair; unassigned fields read as null.
 */
package cn.cydator.shenjiang.bean.goodsLib;

public class ShareGoodsList {

    private String url;
    private String txt;

    public String getUrl() {
        return url;
    }

    public String getTxt() {
        return txt;
    }
}
