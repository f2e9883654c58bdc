/*
 * Represents one message with image, title, content and two int codes; only msg_status has a
 * setter, so a caller can change a message's status in memory and nothing else.
 */
package cn.cydator.shenjiang.bean;

public class MessageCenter {

    private String img;
    private String message_title;
    private String content;
    private int msg_type;
    private int msg_status;

    public String getImg() {
        return img;
    }

    public String getMessage_title() {
        return message_title;
    }

    public String getContent() {
        return content;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public int getMsg_status() {
        return msg_status;
    }

    public void setMsg_status(int msg_status) {
        this.msg_status = msg_status;
    }
}
