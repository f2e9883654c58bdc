// Stand-in for ShareSDK (Mob), which no registry here serves:
// AuthorizeAdapter, the customisation hook of the sign-in page. The stand-in shows no sign-in
// page, so there is nothing to hide or animate.
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {

    public void onCreate() {
    }

    public void hideShareSDKLogo() {
    }

    public void disablePopUpAnimation() {
    }
}
