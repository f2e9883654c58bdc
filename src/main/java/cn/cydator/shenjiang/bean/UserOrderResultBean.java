/*
 * Holds one order list response: a type string, two boolean flags and an ArrayList of orders. Each
 * order mixes string amounts with double hb_money and qy_money and an int order_code; everything
 * is read-only from outside.
 */
package cn.cydator.shenjiang.bean;

import java.util.ArrayList;

public class UserOrderResultBean {

    private String type;
    private boolean is_page;
    private boolean is_tip;
    /**
     * Declared as ArrayList rather than List, so callers get ArrayList methods directly, but any
     * assigned value must be an ArrayList.
     */
    private ArrayList<OrderListBean> order_list;

    public String getType() {
        return type;
    }

    public boolean isIs_page() {
        return is_page;
    }

    public boolean isIs_tip() {
        return is_tip;
    }

    public ArrayList<OrderListBean> getOrder_list() {
        return order_list;
    }

    public static class OrderListBean {

        private String order_id;
        private String item_title;
        private String goods_src;
        private String order_amount;
        private String fxje;
        private String order_status;
        private String order_status_text;
        private int order_code;
        /**
         * Doubles, while order_amount and fxje are strings, so combining them means parsing the
         * strings first; doubles also round in binary, e.g. 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double hb_money;
        private double qy_money;
        /**
         * is_hb and is_equity are strings, not booleans, so callers compare their text.
         */
        private String is_hb;
        private String is_equity;

        public String getOrder_id() {
            return order_id;
        }

        public String getItem_title() {
            return item_title;
        }

        public String getGoods_src() {
            return goods_src;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getFxje() {
            return fxje;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_status_text() {
            return order_status_text;
        }

        public int getOrder_code() {
            return order_code;
        }

        public double getHb_money() {
            return hb_money;
        }

        public double getQy_money() {
            return qy_money;
        }

        public String getIs_hb() {
            return is_hb;
        }

        public String getIs_equity() {
            return is_equity;
        }
    }
}
