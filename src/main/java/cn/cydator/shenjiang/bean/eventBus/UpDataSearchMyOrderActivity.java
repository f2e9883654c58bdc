/*
 * Has no fields, so an instance carries nothing beyond its class.
 */
package cn.cydator.shenjiang.bean.eventBus;

public class UpDataSearchMyOrderActivity {

    public UpDataSearchMyOrderActivity() {
        super();
    }
}
