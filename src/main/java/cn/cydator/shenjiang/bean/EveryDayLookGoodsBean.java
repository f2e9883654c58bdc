/*
 * Holds daily progress as display text and a boolean status, with plain getters and setters.
 */
package cn.cydator.shenjiang.bean;

/**
 * 完成每日浏览
 */

public class EveryDayLookGoodsBean {

    /**
     * progress : 今日进度(1/3)
     * status : true
     */

    private String progress;
    private boolean status;

    public String getProgress() {
        return progress;
    }

    public boolean isStatus() {
        return status;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
