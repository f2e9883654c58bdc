/*
 * Shows the login choice screen, which offers WeChat authorization or phone login. A WeChat tap
 * clears any old authorization, then asks the ShareSDK platform to authorize and fetch the user.
 * Its callback stores the user's id, name and icon and sends them to the third-party sign-in API
 * on the UI thread. On success, onLoginSuccess saves the session, user info, member status and
 * push alias, broadcasts update events and returns to MainActivity. Error code "37" instead opens
 * phone sign-up with the WeChat details.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.UserInfoResultBean;
import cn.cydator.shenjiang.bean.eventBus.UpdateUserInfoEvent;
import cn.cydator.shenjiang.bean.eventBus.UserNotifyDataEvent;
import cn.cydator.shenjiang.bean.sign.SignIn;
import cn.cydator.shenjiang.config.UserSession;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明: 登录方式选择(微信授权登录或手机登录)
 */
public class PreLoginActivty extends BaseActivity {

    /**
     * Fields written in onComplete and read in the posted Runnable, so the values cross from the
     * platform callback to the UI thread.
     */
    private Platform platform;
    private String userId;
    private String userName;
    private String userIcon;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_pre_login;
    }

    @Override
    public void showLoading() {
        contentHelper.setOnClickListener2(R.id.layout_back, this)
                .setOnClickListener2(R.id.btn_weichat_sign, this)
                .setOnClickListener2(R.id.btn_phone_sign, this);
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void hideLoading() {
        StatusBarUtil.setLightStatusBar(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back://返回
                finish();
                break;

            case R.id.btn_phone_sign://手机登录
                PhoneSignActivity.start(this, 1);
                break;

            case R.id.btn_weichat_sign://微信
                authorizeWechat();
                break;
        }
    }

    /**
     * 说明：微信授权
     */
    private void authorizeWechat() {
        platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.SSOSetting(false);

        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onCancel(Platform platform, int action) {
                // Cancel and error both drop the stored authorization, so the next tap starts a
                // new authorization.
                platform.removeAccount(true);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.show("授权取消");
                    }
                });
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

                // The platform's user id is sent to the server as open_id.
                userId = platform.getDb().getUserId();
                userName = platform.getDb().getUserName();
                userIcon = platform.getDb().getUserIcon();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.show("授权成功");

                        //调后台接口,微信授权登录
                        submitThirdPartyLogin(userId, userName, userIcon);
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                platform.removeAccount(true);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.show("授权失败");
                    }
                });
            }
        });

        // 移除授权信息
        platform.isClientValid();
        // Any earlier authorization is removed first, so each tap asks the user to authorize again
        // instead of reusing cached data.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }

        // Passing null asks for the authorizing user's own profile; the result arrives in the
        // listener set above.
        platform.showUser(null);// 授权并获取用户信息

    }

    /**
     * 说明: 第三方登录 -- 微信
     */
    private void submitThirdPartyLogin(final String openId, final String username, final String iconUrl) {
        RequestParams params = new RequestParams();
        // source_type "2" marks this as a WeChat login; the JPush registration id is passed to the
        // API separately.
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("app_id", "YOUR_APP_ID")
                .addParam("rand_str", params.randomNonce())
                .addParam("source_type", "2")
                .addParam("open_id", openId);

        addSubscription(ApiClient.getInstance().thirdPartySignIn(params.toParamString(), JPushInterface.getRegistrationID(this), new LoadingSubscriber<SignIn>(this, "数据提交中...") {
            @Override
            public void onSuccess(SignIn signIn) {
                onLoginSuccess(signIn);
            }

            @Override
            public void onFailure(String code, String error) {
                // Code "37" opens PhoneSignActivity in mode 2 with the WeChat identity, while the
                // phone button uses mode 1. Other failure codes have no handling here.
                if ("37".equals(code)) {
                    ToastUtil.cancel();
                    PhoneSignActivity.startWithOpenId(hostActivity, 2, openId, username, iconUrl);
                }
            }
        }));
    }

    /**
     * 说明: 登录成功方法
     */
    private void onLoginSuccess(SignIn signIn) {
        //开启消息通知
        UserSession.notifyEnabled = true;

        //保存登录信息
        RequestParams.saveSignIn(signIn);

        //通知更新用户信息
        EventBus.getDefault().post(new UpdateUserInfoEvent(true));

        //通知刷新用户消息
        EventBus.getDefault().post(new UserNotifyDataEvent());

        //保存用户信息
        UserInfoResultBean.UserInfoBean userInfo = signIn.getUserInfo();
        // Saved after the events are posted, so listeners on those events may run before the user
        // info is stored.
        UserSession.setUserInfo(userInfo);

        //保存会员状态
        SecurePrefs.remove("user_power");
        // Any old value is removed before the new member status is stored.
        SecurePrefs.put("user_power", userInfo.getStatus());

        //推送注册别名
        JPushInterface.setAlias(hostActivity, 1, userInfo.getUser_id());

        //跳转到首页
        final Intent intent = new Intent(hostActivity, MainActivity.class);
        // CLEAR_TOP brings back an existing MainActivity and closes the activities above it, and
        // finish removes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        finish();
    }
}
