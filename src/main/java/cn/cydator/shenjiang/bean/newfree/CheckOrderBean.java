/*
 * Holds an is_success flag, a message, and an invite url and code, all getter-only; unset values
 * read false or null.
 */
package cn.cydator.shenjiang.bean.newfree;

public class CheckOrderBean {

    private boolean is_success;
    private String message;
    private String invite_url;
    private String invite_code;

    public boolean isIs_success() {
        return is_success;
    }

    public String getMessage() {
        return message;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public String getInvite_code() {
        return invite_code;
    }
}
