/*
 * Carries one success flag, fixed at construction and readable through isSuccess.
 */
package cn.cydator.shenjiang.bean.eventBus;

public class CheckInEvent {

    private boolean success;

    public CheckInEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
