package cn.cydator.shenjiang.bean;

import java.util.List;

/**
 * Activity level summary for one user, with its history, invite and order lists.
 */
public class IncreaseDetailBean {

    private int invite_level;// 本月邀请好友活力值
    private int leave_level;// 剩余活力值
    private int order_level;// 本月购物返利活力值
    private int order_num;// 订单数
    private int sign_level;// 签到活力值
    private int sign_num;// 签到天数

    /**
     * May be null if never set; callers get null, not an empty list.
     */
    private List<HistoryBean> history;// 活力值历史
    private List<InviteList> invite_list;
    private List<OrderList> order_list;

    public List<HistoryBean> getHistory() {
        return history;
    }

    public int getInvite_level() {
        return invite_level;
    }

    public List<InviteList> getInvite_list() {
        return invite_list;
    }

    public int getInvite_num() {
        return invite_num;
    }

    public int getLeave_level() {
        return leave_level;
    }

    public int getOrder_level() {
        return order_level;
    }

    public List<OrderList> getOrder_list() {
        return order_list;
    }

    public int getOrder_num() {
        return order_num;
    }

    public int getSign_level() {
        return sign_level;
    }

    public int getSign_num() {
        return sign_num;
    }

    /**
     * Declared below the getters; getInvite_num and setInvite_num use it like any other field.
     */
    private int invite_num;//本月邀请好友个数

    public void setHistory(List<HistoryBean> history) {
        this.history = history;
    }

    public void setInvite_level(int invite_level) {
        this.invite_level = invite_level;
    }

    public void setInvite_list(List<InviteList> invite_list) {
        this.invite_list = invite_list;
    }

    public void setInvite_num(int invite_num) {
        this.invite_num = invite_num;
    }

    public void setLeave_level(int leave_level) {
        this.leave_level = leave_level;
    }

    public void setOrder_level(int order_level) {
        this.order_level = order_level;
    }

    public void setOrder_list(List<OrderList> order_list) {
        this.order_list = order_list;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public void setSign_level(int sign_level) {
        this.sign_level = sign_level;
    }

    public void setSign_num(int sign_num) {
        this.sign_num = sign_num;
    }

    public static class HistoryBean {

        /**
         * A long here, while the top-level leave_level is an int, so large history values are not
         * cut to int range.
         */
        private long leave_level;
        private int year;
        private int month;
        /**
         * Selection state kept on the item itself, so it lasts as long as this instance does.
         */
        private boolean isSelected;//是否被选中

        public long getLeave_level() {
            return leave_level;
        }

        /**
         * Named getMyMonth rather than getMonth; a mapper that matches accessor names to fields
         * will not pair it with month.
         */
        public int getMyMonth() {
            return month;
        }

        public int getMyYear() {
            return year;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setLeave_level(long leave_level) {
            this.leave_level = leave_level;
        }

        /**
         * Paired with getMyMonth; both read and write the month field.
         */
        public void setMyMonth(int month) {
            this.month = month;
        }

        public void setMyYear(int year) {
            this.year = year;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * Holds only a source string; OrderList has the same shape but is a separate type.
     */
    public static class InviteList {

        private String source;

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

    public static class OrderList {

        private String source;

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
