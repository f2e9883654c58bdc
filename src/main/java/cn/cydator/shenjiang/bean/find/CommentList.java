/*
 * Holds one page of Comment records together with paging data: a count, the current page, the
 * total page count and an is_page flag. Each field has a plain getter and setter.
 */
package cn.cydator.shenjiang.bean.find;

import java.util.List;

public class CommentList {

    private int count;

    private boolean is_page;

    private int page;

    private int total_page;

    /**
     * Stays null until setData_list is called, and getData_list returns it without a null check.
     */
    private List<Comment> data_list;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setIs_page(boolean is_page) {
        this.is_page = is_page;
    }

    public boolean isIs_page() {
        return is_page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setData_list(List<Comment> data_list) {
        this.data_list = data_list;
    }

    /***
     * 评论消息
     */

    public List<Comment> getData_list() {
        return data_list;
    }


}
