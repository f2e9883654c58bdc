/*
 * Pairs an int code with a message; unlike HttpResult, its code is numeric.
 */
package cn.cydator.shenjiang.bean;

public class SchemeFilterBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
