// Stand-in for Umeng analytics (MobclickAgent), which no registry here serves, under the
// obfuscated name the callers use (com.d.a.b_2, nested a_2 and b_3). Analytics calls do nothing.
package com.d.a;

import android.content.Context;

public class b_2 {

    /** Scenario type. */
    public enum a_2 {
        E_UM_NORMAL
    }

    /** Analytics configuration from (context, app key, channel). */
    public static class b_3 {

        public b_3(Context context, String appKey, String channelId) {
        }
    }

    public static void a(Context context, a_2 scenarioType) {
    }

    public static void a(b_3 config) {
    }

    public static void a(boolean enable) {
    }

    public static void b(boolean enable) {
    }

    public static void c(boolean enable) {
    }
}
