/*
 * Collects global values as public static fields, computed when each nested class first loads. A
 * device string and the h5 page URLs are derived once and then copied into alias classes. Each
 * alias keeps the value it saw at its own load time.
 */
package cn.cydator.shenjiang.config;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.RetrofitManager;
import cn.cydator.shenjiang.application.BaseApp;
import cn.cydator.shenjiang.utils.common.DeviceUuid;

import java.util.Arrays;
import java.util.List;

/**
 * 全局常量
 */
public class AppConstants {

    public static class ItemConstants {
        /**
         * 请求参数 device_id 使用的设备标识
         */
        public static String storagePath = DeviceUuid.getDeviceUuid(BaseApp.getInstance());
        /**
         * An alias of storagePath, copied at class initialization; reassigning either one later
         * does not update the other.
         */
        public static String deviceId = storagePath;

        /**
         * 热搜词加载失败时使用的默认分类
         */
        public static List<String> clothingCategories = Arrays.asList("女装", "男装", "内衣", "鞋靴", "童装", "运动户外");
    }

    public static class Device {
        /**
         * Reading these loads ItemConstants first, so the device lookup runs at that point if it
         * has not already.
         */
        public static String deviceId = ItemConstants.storagePath;
        public static String storagePath = ItemConstants.storagePath;
    }

    public static class DeviceInfo {
        public static String deviceId = ItemConstants.storagePath;
    }

    /**
     * 引导页图片
     */
    public static class IconResources {
        public static int[] iconResIds = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
    }

    public static class ApiUrls {
        /** The web pages beside appapi/ on the server that RetrofitManager's base URL setting names. */
        public static String h5Url = RetrofitManager.baseUrl().replace("appapi/", "h5/");
        /**
         * h5Url is read once here. For a base ending in appapi/, h5Url ends in h5/, so this field
         * becomes h5/newcomer_guide.html and the others follow the same pattern. If the base lacks
         * appapi/, the pages hang off the base itself, and later changes to h5Url do not reach
         * these fields.
         */
        public static String newcomerGuideUrl = h5Url + "newcomer_guide.html";
        public static String usageGuideUrl = h5Url + "usage_guide.html";
        public static String privilegesUrl = h5Url + "privileges.html";
        public static String userAgreementUrl = h5Url + "user_agreement.html";
    }

    public static class WebUrls {
        public static String userAgreementUrl = ApiUrls.userAgreementUrl;
    }

    /**
     * 与 config.InviteUrls 共用同一个 inviteRegisterUrl
     */
    public static class InviteUrls extends cn.cydator.shenjiang.config.InviteUrls {
    }
}
