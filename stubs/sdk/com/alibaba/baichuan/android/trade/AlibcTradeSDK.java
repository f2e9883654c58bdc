// Stand-in for the Alibaba Baichuan trade SDK, which no registry here serves:
// AlibcTradeSDK. Initialisation keeps the application context for the other stand-ins and succeeds.
package com.alibaba.baichuan.android.trade;

import android.app.Application;
import android.content.Context;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {

    private static Context context;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        context = application.getApplicationContext();
        callback.onSuccess();
    }

    public static Context getContext() {
        return context;
    }

    public static void destory() {
    }
}
