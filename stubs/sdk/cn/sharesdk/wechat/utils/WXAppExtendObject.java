// Stand-in for ShareSDK (Mob), which no registry here serves:
// WXAppExtendObject, app-extension media of a WeChat message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {

    public String extInfo;
}
