/*
 * Builds the invite link once from ApiUrls.h5Url when first loaded.
 */
package cn.cydator.shenjiang.config;

/**
 * 邀请注册链接; 邀请码页面取得分享信息后改为带邀请码的链接, 分享时在后面追加来源参数
 */
public class InviteUrls {

    public static String inviteRegisterUrl = AppConstants.ApiUrls.h5Url + "register.html?from=app";
}
