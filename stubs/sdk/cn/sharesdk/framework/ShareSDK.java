// Stand-in for ShareSDK (Mob), which no registry here serves:
// ShareSDK, one Platform per platform name.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    /**
     * The stand-in signs in and shares without the platforms' app keys, so they are not kept.
     */
    public static void setPlatformDevInfo(String platformName, HashMap<String, Object> devInfo) {
    }

    public static synchronized Platform getPlatform(String platformName) {
        Platform platform = platforms.get(platformName);
        if (platform == null) {
            platform = new Platform(platformName);
            platforms.put(platformName, platform);
        }
        return platform;
    }
}
