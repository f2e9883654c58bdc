package cn.cydator.shenjiang.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知与弹窗权限
 */
public class DialogUtils {

    /**
     * 是否开启了应用通知
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 是否允许弹窗（悬浮窗）。Before Android M the permission is granted at install time; without
     * an activity there is nothing to show a popup over, so the answer is false.
     */
    public static boolean hasPopupPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(activity);
    }

    /**
     * Called from the "open notifications" popup once it has closed: leaves the activity's
     * dialogs for the system page where this app's notifications are switched on.
     */
    public static void dismissActivityDialogs(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent;
        // From Android O the per-app notification page opens directly, and it needs the package as
        // an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            // Older versions only offer the app details page, addressed by a package: URI.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        // Throws ActivityNotFoundException if no activity handles the intent.
        activity.startActivity(intent);
    }
}
