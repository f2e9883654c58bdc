/*
 * Lets a user whose phone and avatar are stored in SecurePrefs sign in with a password. A tap on
 * the sign-in button first checks the network and the password. If no access token is stored, it
 * fetches the server time, saves the clock offset, requests a token and then calls login again. A
 * successful sign-in saves the session, posts EventBus events and sets the JPush alias, then
 * either returns result 101 to the caller or opens MainActivity. Failure codes and a bottom dialog
 * lead to registration, sign-in or password recovery screens.
 */
package cn.cydator.shenjiang.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.application.BaseApp;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.UserInfoResultBean;
import cn.cydator.shenjiang.bean.eventBus.UpdateUserInfoEvent;
import cn.cydator.shenjiang.bean.eventBus.UserNotifyDataEvent;
import cn.cydator.shenjiang.bean.sharelib.ShareLibs;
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

public class LoginActivity extends BaseActivity {
    /**
     * Static, so every instance shares it: initBase sets it true and onDestroy sets it false.
     */
    public static boolean isActive = false;
    /**
     * Read from the isGotoSignIn extra in hideLoading. Together with isInterceptor it decides
     * whether a finished login returns a result to the caller or opens MainActivity.
     */
    private boolean fromSignIn;
    private EditText passwordEdit;
    private Dialog userInfoDialog;
    private TextView takePicturesView;
    private TextView choosePictureView;
    /**
     * Holds the latest sign-in response between login's success callback and onLoginSuccess, and
     * is reset to null on any login failure.
     */
    private SignIn signInResult = null;
    /**
     * Read from the isInterceptor extra in showLoading.
     */
    private boolean isInterceptor = false;
    /**
     * Flipped by the show-password icon before togglePwdVisibility reads it.
     */
    private boolean pwdVisible = false;

    /**
     * First step of the token refresh: it stores the server-minus-local clock offset, then chains
     * to fetchAccessToken, passing autoLogin along so the token step can resume a login. On
     * failure the chain stops with a toast.
     */
    private void loadServerTime(final boolean autoLogin) {
        addSubscription(ApiClient.getInstance().getServerTime(new LoadingSubscriber<ServerTime>(this, "数据加载中...") {
            @Override
            public void onSuccess(ServerTime serverTime) {
                Long stime = serverTime.getStime();
                // Local milliseconds are cut to whole seconds for the comparison with stime. For
                // server 1700 and local 1690 the stored offset is 10, and a negative offset means
                // the local clock is ahead.
                Long time = System.currentTimeMillis() / 1000;
                // offset between server clock and local clock, in seconds
                SecurePrefs.put("time_difference", stime - time);
                // The token request starts only once the offset has been stored.
                fetchAccessToken(autoLogin);
            }

            @Override
            public void onFailure(String errCode, String message) {
                ToastUtil.show("请检查您的网络, 获取服务器时间失败! ");
            }
        }));
    }

    /**
     * Requests an access token with a signed parameter set and stores the token and an absolute
     * expiry, RequestParams.getServerTime() plus the returned lifetime, e.g. 1000 + 7200 = 8200.
     * With autoLogin true, the path taken from validatePassword, it calls login again, which now
     * finds a token and proceeds.
     */
    private void fetchAccessToken(final boolean autoLogin) {
        LoadingSubscriber<AccessTokenResultBean> subscriber = new LoadingSubscriber<AccessTokenResultBean>(this, "获取用户令牌中...") {
            @Override
            public void onSuccess(AccessTokenResultBean accessToken) {
                SecurePrefs.put("accessToken", accessToken.getAccess_token());
                SecurePrefs.put("access_token_expires", RequestParams.getServerTime() + accessToken.getExpires());
                if (autoLogin)
                    login();
            }

            @Override
            public void onFailure(String errCode, String message) {
                ToastUtil.show("请检查您的网络, 获取用户身份令牌失败! ");
            }
        };
        addSubscription(ApiClient.getInstance().requestAccessToken(new RequestParams().buildSignedRequest(), subscriber));
    }

    /**
     * initUserInfoDialog must run before bindDialogListeners, since it creates the views that
     * method uses.
     */
    private void initViews() {
        initUserInfo();
        bindClickListeners();

        initUserInfoDialog();
        bindDialogListeners();
    }

    /**
     * Builds the bottom sheet opened by tv_more: full width, wrapped height, anchored to the
     * screen bottom, and cancelable by back or by its cancel view.
     */
    private void initUserInfoDialog() {
        userInfoDialog = new Dialog(this, R.style.BottomDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_userinfo, null);
        takePicturesView = view.findViewById(R.id.tv_userinfo_take_pictures);
        choosePictureView = view.findViewById(R.id.tv_userinfo_choose_picture);
        userInfoDialog.setContentView(view);
        userInfoDialog.setCancelable(true);
        Window window = userInfoDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        view.findViewById(R.id.tv_userinfo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userInfoDialog.cancel();
            }
        });
    }

    /**
     * Both options close the sheet before starting the next screen; the second passes type "1" to
     * SignUpActivity.
     */
    private void bindDialogListeners() {
        takePicturesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userInfoDialog.cancel();
                startActivity(new Intent(LoginActivity.this, SignInActivity.class));
            }
        });
        choosePictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userInfoDialog.cancel();
                Intent intent = new Intent(hostActivity, SignUpActivity.class);
                intent.putExtra("type", "1");
                hostActivity.startActivity(intent);
            }
        });
    }

    /**
     * Applies the current pwdVisible value: true shows plain text with the bukan icon, false masks
     * the text with the kan icon.
     */
    private void togglePwdVisibility() {
        if (pwdVisible) {
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            contentHelper.setImageResource(R.id.img_show_pwd, R.drawable.bukan);
        } else {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            contentHelper.setImageResource(R.id.img_show_pwd, R.drawable.kan);
        }
        // Keeps the caret after the last character once the input type has changed.
        passwordEdit.setSelection(passwordEdit.getText().toString().length());
    }

    /**
     * Fills the header from the stored phone and avatar. With no stored avatar a fallback image is
     * shown, and an empty phone leaves tv_phone as laid out.
     */
    private void initUserInfo() {
        String mobile = SecurePrefs.getOrDefault("user_phone", "");
        String avatar = SecurePrefs.getOrDefault("user_avater", "");

        if (!TextUtils.isEmpty(mobile)) {
            contentHelper.setText(R.id.tv_phone, mobile);
        }

        if (!TextUtils.isEmpty(avatar)) {
            contentHelper.setImageUrl(R.id.iv_icon, avatar);
        } else {
            contentHelper.setImageResource(R.id.iv_icon, R.drawable.failed_loading_preview);
        }
        passwordEdit = (EditText) contentHelper.findView(R.id.edt_pwd);
        passwordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text: typing one character shows
                // it, and deleting that character hides it again.
                int visibility = StringUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE;
                contentHelper.setVisibility(R.id.img_clear_pwd, visibility);
            }
        });
    }

    /**
     * All six views route to this activity's onClick.
     */
    private void bindClickListeners() {
        contentHelper.setOnClickListener2(R.id.layoutExit, this)
                .setOnClickListener2(R.id.tv_more, this)
                .setOnClickListener2(R.id.btn_sign_in, this)
                .setOnClickListener2(R.id.img_show_pwd, this)
                .setOnClickListener2(R.id.img_clear_pwd, this)
                .setOnClickListener2(R.id.tv_forget_pwd, this);
    }

    /**
     * Commits the sign-in held in signInResult, so it must run only after that field is set.
     */
    private void onLoginSuccess() {
        UserSession.notifyEnabled = true;
        RequestParams.saveSignIn(signInResult);
        SecurePrefs.put("user_phone", SecurePrefs.getOrDefault("user_phone", ""));
        // The avatar stored here is the one initUserInfo shows next time.
        SecurePrefs.put("user_avater", signInResult.getUserInfo().getLogo_img());

        EventBus.getDefault().post(new UpdateUserInfoEvent(true));
        EventBus.getDefault().post(new UserNotifyDataEvent());

        UserInfoResultBean.UserInfoBean userInfo = signInResult.getUserInfo();
        UserSession.setUserInfo(userInfo);
        UserSession.setShareLibs((ShareLibs) null);

        SecurePrefs.remove("user_power");
        SecurePrefs.put("user_power", userInfo.getStatus());
        // The push alias is the user id as text, sent with sequence number 1.
        JPushInterface.setAlias(hostActivity, 1, userInfo.getUser_id() + "");

        // Returns result 101 to the caller only when another activity is still open and the screen
        // was opened as an interceptor or from sign-in. With a single activity, e.g. a launch
        // straight onto this screen, it calls logout2(false) and opens MainActivity with
        // CLEAR_TOP.
        if ((isInterceptor && BaseApp.getActivityCount() > 1)
                || (fromSignIn && BaseApp.getActivityCount() > 1)
                || (fromSignIn && BaseApp.getActivityCount() > 1)
                ) {
            setResult(101);
        } else {
            BaichuanUtils.logout2(false);
            Intent intent = new Intent(hostActivity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        // Both branches end by finishing, which also hides the keyboard through the finish
        // override.
        finish();
    }

    /**
     * Returns true only when the password has at least six characters and an access token is
     * stored; a five-character password gets a toast and no request. A missing token starts
     * loadServerTime(true) and returns false, so this attempt stops and the token chain calls
     * login again once the token is saved.
     */
    private boolean validatePassword() {
        String num = contentHelper.getEditText(R.id.edt_pwd);
        String message = null;

        if (StringUtils.isEmpty(num)) {
            message = "请输入您的密码! ";
        } else if (num.length() < 6) {
            message = "请输入6~16位密码! ";
        } else {
            String userToken = new RequestParams().getAccessToken();
            if (StringUtils.isEmpty(userToken)) {
                loadServerTime(true);
                return false;
            }
            return true;
        }

        ToastUtil.show(message);
        return false;
    }

    /**
     * Entry point for the sign-in button and for the token chain's retry. The network and password
     * checks run first. The request then carries the device id, a fresh nonce,
     * RequestParams.getServerTime(), the access token and the encrypted password.
     */
    private void login() {
        if (!NetworkUtils.isConnected()) {
            ToastUtil.show("网络连接失败，请检查你的网络");
            return;
        }

        if (!validatePassword()) {
            return;
        }

        RequestParams params = new RequestParams();
        params
                .addParam("app_id", "YOUR_APP_ID")
                .addParam("device_id", DeviceUuid.getDeviceUuid(this))
                .addParam("rand_str", params.randomNonce())
                .addParam("stime", RequestParams.getServerTime())
                .addParam("access_token", params.getAccessToken())
                .addParam("password", StringUtils.encrypt(contentHelper.getEditText(R.id.edt_pwd)));

        LoadingSubscriber<SignIn> subscriber = new LoadingSubscriber<SignIn>(this, "登录中...") {
            @Override
            public void onSuccess(SignIn signInResult) {
                LoginActivity.this.signInResult = signInResult;
                onLoginSuccess();
            }

            @Override
            public void onFailure(String errCode, String message) {
                // Only codes -1004 and -1003 get a dialog here, each after cancelling any pending
                // toast; other codes only clear the result.
                if (errCode.equals("-1004")) {
                    ToastUtil.cancel();
                    showUnregisteredDialog();
                } else if (errCode.equals("-1003")) {
                    ToastUtil.cancel();
                    showPasswordErrorDialog();
                }
                LoginActivity.this.signInResult = null;
            }
        };

        // The phone sent is the stored one, not the edt_username text that the dialogs use.
        String phone = SecurePrefs.getOrDefault("user_phone", "");
        addSubscription(ApiClient.getInstance().login(params.toParamString(), phone, JPushInterface.getRegistrationID(this), subscriber));
    }

    /**
     * Shown for code -1004. Confirming opens SignUpActivity for result with request code 110,
     * prefilled with the username field, and onActivityResult handles its reply.
     */
    private void showUnregisteredDialog() {
        DialogHelper.showThreeButtonDialog(this, "该手机号未注册，是否现在注册？",
                "取消", "立即注册",
                R.layout.dialog_quan,
                R.id.my_dialog_title,
                R.id.my_dialog_cancle,
                R.id.my_dialog_sure,
                new SimpleCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
                        intent.putExtra("phone", contentHelper.getEditText(R.id.edt_username));
                        startActivityForResult(intent, 110);
                    }
                });
    }

    /**
     * Shown for code -1003; confirming opens ForgetPwdActivity with the username field's text.
     */
    private void showPasswordErrorDialog() {
        DialogHelper.showThreeButtonDialog(this, "密码错误，若最近修改过密码，请输入新密码",
                "确认", "找回密码",
                R.layout.dialog_quan,
                R.id.my_dialog_title,
                R.id.my_dialog_cancle,
                R.id.my_dialog_sure,
                new SimpleCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        ForgetPwdActivity.start(LoginActivity.this, contentHelper.getEditText(R.id.edt_username));
                    }
                });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Serves as the setup step here: it registers with ActivityStack, reads isInterceptor and
     * builds the views.
     */
    @Override
    public void showLoading() {
        ActivityStack.addActivity(this);
        isInterceptor = intent.getBooleanExtra("isInterceptor", false);
        initViews();
    }

    @Override
    public void onRetry() {

    }

    /**
     * Reads the sign-in flag and, when is_refresh_access_token is set, refreshes the token with
     * autoLogin false, so no login follows.
     */
    @Override
    public void hideLoading() {
        StatusBarUtil.setLightStatusBar(this);
        fromSignIn = intent.getBooleanExtra("isGotoSignIn", false);
        boolean isRefreshAccessToken = intent.getBooleanExtra("is_refresh_access_token", false);
        if (isRefreshAccessToken)
            loadServerTime(false);
    }

    /**
     * Marks the activity alive before the base setup runs.
     */
    @Override
    protected void initBase() {
        isActive = true;
        super.initBase();
    }

    /**
     * Hides the soft keyboard tied to the password field on every finish path.
     */
    @Override
    public void finish() {
        super.finish();
        InputUtil.hideKeyboard(passwordEdit);
    }

    /**
     * Handles the SignUpActivity started with request code 110. Result 111 finishes with 101 for
     * this screen's caller. Result 113 with a non-empty phone extra moves focus to the password
     * field and opens the keyboard.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110 && resultCode == 111) {
            setResult(101);
            finish();
        }
        if (requestCode == 110 && resultCode == 113) {
            if (!TextUtils.isEmpty(data.getStringExtra("phone"))) {
                passwordEdit.setFocusable(true);
                passwordEdit.setFocusableInTouchMode(true);
                passwordEdit.requestFocus();
                InputUtil.showKeyboard(passwordEdit);
            }

        }
    }

    /**
     * Posts UpdateUserInfoEvent(false) for the abandoned login. It then opens MainActivity unless
     * the screen came from an interceptor or sign-in with other activities still open; e.g. an
     * interceptor launch with two activities just returns to the previous one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new UpdateUserInfoEvent(false));
        if ((!isInterceptor && !fromSignIn) || BaseApp.getActivityCount() <= 1) {
            Intent intent = new Intent(hostActivity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Dispatches the six views bound in bindClickListeners. The exit view follows the same rule as
     * onBackPressed but without calling super first.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layoutExit:
                EventBus.getDefault().post(new UpdateUserInfoEvent(false));

                if ((!isInterceptor && !fromSignIn) || BaseApp.getActivityCount() <= 1) {
                    Intent intent = new Intent(hostActivity, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.tv_more:
                userInfoDialog.show();
                break;
            case R.id.btn_sign_in:
                login();
                break;
            case R.id.img_show_pwd:
                // The flag flips before togglePwdVisibility applies it.
                pwdVisible = !pwdVisible;
                togglePwdVisibility();
                break;
            case R.id.img_clear_pwd:
                // Clearing the text also hides the clear icon directly.
                contentHelper.setEditText(R.id.edt_pwd, "").setVisibility(R.id.img_clear_pwd, View.INVISIBLE);
                break;
            case R.id.tv_forget_pwd:
                // Uses the stored phone, unlike the password-error dialog, which uses the username
                // field.
                ForgetPwdActivity.start(hostActivity, SecurePrefs.getOrDefault("user_phone", ""));
                break;
        }
    }

    /**
     * Clears isActive, and if no sign-in is saved calls BaichuanUtils.logout2(false), the same
     * call made in the MainActivity branch of onLoginSuccess.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        if (!RequestParams.isSignedIn())
            BaichuanUtils.logout2(false);
    }
}
