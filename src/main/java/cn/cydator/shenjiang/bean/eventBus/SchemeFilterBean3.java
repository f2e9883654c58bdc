/*
 * Same shape as SchemeFilterBean2: a getter-only code and message, reading 0 and null when
 * unassigned.
 */
package cn.cydator.shenjiang.bean.eventBus;

public class SchemeFilterBean3 {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
