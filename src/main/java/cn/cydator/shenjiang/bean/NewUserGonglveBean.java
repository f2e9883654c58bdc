/*
 * Holds one page of an article list: the ArticleListBean rows, paging data (page, total_page,
 * is_page) and a count kept as a String. The accessors store and return values as given, without
 * copies or checks.
 */
package cn.cydator.shenjiang.bean;

import java.util.List;

public class NewUserGonglveBean {
    private List<ArticleListBean> article_list;
    private String count;
    private boolean is_page;
    private int page;
    private int total_page;

    public List<ArticleListBean> getArticle_list() {
        return article_list;
    }

    public String getCount() {
        return count;
    }

    /**
     * Returns false until setIs_page is called, because a boolean field defaults to false.
     */
    public boolean getIs_page() {
        return is_page;
    }

    public int getPage() {
        return page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setArticle_list(List<ArticleListBean> article_list) {
        this.article_list = article_list;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setIs_page(boolean is_page) {
        this.is_page = is_page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    /**
     * One article entry. id and cid are Strings, so compare them with equals rather than ==; img
     * and small_img are held separately.
     */
    public static class ArticleListBean {
        private String cid;
        private String id;
        private String img;
        private String small_img;
        private String title;

        public String getCid() {
            return cid;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getSmall_img() {
            return small_img;
        }

        public String getTitle() {
            return title;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setSmall_img(String small_img) {
            this.small_img = small_img;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
