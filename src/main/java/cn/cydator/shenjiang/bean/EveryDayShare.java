/*
 * Carries a single boolean status that reads false when never set.
 */
package cn.cydator.shenjiang.bean;

public class EveryDayShare {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
