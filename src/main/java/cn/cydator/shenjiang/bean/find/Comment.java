/*
 * Pairs a username with content text, both set once by the constructor; either may be null, since
 * neither argument is checked.
 */
package cn.cydator.shenjiang.bean.find;

public class Comment {

    private String username;
    private String content;

    public Comment(String username, String content) {
        this.username = username;
        this.content = content;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }
}
