/*
 * Pairs a mobile string with a key string, both read-only from outside the class.
 */
package cn.cydator.shenjiang.bean;

public class VerificationBean {

    private String mobile;
    private String key;

    public String getMobile() {
        return mobile;
    }

    public String getKey() {
        return key;
    }
}
