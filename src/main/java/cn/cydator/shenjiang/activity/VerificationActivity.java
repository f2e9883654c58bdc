/*
 * Verifies a logged-in user's identity by SMS before moving on to CertificationActivity. onRetry
 * attaches a watcher to the read-only phone field and calls loadUserInfo, which fetches the mobile
 * number with sub=0 and shows it masked. The watcher then enables the SMS button when that text is
 * 11 characters long. The SMS button starts a countdown and sends a code to the unmasked number.
 * Submit posts the entered code with sub=1 to the same requestVerification call and opens
 * CertificationActivity with the returned key.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.api.ProgressSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.SMSBean;
import cn.cydator.shenjiang.bean.VerificationBean;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.listener.SimpleTextWatcher;
import cn.cydator.shenjiang.utils.ActivityStack;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.widget.CodeCountDownView;

/**
 * 验证身份
 *
 */
@Interceptors(LoginInterceptor.class)
public class VerificationActivity extends BaseActivity {
    private EditText edtUsername;
    private EditText edtSmsCode;
    private CodeCountDownView ccdSms;
    private String mobile;
    /**
     * True once the phone field shows exactly 11 characters; the SMS-code button works only while
     * it is true.
     */
    private boolean loadComplete = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, VerificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_verification;
    }

    @Override
    public void showLoading() {
        ActivityStack.addActivity(this);

        setupToolbar("账户验证", true, 0, "");
        toolbarHelper.setVisibility(R.id.view_line, View.GONE);

        edtUsername = (EditText) contentHelper.findView(R.id.edt_username);
        // The field is disabled because it only shows the masked number loaded from the server;
        // the user never types into it.
        edtUsername.setEnabled(false);
        edtUsername.requestFocus();
        edtSmsCode = (EditText) contentHelper.findView(R.id.edt_alipay);
        ccdSms = (CodeCountDownView) contentHelper.findView(R.id.ccd_sms);
        contentHelper.setOnClickListener2(R.id.tv_submit, this)
                .setOnClickListener2(R.id.ccd_sms, this);
    }

    @Override
    public void onRetry() {
        // The watcher is attached before loadUserInfo, so the setText in its success callback
        // triggers it and sets loadComplete; the button colour follows the same check.
        edtUsername.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                loadComplete = s.toString().length() == 11;
                ccdSms.setTextColor(loadComplete ? getResources().getColor(R.color.black33) : getResources().getColor(R.color.black99));
            }
        });
        loadUserInfo();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ccd_sms:
                // The code field is cleared and the countdown started before requestSmsCode runs,
                // so the countdown starts even when that method then stops because there is no
                // network.
                if (loadComplete) {
                    edtSmsCode.setText("");
                    ccdSms.startCountDown();
                    requestSmsCode();
                } else {
                    ToastUtil.show("请输入正确的11位手机号! ");
                }
                break;
            case R.id.tv_submit:
                String failMsg = null;
                // The phone check looks at the masked text, so it passes once loadUserInfo has
                // filled the field; the code is only checked for emptiness, with no length or
                // format rule.
                if (TextUtils.isEmpty(edtUsername.getText().toString())) {
                    failMsg = "请输入手机号";
                } else if (TextUtils.isEmpty(edtSmsCode.getText().toString())) {
                    failMsg = "请输入验证码";
                }
                if (TextUtils.isEmpty(failMsg)) {
                    submitVerification();
                } else {
                    ToastUtil.show(failMsg);
                }
                break;
        }
    }

    /**
     * 获取账户信息
     */
    private void loadUserInfo() {
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("sub", 0)
                .addParam("user_token", params.getUserToken());
        addSubscription(ApiClient.getInstance().requestVerification(params.toParamString(), new ProgressSubscriber<VerificationBean>(this) {
            @Override
            public void onSuccess(VerificationBean model) {
                // The raw number is kept in mobile for the SMS request, while the field shows only
                // the masked form.
                mobile = model.getMobile();
                edtUsername.setText(StringUtils.maskMobile(mobile));
            }

            @Override
            public void onFailure(String resultCode, String message) {
            }
        }));
    }

    //获取短信验证码
    private void requestSmsCode() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show("网络连接失败，请检查你的网络! ");
            return;
        }
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("mobile", mobile)
                .addParam("access_token", SecurePrefs.getOrDefault("accessToken", ""));
        addSubscription(ApiClient.getInstance().sendSmsCode(params.toParamString(), new LoadingSubscriber<SMSBean>(this, "获取短信验证码中...") {
            @Override
            public void onSuccess(SMSBean model) {
            }

            @Override
            public void onFailure(String resultCode, String message) {
                // Only failures give feedback, by showing the server message; success is silent
                // because the countdown is already running.
                ToastUtil.show(message);
            }
        }));
    }

    /**
     * 提交验证
     */
    private void submitVerification() {
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("smscode", edtSmsCode.getText().toString())
                .addParam("sub", 1)
                .addParam("user_token", params.getUserToken());
        addSubscription(ApiClient.getInstance().requestVerification(params.toParamString(), new LoadingSubscriber<VerificationBean>(this, "数据提交中...") {
            @Override
            public void onSuccess(VerificationBean model) {
                // The returned key is passed to CertificationActivity and this screen stays open;
                // the failure callback is empty.
                CertificationActivity.start(hostActivity, model.getKey());
            }

            @Override
            public void onFailure(String resultCode, String message) {

            }
        }));
    }
}
