/*
 * Launch screen that leads to MainActivity, with an optional guide screen first and two startup
 * requests. On first run the guide opens for a result; otherwise, or once the guide returns result
 * code 0, a one-second delayed task fetches the server time and stores its offset from the local
 * clock, then fetches and stores an access token with its expiry. Every success and failure path
 * ends in enterMainActivity. The handler and runnable are shared by both start paths and are
 * cleared in onDestroy.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.ProgressSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.splash.AccessTokenResultBean;
import cn.cydator.shenjiang.bean.splash.ServerTime;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;

public class SplashActivity extends BaseActivity {
    private final String TAG = SplashActivity.class.getName();
    private Handler handler = new Handler();
    /**
     * Posted with a 1000 ms delay from showLoading and from onActivityResult; set to null in
     * onDestroy.
     */
    private Runnable delayedStartRunnable = new Runnable() {
        @Override
        public void run() {
            fetchServerTime();
        }
    };

    /**
     * When this activity is not the task root and was started from the launcher with ACTION_MAIN,
     * it finishes so a second splash does not stack on an app already running.
     */
    private void finishIfDuplicateLaunch() {
        //判断当前activity是不是所在任务栈的根
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();

                //如果是action_MAIN  是从launcher启动的
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
    }

    /**
     * 判断用户是否已经看过引导页面
     */
    private boolean isGuideShown() {
        // Defaults to false, so a fresh install sees the guide.
        Boolean isGuidShow = SecurePrefs.getOrDefault("is_guided", false);
        if (!isGuidShow) {
            // Side effect: starts the guide with request code 0, which onActivityResult matches.
            startActivityForResult(new Intent(SplashActivity.this, GuidActivity.class), 0);
        }

        return isGuidShow;
    }

    /**
     * 获取服务器时间
     */
    private void fetchServerTime() {
        addSubscription(ApiClient.getInstance().getServerTime(new ProgressSubscriber<ServerTime>(this) {
            @Override
            public void onSuccess(ServerTime result) {
                long cur_millis = System.currentTimeMillis() / 1000;
                LogUtils.info(TAG, "服务器时间: = " + result.getStime());
                LogUtils.info(TAG, "本地时间: = " + cur_millis);
                LogUtils.info(TAG, "相差的时间: = " + (result.getStime() - cur_millis));

                // Offset in seconds: with a server time of 1000000 and a local time of 999990, 10
                // is stored under time_difference.
                SecurePrefs.put("time_difference", Long.valueOf(result.getStime().longValue() - cur_millis));
                fetchAccessToken();
            }

            @Override
            public void onFailure(String errcode, String errmsg) {
                // If fetching the server time fails, the token fetch is skipped and the app goes
                // straight to MainActivity.
                enterMainActivity();
            }
        }));
    }

    /**
     * 进入主页activity
     */
    private void enterMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void showLoading() {
        finishIfDuplicateLaunch();
        // Both flags are written on every launch, before the guide check.
        SecurePrefs.put("is_first_install", Boolean.valueOf(false));
        SecurePrefs.put("missed", Boolean.valueOf(true));
        //首次运行显示引导页面，否则1s后开始获取服务器时间
        if (isGuideShown()) {
            handler.postDelayed(delayedStartRunnable, 1000);
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {
    }

    //获取AccessToken
    public void fetchAccessToken() {
        addSubscription(ApiClient.getInstance().getAccessToken(new RequestParams().buildSignedRequest(), new ProgressSubscriber<AccessTokenResultBean>(this) {
            @Override
            public void onSuccess(AccessTokenResultBean result) {
                LogUtils.error(TAG, "getAccessToken: expires " + result.getExpires());
                SecurePrefs.put("accessToken", result.getAccess_token());
                // Absolute expiry: for example, a server time of 5000 plus expires 7200 stores
                // 12200.
                SecurePrefs.put("access_token_expires", Integer.valueOf(RequestParams.getServerTime() + result.getExpires()));
                enterMainActivity();
            }

            @Override
            public void onFailure(String errcode, String errmsg) {
                LogUtils.info(TAG, "获取accessToken 失败   errcode " + errcode + "   e" + errmsg);
                enterMainActivity();
            }
        }));
    }

    //是不是完成了引导页面的动作
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is Activity.RESULT_CANCELED, which an activity returns when it finishes
        // without calling setResult.
        if (requestCode == 0 && resultCode == 0) {
            handler.postDelayed(delayedStartRunnable, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops the pending delayed start, so no request fires after the activity is gone.
            handler.removeCallbacksAndMessages(null);//取消所有事件
            handler.removeCallbacks(delayedStartRunnable);//移除指定的事件动作
            delayedStartRunnable = null;
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming Back keeps the user on the splash screen until it routes onward.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
