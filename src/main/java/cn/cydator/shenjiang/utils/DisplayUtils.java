/*
 * Exposes the screen width in pixels by forwarding to ScreenUtils.
 */
package cn.cydator.shenjiang.utils;

import android.content.Context;

import cn.cydator.shenjiang.utils.common.ScreenUtils;

/**
 * 屏幕尺寸
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}
