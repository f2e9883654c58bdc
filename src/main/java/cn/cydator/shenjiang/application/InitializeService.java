/*
 * Runs the SDK setup methods of MyApplication on the IntentService worker thread instead of the
 * main thread, and logs each start command and each handled intent. MyApplication sets its static
 * context before it starts this service, which matters because most of these init methods read
 * that context.
 */
package cn.cydator.shenjiang.application;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import cn.cydator.shenjiang.utils.common.LogUtils;

public class InitializeService extends IntentService {
    public InitializeService() {
        super("InitializeService");
    }

    private void initSdks() {

        MyApplication.initAlibcTrade();
        MyApplication.initKepler();
        MyApplication.initMobSDK();

        MyApplication.initUmeng();
        MyApplication.initLeakCanary();
        MyApplication.initDatabase();

        MyApplication.initJPush();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        LogUtils.info("MyApplication", "onHandleIntent");
        initSdks();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        LogUtils.info("MyApplication", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
}
