/*
 * Holds a page of collected articles: paging values, a total and a list of ListBean entries. Each
 * ListBean carries the article data plus two flags, isShowCheckBox and isSelected. Both flags
 * start false and are not part of the sample keys, so their state is set through the setters.
 */
package cn.cydator.shenjiang.bean;

import java.util.List;

/**
 * 收藏的
 */

public class CollectBean {


    /**
     * total_page : 1
     * page : 1
     * total : 3
     * is_page : 1
     */

    private int total_page;
    /**
     * page is a String here, while total_page and total are ints.
     */
    private String page;
    private int total;
    private boolean is_page;
    /**
     * Stays null until setList is called.
     */
    private List<ListBean> list;

    public int getTotal_page() {
        return total_page;
    }

    public String getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public boolean isIs_page() {
        return is_page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setIs_page(boolean is_page) {
        this.is_page = is_page;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One collected article with its display fields and selection state.
     */
    public static class ListBean {


        /**
         * id : 1
         * title : 分类标题
         * content : 文章内容100-150个字
         * hits : 7638
         * likes : 1637
         * is_like : 1
         */

        private int id;
        private String img;
        private String title;
        private String content;
        private int hits;
        private int likes;
        private String detail_url;
        /**
         * is_like is an int; nothing in this class turns it into a boolean.
         */
        private int is_like;
        /**
         * Whether this row's checkbox is shown. It starts false.
         */
        private boolean isShowCheckBox = false;
        /**
         * Whether this row is checked. It starts false and is independent of isShowCheckBox.
         */
        private boolean isSelected = false;

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Following the usual bean naming for an isX boolean, the setter drops the prefix.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isShowCheckBox() {
            return isShowCheckBox;
        }

        public void setShowCheckBox(boolean showCheckBox) {
            isShowCheckBox = showCheckBox;
        }

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getHits() {
            return hits;
        }

        public int getLikes() {
            return likes;
        }

        public String getDetail_url() {
            return detail_url;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public void setDetail_url(String detail_url) {
            this.detail_url = detail_url;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }
    }
}
