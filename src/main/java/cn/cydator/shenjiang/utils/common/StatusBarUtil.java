/*
 * Styles an activity's status bar by making it translucent or transparent, setting its colour and
 * switching its icon colour. Vendor-specific hooks are tried before the stock flags.
 * applyLightStatusBar is the entry point: it calls setTranslucentStatus, then applyStatusBarStyle.
 * That tries the MIUI extra-flag path, then a Meizu flag path, then the stock decor-view flags on
 * API 23+, and returns a code naming the path taken. The code decides the final colour passed to
 * setStatusBarColor2. Vendor hooks are reached by reflection, and their failures are swallowed or
 * only printed.
 */
package cn.cydator.shenjiang.utils.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.cydator.shenjiang.R;

import com.tint.statusbar.StatusBarTintManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

public class StatusBarUtil {

    /**
     * Returns 0 when no path applied, which covers everything below API 19 and stock systems on
     * API 19 to 22. It returns 1 for MIUI, 2 when the Meizu branch is taken and 3 for the stock
     * decor-view flags. When lightIconColor is false, the theme colour is set first.
     */
    public static int applyStatusBarStyle(Activity activity, boolean lightIconColor) {
        int result = 0;
        if (VERSION.SDK_INT >= 19) {
            if (!lightIconColor) {
                setStatusBarColor2(activity, R.color.theme);
            }
            // The MIUI check runs first, so a device that passes it never reaches the Meizu
            // branch.
            if (StatusBarUtil.setMiuiDarkIcon(activity, lightIconColor)) {
                // 小米成功
                result = 1;
            } else if (StatusBarUtil.isSmartBarAvailable(activity.getWindow(), lightIconColor)) {
                // 魅族成功
                result = 2;
                // result is already 2 even if the reflection inside setMeizuDarkIcon fails,
                // because that method only prints its exceptions.
                StatusBarUtil.setMeizuDarkIcon(lightIconColor, activity);
            } else if (VERSION.SDK_INT >= 23) {
                View view;
                // setSystemUiVisibility replaces the view's earlier flags rather than adding to
                // them, so each branch sets the whole value.
                if (lightIconColor) {
                    view = activity.getWindow().getDecorView();
                    view.setSystemUiVisibility(8192 | 1024);
                } else {
                    view = activity.getWindow().getDecorView();
                    view.setSystemUiVisibility(256);
                }
                result = 3;
            }
        }

        return result;
    }

    /**
     * Looks up the framework dimension status_bar_height by name in the android package and
     * returns it as pixels for the current density.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        statusBarHeight = context.getResources().getDimensionPixelSize(
                resourceId);
        return statusBarHeight;
    }

    /**
     * Reads a property through the hidden android.os.SystemProperties.get by reflection. Any
     * failure, such as a missing class or method, leaves defaultValue as the result.
     */
    private static String getSystemProperty(String propName,
                                            String defaultValue) {
        String value = defaultValue;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // get is static, so the receiver handed to invoke is ignored.
            value = (String) (get.invoke(c, propName, defaultValue));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * On API 21+ content is laid out behind the status and navigation bars, with a transparent
     * status bar and a black navigation bar. On API 19 and 20 only the translucent status flag is
     * available, so that is all it sets.
     */
    @TargetApi(19)
    public static void setTranslucentStatus(Activity activity) {
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flags are cleared first, because while they are set the bar colours
            // assigned below do not take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //设置全透明
            window.addFlags(0x80000000);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.BLACK);
        } else if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * statusColor is a colour resource id, resolved with getColor. Below API 19 nothing happens.
     */
    public static void setStatusBarColor2(Activity activity, int statusColor) {
        if (VERSION.SDK_INT >= 21) {
            final Window window = activity.getWindow();
            window.setStatusBarColor(activity.getResources().getColor(statusColor));
        } else if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
            // Before API 21 there is no status bar colour API, so the bar is made translucent and
            // StatusBarTintManager supplies the tint from the resource.
            setTranslucentStatus(activity);
            StatusBarTintManager tintManager = new StatusBarTintManager(activity);
            tintManager.setTintEnabled(true);
            tintManager.setTintResource(statusColor);
        }
    }

    /**
     * Reads the MEIZU_FLAG_DARK_STATUS_BAR_ICON constant and the meizuFlags field from the
     * window's LayoutParams by reflection, then sets or clears that bit. Example: origin 0b0100
     * with value 0b0001 becomes 0b0101 when dark is true and stays 0b0100 when it is false.
     * Without these fields the exception is only printed.
     */
    private static void setMeizuDarkIcon(boolean dark, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        try {
            Class<?> instance = Class.forName("android.view.WindowManager$LayoutParams");
            int value = instance.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON").getInt(lp);
            Field field = instance.getDeclaredField("meizuFlags");
            field.setAccessible(true);
            int origin = field.getInt(lp);
            field.set(lp, dark ? (origin | value) : (origin & (~value)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when Build has a public hasSmartBar method. Otherwise getMethod throws,
     * which is caught and leaves false. The method is looked up but never invoked.
     */
    private static boolean isSmartBarAvailable(Window mWindow, boolean lightIconColor) {
        boolean result = false;
        try {
            if (Build.class.getMethod("hasSmartBar") != null) {
                result = true;
            }
        } catch (Exception localException) {

        }
        return result;
    }

    public static void setLightStatusBar(Activity activity) {
        applyLightStatusBar(activity, true);
    }

    public static void applyLightStatusBar(Activity activity, boolean lightIconColor) {
        if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
            setTranslucentStatus(activity);
            int result = applyStatusBarStyle(activity, lightIconColor);
            LogUtils.error("StatusBarUtil", "result:" + result);

            int color;
            // Code 0 gets the theme colour. Otherwise a dark-icon request (lightIconColor false)
            // stops here, since applyStatusBarStyle already set the theme colour, and a light-icon
            // request gets a white bar.
            if (result == 0) {
                LogUtils.error("StatusBarUtil", "000000000000");
                color = R.color.theme;
            } else {
                if (!lightIconColor) {
                    return;
                }
                LogUtils.error("StatusBarUtil", "1111111111111");
                color = R.color.white;
            }

            setStatusBarColor2(activity, color);
        }
    }

    /**
     * The presence of any one of these three properties marks the system as MIUI.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * Above API 25 the properties are read through getSystemProperty, where a missing one comes
     * back as the empty default. On older releases build.prop under the system root directory is
     * parsed directly, and an unreadable file counts as not MIUI.
     */
    public static boolean isMiui(Activity activity) {
        if (Build.VERSION.SDK_INT > 25) {
            String version1 = getSystemProperty(KEY_MIUI_VERSION_CODE, "");
            String version2 = getSystemProperty(KEY_MIUI_VERSION_NAME, "");
            String version3 = getSystemProperty(KEY_MIUI_INTERNAL_STORAGE, "");
            // True when the version code or name is non-empty or the internal-storage key is
            // non-empty, that is, when any of the three is set.
            return !(TextUtils.isEmpty(version1) && TextUtils.isEmpty(version2)) || !TextUtils.isEmpty(version3);
        } else {
            Properties properties = new Properties();
            try {
                properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            } catch (IOException e) {
                LogUtils.info("isMIUI", "false");
                e.printStackTrace();
                return false;
            }
            boolean isMiui = properties.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || properties.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || properties.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
            LogUtils.info("StatusBarUtil", "KEY_MIUI_VERSION_CODE:" + properties.getProperty(KEY_MIUI_VERSION_CODE, null));
            LogUtils.info("StatusBarUtil", "KEY_MIUI_VERSION_NAME:" + properties.getProperty(KEY_MIUI_VERSION_NAME, null));
            LogUtils.info("StatusBarUtil", "KEY_MIUI_INTERNAL_STORAGE:" + properties.getProperty(KEY_MIUI_INTERNAL_STORAGE, null));
            return isMiui;
        }

    }

    /**
     * Returns false below API 19, when there is no window, or when the system is not MIUI. On MIUI
     * it first sets the decor-view flags. It then calls the window's setExtraFlags(value, mask) by
     * reflection, with the dark-mode bit as the mask, and sets that bit when darkIcon is true or
     * clears it otherwise. It returns true only if that reflective call completes.
     */
    private static boolean setMiuiDarkIcon(Activity activity, boolean darkIcon) {
        boolean result = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return result;
        }
        Window window = activity.getWindow();
        if (window != null && isMiui(activity)) {
            if (darkIcon) {
                View view = activity.getWindow().getDecorView();
                view.setSystemUiVisibility(8192 | 1024);
            } else {
                View view = activity.getWindow().getDecorView();
                view.setSystemUiVisibility(256);
            }

            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The field is static, so the object passed to getInt is ignored.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
                extraFlagField.invoke(window, darkIcon ? darkModeFlag : 0, darkModeFlag);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

}
