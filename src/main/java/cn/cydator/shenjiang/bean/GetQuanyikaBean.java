/*
 * Holds one ticket record: a user id, an identity code, a title, a description, an int
 * ticket_type, and creation and end times. The two times are kept as Strings, and nothing here
 * parses them or compares them. The class has only plain getters and setters.
 */
package cn.cydator.shenjiang.bean;

/**
 * 领取新手券把
 */

public class GetQuanyikaBean {

    /**
     * user_id : 8000
     * endtime : 1555126309
     * desc :     天降权益卡！！！购物立减，额外省15！！！
     * title :     新年放价celine/赛琳新品   天降权益卡！
     * ticket_type : 1
     * createtime : 1554001509
     */

    private int user_id;
    /**
     * identity_code is not in the sample keys above, so it stays null unless it is set.
     */
    private String identity_code;
    /**
     * endtime is a String even though the sample shows a number; convert it before comparing it
     * with createtime.
     */
    private String endtime;
    private String desc;
    private String title;
    /**
     * ticket_type is an int code, and its values are not defined in this class.
     */
    private int ticket_type;
    private String createtime;

    public int getUser_id() {
        return user_id;
    }

    public String getIdentity_code() {
        return identity_code;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public int getTicket_type() {
        return ticket_type;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setIdentity_code(String identity_code) {
        this.identity_code = identity_code;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTicket_type(int ticket_type) {
        this.ticket_type = ticket_type;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
