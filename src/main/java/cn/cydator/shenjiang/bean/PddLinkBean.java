/*
 * Pairs a data_id with a url as two Strings, each null until its setter is called.
 */
package cn.cydator.shenjiang.bean;

public class PddLinkBean {

    private String data_id;

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String url;


}
