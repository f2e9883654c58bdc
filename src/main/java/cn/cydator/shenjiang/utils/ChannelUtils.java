/*
 * Reads the build's channel name from the app's own manifest meta-data, falling back to an empty
 * string.
 */
package cn.cydator.shenjiang.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号
 */
public class ChannelUtils {

    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    /**
     * The channel written in the manifest's UMENG_CHANNEL meta-data; empty when there is none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // The value is read as a plain Object, so a channel written as a number still
                // comes back as its text through toString.
                Object channel = info.metaData.get(CHANNEL_KEY);
                if (channel != null) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail; if it does, the trace is
            // printed and the caller gets "".
            e.printStackTrace();
        }
        return "";
    }
}
