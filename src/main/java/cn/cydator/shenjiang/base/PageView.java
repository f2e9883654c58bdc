package cn.cydator.shenjiang.base;

import android.app.Activity;

import rx.Subscription;

/**
 * 页面基类相关
 */

public interface PageView {

    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 销毁dialog
     */
    void dismissDialog();

    /**
     * 隐藏加载
     */
    void hideLoading();


    /**
     * Layout id of the page content.
     */
    int getContentLayoutId();

    /**
     * 显示消息
     */
    void showMessage(String msg);

    /**
     * 管理RX
     */
    void addSubscription(Subscription s);

    /**
     * 点击拦截器等->重试按钮
     */
    void onRetry();

    /**
     * Activity hosting this page.
     */
    Activity getActivity2();

    /**
     * 拦截等结束
     */
    void onFlowEnd();
}
