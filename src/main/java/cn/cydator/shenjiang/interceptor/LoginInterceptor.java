/*
 * A gate that passes when RequestParams.isSignedIn() returns true. Otherwise handle opens
 * PreLoginActivty for a result with the extra "isInterceptor" set to true and request code 12306,
 * the same value getRequestCode returns. It does nothing while SignInActivity.isResumed is set, so
 * only one login screen opens at a time.
 */
package cn.cydator.shenjiang.interceptor;

import android.app.Activity;
import android.content.Intent;

import cn.cydator.shenjiang.activity.PreLoginActivty;
import cn.cydator.shenjiang.activity.SignInActivity;
import cn.cydator.shenjiang.application.BaseApp;
import cn.cydator.shenjiang.base.BaseFragment;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.SecurePrefs;

/**
 * 登陆拦截器
 */
public class LoginInterceptor extends Interceptor {


    @Override
    public int getRequestCode() {
        return 12306;
    }

    @Override
    public boolean isSatisfied(InterceptCallback callback) {

        return RequestParams.isSignedIn();
    }

    @Override
    public void handle(InterceptCallback callback) {
        // 不显示多个登录界面
        if (SignInActivity.isResumed) {
            return;
        }

        String loginPhone = SecurePrefs.getOrDefault("user_phone", "");
        // The login screen is started from the callback when it is an Activity or a BaseFragment.
        // For any other callback it is started from BaseApp's top activity.
        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            Intent intent = new Intent(activity, PreLoginActivty.class);
            intent.putExtra("isInterceptor", true);
            activity.startActivityForResult(intent, 12306);
        } else if (callback instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) callback;
            Intent intent = new Intent(fragment.getContext(), PreLoginActivty.class);
            intent.putExtra("isInterceptor", true);
            fragment.startActivityForResult(intent, 12306);
        } else {
            Activity top = BaseApp.getTopActivity();
            // With no top activity, no login screen opens and the callback is not told.
            if (top == null) {
                return;
            }
            Intent intent = new Intent(top, PreLoginActivty.class);
            intent.putExtra("isInterceptor", true);
            top.startActivityForResult(intent, 12306);
        }
    }
}
