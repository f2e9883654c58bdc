/*
 * Holds withdrawal history: a total page count, a list of menu entries each pairing a type with a
 * title, and the history records. Each record extends ArticleCatBase parameterized with its own
 * type, so it also carries whatever members that base declares.
 */
package cn.cydator.shenjiang.bean;

import cn.cydator.shenjiang.base.ArticleCatBase;

import java.util.List;

public class WithdrawRecoedsBean {

    private int total_page;
    private List<CustomMenuBean> custom_menu;
    private List<WithdrawHistoryBean> withdraw_history;

    public int getTotal_page() {
        return total_page;
    }

    public List<CustomMenuBean> getCustom_menu() {
        return custom_menu;
    }

    public List<WithdrawHistoryBean> getWithdraw_history() {
        return withdraw_history;
    }

    public static class CustomMenuBean {

        private String type;
        private String title;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class WithdrawHistoryBean extends ArticleCatBase<WithdrawHistoryBean> {

        private String money;
        private String addtime;
        /**
         * money, addtime, status, cashout_account and why are strings without setters, so records
         * are read-only from outside apart from inherited members.
         */
        private String status;
        private String cashout_account;
        private String why;

        public String getMoney() {
            return money;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getStatus() {
            return status;
        }

        public String getCashout_account() {
            return cashout_account;
        }

        public String getWhy() {
            return why;
        }
    }
}
