/*
 * Collects the SMS code sent to a phone number and, once the code is verified, either registers a
 * new account or resets the password, then signs the user in and opens the main screen. start
 * packs the phone, password, invite code, flow type and the earlier SMS response into the intent.
 * showLoading reads them back and wires the code field so that six entered characters trigger
 * verifySmsCode. On success, verifySmsCode branches on smsType to registerAccount or
 * resetPassword. The countdown view is started from the server's time on first show and on each
 * resend, and cancelled when the activity is destroyed.
 */
package cn.cydator.shenjiang.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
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
import cn.cydator.shenjiang.db.SearchDao;
import cn.cydator.shenjiang.listener.SimpleCallback;
import cn.cydator.shenjiang.listener.SimpleTextWatcher;
import cn.cydator.shenjiang.utils.ActivityStack;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.InputUtil;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.view.FillBlankView;
import cn.cydator.shenjiang.widget.CodeCountDownView;

import org.greenrobot.eventbus.EventBus;

public class InputCodeActivity extends BaseActivity {

    private FillBlankView fillBlankView;

    private CodeCountDownView countDownView;

    private String phone;
    private String password;
    private SMSBean smsBean;
    private String inviteCode;
    /**
     * 0 selects the registration flow; any other value selects password reset. requestSmsCode
     * sends it to the server as "0" or "1".
     */
    private int smsType = 0;

    /**
     * The extra keys here must match the ones read in showLoading; the SMSBean is read back with
     * getSerializableExtra, so it travels as a Serializable.
     */
    public static void start(Activity activity,String phone,String password,String inviteCode,int smsType,SMSBean smsBean){
        Intent intent = new Intent(activity, InputCodeActivity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("pass",password);
        intent.putExtra("referrer",inviteCode);
        intent.putExtra("type",smsType);
        intent.putExtra("bean",smsBean);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_input_code;
    }

    @Override
    public void showLoading() {
        // Registered so that ActivityStack.finishAll, called from the phone-registered dialog,
        // also closes this screen.
        ActivityStack.addActivity(this);

        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("pass");
        inviteCode = getIntent().getStringExtra("referrer");
        smsType = getIntent().getIntExtra("type", 0);
        smsBean = (SMSBean) getIntent().getSerializableExtra("bean");

        fillBlankView = (FillBlankView) contentHelper.findView(R.id.fill_blank_view);
        countDownView = (CodeCountDownView) contentHelper.findView(R.id.code_countdown);

        fillBlankView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                // Every text change that leaves six or more characters fires a verification
                // request. Shorter input does nothing, including the empty text set before a
                // resend.
                if (text.length() >= 6) {
                    verifySmsCode();
                }
            }
        });
        contentHelper.setOnClickListener2(R.id.code_countdown, this)
                .setOnClickListener2(R.id.layoutBack,this);
    }

    @Override
    public void onRetry() {
        // Runs only when the previous screen passed an SMS response: it shows the masked phone and
        // starts the countdown from the time the server returned.
        if (smsBean != null) {
            contentHelper.setText(R.id.tv_phone, "验证码已发送至手机" + StringUtils.maskPhone(phone) + ",请输入");
            countDownView.startCountDownSeconds(smsBean.getTime());
            countDownView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        StatusBarUtil.setLightStatusBar(this);
        // Opens the keyboard on the code field so typing can start at once.
        InputUtil.showKeyboard(fillBlankView);
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard on every exit path, since the sign-in and dialog paths also end
        // through finish.
        InputUtil.hideKeyboard(fillBlankView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.layoutBack:
                finish();
                break;
            case R.id.code_countdown:
                // Clearing the field stops the old code from being resubmitted; empty text is
                // under six characters, so it triggers no verification.
                fillBlankView.setText("");
                requestSmsCode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the countdown keeps it from ticking after the screen is gone; the null check
        // covers a destroy before the view was looked up.
        if (countDownView!=null) {
            countDownView.cancelCountDown();
        }
    }

    /**
     * 登陆成功，保存数据,同步用户信息
     *
     * @param result 登陆返回的结果
     */
    private void onSignInSuccess(SignIn result) {
        //已通过验证 设置通知栏开
        UserSession.notifyEnabled = true;
        RequestParams.saveSignIn(result);
        SecurePrefs.put("user_phone", phone);//写入手机号
        // The avatar entry is removed and then written with the new account's image.
        SecurePrefs.remove("user_avater");
        SecurePrefs.put("user_avater", result.getUserInfo().getLogo_img());
        //请求登录成功，通知用户信息界面刷新用户状态及信息
        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
        EventBus.getDefault().post(new UserNotifyDataEvent());
        //登录成功保存用户信息
        UserInfoResultBean.UserInfoBean userInfo = result.getUserInfo();
        UserSession.setUserInfo(userInfo);
        // Besides the session profile, the status is kept as user_power and the phone is added to
        // the local user cache.
        SecurePrefs.remove("user_power");
        SecurePrefs.put("user_power", userInfo.getStatus());
        SearchDao.saveUserCache(phone);
        //设置推送别名
        JPushInterface.setAlias(hostActivity, 1, userInfo.getUser_id() + "");
        //登录成功，进入app
        Intent intent = new Intent(hostActivity, MainActivity.class);
        //重新回到首页
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the entered code with the phone number. Only a successful check continues to
     * registration or password reset, chosen by smsType.
     */
    private void verifySmsCode() {
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("mobile", phone)//手机号
                .addParam("smscode", contentHelper.getEditText(R.id.fill_blank_view))
                .addParam("access_token", SecurePrefs.getOrDefault("accessToken", ""));

        addSubscription(ApiClient.getInstance().verifyCode(params.toParamString(), new LoadingSubscriber(this, "短信验证码校验中...") {
            @Override
            public void onSuccess(Object o) {
                countDownView.setVisibility(View.VISIBLE);

                if (smsType == 0) {
                    registerAccount();
                } else {
                    resetPassword();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // On a failed check the countdown is shown and its button reset so a new code can
                // be requested.
                countDownView.setVisibility(View.VISIBLE);
                countDownView.resetButton();
            }
        }));
    }

    /**
     * 找回密码
     */
    private void resetPassword() {
        // Sends the password through StringUtils.encryptPassword along with the code already
        // verified; the phone goes to the API call as a separate argument.
        RequestParams params = new RequestParams();
        params.addParam("app_id", "YOUR_APP_ID")
                .addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("password", StringUtils.encryptPassword(password))
                .addParam("smscode", contentHelper.getEditText(R.id.fill_blank_view))
                .addParam("access_token", SecurePrefs.getOrDefault("accessToken", ""));

        addSubscription(ApiClient.getInstance().resetPassword(params.toParamString(), phone, new LoadingSubscriber<SignIn>(this, "正在找回密码...",true) {
            @Override
            public void onSuccess(SignIn signIn) {
                onSignInSuccess(signIn);
            }

            @Override
            public void onFailure(String code, String msg) {
                // Only these three server codes reset the countdown button; other failures leave
                // it as it is.
                if (code.equals("40021") || code.equals("40217") || code.equals("40219")) {
                    countDownView.resetButton();
                }
            }
        }));
    }

    /**
     * 用户注册
     */
    private void registerAccount() {
        // Differs from resetPassword in two ways: it adds a random nonce as rand_str and passes
        // the push registration ID to the API call.
        RequestParams params = new RequestParams();
        params.addParam("app_id", "YOUR_APP_ID")
                .addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("rand_str", params.randomNonce())
                .addParam("stime", RequestParams.getServerTime())
                .addParam("password", StringUtils.encryptPassword(password))
                .addParam("smscode", contentHelper.getEditText(R.id.fill_blank_view))
                .addParam("access_token", SecurePrefs.getOrDefault("accessToken", ""));

        // The invite code is optional; null or empty means no invite_code parameter is sent.
        if (!TextUtils.isEmpty(inviteCode)) {
            params.addParam("invite_code", inviteCode);
        }

        addSubscription(ApiClient.getInstance().register(params.toParamString(), phone,JPushInterface.getRegistrationID(this), new LoadingSubscriber<SignIn>(InputCodeActivity.this,"注册中...") {
            // Stores the phone, avatar, sign-in and profile, as onSignInSuccess does. It skips
            // user_power, the local user cache and the push alias, and starts MainActivity without
            // CLEAR_TOP; result code 111 is set before finish.
            @Override
            public void onSuccess(SignIn signIn) {
                //已通过验证 设置通知栏开
                UserSession.notifyEnabled = true;
                //保存手机号
                SecurePrefs.put("user_phone", phone);
                SecurePrefs.put("user_avater", signIn.getUserInfo().getLogo_img());
                RequestParams.saveSignIn(signIn);
                UserSession.setUserInfo(signIn.getUserInfo());
                Intent intent = new Intent(hostActivity, MainActivity.class);
                startActivity(intent);
                LogUtils.info(tag, "用户注册ing：" + signIn.toString());
                setResult(111);
                EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                EventBus.getDefault().post(new UserNotifyDataEvent());
                finish();
            }

            @Override
            public void onFailure(String code, String msg) {
                if (code.equals("40021") || code.equals("40217") || code.equals("40219")) {
                    countDownView.resetButton();
                }
                // For 50029, any toast is cancelled and a dialog offers to change the number or go
                // straight to login.
                if (code.equals("50029")) {
                    ToastUtil.cancel();
                    showPhoneRegisteredDialog();
                }
            }
        }));
    }

    /**
     * The onStart callback closes only this screen, while onFinish closes every activity in
     * ActivityStack, including this one.
     */
    private void showPhoneRegisteredDialog() {
        DialogHelper.showThreeButtonDialog(this, "该手机号已注册啦，你可以使用该手机号登录","更换手机号", "直接登录", R.layout.dialog_quan, R.id.my_dialog_title, R.id.my_dialog_cancle, R.id.my_dialog_sure, new SimpleCallback() {
            @Override
            public void onStart() {
                finish();
            }

            @Override
            public void onFinish() {
                ActivityStack.finishAll();
            }
        });

    }


    private void requestSmsCode() {
        // When offline, a toast is shown and no request is sent.
        if (!NetworkUtils.isConnected()) {
            ToastUtil.show("网络连接失败，请检查你的网络! ");
            return;
        }
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("mobile", phone)
                .addParam("type", smsType == 0 ? "0" : "1")
                .addParam("access_token", SecurePrefs.getOrDefault("accessToken", ""));

        addSubscription(ApiClient.getInstance().sendSmsCode(params.toParamString(), new LoadingSubscriber<SMSBean>(this, "获取短信验证码中...") {
            @Override
            public void onSuccess(SMSBean smsBean) {
                // Restarts the countdown with the time in the new response; a failed send leaves
                // the screen unchanged.
                contentHelper.setText(R.id.tv_phone, "验证码已发送至手机" + StringUtils.maskPhone(phone) + ",请输入");
                countDownView.startCountDownSeconds(smsBean.getTime());
                countDownView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        }));
    }

}
