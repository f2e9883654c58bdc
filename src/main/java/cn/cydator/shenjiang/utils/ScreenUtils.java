/*
 * Reads the pixel width of the default display through the window manager, so views can be sized
 * against the screen.
 */
package cn.cydator.shenjiang.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * 获取屏幕宽度
     *
     * @param context the context
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // The value follows the current orientation, so it changes when the device rotates.
        return outMetrics.widthPixels;
    }
}
