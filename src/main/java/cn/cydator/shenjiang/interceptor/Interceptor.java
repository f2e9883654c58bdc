/*
 * Abstract gate. Subclasses define the condition check, the handler and the request code.
 */
package cn.cydator.shenjiang.interceptor;

public abstract class Interceptor {

    /**
     * 获取一个请求码
     */
    public abstract int getRequestCode();

    public abstract boolean isSatisfied(InterceptCallback callback);


    /**
     * 处理拦截
     */
    public abstract void handle(InterceptCallback callback);
}
