/*
 * Holds a goods list and a list of rules: the root keeps is_page, total_page, page, pagesize, an
 * integral string, a type int, a list of GoodsListBean items and a list of Rule entries. Accessors
 * return and set fields directly; the only conversion is GoodsListBean.isExchange, which turns an
 * int flag into a boolean. Both nested classes are static, so they can be created without an
 * IntegralExange instance.
 */
package cn.cydator.shenjiang.bean.check;

import java.util.List;

public class IntegralExange {

    private boolean is_page;
    private int total_page;
    private int page;
    private String pagesize;
    /**
     * integral is a String, so comparing it with consume_integral on an item means parsing both;
     * nothing here does that.
     */
    private String integral;
    /**
     * type is an int that reads 0 until set; no value of it changes how this class behaves.
     */
    private int type;
    private List<GoodsListBean> goods_list;
    private List<Rule> rules;

    public boolean isIs_page() {
        return is_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getPage() {
        return page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public String getIntegral() {
        return integral;
    }

    public int getType() {
        return type;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public void setIs_page(boolean is_page) {
        this.is_page = is_page;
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

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    public static class GoodsListBean {

        /**
         * goods_id and goods_type are Strings here, whereas ExChangeListBean.ListBean keeps
         * goods_type as an int.
         */
        private String goods_id;
        private String goods_type;
        private String title;
        private String goods_img;
        private String desc;
        private String notice;
        private String validity;
        /**
         * consume_integral is a String, so a value such as "100" must be parsed before any
         * arithmetic.
         */
        private String consume_integral;
        private int is_exchange;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public String getTitle() {
            return title;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getDesc() {
            return desc;
        }

        public String getNotice() {
            return notice;
        }

        public String getValidity() {
            return validity;
        }

        public String getConsume_integral() {
            return consume_integral;
        }

        /**
         * True only when is_exchange is exactly 1. Reading goes through isExchange while writing
         * goes through setIs_exchange, so a name-based tool sees them as properties exchange and
         * is_exchange rather than one pair.
         */
        public boolean isExchange() {
            return is_exchange == 1;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public void setConsume_integral(String consume_integral) {
            this.consume_integral = consume_integral;
        }

        public void setIs_exchange(int is_exchange) {
            this.is_exchange = is_exchange;
        }
    }

    /**
     * Each rule pairs one title with a list of content strings; the list is stored and returned by
     * reference and is null until set.
     */
    public static class Rule {

        private String rule_title;
        private List<String> content;

        public String getRule_title() {
            return rule_title;
        }

        public List<String> getContent() {
            return content;
        }

        public void setRule_title(String rule_title) {
            this.rule_title = rule_title;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }
    }
}
