/*
 * Holds an int cashback_type and two strings, gains and scale, all read-only from outside.
 */
package cn.cydator.shenjiang.bean;

public class UseQuanyikaBean {

    private int cashback_type;
    private String gains;
    private String scale;

    public int getCashback_type() {
        return cashback_type;
    }

    public String getGains() {
        return gains;
    }

    public String getScale() {
        return scale;
    }
}
