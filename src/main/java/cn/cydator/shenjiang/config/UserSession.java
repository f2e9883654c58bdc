/*
 * Holds process-wide session state in public static fields that any code may read or overwrite at
 * any time.
 */
package cn.cydator.shenjiang.config;

import cn.cydator.shenjiang.bean.UserInfoResultBean;
import cn.cydator.shenjiang.bean.sharelib.ShareLibs;

/**
 * 进程内的用户会话数据
 */
public class UserSession {

    /**
     * 本次启动是否还要检查版本更新, 主页检查一次后置为 false
     */
    public static boolean showGuide = true;

    /**
     * 首页是否可以弹出免费宝箱对话框, 弹出一次后置为 false, 登录后重新置为 true
     */
    public static boolean notifyEnabled = true;

    /**
     * Null until setUserInfo runs; readers must check for null.
     */
    public static UserInfoResultBean.UserInfoBean userInfo;

    /**
     * 用户的选品库, 登录后清空等待重新加载
     */
    public static ShareLibs shareLibs;

    /**
     * Replaces the reference without copying or validation; passing null clears it.
     */
    public static void setUserInfo(UserInfoResultBean.UserInfoBean userInfo) {
        UserSession.userInfo = userInfo;
    }

    public static void setShareLibs(ShareLibs shareLibs) {
        UserSession.shareLibs = shareLibs;
    }
}
