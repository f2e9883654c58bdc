/*
 * A runtime-permission helper whose host is an Activity, a support Fragment, or, on API 23 and
 * later, a platform Fragment. Requests go through requestPermissions2, optionally after a
 * rationale dialog. The system's result is then fed into onRequestPermissionsResult, which splits
 * it into granted and denied lists and reports them through PermissionCallbacks when the host
 * implements that interface. For denials where the system will no longer show a rationale,
 * showSettingsDialogIfNeeded offers a jump to the app's settings page. No state is kept between
 * calls.
 */
package cn.cydator.shenjiang.utils.permission6Utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {

    public EasyPermissions() {
    }

    /**
     * Returns null for any other host type, and callers then skip showing a dialog.
     */
    @TargetApi(11)
    private static Activity getActivity3(Object host) {
        if (host instanceof Activity) {
            return (Activity)host;
        } else if (host instanceof Fragment) {
            return ((Fragment)host).getActivity();
        } else {
            return host instanceof android.app.Fragment ? ((android.app.Fragment)host).getActivity() : null;
        }
    }

    /**
     * Callbacks fire in a fixed order: the granted list, then the denied list, then
     * onAllPermissionsGranted only when nothing was denied. Example: permissions [CAMERA, STORAGE]
     * with results [0, -1] report CAMERA as granted and STORAGE as denied, and the all-granted
     * callback is skipped. An empty result triggers no callback.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object object) {
        checkCallerValid(object);
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();

        for(int i = 0; i < permissions.length; ++i) {
            String perm = permissions[i];
            // 0 is PackageManager.PERMISSION_GRANTED; any other value counts as denied.
            if (grantResults[i] == 0) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        if (!granted.isEmpty() && object instanceof PermissionCallbacks) {
            ((PermissionCallbacks)object).onPermissionsGranted(requestCode, granted);
        }

        if (!denied.isEmpty() && object instanceof PermissionCallbacks) {
            ((PermissionCallbacks)object).onPermissionsDenied(requestCode, denied);
        }

        if (!granted.isEmpty() && denied.isEmpty() && object instanceof PermissionCallbacks) {
            ((PermissionCallbacks)object).onAllPermissionsGranted();
        }

    }

    public static void requestPermissionsWithDialog(final Object host, String rationale, @StringRes int positiveButton, @StringRes int negativeButton, final int requestCode, final String... perms) {
        checkCallerValid(host);
        boolean shouldShowRationale = false;

        for (String perm : perms) {
            // Once one permission needs a rationale, the OR short-circuits and the rest are not
            // queried.
            shouldShowRationale = shouldShowRationale || shouldShowRationale(host, perm);
        }

        if (shouldShowRationale) {
            Activity activity = getActivity3(host);
            // Without an activity no dialog can be built, so the method returns without requesting
            // anything.
            if (activity == null) {
                return;
            }

            (new AlertDialog.Builder(activity)).setMessage(rationale).setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestPermissions2(host, perms, requestCode);
                }
            }).setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling reports every requested permission as denied without asking the
                    // system.
                    if (host instanceof PermissionCallbacks) {
                        ((PermissionCallbacks)host).onPermissionsDenied(requestCode, Arrays.asList(perms));
                    }

                }
            }).create().show();
        } else {
            requestPermissions2(host, perms, requestCode);
        }

    }

    public static void requestPermissionsWithRationale(Object object, String tip, int requestCode, String... permissions) {
        // Uses the platform OK and Cancel strings as the button labels.
        requestPermissionsWithDialog(object, tip, android.R.string.ok, android.R.string.cancel, requestCode, permissions);
    }

    @TargetApi(23)
    public static void requestPermissions2(Object object, String[] permissions, int requestCode) {
        checkCallerValid(object);
        // checkCallerValid has already thrown for any host type not handled here.
        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity)object, permissions, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment)object).requestPermissions(permissions, requestCode);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment)object).requestPermissions(permissions, requestCode);
        }

    }

    public static boolean hasPermissions(Context context, String... perms) {
        // Before API 23, permissions are granted at install time, so the result is true. An empty
        // list also gives true.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            for (String perm : perms) {
                boolean hasPerm = ContextCompat.checkSelfPermission(context, perm) == 0;
                if (!hasPerm) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Gives false for other host types, so such a host never gets a rationale.
     */
    @TargetApi(23)
    private static boolean shouldShowRationale(Object object, String perm) {
        if (object instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity)object, perm);
        } else if (object instanceof Fragment) {
            return ((Fragment)object).shouldShowRequestPermissionRationale(perm);
        } else {
            return object instanceof android.app.Fragment ? ((android.app.Fragment)object).shouldShowRequestPermissionRationale(perm) : false;
        }
    }

    /**
     * Walks the denied list and stops at the first permission for which the system would not show
     * a rationale. It shows one settings dialog and returns true. It returns false when every
     * denied permission can still be asked again, and true without a dialog when no activity is
     * found.
     */
    public static boolean showSettingsDialogIfNeeded(final Object object, String rationale, @StringRes int positiveButton, @StringRes int negativeButton, @Nullable DialogInterface.OnClickListener onCancelClickListener, List<String> deniedPerms) {
        for (String perm : deniedPerms) {
            if (!shouldShowRationale(object, perm)) {
                final Activity activity = getActivity3(object);
                if (activity == null) {
                    return true;
                }
                (new AlertDialog.Builder(activity)).setMessage(rationale).setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings, using the package name
                        // of the host's activity.
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), (String)null));
                        startActivityForResultCompat(object, intent);
                    }
                }).setNegativeButton(negativeButton, onCancelClickListener).create().show();
                return true;
            }
        }
        return false;
    }

    /**
     * A platform Fragment is accepted only on API 23 or later. Any other host type throws
     * IllegalArgumentException.
     */
    private static void checkCallerValid(Object object) {
        boolean isActivity = object instanceof Activity;
        boolean isSupportFragment = object instanceof Fragment;
        boolean isAppFragment = object instanceof android.app.Fragment;
        boolean isMinSdkM = Build.VERSION.SDK_INT >= 23;
        if (!isSupportFragment && !isActivity && (!isAppFragment || !isMinSdkM)) {
            if (isAppFragment) {
                throw new IllegalArgumentException("Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            } else {
                throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
            }
        }
    }

    @TargetApi(11)
    private static void startActivityForResultCompat(Object host, Intent intent) {
        // All three host types use the same fixed request code, so the return from settings
        // reaches the host's onActivityResult under that code.
        if (host instanceof Activity) {
            ((Activity)host).startActivityForResult(intent, 16061);
        } else if (host instanceof Fragment) {
            ((Fragment)host).startActivityForResult(intent, 16061);
        } else if (host instanceof android.app.Fragment) {
            ((android.app.Fragment)host).startActivityForResult(intent, 16061);
        }

    }

    /**
     * Extends the platform result callback, so the host also receives the raw results that it
     * forwards here.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onAllPermissionsGranted();

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }
}
