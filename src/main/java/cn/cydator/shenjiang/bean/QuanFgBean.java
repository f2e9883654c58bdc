/*
 * Holds three independent boolean flags, canUse, hasUsed and outTime, each false until set.
 * Nothing here keeps them consistent, so all three may be true at once.
 */
package cn.cydator.shenjiang.bean;

public class QuanFgBean {
    private boolean canUse;
    private boolean hasUsed;
    private boolean outTime;

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public boolean isHasUsed() {
        return hasUsed;
    }

    public void setHasUsed(boolean hasUsed) {
        this.hasUsed = hasUsed;
    }

    public boolean isOutTime() {
        return outTime;
    }

    public void setOutTime(boolean outTime) {
        this.outTime = outTime;
    }
}
