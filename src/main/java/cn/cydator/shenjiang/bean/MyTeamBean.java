/*
 * Holds one page of team data: a running count, paging fields (page, total_page, is_page), a list
 * of UserListBean rows, and three pairs of string totals grouped by day, by month and overall.
 * Each getter and setter reads or writes its field with no checks, so any value, null included, is
 * kept as given. The three nested total classes have the same two-field shape, fitst_num and
 * two_num, but they are separate types and cannot be assigned to one another.
 */
package cn.cydator.shenjiang.bean;

import java.util.List;

public class MyTeamBean {
    private int count;
    private DayTjrNumBean day_tjr_num;
    /**
     * is_page is a String here, while NewUserGonglveBean and PointShopBean use a boolean, so
     * callers compare its text rather than test it directly. It stays null until set.
     */
    private String is_page;
    private MonthTjrNumBean month_tjr_num;

    public int getCount() {
        return count;
    }

    public DayTjrNumBean getDay_tjr_num() {
        return day_tjr_num;
    }

    public String getIs_page() {
        return is_page;
    }

    public MonthTjrNumBean getMonth_tjr_num() {
        return month_tjr_num;
    }

    /**
     * Reads the page field declared further down the class body, which Java allows inside methods.
     */
    public int getPage() {
        return page;
    }

    public TjrNumBean getTjr_num() {
        return tjr_num;
    }

    public int getTotal_page() {
        return total_page;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it show up in this bean.
     * It is null until setUser_list is called.
     */
    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDay_tjr_num(DayTjrNumBean day_tjr_num) {
        this.day_tjr_num = day_tjr_num;
    }

    public void setIs_page(String is_page) {
        this.is_page = is_page;
    }

    public void setMonth_tjr_num(MonthTjrNumBean month_tjr_num) {
        this.month_tjr_num = month_tjr_num;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTjr_num(TjrNumBean tjr_num) {
        this.tjr_num = tjr_num;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setUser_list(List<UserListBean> user_list) {
        this.user_list = user_list;
    }

    /**
     * These four fields come after the accessors but behave like the ones above: the ints default
     * to 0 and the references to null.
     */
    private int page;
    private TjrNumBean tjr_num;
    private int total_page;
    private List<UserListBean> user_list;

    /**
     * Static nested, so it can be created without a MyTeamBean instance. Both totals are kept as
     * text and must be parsed before any arithmetic.
     */
    public static class DayTjrNumBean {
        private String fitst_num;
        private String two_num;

        public String getFitst_num() {
            return fitst_num;
        }

        public String getTwo_num() {
            return two_num;
        }

        public void setFitst_num(String fitst_num) {
            this.fitst_num = fitst_num;
        }

        public void setTwo_num(String two_num) {
            this.two_num = two_num;
        }
    }

    public static class MonthTjrNumBean {
        private String fitst_num;
        private String two_num;

        public String getFitst_num() {
            return fitst_num;
        }

        public String getTwo_num() {
            return two_num;
        }

        public void setFitst_num(String fitst_num) {
            this.fitst_num = fitst_num;
        }

        public void setTwo_num(String two_num) {
            this.two_num = two_num;
        }
    }

    public static class TjrNumBean {
        private String fitst_num;
        private String two_num;

        public String getFitst_num() {
            return fitst_num;
        }

        public String getTwo_num() {
            return two_num;
        }

        public void setFitst_num(String fitst_num) {
            this.fitst_num = fitst_num;
        }

        public void setTwo_num(String two_num) {
            this.two_num = two_num;
        }
    }

    /**
     * One team member row. Every field is a String, including the counts and times, so sorting or
     * summing rows needs explicit parsing first.
     */
    public static class UserListBean {
        private String last_order_time;
        private String logo_img;
        private String regtime;
        private String user_order_num;
        private String username;
        private String yg_fenghong;

        public String getLast_order_time() {
            return last_order_time;
        }

        public String getLogo_img() {
            return logo_img;
        }

        public String getRegtime() {
            return regtime;
        }

        public String getUser_order_num() {
            return user_order_num;
        }

        public String getUsername() {
            return username;
        }

        public String getYg_fenghong() {
            return yg_fenghong;
        }

        public void setLast_order_time(String last_order_time) {
            this.last_order_time = last_order_time;
        }

        public void setLogo_img(String logo_img) {
            this.logo_img = logo_img;
        }

        public void setRegtime(String regtime) {
            this.regtime = regtime;
        }

        public void setUser_order_num(String user_order_num) {
            this.user_order_num = user_order_num;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setYg_fenghong(String yg_fenghong) {
            this.yg_fenghong = yg_fenghong;
        }
    }
}
