/*
 * Carries an integral string fixed at construction; the class neither parses nor checks it.
 */
package cn.cydator.shenjiang.bean.eventBus;

public class IntegralChangeEvent {

    private String integral;

    public IntegralChangeEvent(String integral) {
        this.integral = integral;
    }

    public String getIntegral() {
        return integral;
    }
}
