/*
 * Serves as the base for ShareSDK share callbacks and shows a toast naming the platform on cancel,
 * success and failure. Subclasses supply onShareFinished, which runs only on success and before
 * the success toast. An override of these callbacks that skips super loses that handling.
 */
package cn.cydator.shenjiang.mobShare;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.HashMap;

/**
 * 继承这个类以实现方法如果重写方法没有super, 分享则不再处理
 */
public abstract class ShareActionListener implements PlatformActionListener {

    /**
     * Called from onComplete only, not after a cancel or an error.
     */
    public abstract void onShareFinished();

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtil.show("取消" + getPlatformDisplayName(platform) + "的分享!");
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        onShareFinished();
        ToastUtil.show(getPlatformDisplayName(platform) + "分享成功啦!");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtil.show(getPlatformDisplayName(platform) + "分享失败!");
    }

    private String getPlatformDisplayName(Platform platform) {
        String name = platform.getName();
        // Matches the SDK platform names case-insensitively and falls back to the raw name for any
        // other platform.
        if (QQ.NAME.equalsIgnoreCase(name)) {
            return "QQ";
        } else if (QZone.NAME.equalsIgnoreCase(name)) {
            return "QQ空间";
        } else if (Wechat.NAME.equalsIgnoreCase(name)) {
            return "微信";
        } else if (WechatMoments.NAME.equalsIgnoreCase(name)) {
            return "微信朋友圈";
        } else if (SinaWeibo.NAME.equalsIgnoreCase(name)) {
            return "新浪微博";
        } else {
            return name;
        }
    }
}
