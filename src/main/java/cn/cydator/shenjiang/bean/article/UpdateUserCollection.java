/*
 * Carries an is_update flag and a ListBean of three int counters, as plain getters and setters
 * with no logic.
 */
package cn.cydator.shenjiang.bean.article;

public class UpdateUserCollection {


    /**
     * list : {"hits":"112","collect":1,"likes":0}
     * is_update : true
     */

    private ListBean list;
    /**
     * Reads false when never set, and list stays null, so check list before calling
     * getList().getHits().
     */
    private boolean is_update;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public boolean isIs_update() {
        return is_update;
    }

    public void setIs_update(boolean is_update) {
        this.is_update = is_update;
    }

    /**
     * Static nested, so it can be built without an outer instance. All three counters are int, so
     * any absent value reads 0.
     */
    public static class ListBean {
        /**
         * hits : 112
         * collect : 1
         * likes : 0
         */

        private int hits;
        private int collect;
        private int likes;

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
}
