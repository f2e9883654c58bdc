/*
 * Wraps a list of categories, each an int cid paired with a title; the getter returns the stored
 * list reference, which is null when nothing was assigned.
 */
package cn.cydator.shenjiang.bean;

import java.util.List;

public class AllCategoryListBean {

    private List<CategoryListBean> category_list;

    public List<CategoryListBean> getCategory_list() {
        return category_list;
    }

    public static class CategoryListBean {

        private int cid;
        private String title;

        public int getCid() {
            return cid;
        }

        public String getTitle() {
            return title;
        }
    }
}
