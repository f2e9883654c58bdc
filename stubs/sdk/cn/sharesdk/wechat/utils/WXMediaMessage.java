// Stand-in for ShareSDK (Mob), which no registry here serves:
// WXMediaMessage, a message from WeChat.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public Object mediaObject;
}
