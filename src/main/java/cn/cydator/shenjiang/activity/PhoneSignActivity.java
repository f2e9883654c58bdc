/*
 * Serves two flows picked by the type extra. With type 1 it checks a phone number and sends the
 * user on to quick login or password login. With type 2 it binds a phone number, verified by SMS
 * code, to a WeChat account whose openid, nickname and avatar came in the intent. showLoading
 * reads those extras and sets the title, button text and visible fields for the chosen flow. A
 * successful bind ends in onLoginSuccess, which stores the login, notifies other screens through
 * EventBus and returns to MainActivity.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.SMSBean;
import cn.cydator.shenjiang.bean.UserInfoResultBean;
import cn.cydator.shenjiang.bean.eventBus.UpdateUserInfoEvent;
import cn.cydator.shenjiang.bean.eventBus.UserNotifyDataEvent;
import cn.cydator.shenjiang.bean.sign.SignIn;
import cn.cydator.shenjiang.config.UserSession;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.widget.CodeCountDownView;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号登录(type 1), 或微信授权后绑定手机号(type 2)
 * <p>
 * type 与微信登录的 source_type 一致: 1 手机号, 2 微信
 */
public class PhoneSignActivity extends BaseActivity {

    /**
     * Read once in showLoading, defaulting to 1, and checked on every press of the next button.
     */
    private int type;
    /**
     * Null when started through start(), which passes no openid.
     */
    private String openId;
    private String nickname;
    private String headImg;
    private CodeCountDownView codeView;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PhoneSignActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 微信 openid 还未绑定手机号时, 带上微信的 openid, 昵称和头像
     */
    public static void startWithOpenId(Context context, int type, String openId, String nickname, String headImg) {
        Intent intent = new Intent(context, PhoneSignActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("open_id", openId);
        intent.putExtra("nickname", nickname);
        intent.putExtra("head_img", headImg);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_phone_sign;
    }

    @Override
    public void showLoading() {
        type = intent.getIntExtra("type", 1);
        openId = intent.getStringExtra("open_id");
        nickname = intent.getStringExtra("nickname");
        headImg = intent.getStringExtra("head_img");

        codeView = (CodeCountDownView) contentHelper.findView(R.id.code_countdown);
        contentHelper.setOnClickListener2(R.id.btn_next, this)
                .setOnClickListener2(R.id.code_countdown, this);
        if (type == 2) {
            setupToolbar("绑定手机号", true, 0, "");
            contentHelper.setButtonText(R.id.btn_next, "绑定");
        } else {
            setupToolbar("手机号登录", true, 0, "");
            // Phone login needs neither the SMS code nor a referrer, so those rows are hidden, and
            // the phone field is prefilled with the last saved login phone or left empty.
            contentHelper.setButtonText(R.id.btn_next, "下一步")
                    .setVisibility(R.id.layout_code, View.GONE)
                    .setVisibility(R.id.edt_referrer, View.GONE)
                    .setEditText(R.id.edt_phone, SecurePrefs.getOrDefault("user_phone", ""));
        }
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                if (type == 2) {
                    bindPhone();
                } else {
                    signInWithPhone();
                }
                break;
            case R.id.code_countdown:
                requestSmsCode();
                break;
        }
    }

    /**
     * 检查手机号, 有误时提示并返回 null
     */
    private String checkPhone() {
        // Empty input and a number that StringUtils.isPhoneNumber rejects each get their own
        // toast; callers stop on null.
        String phone = contentHelper.getEditText(R.id.edt_phone);
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.show("请输入您的手机号! ");
            return null;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtil.show("请输入正确的11位手机号! ");
            return null;
        }
        return phone;
    }

    /**
     * 手机号登录: 上次登录的手机号进入快捷登录, 其他手机号进入密码登录(未注册或忘记密码由登录页引导)
     */
    private void signInWithPhone() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
        // Only the phone saved from the last login goes to quick login; any other valid number,
        // including one never used before, goes to the password screen with the number as an
        // extra.
        if (phone.equals(SecurePrefs.getOrDefault("user_phone", ""))) {
            startActivity(new Intent(hostActivity, LoginActivity.class));
        } else {
            Intent signInIntent = new Intent(hostActivity, SignInActivity.class);
            signInIntent.putExtra("phone", phone);
            startActivity(signInIntent);
        }
    }

    /**
     * 获取绑定手机号的短信验证码(type 2: 已注册与未注册的手机号都可绑定)
     */
    private void requestSmsCode() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.show("网络连接失败，请检查你的网络! ");
            return;
        }
        RequestParams params = new RequestParams();
        // The SMS type is always "2", the binding code, whatever flow this screen is in.
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("mobile", phone)
                .addParam("type", "2")
                .addParam("access_token", SecurePrefs.getOrDefault("accessToken", ""));
        addSubscription(ApiClient.getInstance().getSmsCode(params.toParamString(), new LoadingSubscriber<SMSBean>(this, "获取短信验证码中...") {
            @Override
            public void onSuccess(SMSBean smsBean) {
                // The countdown length is the number of seconds in the reply, not a fixed value.
                codeView.startCountDownSeconds(smsBean.getTime());
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        }));
    }

    /**
     * 用手机号和短信验证码把微信账号注册/绑定到手机号
     */
    private void bindPhone() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
        // The code is only checked for being non-empty here; the server decides whether it is
        // right.
        String smsCode = contentHelper.getEditText(R.id.edt_code);
        if (StringUtils.isEmpty(smsCode)) {
            ToastUtil.show("请输入短信验证码! ");
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.show("网络连接失败，请检查你的网络! ");
            return;
        }
        RequestParams params = new RequestParams();
        // openId is null when this screen was opened through start().
        params.addParam("app_id", "YOUR_APP_ID")
                .addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("rand_str", params.randomNonce())
                .addParam("stime", RequestParams.getServerTime())
                .addParam("access_token", params.getAccessToken())
                .addParam("mobile", phone)
                .addParam("smscode", smsCode)
                .addParam("open_id", openId);

        // The flow type goes as a string, and the referrer text may be empty.
        addSubscription(ApiClient.getInstance().registerWithInvite(params.toParamString(), String.valueOf(type),
                contentHelper.getEditText(R.id.edt_referrer), nickname, headImg, JPushInterface.getRegistrationID(this),
                new LoadingSubscriber<SignIn>(this, "数据提交中...") {
                    @Override
                    public void onSuccess(SignIn signIn) {
                        onLoginSuccess(signIn);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // 验证码错误或过期时可以重新获取
                        if (code.equals("40021") || code.equals("40217") || code.equals("40219")) {
                            codeView.cancelCountDown();
                            codeView.resetButton();
                        }
                    }
                }));
    }

    /**
     * 登录成功, 与微信登录成功相同的处理
     */
    private void onLoginSuccess(SignIn signIn) {
        UserSession.notifyEnabled = true;
        // The events are posted after saveSignIn, so any subscriber that reads the saved login,
        // even one run at once on this thread, sees the new one.
        RequestParams.saveSignIn(signIn);
        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
        EventBus.getDefault().post(new UserNotifyDataEvent());

        UserInfoResultBean.UserInfoBean userInfo = signIn.getUserInfo();
        UserSession.setUserInfo(userInfo);
        // user_power is replaced with the status of the user who just logged in.
        SecurePrefs.remove("user_power");
        SecurePrefs.put("user_power", userInfo.getStatus());
        // Sets the push alias to the user id so pushes can target this account; 1 is the sequence
        // number passed with the call.
        JPushInterface.setAlias(hostActivity, 1, userInfo.getUser_id());

        Intent mainIntent = new Intent(hostActivity, MainActivity.class);
        // CLEAR_TOP drops any screens above an existing MainActivity, such as the login pages, and
        // finish() closes this one as well.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
    }
}
