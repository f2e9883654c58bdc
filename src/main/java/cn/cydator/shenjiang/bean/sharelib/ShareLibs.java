/*
 * Wraps a Serializable list of entries, each with an id, a name and an int flag; getName tidies
 * the stored name on read, and isDefult turns the flag into a boolean.
 */
package cn.cydator.shenjiang.bean.sharelib;

import java.io.Serializable;
import java.util.List;

public class ShareLibs implements Serializable{
    private List<FavoriteListBean> favoriteList;

    public List<FavoriteListBean> getFavoriteList() {
        return favoriteList;
    }

    public void setFavoriteList(List<FavoriteListBean> favoriteList) {
        this.favoriteList = favoriteList;
    }

    @Override
    public String toString() {
        return "ShareLibs{" +
                "favoriteList=" + favoriteList +
                '}';
    }

    public static class FavoriteListBean implements Serializable{
        private int id;
        private String name;
        private int is_defult;

        public int getId() {
            return id;
        }

        public int getIs_defult() {
            return is_defult;
        }

        /**
         * getName writes its result back into the field: null becomes a fixed placeholder, and
         * each newline becomes a space, so "a\nb" turns into "a b". toString reads the field
         * directly, so it shows the raw value until getName has run.
         */
        public String getName() {
            if (name == null)
                name = "未命名";
            else if (name.contains("\n"))
                name = name.replace("\n", " ");
            return name;
        }

        /**
         * Only the value 1 counts as true; 0, 2 or -1 all give false.
         */
        public boolean isDefult(){
            return is_defult == 1;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_defult(int is_defult) {
            this.is_defult = is_defult;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "FavoriteListBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", is_defult=" + is_defult +
                    '}';
        }
    }
}
