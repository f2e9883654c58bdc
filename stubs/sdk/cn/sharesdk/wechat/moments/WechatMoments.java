// Stand-in for ShareSDK (Mob), which no registry here serves:
// the WechatMoments platform, by its name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
