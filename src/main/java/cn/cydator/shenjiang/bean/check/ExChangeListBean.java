/*
 * Holds one list result for exchanges: total_page, page, pagesize and is_page values plus a list
 * of static ListBean entries, each describing one exchange. Accessors pass fields through
 * unchanged with no checks.
 */
package cn.cydator.shenjiang.bean.check;

import java.util.List;

public class ExChangeListBean {

    private int total_page;
    private int page;
    /**
     * pagesize and is_page are Strings here, unlike IntegralExange where is_page is a boolean, so
     * callers must compare text rather than test a flag.
     */
    private String pagesize;
    private String is_page;
    /**
     * Named in camelCase unlike the other fields; null until setExchangeList runs, and returned by
     * reference.
     */
    private List<ListBean> exchangeList;

    public int getTotal_page() {
        return total_page;
    }

    public int getPage() {
        return page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public String getIs_page() {
        return is_page;
    }

    public List<ListBean> getExchangeList() {
        return exchangeList;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setIs_page(String is_page) {
        this.is_page = is_page;
    }

    public void setExchangeList(List<ListBean> exchangeList) {
        this.exchangeList = exchangeList;
    }

    /**
     * Static nested class, so entries can be created on their own without an ExChangeListBean
     * instance.
     */
    public static class ListBean {

        private int exchange_id;
        private String goods_title;
        private String goods_img;
        private int status;
        private int goods_type;
        private int spend;
        /**
         * consume_shoutu_currency is a String while spend is an int, so the two amounts need
         * different handling by callers.
         */
        private String consume_shoutu_currency;
        /**
         * Typed as Object, so it can hold any value, null included; callers must check its runtime
         * type before use, for example with instanceof before a cast to String or Number.
         */
        private Object order_id;

        public int getExchange_id() {
            return exchange_id;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public int getStatus() {
            return status;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public int getSpend() {
            return spend;
        }

        public String getConsume_shoutu_currency() {
            return consume_shoutu_currency;
        }

        public Object getOrder_id() {
            return order_id;
        }

        public void setExchange_id(int exchange_id) {
            this.exchange_id = exchange_id;
        }

        public void setGoods_title(String goods_title) {
            this.goods_title = goods_title;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setGoods_type(int goods_type) {
            this.goods_type = goods_type;
        }

        public void setSpend(int spend) {
            this.spend = spend;
        }

        public void setConsume_shoutu_currency(String consume_shoutu_currency) {
            this.consume_shoutu_currency = consume_shoutu_currency;
        }

        public void setOrder_id(Object order_id) {
            this.order_id = order_id;
        }
    }
}
