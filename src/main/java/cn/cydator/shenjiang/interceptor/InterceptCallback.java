package cn.cydator.shenjiang.interceptor;

/**
 * Tells the caller whether an interceptor passed or blocked the action.
 */
public interface InterceptCallback {

    /**
     * 拦截验证通过
     *
     * @param interceptor 当前拦截者
     */
    void onPassed(Interceptor interceptor);

    /**
     * 拦截验证被拦截
     *
     * @param interceptor 当前拦截者
     */
    void onIntercepted(Interceptor interceptor);

}
