/*
 * Keeps weak references to activities so they can be finished together: addActivity appends one,
 * and finishAll finishes every entry still alive, then empties the list.
 */
package cn.cydator.shenjiang.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    public static List<WeakReference<Activity>> activities = new ArrayList<>();

    public static void finishAll() {
        if (activities == null) {
            return;
        }

        // An entry whose activity has been garbage collected returns null from get() and is
        // skipped, as is an activity that is already finishing.
        for (WeakReference<Activity> activityWeakReference : activities) {
            Activity activity = activityWeakReference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Each call appends, so adding the same activity twice gives two entries.
     */
    public static void addActivity(Activity activity) {
        if (activities == null) {
            activities = new ArrayList<>();
        }
        WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(activity);
        activities.add(activityWeakReference);
    }

}
