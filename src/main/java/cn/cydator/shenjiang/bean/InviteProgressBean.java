package cn.cydator.shenjiang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Paged list of invited users with bounty stage totals. Serializable, but its nested types are
 * not.
 */
public class InviteProgressBean implements Serializable {

    /**
     * page and pagesize are Strings while total_page and count are ints.
     */
    private String page;
    private int total_page;
    private boolean is_page;
    private int count;
    private String pagesize;
    private String type;
    /**
     * Nested types that are not Serializable make Java serialization of a filled bean fail at
     * runtime.
     */
    private BountyScheduleBean bounty_schedule;
    private List<UserListBean> user_list;

    public BountyScheduleBean getBounty_schedule() {
        return bounty_schedule;
    }

    public int getCount() {
        return count;
    }

    public String getPage() {
        return page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public int getTotal_page() {
        return total_page;
    }

    public String getType() {
        return type;
    }

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public boolean isIs_page() {
        return is_page;
    }

    public void setBounty_schedule(BountyScheduleBean bounty_schedule) {
        this.bounty_schedule = bounty_schedule;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIs_page(boolean is_page) {
        this.is_page = is_page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_list(List<UserListBean> user_list) {
        this.user_list = user_list;
    }

    /**
     * Four stage amounts; it lacks the invite_ktx_money that InviteFriendZhuanMoney's class of the
     * same name has.
     */
    public static class BountyScheduleBean {

        private String invite_zls_money;
        private String invite_ysx_money;
        private String invite_ydz_money;
        private String invite_dxd_money;

        public String getInvite_dxd_money() {
            return invite_dxd_money;
        }

        public String getInvite_ydz_money() {
            return invite_ydz_money;
        }

        public String getInvite_ysx_money() {
            return invite_ysx_money;
        }

        public String getInvite_zls_money() {
            return invite_zls_money;
        }

        public void setInvite_dxd_money(String invite_dxd_money) {
            this.invite_dxd_money = invite_dxd_money;
        }

        public void setInvite_ydz_money(String invite_ydz_money) {
            this.invite_ydz_money = invite_ydz_money;
        }

        public void setInvite_ysx_money(String invite_ysx_money) {
            this.invite_ysx_money = invite_ysx_money;
        }

        public void setInvite_zls_money(String invite_zls_money) {
            this.invite_zls_money = invite_zls_money;
        }
    }

    /**
     * One invited user: nickname, registration time text and head image.
     */
    public static class UserListBean {

        private String nickname;
        private String regtime_text;
        /**
         * Typed Object, so any value shape is kept; callers must check its type before use.
         */
        private Object head_img;

        public Object getHead_img() {
            return head_img;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRegtime_text() {
            return regtime_text;
        }

        public void setHead_img(Object head_img) {
            this.head_img = head_img;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRegtime_text(String regtime_text) {
            this.regtime_text = regtime_text;
        }
    }
}
