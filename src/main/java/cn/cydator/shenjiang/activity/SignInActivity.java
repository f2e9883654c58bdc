/*
 * Runs the phone-and-password sign-in screen: showLoading reads the launch extras and wires the
 * inputs, and hideLoading can refresh the access token by fetching the server time and then a
 * token. doSignIn checks the network, validates the fields and checks for a stored token; with no
 * token it runs fetchServerTime(true), whose token callback calls doSignIn again. A successful
 * sign-in request stores the SignIn result in signInResult, and onLoginSuccess reads it to save
 * session data, post EventBus events and set the push alias. Error codes -1004 and -1003 open
 * dialogs leading to sign-up or password recovery, and sign-up results come back through request
 * code 110.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.jpush.android.api.JPushInterface;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.application.BaseApp;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.UserInfoResultBean;
import cn.cydator.shenjiang.bean.eventBus.UpdateUserInfoEvent;
import cn.cydator.shenjiang.bean.eventBus.UserNotifyDataEvent;
import cn.cydator.shenjiang.bean.sign.SignIn;
import cn.cydator.shenjiang.bean.splash.AccessTokenResultBean;
import cn.cydator.shenjiang.bean.splash.ServerTime;
import cn.cydator.shenjiang.config.UserSession;
import cn.cydator.shenjiang.listener.SimpleCallback;
import cn.cydator.shenjiang.listener.SimpleTextWatcher;
import cn.cydator.shenjiang.utils.ActivityStack;
import cn.cydator.shenjiang.utils.BaichuanUtils;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.InputUtil;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/*
 * 登录
 */
public class SignInActivity extends BaseActivity {

    /**
     * Static flag set true in initBase and cleared in onDestroy, except when onDestroy returns
     * early because popupWindow is still showing.
     */
    public static boolean isResumed = false;

    private PopupWindow popupWindow = null;
    private boolean isInterceptor;          //由拦截器跳转到该页面
    private String presetPhone;             //外部传入的手机号

    private EditText usernameInput;         //手机号
    private EditText pwdInput;              //密码
    private boolean pwdVisible = false;     //密码是否可见

    /**
     * Read from the "isGotoSignIn" extra in hideLoading; onLoginSuccess uses it to return result
     * 101 instead of opening MainActivity.
     */
    private boolean gotoSignIn;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void showLoading() {
        ActivityStack.addActivity(this);
        // launchIntent comes from the base class; the two extras read here must be set before
        // initViewsAndListeners, which uses presetPhone to prefill the phone field.
        isInterceptor = launchIntent.getBooleanExtra("isInterceptor", false);
        presetPhone = getIntent().getStringExtra("phone");
        initViewsAndListeners();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {
        StatusBarUtil.setLightStatusBar(this);
        // Only a true "is_refresh_access_token" extra starts a token refresh here, with needSignIn
        // false, so no sign-in follows the refresh.
        gotoSignIn = launchIntent.getBooleanExtra("isGotoSignIn", false);
        // 需要刷新ACCESS_TOKEN时
        if (launchIntent.getBooleanExtra("is_refresh_access_token", false)) {
            // 获取服务器时间
            fetchServerTime(false);
        }
    }

    @Override
    protected void initBase() {
        // Set before super.initBase so the flag is already true while the base class initialises.
        isResumed = true;
        super.initBase();
    }

//####################################获取启动时信息

    /* *
     * 获取服务器时间
     *
     *  @param needSignIn 是否需要重新登录
     */
    private void fetchServerTime(final boolean needSignIn) {
        addSubscription(
                ApiClient.getInstance().requestServerTime(
                        new LoadingSubscriber<ServerTime>(this, "数据加载中...") {
                            @Override
                            public void onSuccess(ServerTime sTime) {
                                // Stores the server-minus-device clock offset in seconds; e.g.
                                // stime 1,000,100 with a device clock of 1,000,000,000 ms
                                // (1,000,000 s) gives 100. The offset is saved before
                                // fetchAccessToken runs, so the token request is built after it is
                                // stored.
                                long times = sTime.getStime() - (System.currentTimeMillis() / 1000);
                                SecurePrefs.put("time_difference", times);
                                // Fetch access token
                                fetchAccessToken(needSignIn);
                            }

                            @Override
                            public void onFailure(String errCode, String errMsg) {
                                // On failure the chain stops here: no token is fetched and any
                                // pending sign-in retry is dropped.
                                ToastUtil.show("请检查您的网络, " + "获取服务器时间失败! ");
                            }
                        }
                )
        );
    }

    /* *
     * 获取用户身份令牌
     *
     * @param needSignIn 是否需要重新登录
     */
    private void fetchAccessToken(final boolean needSignIn) {
        RequestParams rs = new RequestParams();
        addSubscription(
                ApiClient.getInstance().requestAccessToken(
                        rs.buildSignedRequest(),
                        new LoadingSubscriber<AccessTokenResultBean>(this, "获取用户令牌中...") {
                            @Override
                            public void onSuccess(AccessTokenResultBean accessToken) {
                                SecurePrefs.put("accessToken", accessToken.getAccess_token());
                                // Stores an absolute expiry in server seconds rather than a
                                // lifetime; e.g. server time 5,000 plus expires 7,200 gives
                                // 12,200.
                                int expires = RequestParams.getServerTime() + accessToken.getExpires();
                                SecurePrefs.put("access_token_expires", expires);
                                // needSignIn is true only when checkInput found no token; doSignIn
                                // then rereads the fields, finds the new token and sends the
                                // request.
                                if (needSignIn) {
                                    doSignIn();  //重新登录
                                }
                            }
                            @Override
                            public void onFailure(String errCode, String errMsg) {
                                ToastUtil.show("请检查您的网络, " + "获取用户身份令牌失败! ");
                            }
                        })
        );
    }

    //###############################初始化界面
    /**
     * 初始化view和事件绑定
     */
    private void initViewsAndListeners() {

        initInputs();
        setClickListeners();
    }

    // 切换密码明文/密文显示
    private void applyPasswordVisibility() {
        if (pwdVisible) {
            // Both branches keep TYPE_CLASS_TEXT and swap only the variation, so the field stays a
            // text field while the dots are shown or hidden; the eye icon is switched to match.
            pwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            contentHelper.setImageResource(R.id.img_show_pwd, R.drawable.bukan);
        } else {
            pwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            contentHelper.setImageResource(R.id.img_show_pwd, R.drawable.kan);
        }
        // Puts the cursor after the last character so typing continues at the end of the password
        // after the toggle.
        pwdInput.setSelection(pwdInput.getText().toString().length());
    }

    /**
     * 初始化inputs
     */
    private void initInputs() {
        // Username edittext
        usernameInput = contentHelper.findView(R.id.edt_username);
        usernameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is INVISIBLE rather than GONE when the field is empty, so it
                // keeps its space in the layout.
                int visibility = StringUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE;
                contentHelper.setVisibility(R.id.img_clear_username, visibility);
            }
        });

        // Pwd edittext
        pwdInput = contentHelper.findView(R.id.edt_pwd);
        pwdInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the phone field: the clear icon shows only while the password field
                // holds text.
                contentHelper.setVisibility(
                        R.id.img_clear_pwd, StringUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
            }
        });

        // If phone number present
        if (!TextUtils.isEmpty(this.presetPhone)) {
            // Show phone number
            usernameInput.setText(this.presetPhone);
            //get focus
            pwdInput.setFocusable(true);
            pwdInput.setFocusableInTouchMode(true);
            // With the phone already filled in, focus and the keyboard go straight to the password
            // field.
            pwdInput.requestFocus();
            InputUtil.showKeyboard(pwdInput);
        }
    }

    /**
     * 为view设置事件监听
     */
    private void setClickListeners() {
        // All seven clickable views route to this activity's onClick, which switches on the view
        // id.
        contentHelper.setOnClickListener2(R.id.layoutExit, this)
                .setOnClickListener2(R.id.tv_sign_up, this)
                .setOnClickListener2(R.id.btn_sign_in, this)
                .setOnClickListener2(R.id.img_show_pwd, this)
                .setOnClickListener2(R.id.img_clear_username, this)
                .setOnClickListener2(R.id.img_clear_pwd, this)
                .setOnClickListener2(R.id.tv_forget_pwd, this);
    }

    //###############################登录

    /**
     * 登录成功
     */
    private void onLoginSuccess() {

        //修改登录标志
        UserSession.notifyEnabled = true;

        // Save data
        RequestParams.saveSignIn(signInResult);
        // Stores the phone as it sits in the field at success time, read back from the view.
        SecurePrefs.put("user_phone", contentHelper.getEditText(R.id.edt_username));

        SecurePrefs.remove("user_avater");
        // Both this value and the user_power value below are removed and then written with the new
        // user's data.
        SecurePrefs.put("user_avater", signInResult.getUserInfo().getLogo_img());
        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
        EventBus.getDefault().post(new UserNotifyDataEvent());  //更新消息中心未读
        // Update user info
        UserInfoResultBean.UserInfoBean user = signInResult.getUserInfo();
        UserSession.setUserInfo(user);
        UserSession.setShareLibs(null);
        SecurePrefs.remove("user_power");
        SecurePrefs.put("user_power", user.getStatus());

        //将user_id设置为推送别名
        JPushInterface.setAlias(hostActivity, 1, user.getUser_id() + "");

        // Start home activity

        //由拦截器或去登录入口跳转过来的, 返回的resultCode用于判断页面是否刷新
        if ((isInterceptor && BaseApp.getActivityCount() > 1) || (gotoSignIn && BaseApp.getActivityCount() > 1) || (gotoSignIn && BaseApp.getActivityCount() > 1)) {
            // Opened by the interceptor or a go-to-sign-in entry with other activities still open,
            // so the caller gets result code 101; otherwise MainActivity is started with
            // FLAG_ACTIVITY_CLEAR_TOP. Both branches then finish this screen.
            setResult(101);
        } else { //如果是直接点击登录过来的
            BaichuanUtils.logout2(false);
            Intent intent = new Intent(hostActivity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }


    /**
     * 检查输入
     * @return 输入有效且已有令牌时返回true
     */
    private boolean checkInput() {
        // msg starts empty and only the first failing rule sets it, e.g. a valid phone with
        // password "abc" reaches the length rule (3 < 6) and shows the 6~16 message; only the
        // minimum length is checked here.
        String phone = contentHelper.getEditText(R.id.edt_username),
                pwd = contentHelper.getEditText(R.id.edt_pwd), msg = "";
        if (StringUtils.isEmpty(phone))
            msg = "请输入您的手机号! ";
        else if (!StringUtils.isPhoneNumber(phone))
            msg = "请输入正确的11位手机号! ";
        else if (StringUtils.isEmpty(pwd))
            msg = "请输入您的密码! ";
        else if (pwd.length() < 6)
            msg = "请输入6~16位密码! ";
        if (!msg.isEmpty()) {
            ToastUtil.show(msg);
            return false;
        }

        // [check access token]
        if (StringUtils.isEmpty(new RequestParams().getAccessToken())) {
            // Fetch access token & Retry sign in
            fetchServerTime(true);
            // Returns false so doSignIn stops now; sign-in resumes from fetchAccessToken's success
            // callback.
            return false;
        } else
            return true;
    }

    // Sign in
    private void doSignIn() {

        // The network check comes before input validation, so with no connection only the network
        // toast appears.
        if (!NetworkUtils.isConnected()) {
            ToastUtil.show("网络连接失败，请检查你的网络");
            return;
        }

        if (!checkInput()) {
            return;
        }

        // Params
        RequestParams rs = new RequestParams();
        // The phone number is not added to this parameter set; it goes to signIn as a separate
        // argument along with the JPush registration ID, while the password is sent through
        // StringUtils.encrypt.
        rs.addParam("app_id", "YOUR_APP_ID")
                .addParam("device_id", DeviceUuid.getDeviceUuid(this))
                .addParam("rand_str", rs.randomNonce())
                .addParam("stime", RequestParams.getServerTime())
                .addParam("access_token", rs.getAccessToken())
                .addParam("password", StringUtils.encrypt(contentHelper.getEditText(R.id.edt_pwd)));

        // Sign in
        LoadingSubscriber<SignIn> signInCallback = new LoadingSubscriber<SignIn>(this, "登录中...") {
            @Override
            public void onSuccess(SignIn result) {
                // Handle result
                signInResult = result;
                // signInResult must be assigned before this call because onLoginSuccess reads the
                // field, not the callback argument.
                onLoginSuccess();
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                // Only -1004 (unregistered) and -1003 (wrong password) open a dialog, after
                // ToastUtil.cancel; any other code just clears signInResult.
                if (errCode.equals("-1004")) {
                    //账号未注册，提示立即去注册
                    ToastUtil.cancel();
                    promptSignUp();
                } else if (errCode.equals("-1003")) {
                    ToastUtil.cancel();
                    promptForgetPwd();
                }
                signInResult = null;
            }
        };
        addSubscription(
                ApiClient.getInstance().signIn(rs.toParamString(),
                        contentHelper.getEditText(R.id.edt_username), JPushInterface.getRegistrationID(this), signInCallback)
        );
    }

    /**
     * Written by the sign-in callbacks and read by onLoginSuccess.
     */
    private SignIn signInResult = null;

    /**
     * 提示用户注册
     * 点击登录，如果未注册，将弹出提示注册的对话框
     */
    private void promptSignUp() {
        // onFinish opens sign-up with request code 110 and the typed phone, so the result is
        // handled in onActivityResult.
        DialogHelper.showThreeButtonDialog(this, "该手机号未注册，是否现在注册？",
                "取消", "立即注册", R.layout.dialog_quan, R.id.my_dialog_title,R.id.my_dialog_cancle, R.id.my_dialog_sure, new SimpleCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        //点击确定，去注册页面注册
                        Intent intent = new Intent(SignInActivity.this,SignUpActivity.class);
                        intent.putExtra("phone", contentHelper.getEditText(R.id.edt_username));  //将手机号传递到注册页面
                        startActivityForResult(intent, 110);
                    }
                });

    }

    /**
     * 提示用户找回密码
     * 可能是密码输入有误
     */
    private void promptForgetPwd() {
        // onFinish opens password recovery through ForgetPwdActivity.start with the phone from the
        // field.
        DialogHelper.showThreeButtonDialog(this, "密码错误，若最近修改过密码，请输入新密码",
                "确认", "找回密码", R.layout.dialog_quan, R.id.my_dialog_title,R.id.my_dialog_cancle, R.id.my_dialog_sure, new SimpleCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();


                    }

                    @Override
                    public void onFinish() {
                        //去找回密码页面
                        ForgetPwdActivity.start(SignInActivity.this, contentHelper.getEditText(R.id.edt_username));
                    }
                });
    }


    //############################################通用

    /**
     * 处理注册页面返回的结果
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 111 from sign-up is passed on to this screen's caller as 101 and this screen
        // closes.
        if (requestCode == 110 && resultCode == 111) {
            setResult(101);
            finish();
        }
        // Result 113 brings a phone back in the data intent; when it is non-empty it fills the
        // phone field and moves focus to the password, as with presetPhone.
        if (requestCode == 110 && resultCode == 113) {

            final String phone = data.getStringExtra("phone");
            if (!TextUtils.isEmpty(phone)) {
                // 显示用户名
                usernameInput.setText(phone);
                // 输入框获取焦点
                pwdInput.setFocusable(true);
                pwdInput.setFocusableInTouchMode(true);
                pwdInput.requestFocus();
                InputUtil.showKeyboard(pwdInput);
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts UpdateUserInfoEvent(false) after the default back handling, the same event the
        // exit button sends.
        EventBus.getDefault().post(new UpdateUserInfoEvent(false));
    }

    /**
     * @param v 触发事件的对象
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layoutExit:
                //关闭界面
                EventBus.getDefault().post(new UpdateUserInfoEvent(false));
                finish();
                break;
            //============================================= 输入框操作
            // Clear username edittext
            case R.id.img_clear_username:
                // Clearing through contentHelper also hides the clear icon at once, along with the
                // text watcher's update.
                contentHelper.setEditText(R.id.edt_username, "").setVisibility(R.id.img_clear_username, View.INVISIBLE);
                break;
            // Clear pwd edittext
            case R.id.img_clear_pwd:
                contentHelper.setEditText(R.id.edt_pwd, "").setVisibility(R.id.img_clear_pwd, View.INVISIBLE);
                break;
            // Show or hide pwd
            case R.id.img_show_pwd:
                // Flips the flag first; applyPasswordVisibility reads it to pick the input type
                // and icon.
                pwdVisible = !pwdVisible;
                applyPasswordVisibility();
                break;
            // Sign in
            case R.id.btn_sign_in:
                doSignIn();
                break;
            case R.id.tv_forget_pwd:
                //找回密码
                startActivity(new Intent(hostActivity, ForgetPwdActivity.class));
                break;
            //注册
            case R.id.tv_sign_up:
                // Uses request code 110 like promptSignUp, so onActivityResult handles both
                // sign-up entries the same way.
                Intent intent = new Intent(hostActivity, SignUpActivity.class);
                intent.putExtra("type", "0");
                startActivityForResult(intent, 110);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The keyboard is hidden on every finish, whichever path called it.
        InputUtil.hideKeyboard(pwdInput);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //弹窗仍在显示时不重置状态
        if (popupWindow != null && popupWindow.isShowing()) {
            // Returning here leaves isResumed true and skips the sign-out check below.
            return;
        }
        isResumed = false;
        // When no sign-in is recorded, BaichuanUtils.logout2(false) runs as the screen is
        // destroyed.
        if (!RequestParams.isSignedIn()) {
            BaichuanUtils.logout2(false);
        }
    }
}
