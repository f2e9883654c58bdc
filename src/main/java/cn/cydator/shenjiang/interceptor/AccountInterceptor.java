/*
 * A gate that passes when BaichuanUtils.isLogin2() returns true. On failure, TBShopCarWebActivity,
 * MyOrderActivity and TianMaoActivity open AccountManagerActivity for a result, while
 * AccountManagerActivity itself starts BaichuanUtils.login. Any other callback gets no action.
 */
package cn.cydator.shenjiang.interceptor;

import android.app.Activity;
import android.content.Intent;

import cn.cydator.shenjiang.activity.AccountManagerActivity;
import cn.cydator.shenjiang.activity.MyOrderActivity;
import cn.cydator.shenjiang.activity.TBShopCarWebActivity;
import cn.cydator.shenjiang.activity.TianMaoActivity;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.utils.BaichuanUtils;

public class AccountInterceptor extends Interceptor {

    @Override
    public int getRequestCode() {
        return 12305;
    }

    @Override
    public boolean isSatisfied(InterceptCallback callback) {
        return BaichuanUtils.isLogin2();
    }

    @Override
    public void handle(InterceptCallback callback) {
        if (callback instanceof TBShopCarWebActivity
                || callback instanceof MyOrderActivity
                || callback instanceof TianMaoActivity) {
            Activity activity = (Activity) callback;
            // The request code 12305 is the same value getRequestCode returns, so the caller can
            // match the returned result to this interceptor.
            activity.startActivityForResult(new Intent(activity, AccountManagerActivity.class), 12305);
        } else if (callback instanceof AccountManagerActivity) {
            BaichuanUtils.login((BaseActivity) callback);
        }
    }
}
