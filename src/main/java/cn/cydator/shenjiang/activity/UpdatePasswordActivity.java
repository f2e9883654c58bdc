/*
 * Lets a logged-in user change the password in two server round trips through the same postRequest
 * call. When the old-password field loses focus, verifyOldPassword checks that password and
 * records the result in oldPwdValid and in the ok/fail icons. The new-password watcher reads that
 * flag to colour the update button. On click, checkInput requires the flag again before
 * submitPasswordUpdate sends both encrypted passwords and closes the screen on success. The fail
 * icon works as a reset that clears both fields.
 */
package cn.cydator.shenjiang.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.api.ProgressSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

/**
 * 修改密码界面
 */
@Interceptors(LoginInterceptor.class)
public class UpdatePasswordActivity extends BaseActivity {
    //旧密码
    private EditText edtOldPwd;
    //新密码
    private EditText edtNewPwd;
    //旧密码验证通过
    private boolean oldPwdValid = false;
    //原始旧密码
    private String originalOldPwd = "";

    /**
     * The base class uses this as the layout id to inflate.
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_update_password;
    }

    @Override
    public void showLoading() {
        // Sets up the toolbar, the views and the two click targets; no request is made when the
        // screen opens, because verification waits for the old-password field to lose focus.
        setupToolbar("修改密码", true, 0, "");
        initViews();
        contentHelper
                .setOnClickListener2(R.id.btn_update, this)
                .setOnClickListener2(R.id.img_old_pwd_fail, this);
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
        // A tap while offline stops before validation, so no request is built; otherwise
        // checkInput must pass before the update is sent.
        switch (v.getId()) {
            case R.id.btn_update:
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.show("网络连接失败，请检查你的网络! ");
                    return;
                }
                if (!checkInput()) {
                    return;
                }
                submitPasswordUpdate();
                break;
            case R.id.img_old_pwd_fail:
                // Tapping the fail icon clears both fields and puts focus back on the old
                // password, so the next focus loss runs verification again; oldPwdValid keeps the
                // value the failed check gave it.
                edtOldPwd.setText("");
                edtNewPwd.setText("");
                edtOldPwd.setFocusable(true);
                edtOldPwd.setFocusableInTouchMode(true);
                edtOldPwd.requestFocus();
                contentHelper.setVisibility(R.id.img_old_pwd_ok, View.GONE)
                        .setVisibility(R.id.img_old_pwd_fail, View.GONE);
                break;
        }
    }

    // 检验输入的信息
    private boolean checkInput() {
        String oldPwd = contentHelper.getEditText(R.id.edt_old_pwd);
        String newPwd = contentHelper.getEditText(R.id.edt_new_pwd);

        String result = null;
        // Checks run in this order and only the first failure is shown; for example, with both
        // fields empty and no successful verification yet, the toast is the verification-failed
        // message, not an empty-field one.
        if (!oldPwdValid) {
            result = "旧密码核实失败!";
        } else if (StringUtils.isEmpty(oldPwd)) {
            result = "请输入您的旧密码! ";
        } else if (StringUtils.isEmpty(newPwd)) {
            result = "请输入您的新登录密码! ";
        } else if (oldPwd.length() < 6) {
            result = "旧密码至少有6位哦!";
        } else if (!StringUtils.matchesPasswordRule(newPwd)) {
            result = "密码必须是6-18个英文字符、数字\n或符号(~!@#$%^&*()_+=\\<>)组成! ";
        } else {
            return true;
        }
        ToastUtil.show(result);
        return false;
    }

    /**
     * 初始化输入框及其监听
     */
    private void initViews() {
        edtOldPwd = (EditText) contentHelper.findView(R.id.edt_old_pwd);
        edtOldPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Verification runs on focus loss only for six or more characters that differ from
                // originalOldPwd, so shorter input never reaches the server.
                if (!hasFocus && contentHelper.getEditText(R.id.edt_old_pwd).length() >= 6
                        && !originalOldPwd.equals(contentHelper.getEditText(R.id.edt_old_pwd))) {
                    verifyOldPassword();
                }
            }
        });
        edtOldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Dropping below six characters hides both icons; oldPwdValid changes only in
                // verifyOldPassword's callbacks, so it keeps its last value here.
                if (s.toString().length() < 6) {
                    contentHelper.setVisibility(R.id.img_old_pwd_ok, View.GONE)
                            .setVisibility(R.id.img_old_pwd_fail, View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edtNewPwd = (EditText) contentHelper.findView(R.id.edt_new_pwd);
        edtNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The background is only a visual hint: it takes the theme colour when the new
                // text has at least six characters, passes isPasswordAcceptable and the old
                // password is verified. It is recomputed only when the new password text changes,
                // and onClick still runs checkInput whatever the colour.
                if (s.toString().length() >= 6
                        && StringUtils.isPasswordAcceptable(s.toString())
                        && oldPwdValid) {
                    contentHelper.setBackgroundResource(R.id.btn_update, R.drawable.yuanjiao_filled_theme_sign_radius20);
                } else {
                    contentHelper.setBackgroundResource(R.id.btn_update, R.drawable.yuanjiao_filled_gray_radius20);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 旧密码核实验证
     */
    private void verifyOldPassword() {
        RequestParams params = new RequestParams();
        // This request has no sub parameter, while submitPasswordUpdate sends sub=1 to the same
        // postRequest call; the old password is encrypted before sending.
        params.addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken())
                .addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("oldpassword", StringUtils.encrypt(contentHelper.getEditText(R.id.edt_old_pwd)))
                .addParam("newpassword", StringUtils.encrypt("要有这个字段"));//核实旧密码时 newpassword 只是占位值
        addSubscription(ApiClient.getInstance().postRequest(params.toParamString(), new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object model) {
                // Success shows the ok icon and sets oldPwdValid, the first thing checkInput
                // requires; failure shows the fail icon and clears the flag.
                contentHelper.setVisibility(R.id.img_old_pwd_ok, View.VISIBLE)
                        .setVisibility(R.id.img_old_pwd_fail, View.GONE);
                oldPwdValid = true;
            }

            @Override
            public void onFailure(String resultCode, String message) {
                contentHelper.setVisibility(R.id.img_old_pwd_ok, View.GONE)
                        .setVisibility(R.id.img_old_pwd_fail, View.VISIBLE);
                oldPwdValid = false;
            }
        }));
    }

    /**
     * 提交修改密码
     */
    private void submitPasswordUpdate() {
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken())
                .addParam("newpassword", StringUtils.encrypt(contentHelper.getEditText(R.id.edt_new_pwd)))
                .addParam("oldpassword", StringUtils.encrypt(contentHelper.getEditText(R.id.edt_old_pwd)))
                .addParam("sub", "1");
        // On success a toast is shown and the screen closes; the failure callback is empty, so the
        // user stays on the form with their input.
        addSubscription(ApiClient.getInstance().postRequest(params.toParamString(), new LoadingSubscriber<Object>(this, "正在找回密码...") {
            @Override
            public void onSuccess(Object model) {
                ToastUtil.show("密码修改成功, 请记住您的新密码! ");
                finish();
            }

            @Override
            public void onFailure(String resultCode, String message) {

            }
        }));
    }
}
