/*
 * Holds a WeChat number and a WeChat image reference as Strings, with plain getters and setters.
 */
package cn.cydator.shenjiang.bean;

/**
 * 客服bean类
 */

public class CustomerBean {


    private String wechat_number;
    private String wechat_img;

    public String getWechat_number() {
        return wechat_number;
    }

    public String getWechat_img() {
        return wechat_img;
    }

    public void setWechat_number(String wechat_number) {
        this.wechat_number = wechat_number;
    }

    public void setWechat_img(String wechat_img) {
        this.wechat_img = wechat_img;
    }
}
