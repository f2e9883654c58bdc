package cn.cydator.shenjiang.bean.eventBus;

/**
 * 修改 关于免单申请 的数据
 */
public class UpdateMianDanEvent {
    /**
     * Carries no data; the event type alone triggers the update.
     */
    public UpdateMianDanEvent() {
        super();
    }
}
