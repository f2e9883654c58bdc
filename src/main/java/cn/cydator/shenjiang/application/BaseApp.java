/*
 * Keeps an application-wide list of weak references to activities in the order they were added. It
 * also tracks whether the app is in the background, so that a stored toast text can be shown when
 * the app returns to the foreground. The background flag is set to true when the last listed
 * activity pauses, when the screen turns off, or when a UI-hidden trim arrives, and it is cleared
 * on the next resume. setPendingText has an effect only after onCreate has set the singleton
 * instance. Activities are listed only when addActivity is called for them, because the lifecycle
 * callbacks registered here add nothing.
 */
package cn.cydator.shenjiang.application;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.cydator.shenjiang.utils.common.CacheUtils;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class BaseApp extends MultiDexApplication {

    private static BaseApp instance;
    private static String pendingText;
    /**
     * Weak references let listed activities be garbage collected, but a cleared reference stays in
     * the list and is still counted by getActivityCount.
     */
    public static ArrayList<WeakReference<Activity>> activityRefs = new ArrayList<>();
    /**
     * Starts as true, so the first resume after launch counts as coming to the foreground and
     * shows any pending text.
     */
    protected static boolean inBackground = true;

    /**
     * 暂存的提示文本，回到前台时显示
     */
    public static void setPendingText(String text) {

        // Text passed in before onCreate has run is dropped instead of stored.
        if (instance == null) {
            return;
        }

        pendingText = text;
    }

    public static boolean isInBackground() {
        return BaseApp.inBackground;
    }

    public static int getActivityCount() {
        if (activityRefs == null) {
            return 0;
        }
        return activityRefs.size();
    }

    public static Activity getTopActivity() {
        if (activityRefs == null || activityRefs.isEmpty()) {
            return null;
        } else {
            // The last added entry counts as the top; the result is null if that entry's activity
            // has already been collected.
            return activityRefs.get(activityRefs.size() - 1).get();
        }
    }

    public static Application getInstance() {
        return instance;
    }

    private void registerActivityCallbacks() {
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Only the first resume after being flagged as backgrounded shows the text, and
                // the text is then cleared so it appears once.
                if (BaseApp.inBackground) {
                    BaseApp.inBackground = false;
                    if (!StringUtils.isEmpty(pendingText)) {
                        ToastUtil.show(pendingText);
                        pendingText = null;
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Compares with the last added entry, so pausing any other listed activity leaves
                // the flag unchanged; with an empty list getTopActivity returns null and no pause
                // sets the flag.
                if (activity == getTopActivity()) {
                    BaseApp.inBackground = true;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 锁屏的监听
     */
    private void registerScreenOffReceiver() {

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BaseApp.inBackground = true;
            }
        }, filter);
    }

    public void addActivity(Activity activity) {
        if (activityRefs == null) {
            activityRefs = new ArrayList<>();
        }
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        activityRefs.add(activityWeakReference);
    }

    public void removeActivity(Activity activity) {

        if (activityRefs == null) {
            return;
        }

        // An explicit iterator is needed to delete during traversal; every entry for the activity
        // is removed, so an activity added twice is fully removed.
        for (Iterator<WeakReference<Activity>> iterator = activityRefs.iterator(); iterator.hasNext(); ) {
            WeakReference<Activity> activityWeakReference = iterator.next();
            if (activityWeakReference != null && activityWeakReference.get() == activity) {
                iterator.remove();
            }
        }
    }

    public void finishAllActivities() {

        if (activityRefs == null) {
            return;
        }

        // Activities already finishing are skipped, and the list is emptied in one step after the
        // loop instead of during it.
        for (WeakReference<Activity> activityWeakReference : activityRefs) {
            Activity activity = activityWeakReference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }

        activityRefs.clear();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MultiDex.install(this);
        // Both the callbacks and the receiver are registered once per process here and stay
        // registered for the application's lifetime.
        this.registerActivityCallbacks();
        this.registerScreenOffReceiver();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        String msg = "";

        if (instance == null) {
            msg = "onLowMemory -> 内存不足, myApplication==null";
        } else {
            // Clearing the cache relies on the instance set in onCreate.
            CacheUtils.clearCache(instance);
        }

        LogUtils.error("", msg);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI has gone out of view, so it also
        // marks the app as backgrounded.
        if (level == android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            BaseApp.inBackground = true;
        }
    }
}
