// Stand-in for ShareSDK (Mob), which no registry here serves:
// the Wechat platform, by its name.
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
