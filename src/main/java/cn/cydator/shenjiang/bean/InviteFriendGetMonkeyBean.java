package cn.cydator.shenjiang.bean;

import java.util.List;

/**
 * Invite earnings summary for one page, with the ranking list, the user's own invitees and the
 * rule text.
 */
public class InviteFriendGetMonkeyBean {

    private int count;
    /**
     * Money amounts and both "_bl" values are Strings, while count and total_page are ints.
     */
    private String leiji_money;
    private int total_page;
    private String direct_user_bl;
    private String withdraw_money;
    private String indirect_user_bl;
    private int currentPage;
    /**
     * A primitive, so it reads false when never set, unlike the Boolean in Instruction.
     */
    private boolean is_page;
    /**
     * Either list may be null if never set; the getters return the field as it is.
     */
    private List<InviteListBean> inviteList;
    private List<MyInviteListBean> myInviteList;
    private List<RuleTextBean> rule_text;

    /**
     * One ranking row; index is an int kept next to the nickname, money and invite count.
     */
    public static class InviteListBean {

        private String money;
        private String nickname;
        /**
         * Set only through setIndex; this class never derives it from list position.
         */
        private int index;
        private int invite_num;

        public int getIndex() {
            return index;
        }

        public int getInvite_num() {
            return invite_num;
        }

        public String getMoney() {
            return money;
        }

        public String getNickname() {
            return nickname;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setInvite_num(int invite_num) {
            this.invite_num = invite_num;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    /**
     * The user's own invitee row, with nickname and money only.
     */
    public static class MyInviteListBean {

        private String money;
        private String nickname;

        public String getMoney() {
            return money;
        }

        public String getNickname() {
            return nickname;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    /**
     * One rule entry shown as a title and its content.
     */
    public static class RuleTextBean {

        private String title;
        private String content;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public int getCount() {
        return count;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getDirect_user_bl() {
        return direct_user_bl;
    }

    public String getIndirect_user_bl() {
        return indirect_user_bl;
    }

    public List<InviteListBean> getInviteList() {
        return inviteList;
    }

    public String getLeiji_money() {
        return leiji_money;
    }

    public List<MyInviteListBean> getMyInviteList() {
        return myInviteList;
    }

    public List<RuleTextBean> getRule_text() {
        return rule_text;
    }

    public int getTotal_page() {
        return total_page;
    }

    public String getWithdraw_money() {
        return withdraw_money;
    }

    public boolean isIs_page() {
        return is_page;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setDirect_user_bl(String direct_user_bl) {
        this.direct_user_bl = direct_user_bl;
    }

    public void setIndirect_user_bl(String indirect_user_bl) {
        this.indirect_user_bl = indirect_user_bl;
    }

    public void setInviteList(List<InviteListBean> inviteList) {
        this.inviteList = inviteList;
    }

    public void setIs_page(boolean is_page) {
        this.is_page = is_page;
    }

    public void setLeiji_money(String leiji_money) {
        this.leiji_money = leiji_money;
    }

    public void setMyInviteList(List<MyInviteListBean> myInviteList) {
        this.myInviteList = myInviteList;
    }

    public void setRule_text(List<RuleTextBean> rule_text) {
        this.rule_text = rule_text;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setWithdraw_money(String withdraw_money) {
        this.withdraw_money = withdraw_money;
    }
}
