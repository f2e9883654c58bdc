/*
 * Carries one success flag, fixed by the constructor and read through isSuccess.
 */
package cn.cydator.shenjiang.bean.eventBus;

public class ShareResult {

    private boolean success;

    public ShareResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
