/*
 * Shows a loading message on the page while a subscription runs, and dismisses the dialog when the
 * subscription completes or fails. Both constructors set showLoading to true, so onStart always
 * shows loadingMessage after the parent's start. The two-argument form passes false for the
 * inherited showMessage flag.
 */
package cn.cydator.shenjiang.api;

import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.utils.common.LogUtils;

/**
 * 带加载框的Subscribe
 *
 */
public abstract class LoadingSubscriber<T> extends ProgressSubscriber<T> {
    /**
     * Default text only; either constructor replaces it with the value it is given, even null.
     */
    private String loadingMessage = "数据加载中...";
    private boolean showLoading = false;

    public LoadingSubscriber(PageView view, String loadingMessage) {
        this(view, loadingMessage, false);
    }

    public LoadingSubscriber(PageView view, String loadingMessage, boolean showMessage) {
        super(view);
        this.loadingMessage = loadingMessage;
        this.showMessage = showMessage;
        this.showLoading = true;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        view.dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        view.dismissDialog();
    }

    @Override
    public void onStart() {
        LogUtils.error("debug","onStart -> 执行啦");
        super.onStart();
        if (showLoading) {
            view.showMessage(loadingMessage);
        }
    }
}
