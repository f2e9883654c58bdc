// Stand-in for MobSDK (Mob), which no registry here serves: MobSDK. init keeps the application
// context the ShareSDK stand-in signs in and shares with.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
