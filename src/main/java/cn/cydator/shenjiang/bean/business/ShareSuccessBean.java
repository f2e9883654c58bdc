/*
 * Holds a matter_id and forward_num pair as ints; both read as 0 until set, with no further logic.
 */
package cn.cydator.shenjiang.bean.business;

public class ShareSuccessBean {
    private int matter_id;
    private int  forward_num;

    public int getMatter_id() {
        return matter_id;
    }
    public int getForward_num() {
        return forward_num;
    }

    public void setMatter_id(int matter_id) {
        this.matter_id = matter_id;
    }

    public void setForward_num(int forward_num) {
        this.forward_num = forward_num;
    }
}
