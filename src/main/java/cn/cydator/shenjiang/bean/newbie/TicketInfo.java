/*
 * Holds a paging flag and a list of ticket entries. The flag is read through getIs_page rather
 * than the isIs_page form used by the other beans. Each TicketInfoBean keeps money amounts as
 * strings and its type, use and status codes as ints.
 */
package cn.cydator.shenjiang.bean.newbie;

import java.util.ArrayList;

public class TicketInfo {

    private boolean is_page;
    private ArrayList<TicketInfoBean> ticketInfo;

    public boolean getIs_page() {
        return is_page;
    }

    public ArrayList<TicketInfoBean> getTicketInfo() {
        return ticketInfo;
    }

    public static class TicketInfoBean {

        private String ticket_id;
        /**
         * ticket_type, use_type and status are ints whose meanings are not defined in this class.
         */
        private int ticket_type;
        private int use_type;
        private int status;
        private String title;
        private String desc;
        /**
         * money and over_money are strings and are not parsed here, so any arithmetic needs a
         * conversion by the caller.
         */
        private String money;
        private String over_money;
        private String usabletime;
        private String expire_text;

        public String getTicket_id() {
            return ticket_id;
        }

        public int getTicket_type() {
            return ticket_type;
        }

        public int getUse_type() {
            return use_type;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getMoney() {
            return money;
        }

        public String getOver_money() {
            return over_money;
        }

        public String getUsabletime() {
            return usabletime;
        }

        public String getExpire_text() {
            return expire_text;
        }
    }
}
