/*
 * Holds an is_page flag and a list of Record_listEntity records. Each record has an int type, an
 * image, an order time, id and amount, and a why string. All values are getter-only and never
 * assigned here; order_amount stays a string.
 */
package cn.cydator.shenjiang.bean.newfree;

import java.util.List;

public class EffectBean {

    private boolean is_page;
    private List<Record_listEntity> record_list;

    public boolean isIs_page() {
        return is_page;
    }

    public List<Record_listEntity> getRecord_list() {
        return record_list;
    }

    public static class Record_listEntity {

        /**
         * An int code whose meaning is not defined in this class.
         */
        private int type;
        private String image;
        private String ordertime;
        private String order_id;
        private String order_amount;
        private String why;

        public int getType() {
            return type;
        }

        public String getImage() {
            return image;
        }

        public String getOrdertime() {
            return ordertime;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getWhy() {
            return why;
        }
    }
}
