/*
 * Registration screen that collects a phone number, a password and an optional invite code, checks
 * them locally, then requests an SMS code and passes the entered values on to InputCodeActivity.
 * If that request fails with code 50029, a dialog offers either to edit the number or to log in at
 * once with the entered password. A successful login stores session data, posts EventBus events
 * and opens MainActivity. Two flags, passwordVisible and referrerHidden, hold toggle state;
 * applyPasswordVisibility and updateReferrerView push that state to the views after each flip in
 * onClick.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import cn.cydator.shenjiang.config.AppConstants;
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
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import org.greenrobot.eventbus.EventBus;

public class SignUpActivity extends BaseActivity {
    /**
     * Value of the "phone" extra, used only to prefill the phone field; every later read of the
     * number comes from the field itself.
     */
    private String phone;
    private EditText passwordEditText;
    /**
     * While true the invite-code row stays collapsed and validateInput does not ask for a code.
     */
    private boolean referrerHidden = true;
    private boolean passwordVisible = false;
    /**
     * Value of the "type" extra; after a -1003 login failure, "1" opens SignInActivity, while null
     * or any other value returns result 113 and finishes.
     */
    private String signUpType = "";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    public void showLoading() {
        ActivityStack.addActivity(this);
        LogUtils.info(this.tag, "JPushInterface.getRegistrationID(this):" + JPushInterface.getRegistrationID(this));

        // Both extras are read before initViews, because initInputListeners prefills the phone
        // field from this.phone.
        this.phone = getIntent().getStringExtra("phone");
        this.signUpType = getIntent().getStringExtra("type");
        initViews();
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void hideLoading() {
        StatusBarUtil.setLightStatusBar(this);
    }

    private void initViews() {
        initInputListeners();
        // This call applies the initial password visibility (hidden). It also
        // relies on passwordEditText, which initInputListeners has just assigned.
        applyPasswordVisibility();
        bindClickListeners();
    }

    // Applies the password visibility state to the password field and its toggle icon
    private void applyPasswordVisibility() {
        if (this.passwordVisible) {
            // The visible variation shows the password as plain text with the bukan icon; the
            // masked branch below pairs the password variation with the kan icon.
            this.passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            this.contentHelper.setImageResource(R.id.img_show_pwd, R.drawable.bukan);
        } else {
            this.passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.contentHelper.setImageResource(R.id.img_show_pwd, R.drawable.kan);
        }
        // Puts the cursor after the last character, for example at index 8 for an 8-character
        // password, so typing continues at the end after each toggle.
        this.passwordEditText.setSelection(this.passwordEditText.getText().toString().length());
    }

    private void initInputListeners() {
        EditText phoneEditText = (EditText) this.contentHelper.findView(R.id.edt_phone);
        // Each of the three watchers shows its field's clear icon only while that field has text.
        phoneEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int visibility;
                UIHelper uIHelper = SignUpActivity.this.contentHelper;
                boolean empty = StringUtils.isEmpty(s.toString());
                int clearButtonId = R.id.img_clear_phone;
                if (empty) {
                    // INVISIBLE keeps the clear icon's space in the layout.
                    visibility = View.INVISIBLE;
                } else {
                    visibility = View.VISIBLE;
                }
                uIHelper.setVisibility(clearButtonId, visibility);
            }
        });
        // The prefill runs after the watcher is attached, so setText fires afterTextChanged and
        // the clear icon shows for the prefilled number.
        if (!TextUtils.isEmpty(this.phone)) {
            phoneEditText.setText(this.phone);
            phoneEditText.setSelection(this.phone.length());
        }
        this.passwordEditText = (EditText) this.contentHelper.findView(R.id.edt_pwd);
        this.passwordEditText.addTextChangedListener(new SimpleTextWatcher() {
            private int editEnd = 0;
            private int editStart = 0;
            private boolean needsRevert = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean flag = true;
                this.editStart = start;
                this.editEnd = start + count;
                if (!StringUtils.isPasswordChars(s.subSequence(this.editStart, this.editEnd).toString())) {
                    ToastUtil.show("密码必须是6-18个英文字符、数字\n或符号(~!@#$%^&*()_+=\\<>)组成! ");
                } else {
                    flag = false;
                }
                this.needsRevert = flag;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int visibility;
                // Deletes the whole rejected insertion, so the field keeps the text it had before
                // the edit.
                if (this.needsRevert) {
                    s.delete(this.editStart, this.editEnd);
                }
                UIHelper uIHelper = SignUpActivity.this.contentHelper;
                boolean empty = StringUtils.isEmpty(s.toString());
                int clearButtonId = R.id.img_clear_password;
                if (empty) {
                    visibility = View.INVISIBLE;
                } else {
                    visibility = View.VISIBLE;
                }
                uIHelper.setVisibility(clearButtonId, visibility);
            }
        });
        ((EditText) this.contentHelper.findView(R.id.edt_referrer)).addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int visibility;
                UIHelper uIHelper = SignUpActivity.this.contentHelper;
                boolean empty = StringUtils.isEmpty(s.toString());
                int clearButtonId = R.id.img_clear_referrer;
                if (empty) {
                    visibility = View.INVISIBLE;
                } else {
                    visibility = View.VISIBLE;
                }
                uIHelper.setVisibility(clearButtonId, visibility);
            }
        });
    }

    private void bindClickListeners() {
        // Every listed view routes its clicks to this activity's onClick; the chain works because
        // each setOnClickListener2 call returns the helper.
        this.contentHelper.setOnClickListener2(R.id.layoutBack, this).setOnClickListener2(R.id.btn_sign_up, this).setOnClickListener2(R.id.ll_yaoqima, this).setOnClickListener2(R.id.img_show_pwd, this).setOnClickListener2(R.id.img_clear_phone, this).setOnClickListener2(R.id.img_clear_password, this).setOnClickListener2(R.id.img_clear_referrer, this).setOnClickListener2(R.id.tv_rule, this);
    }

    /**
     * Applies referrerHidden to three views: the checkbox icon, the invite-code row and its
     * divider line.
     */
    private void updateReferrerView() {
        int iconRes;
        // Unlike the clear icons, the referrer row and its divider take no space while hidden.
        int lineVisibility = View.GONE;
        UIHelper uIHelper = this.contentHelper;
        int viewId = R.id.img_yaoqima;
        if (this.referrerHidden) {
            iconRes = R.drawable.sign_unselect;
        } else {
            iconRes = R.drawable.sign_select;
        }
        uIHelper.setImageResource(viewId, iconRes);
        uIHelper = this.contentHelper;
        int layoutId = R.id.layout_referrer;
        int layoutVisibility;
        if (this.referrerHidden) {
            layoutVisibility = View.GONE;
        } else {
            layoutVisibility = View.VISIBLE;
        }
        uIHelper.setVisibility(layoutId, layoutVisibility);
        uIHelper = this.contentHelper;
        viewId = R.id.referrer_line;
        if (!this.referrerHidden) {
            lineVisibility = View.VISIBLE;
        }
        uIHelper.setVisibility(viewId, lineVisibility);
        // Opening the row empties the code field, so a code typed before the row was collapsed
        // does not come back.
        if (!this.referrerHidden) {
            this.contentHelper.setEditText(R.id.edt_referrer, "");
        }
    }

    /**
     * Sends the phone field's text with type "0" and the stored access token. On success it hands
     * phone, password, invite-code text, 0 and the SMS result to InputCodeActivity.
     */
    private void requestSmsCode() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.show("网络连接失败，请检查你的网络! ");
            return;
        }
        RequestParams requestParams = new RequestParams();
        // The access token falls back to an empty string when none has been saved.
        requestParams.addParam("device_id", DeviceUuid.getDeviceUuid(this.hostActivity)).addParam("stime", Integer.valueOf(RequestParams.getServerTime())).addParam("mobile", this.contentHelper.getEditText(R.id.edt_phone)).addParam("type", "0").addParam("access_token", SecurePrefs.getOrDefault("accessToken", ""));

        addSubscription(ApiClient.getInstance().getSmsCode(requestParams.toParamString(), new LoadingSubscriber<SMSBean>(this, "获取短信验证码中...") {
            @Override
            public void onSuccess(SMSBean result) {
                InputCodeActivity.start(SignUpActivity.this, SignUpActivity.this.contentHelper.getEditText(R.id.edt_phone), SignUpActivity.this.contentHelper.getEditText(R.id.edt_pwd), SignUpActivity.this.contentHelper.getEditText(R.id.edt_referrer), 0, result);
            }

            @Override
            public void onFailure(String errcode, String errmsg) {
                // Only code 50029 is handled here. The current toast is cancelled before the
                // dialog is shown.
                if (errcode.equals("50029")) {
                    ToastUtil.cancel();
                    SignUpActivity.this.showPhoneRegisteredDialog();
                }
            }
        }));
    }

    private void showPhoneRegisteredDialog() {
        // onStart makes the phone field focusable, focuses it and opens the keyboard so the number
        // can be changed; onFinish logs in with the numbers already entered.
        DialogHelper.showThreeButtonDialog(this, "该手机号已注册啦，你可以使用该手机号登录", "更换手机号", "直接登录", R.layout.dialog_quan, R.id.my_dialog_title, R.id.my_dialog_cancle, R.id.my_dialog_sure, new SimpleCallback() {
            @Override
            public void onStart() {
                SignUpActivity.this.contentHelper.findView(R.id.edt_phone).setFocusable(true);
                SignUpActivity.this.contentHelper.findView(R.id.edt_phone).setFocusableInTouchMode(true);
                SignUpActivity.this.contentHelper.findView(R.id.edt_phone).requestFocus();
                InputUtil.showKeyboard((EditText) SignUpActivity.this.contentHelper.findView(R.id.edt_phone));
            }

            @Override
            public void onFinish() {
                SignUpActivity.this.login();
            }
        });
    }

    /**
     * Logs in with the phone field's text and the password passed through
     * StringUtils.encodePassword, and also sends the JPush registration ID. Without a network
     * connection only a toast is shown.
     */
    private void login() {
        if (NetworkUtils.isNetworkConnected()) {
            RequestParams requestParams = new RequestParams();
            requestParams.addParam("app_id", "YOUR_APP_ID").addParam("device_id", DeviceUuid.getDeviceUuid(this)).addParam("rand_str", requestParams.randomNonce()).addParam("stime", Integer.valueOf(RequestParams.getServerTime())).addParam("access_token", requestParams.getAccessToken()).addParam("password", StringUtils.encodePassword(this.contentHelper.getEditText(R.id.edt_pwd)));
            LoadingSubscriber<SignIn> subscriber1 = new LoadingSubscriber<SignIn>(this, "登录中...") {
                @Override
                public void onSuccess(SignIn result) {
                    SignUpActivity.this.onSignInSuccess(result);
                }

                @Override
                public void onFailure(String errcode, String errmsg) {
                    // Only -1003 gets a response: a toast, then either SignInActivity with the
                    // phone prefilled or result 113 for the caller, depending on signUpType.
                    if (errcode.equals("-1003")) {
                        ToastUtil.show("密码错误");
                        if ("1".equals(SignUpActivity.this.signUpType)) {
                            Intent intent = new Intent(SignUpActivity.this.hostActivity, SignInActivity.class);
                            intent.putExtra("phone", SignUpActivity.this.contentHelper.getEditText(R.id.edt_phone));
                            SignUpActivity.this.hostActivity.startActivity(intent);
                            return;
                        }
                        Intent intent2 = new Intent();
                        intent2.putExtra("phone", SignUpActivity.this.contentHelper.getEditText(R.id.edt_phone));
                        // Result code 113 carries the phone number back to the activity that
                        // started this one.
                        SignUpActivity.this.setResult(113, intent2);
                        SignUpActivity.this.finish();
                    }
                }
            };
            addSubscription(ApiClient.getInstance().login(requestParams.toParamString(), this.contentHelper.getEditText(R.id.edt_phone), JPushInterface.getRegistrationID(this), subscriber1));
            return;
        }
        ToastUtil.show("网络连接失败，请检查你的网络");
    }

    /**
     * Saves the sign-in data, the phone, the avatar and the status, posts update events, and
     * caches the user for search. It then sets the JPush alias, sets result 111 and opens
     * MainActivity before finishing.
     */
    private void onSignInSuccess(SignIn signIn) {
        UserSession.notifyEnabled = true;
        RequestParams.saveSignIn(signIn);
        // The saved number is the phone field's current text, which is the number used to log in.
        String loginPhone = this.contentHelper.getEditText(R.id.edt_phone);
        SecurePrefs.put("user_phone", loginPhone);
        SecurePrefs.remove("user_avater");
        SecurePrefs.put("user_avater", signIn.getUserInfo().getLogo_img());
        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
        EventBus.getDefault().post(new UserNotifyDataEvent());
        UserInfoResultBean.UserInfoBean userInfoBean = signIn.getUserInfo();
        UserSession.setUserInfo(userInfoBean);
        SecurePrefs.remove("user_power");
        SecurePrefs.put("user_power", Integer.valueOf(userInfoBean.getStatus()));
        SearchDao.saveUserCache(loginPhone);
        // The alias is the user id as a string; 1 is the sequence number passed to JPush.
        JPushInterface.setAlias(this.hostActivity, 1, userInfoBean.getUser_id() + "");
        setResult(111);
        Intent intent = new Intent(this.hostActivity, MainActivity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing MainActivity is brought up
        // and the activities above it are closed.
        intent.setFlags(67108864);
        startActivity(intent);
        finish();
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: empty phone, empty
     * password, phone format, password rule, then a missing code while the invite row is open. For
     * example, if both phone and password are empty, only the phone message appears.
     */
    private boolean validateInput() {
        String message = null;
        String phone = this.contentHelper.getEditText(R.id.edt_phone);
        String password = this.contentHelper.getEditText(R.id.edt_pwd);
        String referrer = this.contentHelper.getEditText(R.id.edt_referrer);
        if (StringUtils.isEmpty(phone)) {
            message = "请输入您的手机号! ";
        } else if (StringUtils.isEmpty(password)) {
            message = "请输入您的登录密码! ";
        } else if (!StringUtils.isMobileNumber(phone)) {
            message = "请输入正确的11位手机号! ";
        } else if (!StringUtils.isValidPassword(password)) {
            message = "密码必须是6-18个英文字符、数字\n或符号(~!@#$%^&*()_+=\\<>)组成! ";
        } else if (!this.referrerHidden & TextUtils.isEmpty(referrer)) {
            message = "请输入您的邀请码! ";
        }
        if (message == null) {
            return true;
        }
        ToastUtil.show(message);
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // The keyboard is hidden through the phone field's window after the activity is asked to
        // finish.
        InputUtil.hideKeyboard((EditText) this.contentHelper.findView(R.id.edt_phone));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        UIHelper uIHelper;
        switch (view.getId()) {
            case R.id.btn_sign_up:
                // Network is checked here before validation and again inside requestSmsCode.
                if (NetworkUtils.isNetworkConnected()) {
                    if (validateInput()) {
                        requestSmsCode();
                        return;
                    }
                    return;
                } else {
                    ToastUtil.show("网络连接失败，请检查你的网络! ");
                    return;
                }
            case R.id.img_clear_phone:
                uIHelper = this.contentHelper.setEditText(R.id.edt_phone, "");
                uIHelper.setVisibility(R.id.img_clear_phone, View.INVISIBLE);
                return;
            case R.id.img_clear_password:
                uIHelper = this.contentHelper.setEditText(R.id.edt_pwd, "");
                uIHelper.setVisibility(R.id.img_clear_password, View.INVISIBLE);
                return;
            case R.id.img_show_pwd:
                boolean visible;
                if (this.passwordVisible) {
                    visible = false;
                } else {
                    visible = true;
                }
                this.passwordVisible = visible;
                applyPasswordVisibility();
                return;
            case R.id.img_clear_referrer:
                uIHelper = this.contentHelper.setEditText(R.id.edt_referrer, "");
                uIHelper.setVisibility(R.id.img_clear_referrer, View.INVISIBLE);
                return;
            // Flips the invite-code row between open and collapsed.
            case R.id.ll_yaoqima:
                boolean hidden;
                if (this.referrerHidden) {
                    hidden = false;
                } else {
                    hidden = true;
                }
                this.referrerHidden = hidden;
                updateReferrerView();
                return;
            case R.id.tv_rule:
                // Opens the user-agreement page in the simple web activity.
                CommonSimpleWebActivity.start(this.hostActivity, AppConstants.WebUrls.userAgreementUrl, "服务条款与协议");
                return;
            default:
                return;
        }
    }
}
