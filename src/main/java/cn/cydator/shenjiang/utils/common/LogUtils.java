/*
 * Logging calls grouped by level; every method body is empty, so calls produce no output.
 */
package cn.cydator.shenjiang.utils.common;

import android.support.annotation.NonNull;

/**
 * 打印日志自定义工具类
 */

public class LogUtils {

    public static void error(String tag, String msg){
    }

    public static void info(String tag, String msg){
    }


    public static void debug(String tag, String msg){
    }

    public static void warn(String tag, @NonNull String msg){
    }
}
