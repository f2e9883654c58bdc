// Stand-in for ShareSDK (Mob), which no registry here serves:
// PlatformDb, the signed-in identity of one platform.
package cn.sharesdk.framework;

public class PlatformDb {

    private final String userId;
    private final String userName;
    private final String userIcon;

    PlatformDb(String userId, String userName, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
