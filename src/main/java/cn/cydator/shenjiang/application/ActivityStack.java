/*
 * Static helpers that pass finish-all, add and remove requests on to the BaseApp instance, found
 * either through the singleton or through the given activity's own Application.
 */
package cn.cydator.shenjiang.application;

import android.app.Activity;

public class ActivityStack {

    public static void finishAllActivities() {
        ((BaseApp) BaseApp.getInstance()).finishAllActivities();
    }

    public static void addActivity(Activity activity) {
        ((BaseApp) activity.getApplication()).addActivity(activity);
    }

    public static void removeActivity(Activity activity) {
        ((BaseApp) activity.getApplication()).removeActivity(activity);
    }
}
