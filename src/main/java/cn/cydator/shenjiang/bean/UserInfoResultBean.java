/*
 * Wraps one user profile holding identity, contact, balance, level and activity fields plus a list
 * of ads. Only the profile is Serializable, so serialize getUserInfo() rather than the wrapper.
 * Setters exist for nickname, mobile, alipay and jifen, so those four can be updated in memory;
 * the rest are read-only from outside.
 */
package cn.cydator.shenjiang.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfoResultBean {

    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * Shares its simple name with cn.cydator.shenjiang.bean.UserInfoBean; code using both must
     * qualify one of them.
     */
    public static class UserInfoBean implements Serializable {

        private String user_id;
        private String username;
        private String nickname;
        private String logo_img;
        private String mobile;
        private String alipay;
        private String invite_code;
        /**
         * tbmoney, jifen, leiji_money and missed_money are strings, so sums or comparisons need
         * parsing by the caller.
         */
        private String tbmoney;
        private String jifen;
        /**
         * status and user_is_active default to 0 when absent, so a real 0 cannot be told apart
         * from a missing value.
         */
        private int status;
        private String leave_level;
        private String user_type_name;
        private String team_num;
        private String leiji_money;
        private String missed_money;
        private int user_is_active;
        private String last_active_time;
        /**
         * AdListBean and its link are Serializable, so this list does not block serializing the
         * profile as long as the List itself is Serializable, as ArrayList is.
         */
        private List<AdListBean> ad_list;

        public String getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getLogo_img() {
            return logo_img;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getTbmoney() {
            return tbmoney;
        }

        public String getJifen() {
            return jifen;
        }

        public void setJifen(String jifen) {
            this.jifen = jifen;
        }

        public int getStatus() {
            return status;
        }

        public String getLeave_level() {
            return leave_level;
        }

        public String getUser_type_name() {
            return user_type_name;
        }

        public String getTeam_num() {
            return team_num;
        }

        public String getLeiji_money() {
            return leiji_money;
        }

        public String getMissed_money() {
            return missed_money;
        }

        public int getUser_is_active() {
            return user_is_active;
        }

        public String getLast_active_time() {
            return last_active_time;
        }

        public List<AdListBean> getAd_list() {
            return ad_list;
        }
    }
}
