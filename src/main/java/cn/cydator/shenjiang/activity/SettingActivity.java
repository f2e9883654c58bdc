/*
 * Each settings row is wired to onClick, which opens another screen, starts an ApiClient request,
 * or clears the cache locally. showLoading registers the activity with EventBus and onDestroy
 * unregisters it, so updataSignOrNot receives events only between those two calls. checkVersion
 * stores the server's UpdateVersion in a field. The update popup's tv_update button, the only view
 * given that click route here, later reads that field in startUpdateDownload, so a download
 * follows a successful check. Signing out clears local user state whether or not the server call
 * succeeds.
 */
package cn.cydator.shenjiang.activity;

import android.Manifest;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.application.ActivityStack;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.UpdateVersion;
import cn.cydator.shenjiang.bean.eventBus.SignInTaoBaoOrNot;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.listener.SimpleCallback;
import cn.cydator.shenjiang.utils.AppUpdater;
import cn.cydator.shenjiang.utils.BaichuanUtils;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.DialogUtils;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.CacheUtils;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.utils.permission6Utils.PermissionActivity;
import cn.cydator.shenjiang.widget.MultiPopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Settings screen: app update check and download, cache clearing, sign-in or sign-out, and links
 * to the account pages. The layout is inflated from getContentLayoutId, views are bound in
 * showLoading, and the cache size and Taobao authorisation label are filled in onRetry and
 * hideLoading.
 */
public class SettingActivity extends BaseActivity {


    /**
     * Set to true when the server reports is_upgrade == 1 for a version that is not the latest.
     */
    private boolean forceUpgrade = false;
    /**
     * Cache size text shown in tv_cache. It starts as "0K", the exact text clearCache treats as
     * nothing to clear, and it keeps its last value whenever getCacheSize throws.
     */
    private String cacheSize = "0K";
    private Button btnSignOut;
    /**
     * Kept in a field so onKeyDown and startUpdateDownload can dismiss the popup that
     * showUpdateDialog created.
     */
    private MultiPopupWindow versionPopup;
    /**
     * Result of the last successful version check; startUpdateDownload reads its android_url.
     */
    private UpdateVersion updateVersion;


    /**
     * The title is the app name followed by version_name with "当前版本" replaced by "V". For example,
     * "当前版本2.1" is appended as "V2.1". Tapping tv_update reaches this activity's onClick.
     */
    private void showUpdateDialog(UpdateVersion updateVersion) {
        versionPopup = new MultiPopupWindow(hostActivity, 4);
        versionPopup.getHelper().setText(R.id.tv_version, SystemUtils.getString2(R.string.app_name) + updateVersion.getVersion_name().replace("当前版本", "V"))
                .setText(R.id.tv_update_info, updateVersion.getVersion_comment())
                .setOnClickListener2(R.id.tv_update, this);
        versionPopup.showAtLocation(contentHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Shows the popup only when notifications are disabled for the app; otherwise it does nothing.
     */
    private void showNetworkErrorPopup() {
        if (!DialogUtils.isNotificationEnabled(hostActivity)) {
            new MultiPopupWindow(hostActivity, 12)
                    .showAtLocation(contentHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Posts device id, server time and user token. The request is registered through
     * addSubscription, and the loading text shows while it runs.
     */
    private void signOut() {
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken());

        addSubscription(ApiClient.getInstance().$uploadLogo(params.toParamString(),
                new LoadingSubscriber(this, "账户退出中...") {

                    // The same teardown runs on success and failure, so the user is signed out
                    // locally even if the server call fails. Local data, the push alias and the
                    // second login are cleared first. Then every stacked activity is finished
                    // before PreLoginActivty starts with CLEAR_TOP, leaving the login screen with
                    // no earlier pages behind it.
                    private void handleSignOut() {
                        ToastUtil.show("账号已退出登录, 请重新登录! ");
                        RequestParams.clearUserData();
                        JPushInterface.setAlias(SettingActivity.this, 1, "已退出登录");
                        BaichuanUtils.logout2(false);
                        ActivityStack.finishAllActivities();
                        Intent intent = new Intent(hostActivity, PreLoginActivty.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onSuccess(Object entity) {
                        handleSignOut();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        handleSignOut();
                    }
                }));
    }

    /**
     * Clears only when the size text differs from "0K", then reads the size again. If that read
     * throws, the old size stays on screen even though the cache was cleared.
     */
    private void clearCache() {
        String toastMsg;
        if (cacheSize.equals("0K")) {
            toastMsg = "没有缓存需要清理哦! ";
        } else {
            CacheUtils.clear(hostActivity);
            try {
                cacheSize = CacheUtils.getCacheSize(hostActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            contentHelper.setText(R.id.tv_cache, cacheSize);
            toastMsg = "缓存已为您清除干净啦! ";
        }
        ToastUtil.show(toastMsg);
    }

    private void bindViews() {
        btnSignOut = (Button) contentHelper.findView(R.id.btn_sign_out);
        // The label is fixed at bind time. Choosing sign-in from this screen finishes the
        // activity, so the label is never refreshed here.
        btnSignOut.setText(RequestParams.isSignedIn() ? "退出登录" : "登录");

        // All seven rows send their clicks to this activity's onClick.
        contentHelper.setOnClickListener2(R.id.layout_about, this)
                .setOnClickListener2(R.id.layout_clear_cache, this)
                .setOnClickListener2(R.id.layout_xieyi, this)
                .setOnClickListener2(R.id.btn_sign_out, this)
                .setOnClickListener2(R.id.layout_update_version, this)
                .setOnClickListener2(R.id.layout_update_pwd, this)
                .setOnClickListener2(R.id.layout_login_albc, this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_settting;
    }

    @Override
    public void showLoading() {
        // Must stay paired with the unregister in onDestroy. EventBus throws if the same
        // subscriber is registered twice, so this should run once per instance.
        EventBus.getDefault().register(this);
        setupToolbar("设置", true, 0, "");
        bindViews();
    }

    @Override
    public void onRetry() {
        try {
            // If reading fails, the previous cacheSize, initially "0K", is shown instead.
            cacheSize = CacheUtils.getCacheSize(hostActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentHelper.setText(R.id.tv_cache, cacheSize);
    }

    @Override
    public void hideLoading() {
        // Shows the authorised text only when the user is signed in to both the app and the second
        // login. updataSignOrNot writes the same two texts when an event arrives.
        if (RequestParams.isSignedIn() && BaichuanUtils.isLogin2()) {
            contentHelper.setText(R.id.tv_login_notice, "已授权");
        } else {
            contentHelper.setText(R.id.tv_login_notice, "登录后90天内免登录");
        }
    }

    /**
     * While a download is already running, no new check is sent. The user gets a toast and the
     * popup, and both appear only when notifications are off.
     */
    public void checkVersion() {
        if (AppUpdater.isDownloading()) {
            if (!DialogUtils.isNotificationEnabled(hostActivity))
                ToastUtil.show("后台正在下载最新版本安装包, \n请开启显示应用通知的权限查看下载进度！");
            showNetworkErrorPopup();
            return;
        }

        // Falls back to version 1 if reading the installed version code throws.
        int versionCode = 1; // 当前版本默认为第一版
        try {
            versionCode = SystemUtils.getVersionCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("version_id", versionCode)
                .addParam("type", "android")
                .addParam("access_token", params.getAccessToken());
        addSubscription(ApiClient.getInstance().$getLatestVersion(params.toParamString(),
                new LoadingSubscriber<UpdateVersion>(this, "数据加载中...") {
                    @Override
                    public void onSuccess(UpdateVersion entity) {
                        updateVersion = entity;
                        // is_latest == 1 means up to date. Otherwise the popup appears only for a
                        // non-empty android_url starting with "http", which includes "https". An
                        // empty or "ftp:" address gives only the not-latest toast.
                        if (updateVersion.getIs_latest() == 1) {
                            ToastUtil.show("您已是最新版本！");
                        } else {
                            forceUpgrade = updateVersion.getIs_upgrade() == 1;
                            //下载地址不可为空
                            String android_url = updateVersion.getAndroid_url();
                            if (!StringUtils.isEmpty(android_url) && android_url.startsWith("http"))
                                showUpdateDialog(updateVersion);
                            else
                                ToastUtil.show("您还不是最新版本！");
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                    }
                }));
    }

    @SuppressWarnings("AlibabaUndefineMagicConstant")
    public void startUpdateDownload() {
        final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermissions3(new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                if (versionPopup != null && versionPopup.isShowing()) versionPopup.dismiss();
                String message;
                if (DialogUtils.isNotificationEnabled(hostActivity)) {
                    message = "开始在后台下载最新版本安装包！";
                } else {
                    showNetworkErrorPopup();
                    message = "请开启显示应用通知的权限查看下载进度！\n开始下载最新版本安装包！";

                }
                ToastUtil.show(message);
                AppUpdater.startUpdate(hostActivity, updateVersion.getAndroid_url(), AppUpdater.UpdateType.UPDATE_TYPE_VERSION);
            }
        }, permissions);
    }

    /**
     * Rows that open a plain screen set intent and break to the shared startActivity at the end.
     * Every other case returns early, so intent is never null when that line is reached.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.layout_xieyi:
                CommonSimpleWebActivity.start(hostActivity, AppConstants.ApiUrls.userAgreementUrl, "服务条款与协议");
                return;
            case R.id.layout_update_version: // 版本检测更新
                checkVersion();
                return;
            case R.id.layout_about: // 关于
                intent = new Intent(hostActivity, AboutActivity.class);
                break;
            case R.id.layout_update_pwd:
                intent = new Intent(hostActivity, UpdatePasswordActivity.class);
                break;
            case R.id.layout_clear_cache: // 清除缓存
                clearCache();
                return;
            case R.id.btn_sign_out: // 退出登录
                // When signed in, a confirmation dialog calls signOut from onFinish. When signed
                // out, the user is sent to sign-in and this screen is finished.
                if (RequestParams.isSignedIn()) {
                    DialogHelper.showMessageDialog(this, "您确定退出登录吗?", new SimpleCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {
                            signOut();
                        }
                    });
                } else {
                    RequestParams.gotoSignIn((PageView) this);
                    finish();
                    return;
                }
                return;

            case R.id.tv_update:
                startUpdateDownload();
                return;
            // Signed-in users open the account manager with isManager set to true; others are sent
            // to sign-in, and this screen stays open.
            case R.id.layout_login_albc:
                if (!RequestParams.isSignedIn()) {
                    RequestParams.gotoSignIn((PageView) this);
                } else {
                    Intent intent1 = new Intent(hostActivity, AccountManagerActivity.class);
                    intent1.putExtra("isManager", true);
                    startActivity(intent1);
                }
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the update popup first and consumes the key; the activity only handles back
        // once the popup is gone.
        if (keyCode == KeyEvent.KEYCODE_BACK && versionPopup != null && versionPopup.isShowing()) {
            versionPopup.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataSignOrNot(SignInTaoBaoOrNot signInTaoBao) {
        if (signInTaoBao.isSign()) {
            contentHelper.setText(R.id.tv_login_notice, "已授权");
        } else {
            contentHelper.setText(R.id.tv_login_notice, "登录后90天内免登录");
        }
    }
}
