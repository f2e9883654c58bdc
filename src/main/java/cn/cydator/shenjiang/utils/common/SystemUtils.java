/*
 * Static helpers for the app and device: resources, number formatting, process and package
 * queries, the clipboard, the storage root, the version code, date parts and navigation-bar
 * detection. The resource getters all go through getAppResources, which reads BaseApp.getInstance,
 * so they need no Context but do need the application to exist. getNavigationBarHeight chains the
 * other checks. It combines a MIUI setting, hasNavigationBar with its getNavBarOverride property,
 * and isGestureNavigationOn to decide whether a bar exists. It then reads the framework's bar
 * height, and returns it only if hasNavigationBarOnScreen finds the real display taller than the
 * app's area.
 */
package cn.cydator.shenjiang.utils.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import cn.cydator.shenjiang.application.BaseApp;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 系统相关的工具类
 * 主要用来处理和系统相关的操作
 */
public class SystemUtils {

    /**
     * 获取资源id来得到对应字符串
     * */
    public static String getString2(int id){
        return getAppResources().getString(id);
    }

    public static float getDimension2(int id) {
        return getAppResources().getDimension(id);
    }
    /**
     * 获取资源id来得到对应的drawable
     * 注意想要获取制定颜色drawable，不能按照圆角背景那样定义selector
     * */
    public static Drawable getDrawable2(int id){
        // Resources.getDrawable(int) applies no theme, so theme attributes inside the drawable are
        // not resolved.
        return getAppResources().getDrawable(id);
    }

    /**
     * 获取资源id来得到对应颜色
     * */
    public static int getColor2(int id){
        return getAppResources().getColor(id);
    }

    /**
     * 获取应用资源的工具类
     * */
    public static Resources getAppResources() {
        // Values follow the application's configuration, not the configuration of any one
        // activity.
        return BaseApp.getInstance().getResources();
    }

    /**
     * dp 转 px
     * */
    public static int dpToPx(Context context, float dp) {
        // Uses the same rounding as ScreenUtils.dpToPx: adding 0.5 before truncating rounds to the
        // nearest pixel.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 保留2位小数
     * */
    public static String formatDecimal(double num){
        // Always prints two decimals, so 3 gives "3.00" and 1.5 gives "1.50". The pattern uses the
        // default locale's symbols, so some locales print a comma.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(num);
    }

    /**
     * 将数量格式化为 "k" 或 "万" 为单位的字符串
     * */
    public static String formatCount(int count) {
        BigDecimal decimal = new BigDecimal(count);
        // The ten-thousand test runs first, and a scale of 1 keeps a trailing zero. For example,
        // 10000 gives "1.0万", 12345 gives "1.2万", 1550 gives 1.55 rounded half up to "1.6k", and
        // 999 gives "999".
        if (count >= 10000) {
            return decimal.divide(new BigDecimal("10000"), 1, BigDecimal.ROUND_HALF_UP).toString() + "万";
        }
        if (count < 1000) {
            return String.valueOf(count);
        }
        return decimal.divide(new BigDecimal("1000"), 1, BigDecimal.ROUND_HALF_UP).toString() + "k";
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list, or a pid that is not in the list, both make the method return null.
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * 将传递的对象转换成整型或浮点型数值的字符串
     *
     * @param object
     * @return
     */
    public static String toNumberString(Object object) {
        String numberString;
        // Whole values lose their ".0", so 3.0 gives "3" while 2.5 gives "2.5".
        if (object instanceof Double) {
            double value = (double) object;
            if (value % 1 == 0) {
                numberString = String.valueOf((int) value);
            } else {
                numberString = String.valueOf(value);
            }
        } else if (object instanceof String) {
            String string = (String) object;
            if(StringUtils.isEmpty(string)){
                return "";
            }
            // Non-numeric text makes parseDouble throw NumberFormatException. A fractional string
            // is returned exactly as given, so "2.50" stays "2.50" while "3.0" becomes "3".
            double value = Double.parseDouble(string);
            if (value % 1 == 0) {
                numberString = String.valueOf((int) value);
            } else {
                numberString = string;
            }
        } else if (object instanceof Integer) {
            // An Integer always takes the whole-number branch.
            double value = (Integer) object;
            if (value % 1 == 0) {
                numberString = String.valueOf((int) value);
            } else {
                numberString = String.valueOf(value);
            }
        } else {
            // Any other type, including null and Long, ends up here.
            throw new IllegalArgumentException("You must put in object is lick double,int or string");
        }
        return numberString;
    }
    /**
     * 控制输入框中小数点位数
     * */
    public static void limitDecimalPlaces(Editable s, int places, String tip) {
        String temp = s.toString().trim();
        if (TextUtils.isEmpty(temp)) {
            return;
        }
        if (!temp.contains(".")) {
            return;
        }
        int index = temp.indexOf(".");
        // There are temp.length() - index - 1 digits after the point. With places 2, "1.234" has
        // index 1 < 5 - 2 - 1 = 2, so the tip shows and the last character is deleted, leaving
        // "1.23".
        if (index < temp.length() - places - 1) {
            ToastUtil.show(tip);
            s.delete(temp.length() - 1, temp.length());
        }

    }


    /**
     * 判断手机是否有SDCard。
     */
    public static boolean isSdCardMounted() {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so read-only media also returns false.
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }

    /**
     * 获取存储根路径
     */
    public static String getStoragePath() {
        String rootDir = null;
        if (isSdCardMounted()) {
            // Both roots end with '/', and saveBitmapToAppDir relies on this when it appends the
            // package name.
            rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        } else {
            // The data directory is /data, so the fallback root is /data/data/.
            rootDir = Environment.getDataDirectory().getAbsolutePath() + "/data/";
        }
        return rootDir;
    }

    /**
     * 判断应用是否安装
     *
     * @param context
     * @param name    包名
     * @return
     */
    public static boolean isAppInstalled(Context context, String name) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        // Flag 0 asks for basic package info. A null list leaves pName empty, so the result is
        // false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(name);
    }

    /**
     * 清除剪切板
     *
     * @param context 上下文
     */
    public static void clearClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // Returns early when the clipboard holds no text. Otherwise it replaces the primary
            // clip with an empty plain-text clip rather than removing it.
            if (clipboard.getText() == null) {
                return;
            }
            clipboard.setPrimaryClip(ClipData.newPlainText("自定义的剪切板内容", ""));
        }
    }

    /**
     * 获取本地软件版本号
     */
    public static int getVersionCode() throws Exception{
        int versionCode = -1;
        PackageManager packageManager = BaseApp.getInstance().getPackageManager();
        // getPackageInfo throws NameNotFoundException if the lookup fails, and the exception
        // reaches the caller through the throws clause.
        PackageInfo packInfo = packageManager.getPackageInfo(BaseApp.getInstance().getPackageName(), 0);
        String versionName = packInfo.versionName;
        versionCode = packInfo.versionCode;
        return versionCode;
    }


    /**
     * 判断是否有虚拟按键，存在则一定有导航栏
     *
     * @param context
     * @return
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        // Looks up the framework boolean config_showNavigationBar by name. An id of 0 means the
        // resource is absent, and the fallback then treats a device without a permanent menu key
        // as having a bar.
        int resourceId = rs.getIdentifier("config_showNavigationBar", "bool", "android");//判断指定是否在当前屏幕上显示导航栏
        LogUtils.info("lzzz","resourceId:"+resourceId);
        if (resourceId != 0) {
            boolean hasNav = rs.getBoolean(resourceId);
            LogUtils.info("lzzz","hasNav:"+hasNav);

            // check override flag
            String sNavBarOverride = getNavBarOverride();
            LogUtils.info("lzzz","sNavBarOverride:"+sNavBarOverride);
            // The property overrides the resource: "1" means no bar and "0" forces a bar. Null or
            // any other value keeps the resource's answer.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * 判断设备是否是手势模式
     * @return
     */
    public static boolean isGestureNavigationOn() {
        // Reads this secure setting by name, and a missing setting counts as 0, meaning off.
        return Settings.Secure.getInt(BaseApp.getInstance().getContentResolver(), "navigation_gesture_on", 0) != 0;
    }

    /**
     * 判断虚拟按键栏是否重写
     *
     * @return
     */

    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // android.os.SystemProperties is reached through reflection, and invoke ignores
                // its first argument for a static method. Any Throwable is caught, which leaves
                // the result null.
                Class c = Class.forName("android.os.SystemProperties");
                Method get = c.getDeclaredMethod("get", String.class);
                get.setAccessible(true);
                sNavBarOverride = (String) get.invoke(c, "qemu.hw.mainkeys");
                LogUtils.error("hasNavBar","hasNav = " + sNavBarOverride);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return sNavBarOverride;
    }




    public static String getDeviceModel() {
        String model = Build.MODEL;
        return model;
    }

    public static int getYear(long time) {
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        LogUtils.debug("getYear", "time=" + time + ",format=" + sf1.format(time));
        LogUtils.debug("getYear", "System.currentTimeMillis()=" + System.currentTimeMillis() + ",sf1.format(System.currentTimeMillis())=" + sf1.format(System.currentTimeMillis()));
        // Formatting uses the default time zone, so a time near the turn of a year can yield
        // different years in different zones.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy");
        String sYear;
        try {
            sYear = sf.format(time);
        } catch (Exception e) {
            Calendar calendar = Calendar.getInstance();
            long s = calendar.getTimeInMillis()/1000;
            sYear = sf.format(s);
        }
        return Integer.parseInt(sYear);
    }

    public static int getMonth(long time) {
        // MM is 1-based, so March gives 3. getMaxDayOfMonth expects a 0-based month, so subtract 1
        // before passing the value on.
        SimpleDateFormat sf = new SimpleDateFormat("MM");
        String sMonth = null;
        try {
            sMonth = sf.format(time);
        } catch (Exception e) {
            Calendar calendar = Calendar.getInstance();
            long s = calendar.getTimeInMillis()/1000;
            sMonth = sf.format(s);
        }
        return Integer.parseInt(sMonth);
    }

    /**
     * 获取某年某月的最大天数
     * @param year yyyy
     * @param month from 0
     * @param maxDay
     * @return
     */
    public static int getMaxDayOfMonth(int year, int month, int maxDay) {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        // Setting the day to 1 stops a current day such as 31 from rolling into the next month.
        // For example, month 1 (February) gives 29 in a leap year and 28 otherwise.
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }



    /** 获取虚拟按键的高度 */
    public static int getNavigationBarHeight(Activity activity) {
        int result = 0;
        String brand = getDeviceModel();
        boolean hasNavigationBar ;
        // MIUI 需同时检查全面屏手势开关
        if (StatusBarUtil.isMiui(activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0) == 0) {
                    hasNavigationBar = hasNavigationBar(activity) && !isGestureNavigationOn();
                    LogUtils.info("lzzz","22222222222222");
                } else {
                    LogUtils.info("lzzz","1111111111111111111111");
                    hasNavigationBar = false;
                }
            } else {
                hasNavigationBar = false;
            }
        } else {
            hasNavigationBar = hasNavigationBar(activity) && !isGestureNavigationOn();
        }
        LogUtils.error("lzzz", "getNavigationBarHeight -> brand = " + brand + "             " + hasNavigationBar);
        if (hasNavigationBar ) {
            int resourceId;
            Resources rs = activity.getResources();
            // The framework dimen navigation_bar_height supplies the size, and if it is missing
            // the result stays 0.
            resourceId = rs.getIdentifier("navigation_bar_height", "dimen", "android");

            if (resourceId > 0) {
                result = rs.getDimensionPixelSize(resourceId);
            }

            // A reported bar still yields 0 unless the real display is taller than the area the
            // app sees.
            boolean hasNavigationBarkey = hasNavigationBarOnScreen(activity.getWindowManager());
            LogUtils.error("lzzz", "getNavigationBarHeight -> hasNavigationBar ? " + hasNavigationBarkey);
            if (!hasNavigationBarkey) {
                return 0;
            }
        }
        return result;
    }


    /**
     * 判断navigation bar是否在屏幕上显示
     * @param windowManager
     * @return
     */
    private static boolean hasNavigationBarOnScreen(WindowManager windowManager) {
        // getMetrics gives the app's usable area and getRealMetrics the full panel, and a positive
        // height difference counts as a bar on screen. Only heights are compared, so a bar on the
        // side in landscape gives false.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int physicalWidth = displayMetrics.widthPixels;
        int physicalHeight = displayMetrics.heightPixels;
        DisplayMetrics phoneMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(phoneMetrics);
        } else {
            //使用反射去获取 DisplayMetrics ,只获取部分手机有，目前还不要求所有的都兼容
            try {
                Class c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, phoneMetrics);
            } catch (Exception e) {
                // setToDefaults sets the pixel sizes to 0, so the height difference is negative
                // and the result is false.
                phoneMetrics.setToDefaults();
                e.printStackTrace();
            }
        }
        return phoneMetrics.heightPixels - physicalHeight > 0;
    }
}
