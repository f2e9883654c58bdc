// Stand-in for ShareSDK (Mob), which no registry here serves:
// the QQ platform, by its name.
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
