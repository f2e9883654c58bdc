// Stand-in for ShareSDK (Mob), which no registry here serves:
// the QZone platform, by its name.
package cn.sharesdk.tencent.qzone;

public class QZone {

    public static final String NAME = "QZone";
}
