/*
 * Resolves a colour resource against BaseApp.getInstance(), so callers need no Context of their
 * own.
 */
package cn.cydator.shenjiang.utils.common;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import cn.cydator.shenjiang.application.BaseApp;

/**
 * 资源读取
 */
public class ResourceUtils {

    public static int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(BaseApp.getInstance(), colorId);
    }
}
