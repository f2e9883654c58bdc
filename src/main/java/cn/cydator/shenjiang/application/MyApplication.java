/*
 * Adds the router groups in every process. In the main process only, it also stores the context,
 * listens for clipboard changes and starts InitializeService, which runs the static init methods
 * for push, database, leak detection, sharing and the other SDKs. Every init method except
 * initAlibcTrade and initKepler reads appContext, so they only work after onCreate has set it.
 * Clipboard text that has no extractable link opens the smart search dialog over the top listed
 * activity. Text that has a link is handed to FloatingWindowService, but only while the app is
 * flagged as backgrounded.
 */
package cn.cydator.shenjiang.application;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.cydator.shenjiang.receiver.FloatingWindowService;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.ChannelUtils;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$activity;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$goods;
import com.alibaba.android.arouter.routes.ARouter$$Group$$home;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.d.a.b_2;
import com.mob.MobSDK;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.squareup.leakcanary.LeakCanary;

import java.util.HashMap;

public class MyApplication extends BaseApp {


    private ClipboardManager clipboardManager;
    /**
     * Static so the static init methods can reach it; it stays null in processes other than the
     * main one, because onCreate returns before assigning it.
     */
    private static Context appContext;


    /**
     * 如果有意义，尝试智能搜索
     */
    private void handleClipboardText(String clipboardText) {

        // An empty result means extractLink found no link in the text.
        String keyword = StringUtils.extractLink(clipboardText);

        if (StringUtils.isEmpty(keyword)) {
            LogUtils.info("MyApplication", "");
            // 不含链接时，直接弹出搜索弹窗
            DialogHelper.showSmartSearchDialog(getTopActivity(), clipboardText);
        } else {
            LogUtils.info("MyApplication", "");
            Intent startIntent = new Intent(this, FloatingWindowService.class);
            startIntent.putExtra("clipboardvalue", clipboardText);
            // From Android O on, a service started while the app is in the background must be
            // started with startForegroundService, and the service must then call startForeground
            // soon after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                appContext.startForegroundService(startIntent);
            } else {
                appContext.startService(startIntent);
            }
        }
    }

    /**
     * 初始化极光推送
     */
    public static void initJPush() {
        LogUtils.info("MyApplication", "");
        JPushInterface.init(appContext);
    }

    /**
     * 数据库框架初始化
     */
    public static void initDatabase() {
        LogUtils.info("MyApplication", "");
        // DBFlow needs this before any database access through FlowManager.
        FlowManager.init(new FlowConfig.Builder(appContext).build());
    }

    /**
     * 注册LeakCanary
     */
    public static void initLeakCanary() {
        LogUtils.info("MyApplication", "");
        // The cast succeeds because appContext is assigned this MyApplication in onCreate.
        LeakCanary.install((Application) appContext);
    }

    /**
     * 初始化友盟SDK
     */
    public static void initUmeng() {
        LogUtils.info("MyApplication", "");
        b_2.a(appContext, b_2.a_2.E_UM_NORMAL);
        // The channel value is read through ChannelUtils from the application context.
        b_2.a(new b_2.b_3(appContext, "", ChannelUtils.getChannel(appContext)));
        b_2.b(false);

        b_2.a(true);

        b_2.c(false);
    }

    /**
     * 分享SDK集合
     */
    public static void initMobSDK() {
        LogUtils.info("MyApplication", "");
        // The platform settings below follow this init only inside this method; calling
        // initWeiboShare or the other platform methods on their own skips MobSDK.init.
        MobSDK.init(appContext, "", "");

        initWeiboShare();
        initQqShare();
        initWechatShare();
    }


    public static void initWechatShare() {

        LogUtils.info("MyApplication", "");

        // Each platform gets its own map, which is handed to ShareSDK.setPlatformDevInfo under
        // that platform's NAME constant.
        HashMap<String, Object> hashMapWechat = new HashMap<String, Object>();
        hashMapWechat.put("", "4");
        hashMapWechat.put("SortId", "2");
        hashMapWechat.put("AppId", "");
        hashMapWechat.put("AppSecret", "");
        hashMapWechat.put("BypassApproval", false);
        hashMapWechat.put("Enable", true);
        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMapWechat);

        HashMap<String, Object> hashMapWechatMoments = new HashMap<String, Object>();
        hashMapWechatMoments.put("", "6");
        hashMapWechatMoments.put("SortId", "5");
        hashMapWechatMoments.put("AppId", "");
        hashMapWechatMoments.put("AppSecret", "");
        hashMapWechatMoments.put("BypassApproval", false);
        hashMapWechatMoments.put("Enable", true);
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, hashMapWechatMoments);

    }

    /**
     * QQ及QQ空间的分享初始化，在初始化ShareSDK后设置AppId和AppKey
     */
    public static void initQqShare() {
        LogUtils.info("MyApplication", "");
        HashMap<String, Object> hashMapQQ = new HashMap<>();
        hashMapQQ.put("", "7");
        hashMapQQ.put("SortId", "1");
        hashMapQQ.put("AppId", "");
        hashMapQQ.put("AppKey", "");
        hashMapQQ.put("BypassApproval", false);
        hashMapQQ.put("ShareByAppClient", true);
        hashMapQQ.put("Enable", true);
        ShareSDK.setPlatformDevInfo(QQ.NAME, hashMapQQ);


        HashMap<String, Object> hashMapQzone = new HashMap<>();
        hashMapQzone.put("AppId", "3");
        hashMapQzone.put("SortId", "4");
        hashMapQzone.put("AppId", "");
        hashMapQzone.put("AppKey", "");
        hashMapQzone.put("BypassApproval", false);
        hashMapQzone.put("Enable", true);
        ShareSDK.setPlatformDevInfo(QZone.NAME, hashMapQzone);
    }

    /**
     * 微博的分享初始化
     */
    public static void initWeiboShare() {
        LogUtils.info("MyApplication", "");
        HashMap<String, Object> hashMapWeibo = new HashMap<>();
        hashMapWeibo.put("", "1");
        hashMapWeibo.put("SortId", "3");
        hashMapWeibo.put("AppKey", "");
        hashMapWeibo.put("AppSecret", "");
        hashMapWeibo.put("RedirectUrl", "");
        hashMapWeibo.put("ShareByAppClient", true);
        hashMapWeibo.put("Enable", true);

        // The Weibo platform object is fetched and its SSO setting changed before its dev info is
        // applied.
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        platform.SSOSetting(false);
        ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, hashMapWeibo);
    }

    /**
     * 初始化百川SDK
     */
    public static void initAlibcTrade() {
        // Initialization is asynchronous and uses the BaseApp singleton; the outcome only reaches
        // the log through this callback, and nothing here waits for it.
        AlibcTradeSDK.asyncInit(MyApplication.getInstance(), new AlibcTradeInitCallback() {
            @Override
            public void onFailure(int code, String msg) {
                LogUtils.info("MyApplication", "" + code + "" + msg);
                // 初始化失败，失败原因：code + msg
            }

            @Override
            public void onSuccess() {
                LogUtils.info("MyApplication", "百川SDK初始化成功");
                //初始化成功
            }
        });

    }

    /**
     * 京东联盟初始化
     */
    public static void initKepler() {
        // Passes the BaseApp singleton; both overridden callback methods only write to the error
        // log.
        com.kepler.jd.b.a_2.a(MyApplication.getInstance(), "", "", new com.kepler.jd.a.b_2() {
            @Override
            public void a() {
                Log.e("Kepler", "Kepler asyncInitSdk onSuccess ");
            }

            @Override
            public void b() {
                Log.e("Kepler", "Kepler asyncInitSdk 授权失败，请检查 lib 工程资源引用；包名,签名证书是否和注册一致");
            }
        });
    }


    public void registerClipboardListener() {


        // Called only from onCreate in the main process; the listener is not removed anywhere in
        // this class, so it lasts as long as the process.
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        //剪贴板数据改变监听接口
        clipboardManager.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {

            @Override
            public void onPrimaryClipChanged() {
                // Stays null if a step below throws before the text is read.
                String clipboardText = null;

                try {
                    // Each early return below also skips the background handling at the end of the
                    // listener.
                    ClipData clipData = clipboardManager.getPrimaryClip();

                    if (clipData == null) {
                        return;
                    }

                    if (clipData.getItemCount() == 0) {
                        return;
                    }

                    // Only the first clip item is looked at.
                    ClipData.Item itemAt = clipData.getItemAt(0);
                    if (itemAt == null) {
                        return;
                    }

                    if (itemAt.getText() == null) {
                        return;
                    }

                    clipboardText = itemAt.getText().toString();

                    // Text equal to the value stored under this preference key stops all handling;
                    // the stored value is cast to String before the comparison.
                    String clipBoardText = (String) SecurePrefs.getOrDefault("是否需要显示弹窗", "");
                    if (clipBoardText.equals(clipboardText)) {
                        return;
                    }

                    String keyword = StringUtils.extractLink(itemAt.getText().toString());

                    // With no link, the dialog is shown right away, whether or not the app is
                    // backgrounded, and handling ends.
                    if (StringUtils.isEmpty(keyword)) {
                        DialogHelper.showSmartSearchDialog(getTopActivity(), itemAt.getText().toString());
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached only when the text holds a link or an exception was caught.
                // handleClipboardText then runs the link check again and, when a link is found,
                // starts FloatingWindowService. For example, text with a link copied while
                // inBackground is false is not acted on.
                if (inBackground) {
                    handleClipboardText(clipboardText);
                }
            }
        });


    }

    @Override
    public void onCreate() {
        super.onCreate();


        try {
            // The arouter group is added dynamically before ARouter.init; if that fails, the stack
            // trace is printed and startup continues.
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ARouter.init(this);
        // The remaining route groups are added after init, through the ARouter instance.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$activity());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$goods());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$home());
        // Everything above runs in every process of the app; the steps below run only in the
        // process whose name equals the package name.
        String processName = SystemUtils.getProcessName(this, android.os.Process.myPid());

        //进程名与包名不同，说明不是主进程，不做初始化
        if (!processName.equals(getPackageName())) {
            return;
        }
        // appContext is set only here, after the process check, so the static init methods work
        // only in the main process.
        appContext = this;
        registerClipboardListener();

        // The SDK setup moves to the worker thread of InitializeService; appContext has to be set
        // before this call because those methods read it.
        Intent intent = new Intent(appContext, InitializeService.class);
        appContext.startService(intent);
    }
}
