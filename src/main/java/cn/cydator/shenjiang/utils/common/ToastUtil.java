/*
 * Keeps one application-wide Toast and reuses it for every message, so new text replaces what is
 * on screen instead of queuing another toast.
 */
package cn.cydator.shenjiang.utils.common;

import android.widget.Toast;

import cn.cydator.shenjiang.application.BaseApp;

/**
 * @desc : 短Toast，统一管理，避免重复显示
 */
public class ToastUtil {
    private ToastUtil() {

    }

    private static Toast toast;

    public static void init() {
        // Locking on the class means concurrent first callers create only one Toast.
        synchronized (ToastUtil.class) {
            if (toast == null) {
                toast = Toast.makeText(BaseApp.getInstance(), "", Toast.LENGTH_SHORT);
            }
        }
    }

    public static void show(String text) {
        // Empty text returns before the lazy init, so nothing is created for it.
        if (StringUtils.isEmpty(text)) {
            return;
        }
        if (toast == null) {
            init();
        }
        if (StringUtils.isEmpty(text)) {
            text = "NULL";
        }
        toast.setText(text);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

}
