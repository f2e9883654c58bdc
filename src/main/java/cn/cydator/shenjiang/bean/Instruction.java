package cn.cydator.shenjiang.bean;

import cn.cydator.shenjiang.base.ArticleCatBase;

import java.util.List;

/**
 * One page of help articles with paging data.
 */
public class Instruction {

    private int page;
    private int total_page;
    /**
     * A Boolean object, not a primitive, so it stays null when never set and unboxing it then
     * throws.
     */
    private Boolean is_page;
    /**
     * The count is a String here, while page and total_page are ints.
     */
    private String count;
    private List<HelpListBean> help_list;

    public String getCount() {
        return count;
    }

    public List<HelpListBean> getHelp_list() {
        return help_list;
    }

    public int getPage() {
        return page;
    }

    public int getTotal_page() {
        return total_page;
    }

    /**
     * Returns the boxed value and may return null.
     */
    public Boolean isIs_page() {
        return is_page;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setHelp_list(List<HelpListBean> help_list) {
        this.help_list = help_list;
    }

    public void setIs_page(Boolean is_page) {
        this.is_page = is_page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    /**
     * Extends ArticleCatBase typed with itself, so inherited members work on HelpListBean.
     */
    public static class HelpListBean extends ArticleCatBase<HelpListBean> {

        private String id;
        private String desc;
        private String addtime;
        private String img;
        private String source;
        private String title;
        private String content;
        private String keyword;
        /**
         * Hits is kept as a String, not a number.
         */
        private String hits;
        /**
         * Starts collapsed; a UI flag held on the item rather than data that is received.
         */
        private boolean expand = false;

        public String getAddtime() {
            return addtime;
        }

        public String getContent() {
            return content;
        }

        public String getDesc() {
            return desc;
        }

        public String getHits() {
            return hits;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getSource() {
            return source;
        }

        public String getTitle() {
            return title;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
