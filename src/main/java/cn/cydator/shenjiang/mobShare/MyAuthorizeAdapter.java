/*
 * Customizes the ShareSDK authorization page by hiding its logo and turning off the pop-up
 * animation after base creation.
 */
package cn.cydator.shenjiang.mobShare;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

/**
 * shareSDK授权页面的自定义适配器, 隐藏ShareSDK标志并关闭弹出动画
 */
public class MyAuthorizeAdapter extends AuthorizeAdapter {

    @Override
    public void onCreate() {
        super.onCreate();
        hideShareSDKLogo();
        disablePopUpAnimation();
    }

}
