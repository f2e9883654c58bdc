package cn.cydator.shenjiang.utils;

import android.app.Activity;

import cn.cydator.shenjiang.application.BaseApp;

/**
 * 当前显示的Activity
 */
public class ActivityHolder {

    /**
     * The most recently added activity still tracked by BaseApp, or null.
     */
    public static Activity getCurrentActivity() {
        // Delegates to BaseApp, so both always return the same activity.
        return BaseApp.getTopActivity();
    }
}
