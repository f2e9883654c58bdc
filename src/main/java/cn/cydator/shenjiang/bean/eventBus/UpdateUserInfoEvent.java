/*
 * Carries one update flag, set by the constructor and read back through isUpdate.
 */
package cn.cydator.shenjiang.bean.eventBus;

public class UpdateUserInfoEvent {

    private boolean update;

    public UpdateUserInfoEvent(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}
