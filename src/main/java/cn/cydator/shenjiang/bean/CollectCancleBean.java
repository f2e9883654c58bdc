/*
 * Holds an is_update flag and a nested ListBean with collect, likes and hits counts, all ints.
 */
package cn.cydator.shenjiang.bean;

public class CollectCancleBean {


    /**
     * list : {"collect":"1","likes":"5","hits":"0"}
     * is_update :
     */

    private ListBean list;
    /**
     * is_update is false unless it is set.
     */
    private boolean is_update;

    public ListBean getList() {
        return list;
    }

    public boolean isIs_update() {
        return is_update;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public void setIs_update(boolean is_update) {
        this.is_update = is_update;
    }

    /**
     * The three counters default to 0 until set.
     */
    public static class ListBean {
        /**
         * collect : 1
         * likes : 5
         * hits : 0
         */

        private int collect;
        private int likes;
        private int hits;

        public int getCollect() {
            return collect;
        }

        public int getLikes() {
            return likes;
        }

        public int getHits() {
            return hits;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }
    }
}
