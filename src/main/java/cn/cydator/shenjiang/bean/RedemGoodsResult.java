/*
 * Carries a single int field named auto, read as 0 when not set.
 */
package cn.cydator.shenjiang.bean;

public class RedemGoodsResult {

    private int auto;

    public int getAuto() {
        return auto;
    }
}
