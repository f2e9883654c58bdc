/*
 * Holds a paged list of items: paging values, a count, a size, an is_page flag, msg_status and a
 * list of DataBean entries. Each DataBean carries an id, title, content, hit and like counts, an
 * image, a detail URL and a user_likes_ids string. The class has only getters and setters.
 */
package cn.cydator.shenjiang.bean;

import java.util.List;

public class CePinBean {

    /**
     * total_page and page are ints here, unlike the String page in CollectBean.
     */
    private int total_page;
    private int page;


    /**
     * Stays null until setData is called.
     */
    private List<DataBean> data;
    /**
     * size is kept as a String.
     */
    private String size;
    /**
     * is_page is a boolean here, while ArticleCatListBean keeps it as a String.
     */
    private boolean is_page;
    /**
     * Defaults to 0 when never set.
     */
    private int msg_status = 0;

    public int getCount() {
        return count;
    }

    /**
     * Declared after its getter; field order has no effect on behavior.
     */
    private int count;

    public boolean isIs_page() {
        return is_page;
    }

    public int getMsg_status() {
        return msg_status;
    }

    public void setMsg_status(int msg_status) {
        this.msg_status = msg_status;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getPage() {
        return page;
    }

    public List<DataBean> getData() {
        return data;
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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * One list entry, with its numeric counters stored as ints.
     */
    public static class DataBean {
        /**
         * id : 62
         * title : 49.9元剪6盒欧便利剃须刀 多片装旋转国产剃须刀
         * hits : 0
         * likes : 0
         */

        private int id;
        private String title;
        private String content;
        /**
         * hits and likes default to 0.
         */
        private int hits;
        private int likes;
        private String img;
        private String detail_url;
        /**
         * Liking user ids are kept as one String; nothing in this class splits it.
         */
        private String user_likes_ids;
        public String getUser_likes_ids() {
            return user_likes_ids;
        }

        public void setUser_likes_ids(String user_likes_ids) {
            this.user_likes_ids = user_likes_ids;
        }

        public int getId() {
            return id;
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

        public String getImg() {
            return img;
        }

        public String getDetail_url() {
            return detail_url;
        }

        public void setId(int id) {
            this.id = id;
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

        public void setImg(String img) {
            this.img = img;
        }

        public void setDetail_url(String detail_url) {
            this.detail_url = detail_url;
        }
    }
}
