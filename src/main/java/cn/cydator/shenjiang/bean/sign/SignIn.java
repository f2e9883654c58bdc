/*
 * Holds a sign-in result: a user token, an int expiry and a reference to a user info object from
 * UserInfoResultBean.
 */
package cn.cydator.shenjiang.bean.sign;

import cn.cydator.shenjiang.bean.UserInfoResultBean;

public class SignIn {

    /**
     * Two getter/setter pairs, getExpires/setExpires and getExpires_in/setExpires_in, read and
     * write this one field, so whichever setter runs last wins.
     */
    private int expires_in;
    private String user_token;
    private UserInfoResultBean.UserInfoBean userInfo;

    public int getExpires() {
        return expires_in;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public UserInfoResultBean.UserInfoBean getUserInfo() {
        return userInfo;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setExpires(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setUserInfo(UserInfoResultBean.UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
