/*
 * Exposes an int is_get, an endtime string and a list of text lines, all getter-only and never
 * assigned within the class.
 */
package cn.cydator.shenjiang.bean.newbie;

import java.util.ArrayList;

public class HongBaoBean {

    private int is_get;
    private String endtime;
    private ArrayList<String> text;

    public int getIs_get() {
        return is_get;
    }

    public String getEndtime() {
        return endtime;
    }

    public ArrayList<String> getText() {
        return text;
    }
}
