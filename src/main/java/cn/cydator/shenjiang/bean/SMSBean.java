/*
 * Holds one int time value and is Serializable, so it can be passed whole.
 */
package cn.cydator.shenjiang.bean;

import java.io.Serializable;

public class SMSBean implements Serializable {

    private int time;

    public int getTime() {
        return time;
    }
}
