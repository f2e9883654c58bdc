/*
 * Holds a boxed Long stime, which is null when unset, so unboxing it to a long can throw
 * NullPointerException.
 */
package cn.cydator.shenjiang.bean.splash;

public class ServerTime {

    private Long stime;

    public Long getStime() {
        return stime;
    }
}
