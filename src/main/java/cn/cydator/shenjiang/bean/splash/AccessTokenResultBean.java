/*
 * Holds an access token string and an int expiry; the expiry's accessors are named getExpires and
 * setExpires rather than after the expires_in field.
 */
package cn.cydator.shenjiang.bean.splash;

public class AccessTokenResultBean {

    private String access_token;
    private int expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public int getExpires() {
        return expires_in;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires(int expires_in) {
        this.expires_in = expires_in;
    }
}
