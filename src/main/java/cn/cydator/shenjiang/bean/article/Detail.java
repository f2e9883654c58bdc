/*
 * Holds one item's share text and image, its id, several int counters and two int flags. The flags
 * are turned into booleans through isZan and isCollect.
 */
package cn.cydator.shenjiang.bean.article;

public class Detail {

    private boolean is_show;
    private String share_content;
    private String share_img;
    private String share_title;
    private int id;
    /**
     * The two flags are ints with no raw getter; they are read only through isZan and isCollect.
     */
    private int is_like;
    private int is_collect;
    private int hits;
    private int collect;
    private int likes;

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * True only when is_like is exactly 1. Values such as 0, 2 or -1 all give false, and an unset
     * field reads 0, so it also gives false.
     */
    public boolean isZan() {
        return is_like == 1;
    }

    /**
     * Tests the is_collect flag, not the collect int returned by getCollect. With is_collect 1 and
     * collect 0, this still returns true.
     */
    public boolean isCollect() {
        return is_collect == 1;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }
}
