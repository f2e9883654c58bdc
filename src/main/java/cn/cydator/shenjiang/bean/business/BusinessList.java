/*
 * Carries a list result as plain data: the outer BusinessList holds the count, total_page, page,
 * pagesize and is_page values plus a list of Data_listEntity items, and each item holds its own
 * fields. Nothing is computed; every getter returns the stored field and every setter replaces it,
 * with no checks. Data_listEntity is an inner (non-static) class, so each item is tied to a
 * BusinessList instance, and anything that builds items needs an outer object first.
 */
package cn.cydator.shenjiang.bean.business;

import java.util.ArrayList;
import java.util.List;

public class BusinessList {

    private int count;
    private int total_page;
    /**
     * page and pagesize are kept as String here, while count and total_page are int, so any
     * arithmetic on page or pagesize needs parsing by the caller.
     */
    private String page;
    private String pagesize;
    private boolean is_page;
    /**
     * Null until setData_list is called; the getter hands back this same list object, so changes
     * made through it show up here.
     */
    private List<Data_listEntity> data_list;

    public int getCount() {
        return count;
    }

    public int getTotal_page() {
        return total_page;
    }

    public String getPage() {
        return page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public boolean isIs_page() {
        return is_page;
    }

    public List<Data_listEntity> getData_list() {
        return data_list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setIs_page(boolean is_page) {
        this.is_page = is_page;
    }

    public void setData_list(List<Data_listEntity> data_list) {
        this.data_list = data_list;
    }

    /**
     * Non-static inner class: each instance keeps a hidden reference to the BusinessList that
     * created it and must be made as outer.new Data_listEntity().
     */
    public class Data_listEntity {

        /**
         * data_id is a String while user_id, matter_id and remark_id are int, so the ids here
         * don't share one type.
         */
        private String data_id;
        private int type;
        private int user_id;
        private int matter_id;
        private String content;
        private int is_link;
        /**
         * Declared as ArrayList rather than List, so setImage accepts only an ArrayList; the list
         * is stored and returned by reference.
         */
        private ArrayList<String> image;
        private String official_comment;
        private int forward_num;
        private String time_text;
        /**
         * matter_url and link start as empty strings, so their getters give "" rather than null
         * until a setter assigns something else, null included.
         */
        private String matter_url = "";
        private String order_type;
        private String link = "";
        private String link_type;
        private String article_url;
        private String article_type;
        private int remark_id;

        public String getLink_type() {
            return link_type;
        }

        public void setLink_type(String link_type) {
            this.link_type = link_type;
        }

        public String getArticle_type() {
            return article_type;
        }

        public void setArticle_type(String article_type) {
            this.article_type = article_type;
        }

        public String getArticle_url() {
            return article_url;
        }

        public void setArticle_url(String article_url) {
            this.article_url = article_url;
        }

        public int getRemark_id() {
            return remark_id;
        }

        public void setRemark_id(int remark_id) {
            this.remark_id = remark_id;
        }

        public String getData_id() {
            return data_id;
        }

        public int getType() {
            return type;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getMatter_id() {
            return matter_id;
        }

        public String getContent() {
            return content;
        }

        /**
         * Returns the int flag as stored; unlike the boolean is_page on the outer class, no
         * conversion to boolean happens here.
         */
        public int getIs_link() {
            return is_link;
        }

        public ArrayList<String> getImage() {
            return image;
        }

        public String getOfficial_comment() {
            return official_comment;
        }

        public int getForward_num() {
            return forward_num;
        }

        public String getTime_text() {
            return time_text;
        }

        public String getMatter_url() {
            return matter_url;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getLink() {
            return link;
        }

        public void setData_id(String data_id) {
            this.data_id = data_id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setMatter_id(int matter_id) {
            this.matter_id = matter_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIs_link(int is_link) {
            this.is_link = is_link;
        }

        public void setImage(ArrayList<String> image) {
            this.image = image;
        }

        public void setOfficial_comment(String official_comment) {
            this.official_comment = official_comment;
        }

        public void setForward_num(int forward_num) {
            this.forward_num = forward_num;
        }

        public void setTime_text(String time_text) {
            this.time_text = time_text;
        }

        public void setMatter_url(String matter_url) {
            this.matter_url = matter_url;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
