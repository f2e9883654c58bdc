/*
 * Has no fields, so an instance conveys nothing beyond its class.
 */
package cn.cydator.shenjiang.bean.eventBus;

/**
 * 通知用户数据修改的EventBus
 */
public class UserNotifyDataEvent {
    public UserNotifyDataEvent() {
        super();
    }
}
