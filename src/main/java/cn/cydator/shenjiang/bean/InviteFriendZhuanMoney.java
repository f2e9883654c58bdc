package cn.cydator.shenjiang.bean;

import java.util.List;

/**
 * Invite-to-earn page data: status, share data, bounty stages, ranking and the recent bounty feed.
 */
public class InviteFriendZhuanMoney {

    /**
     * An int status whose values are not defined in this class.
     */
    private int status;
    private String title;
    private String subtitle;
    private String invite_title;
    private String invite_money;
    private String invite_url;
    private String invite_code;
    private String tbmoney;
    private String guide;
    private String rule;
    /**
     * Share type is from this package; the field is held by reference and not copied.
     */
    private Share share;
    /**
     * This nested BountyScheduleBean has five amounts, including invite_ktx_money; the class of
     * the same name in InviteProgressBean has only four, and the two are not interchangeable.
     */
    private BountyScheduleBean bounty_schedule;
    private InviteRankListBean invite_rank_list;
    /**
     * The active time is kept as a raw String, unparsed.
     */
    private String active_time;
    private List<TjrBountyListBean> tjr_bounty_list;

    public String getActive_time() {
        return active_time;
    }

    public BountyScheduleBean getBounty_schedule() {
        return bounty_schedule;
    }

    public String getGuide() {
        return guide;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getInvite_money() {
        return invite_money;
    }

    public InviteRankListBean getInvite_rank_list() {
        return invite_rank_list;
    }

    public String getInvite_title() {
        return invite_title;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public String getRule() {
        return rule;
    }

    public Share getShare() {
        return share;
    }

    public int getStatus() {
        return status;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTbmoney() {
        return tbmoney;
    }

    public String getTitle() {
        return title;
    }

    public List<TjrBountyListBean> getTjr_bounty_list() {
        return tjr_bounty_list;
    }

    public void setActive_time(String active_time) {
        this.active_time = active_time;
    }

    public void setBounty_schedule(BountyScheduleBean bounty_schedule) {
        this.bounty_schedule = bounty_schedule;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setInvite_money(String invite_money) {
        this.invite_money = invite_money;
    }

    public void setInvite_rank_list(InviteRankListBean invite_rank_list) {
        this.invite_rank_list = invite_rank_list;
    }

    public void setInvite_title(String invite_title) {
        this.invite_title = invite_title;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTbmoney(String tbmoney) {
        this.tbmoney = tbmoney;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTjr_bounty_list(List<TjrBountyListBean> tjr_bounty_list) {
        this.tjr_bounty_list = tjr_bounty_list;
    }

    /**
     * One feed row: a logo image and a prepared user string.
     */
    public static class TjrBountyListBean {

        private String logo_img;
        private String user_string;

        public String getLogo_img() {
            return logo_img;
        }

        public String getUser_string() {
            return user_string;
        }

        public void setLogo_img(String logo_img) {
            this.logo_img = logo_img;
        }

        public void setUser_string(String user_string) {
            this.user_string = user_string;
        }
    }

    /**
     * Ranking block: a participant count and the ranked rows.
     */
    public static class InviteRankListBean {

        /**
         * part_num is an int separate from rank_list, so it need not equal the list size.
         */
        private int part_num;
        private List<RankListBean> rank_list;

        public int getPart_num() {
            return part_num;
        }

        public List<RankListBean> getRank_list() {
            return rank_list;
        }

        public void setPart_num(int part_num) {
            this.part_num = part_num;
        }

        public void setRank_list(List<RankListBean> rank_list) {
            this.rank_list = rank_list;
        }

        /**
         * One ranked entry: the active invite money and a mobile string, both as received.
         */
        public static class RankListBean {

            private String invite_active_money;
            private String mobile;

            public String getInvite_active_money() {
                return invite_active_money;
            }

            public String getMobile() {
                return mobile;
            }

            public void setInvite_active_money(String invite_active_money) {
                this.invite_active_money = invite_active_money;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }
    }

    /**
     * Amounts for each bounty stage, all as Strings.
     */
    public static class BountyScheduleBean {

        private String invite_zls_money;
        private String invite_ysx_money;
        private String invite_ydz_money;
        private String invite_dxd_money;
        private String invite_ktx_money;

        public String getInvite_dxd_money() {
            return invite_dxd_money;
        }

        public String getInvite_ktx_money() {
            return invite_ktx_money;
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

        public void setInvite_ktx_money(String invite_ktx_money) {
            this.invite_ktx_money = invite_ktx_money;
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

}
