/*
 * Describes invite progress: text lines, a button label, an active status with its time, need,
 * current and total counts, a paging flag and a list of invited users. Getter names do not all
 * follow the field names: active_status is read by getActiveStatus and user_list by getUserList.
 * Fields are getter-only and never assigned here.
 */
package cn.cydator.shenjiang.bean.newbie;

import java.util.ArrayList;

public class InvitePrizeBean {

    private ArrayList<String> txt;
    private String but_txt;
    private int active_status;
    private String active_time;
    /**
     * need_num, current_num and total_num are plain ints, and no relation among them is enforced,
     * so current_num may exceed need_num.
     */
    private int need_num;
    private int current_num;
    private int total_num;
    private boolean is_page;
    private ArrayList<UserListBean> user_list;

    public ArrayList<String> getTxt() {
        return txt;
    }

    public String getBut_txt() {
        return but_txt;
    }

    public int getActiveStatus() {
        return active_status;
    }

    public String getActive_time() {
        return active_time;
    }

    public int getNeed_num() {
        return need_num;
    }

    public int getCurrent_num() {
        return current_num;
    }

    public int getTotal_num() {
        return total_num;
    }

    public boolean isIs_page() {
        return is_page;
    }

    public ArrayList<UserListBean> getUserList() {
        return user_list;
    }

    public static class UserListBean {

        private String logo_img;
        private boolean is_finish;
        private String nickname;
        private String status_txt;

        public String getLogo_img() {
            return logo_img;
        }

        public boolean isIs_finish() {
            return is_finish;
        }

        public String getNickname() {
            return nickname;
        }

        public String getStatus_txt() {
            return status_txt;
        }
    }
}
