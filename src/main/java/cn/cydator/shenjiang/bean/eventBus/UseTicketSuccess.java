package cn.cydator.shenjiang.bean.eventBus;

/**
 * 使用 关于领取免单卷成功后 的数据
 */
public class UseTicketSuccess {
    /**
     * Carries no data; the event type alone triggers the update.
     */
    public UseTicketSuccess() {
        super();
    }
}
