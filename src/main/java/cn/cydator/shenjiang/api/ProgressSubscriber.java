/*
 * Handles one API reply stream for a PageView. Each item reaching onNext is cast to HttpResult<T>
 * and passed to handleResult: code "200" goes to onSuccess, and any other code first gets shared
 * handling in handleErrorCode and then goes to onFailure. Stream errors are turned into a code and
 * message by ApiErrorHandler, shown as a toast, and passed to onFailure. Subclasses supply
 * onSuccess and onFailure through ResultCallback.
 */
package cn.cydator.shenjiang.api;

import cn.jpush.android.api.JPushInterface;
import cn.cydator.shenjiang.application.BaseApp;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.HttpResult;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import rx.Subscriber;

public abstract class ProgressSubscriber<T> extends Subscriber implements ResultCallback<T> {

    protected PageView view;
    /**
     * When a subclass sets this to true, the server message is also shown as a toast, right after
     * onSuccess.
     */
    protected boolean showMessage = false;

    public ProgressSubscriber(PageView view) {
        this.view = view;
    }

    @Override
    public void onStart() {
    }

    /**
     * "-1001", "-1002" and "-16" each show a toast, reset the JPush alias with sequence 1 and send
     * the user to sign-in through view. "-45" does nothing here. Any other code, such as "500",
     * shows the server msg.
     */
    private void handleErrorCode(String code, String msg) {
        switch (code) {
            case "-996":
                LogUtils.info("TokenInterceptor", "身份令牌过期");
                break;
            case "-1001":
                ToastUtil.show("数据加载中...");
                JPushInterface.setAlias(BaseApp.getInstance(), 1, "已退出登录");
                RequestParams.gotoSignIn(view);
                break;
            case "-1002":
                ToastUtil.show("账号在其它设备登录, 请重新登录");
                JPushInterface.setAlias(BaseApp.getInstance(), 1, "已退出登录");
                RequestParams.gotoSignIn(view);
                break;
            case "-16":
                ToastUtil.show("账号在其它终端登录, 请重新登录");
                JPushInterface.setAlias(BaseApp.getInstance(), 1, "已退出登录");
                RequestParams.gotoSignIn(view);
                break;
            case "-45":
                break;
            default:
                ToastUtil.show(msg);
                break;
        }
    }

    public void handleResult(HttpResult<T> t) {
        // A null reply counts as a failure with the local code "-99999", so onSuccess is not
        // called.
        if (t == null) {
            LogUtils.info("ProgressSubscriber onError ", "加载数据失败, 若是多次刷新失败, 请联系客服帮助!");
            onFailure("-99999", "加载数据失败, 若是多次刷新失败, 请联系客服帮助! ");
            return;
        }

        String code = t.getCode();
        String msg = t.getMsg();
        LogUtils.info("ProgressSubscriber", "code:" + code + " msg: " + msg);

        if (code.equals("200")) {
            onSuccess(t.getData());
            if (showMessage) { // 要显示成功消息
                ToastUtil.show(msg);
            }
        } else {
            handleErrorCode(code, msg);
            // "-996" is only logged above, so the subclass gets neither onSuccess nor onFailure
            // for it. "-45" still reaches onFailure, with no toast.
            if (!code.equals("-996")) {
                onFailure(code, msg);
            }
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        LogUtils.error("ProgressSubscriber onError ", e.getMessage());

        // The code and message from the conversion are shown to the user and given to onFailure,
        // just as a failed reply would be.
        ApiErrorHandler.ApiException exception = ApiErrorHandler.toApiException(e);
        ToastUtil.show(exception.message);
        onFailure(exception.code, exception.message);
    }

    @Override
    public void onNext(Object t) {
        // If an item is not an HttpResult, this cast throws a ClassCastException.
        handleResult((HttpResult<T>) t);
    }
}
