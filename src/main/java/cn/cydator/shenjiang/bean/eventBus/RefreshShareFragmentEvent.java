/*
 * Carries one boolean that is fixed at construction, since there is no setter.
 */
package cn.cydator.shenjiang.bean.eventBus;

public class RefreshShareFragmentEvent {

    private boolean refresh;

    public RefreshShareFragmentEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
