/*
 * Assembles data for a membership page: a list of levels, a list of privileges, and a card section
 * that itself holds a list of cards. Reaching a card takes getCard_info(), then getCardlist(),
 * then an element, and each step can be null when that part was never set. Every member is
 * read-only from outside.
 */
package cn.cydator.shenjiang.bean;

import java.util.List;

public class MemberHomeBean {

    private List<UserLevelListBean> user_level_list;
    private List<PrivilegeArrBean> privilege_arr;
    private CardInfoBean card_info;

    public List<UserLevelListBean> getUser_level_list() {
        return user_level_list;
    }

    public List<PrivilegeArrBean> getPrivilege_arr() {
        return privilege_arr;
    }

    public CardInfoBean getCard_info() {
        return card_info;
    }

    public static class UserLevelListBean {

        private String title;
        /**
         * level is a string while year and month are ints; no conversion between them happens
         * here.
         */
        private String level;
        private String time;
        private int year;
        private int month;

        public String getTitle() {
            return title;
        }

        public String getLevel() {
            return level;
        }

        public String getTime() {
            return time;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }
    }

    public static class PrivilegeArrBean {

        private String title;
        private String img_url;

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }
    }

    public static class CardInfoBean {

        /**
         * is_on is an int flag that reads 0 when unset.
         */
        private int is_on;
        private List<CardlistBean> cardlist;

        public int getIs_on() {
            return is_on;
        }

        public List<CardlistBean> getCardlist() {
            return cardlist;
        }

        public static class CardlistBean {

            private String card_id;
            private String equity_title;
            private String description;
            /**
             * An int rather than a boolean; 0 is also its value when absent.
             */
            private int is_can_receive;
            /**
             * deadline, valid_day and valid_time are strings, so any date arithmetic needs parsing
             * by the caller.
             */
            private String deadline;
            private String valid_day;
            private String valid_time;

            public String getCard_id() {
                return card_id;
            }

            public String getEquity_title() {
                return equity_title;
            }

            public String getDescription() {
                return description;
            }

            public int getIs_can_receive() {
                return is_can_receive;
            }

            public String getDeadline() {
                return deadline;
            }

            public String getValid_day() {
                return valid_day;
            }

            public String getValid_time() {
                return valid_time;
            }
        }
    }
}
