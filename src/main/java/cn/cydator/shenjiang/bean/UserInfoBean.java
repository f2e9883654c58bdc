/*
 * Holds nickname, alipay and mobile strings with getters only; a separate top-level class from
 * UserInfoResultBean.UserInfoBean, which shares its name.
 */
package cn.cydator.shenjiang.bean;

public class UserInfoBean {

    private String nickname;
    private String alipay;
    private String mobile;

    public String getNickname() {
        return nickname;
    }

    public String getAlipay() {
        return alipay;
    }

    public String getMobile() {
        return mobile;
    }
}
