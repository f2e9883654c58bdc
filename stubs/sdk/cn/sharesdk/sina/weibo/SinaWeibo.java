// Stand-in for ShareSDK (Mob), which no registry here serves:
// the SinaWeibo platform, by its name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
