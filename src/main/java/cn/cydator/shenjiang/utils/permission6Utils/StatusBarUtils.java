/*
 * Gives the status bar height by forwarding to StatusBarUtil.getStatusBarHeight.
 */
package cn.cydator.shenjiang.utils.permission6Utils;

import android.content.Context;

import cn.cydator.shenjiang.utils.common.StatusBarUtil;

/**
 * 状态栏高度
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }
}
