/*
 * Carries one item's collect and like flags with its collect, hits and likes counts, plus a
 * position and tag that identify the item. Every value is set once by the constructor and can only
 * be read afterwards, since there are no setters.
 */
package cn.cydator.shenjiang.bean.eventBus;

public class UpdateUserCollectionEventBus {
    private boolean isCollect;//是否收藏
    private boolean isZan;//是否点赞
    private int collect;
    private int hits;
    private int likes;
    /**
     * The -1 and empty-string defaults never survive, because the only constructor assigns both
     * fields.
     */
    private int position = -1;
    private String tag = "";

    public UpdateUserCollectionEventBus(int position, String tag, boolean isCollect, boolean isZan, int collect, int hits, int likes) {
        this.position = position;
        this.tag = tag;
        this.isCollect = isCollect;
        this.isZan = isZan;
        this.collect = collect;
        this.hits = hits;
        this.likes = likes;
    }

    public int getCollect() {
        return collect;
    }

    public int getHits() {
        return hits;
    }

    public int getLikes() {
        return likes;
    }

    public int getPosition() {
        return position;
    }

    public String getTag() {
        return tag;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public boolean isZan() {
        return isZan;
    }
}
