/*
 * Holds no fields, so an instance conveys nothing beyond its class.
 */
package cn.cydator.shenjiang.bean.eventBus;

/**
 * 显示软键盘的自定义EventBus
 */
public class ShowKeybords {
    public ShowKeybords() {
        super();

    }
}
