package cn.cydator.shenjiang.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Share text, a url and a list of invite codes.
 */
public class InviteShareCode {

    private String content;
    private String url;
    private List<String> invite_code;

    public String getContent() {
        return content;
    }

    public List<String> getInvite_code() {
        // Never returns null: an unset list gives a new empty list. That list is not stored, so
        // adding to it does not change the bean.
        if (invite_code == null) {
            return new ArrayList<>();
        } else {
            return invite_code;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInvite_code(List<String> invite_code) {
        this.invite_code = invite_code;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
