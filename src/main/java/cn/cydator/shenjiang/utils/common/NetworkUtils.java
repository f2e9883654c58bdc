/*
 * Checks whether the active network is connected, using the connectivity service obtained through
 * BaseApp.getInstance(); the other three methods return the same answer by delegating.
 */
package cn.cydator.shenjiang.utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.cydator.shenjiang.application.BaseApp;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * True while the active network is connected.
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the device is treated as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Each of these three methods only delegates to isConnected.
     */
    public static boolean isNetworkConnected() {
        return isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isNetServiceValid() {
        return isConnected();
    }
}
